/*
 * Gives access to a prebuilt SQLite database shipped in the app's assets. create() copies the
 * asset into the app's database directory the first time, when no file exists yet. Each query
 * method calls open(), which runs create() and opens the file read-write into the shared db field.
 * It then reads or updates rows of the Exercises, Days and DayLevel tables with SQL built from int
 * arguments, mapping them into ExerciseModel, DayModel and DayLevelModel, and calls close() before
 * returning. Failures turn into null or false rather than exceptions, except the Error thrown on a
 * failed copy.
 */
package vn.zenvodor.sexybutt.free.databasehelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.model.DayLevelModel;
import vn.zenvodor.sexybutt.free.model.DayModel;
import vn.zenvodor.sexybutt.free.model.ExerciseModel;

public class DatabaseHelper extends SQLiteOpenHelper {
	//The Android's default system path of your application database.
    private static String DB_PATH = "data/data/vn.zenvodor.sexybutt.free/databases/";

    private static String DB_NAME = "30DaysButt.sqlite";

    /**
     * Handle set by open(), set to null when opening fails and closed by close(). Callers need not
     * open first, because every query method opens and closes it itself.
     */
    private SQLiteDatabase db;

    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 1 with empty onCreate and onUpgrade means the helper does no schema work; the
        // schema comes from the copied asset.
        super(context, DB_NAME, null, 1);
        this.context = context;
        // DB_PATH is static, so every instance uses the path the platform reports here. This keeps
        // the copy, open() and doesDatabaseExist pointed at the same file.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public void create() throws IOException{

        boolean dbExist = doesDatabaseExist();
        if(!dbExist){
            // Opening through the helper creates the databases directory and an empty file, which
            // the copy then overwrites.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
            	// A failed copy deletes the partial file so the next create() tries again. It
            	// surfaces as an Error, which the query methods' catch (Exception) blocks do not
            	// catch.
            	context.deleteDatabase(DB_NAME);
            	throw new Error("Error copying database");
            }
        }
    }

    private static boolean doesDatabaseExist() {
    	// Uses the application context rather than the instance context, so the check can be
    	// static.
    	ContextWrapper cw = new ContextWrapper(MyApplication.getAppContext());
    	File dbFile = cw.getDatabasePath(DB_NAME);
        return dbFile.exists();
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDataBase() throws IOException{
        Log.i("Database", "New database is being copied to device!");
        // Copies in 1 KB chunks; for example, a 2500-byte asset is written as 1024, 1024 and 452
        // bytes.
        byte[] buffer = new byte[1024];
        OutputStream myOutput = null;
        int length;
        // Open your local db as the input stream
        InputStream myInput;
		try {
			myInput = MyApplication.getAppContext().getAssets().open(DB_NAME);

			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			myOutput = new FileOutputStream(outFileName);

			// transfer byte to inputfile to outputfile
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.close();
			myOutput.flush();
			myInput.close();
			Log.i("Database", "New database has been copied to device!");
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so create() can delete the incomplete file.
			throw e;
		}
    }

    public boolean open() throws IOException {
    	try {
    		create();
    		// After the first copy, create() only checks that the file exists. An SQLException
    		// from opening gives false, while IOException and the copy Error propagate to the
    		// caller.
    		db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,	SQLiteDatabase.OPEN_READWRITE);
    		return true;
		} catch (SQLException e) {
			db = null;
			return false;
		}
    }

    @Override
    public synchronized void close() {

        // Releases the handle from open(), then lets SQLiteOpenHelper close any handle it opened
        // itself.
        if(db != null)
            db.close();

        super.close();

    }
    

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    public SQLiteDatabase getReadWriteDB() {
		try {
			// Returns a fresh handle that is not stored in db, so close() does not release it and
			// the caller owns it.
			return SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
		} catch (SQLException e) {
			return null;
		}
    }
    
    private static String TABLE_EXERCISES = "Exercises";
    
    /**
     * Returns every Exercises row in cursor order. An empty table gives an empty list; a failed
     * open or any exception gives null.
     */
    public List<ExerciseModel> getExercises(){
    	List<ExerciseModel> exList = null;    	
    	try {
			if (open()) {
				String selectQuery = "SELECT * FROM " + TABLE_EXERCISES;
				Cursor c = db.rawQuery(selectQuery, null );
				exList = new LinkedList<ExerciseModel>();
				if(c.moveToFirst()){
					do{
						ExerciseModel ex = new ExerciseModel();
						// Numeric columns are read as strings and parsed, so a null or non-numeric
						// value throws and the whole method returns null.
						ex.setEx_id(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
						ex.setName(c.getString(c.getColumnIndex("name")));
						ex.setFull_name(c.getString(c.getColumnIndex("full_name")));
						ex.setImage(c.getString(c.getColumnIndex("image_name")));
						ex.setCount_images(Integer.parseInt(c.getString(c.getColumnIndex("count_images"))));
						ex.setVideoId(c.getString(c.getColumnIndex("video_id")));
						exList.add(ex);
						Log.i("Dev: ", "get exercise");
					}while (c.moveToNext());
				}
				if(c!=null)
					c.close();
				close();
			}
		} catch (Exception e) {
			exList = null;
			close();
		}finally{
			close();
		}
		return exList;
    }
    /**
	 * Description : get list day level
	 *  
	 * @param Integer level
	 *      
	 */  
    private static String TABLE_DAY = "Days";
    private static String TABLE_DAYLEVEL = "DayLevel";
    public List<DayLevelModel> getListDayLevel(int level){
    	List<DayLevelModel> list = null;
    	try {
			if (open()) {
				// For level 2 the query is "SELECT * FROM DayLevel WHERE level=2 ORDER BY day_no
				// ASC". The list is null when open fails or any row fails to parse.
				String selectQuery = "SELECT * FROM " + TABLE_DAYLEVEL + " WHERE level=" + level + " ORDER BY day_no ASC";
				Cursor c = db.rawQuery(selectQuery, null );
				list = new LinkedList<DayLevelModel>();
				if(c.moveToFirst()){
					do{
						DayLevelModel item = new DayLevelModel();
						item.setDay_no(Integer.parseInt(c.getString(c.getColumnIndex("day_no"))));
						item.setLevel(Integer.parseInt(c.getString(c.getColumnIndex("level"))));
						item.setStatus(Integer.parseInt(c.getString(c.getColumnIndex("status"))));						
						list.add(item);
					}while (c.moveToNext());
				}
				if(c!=null)
					c.close();
				close();
			}
		} catch (Exception e) {
			list = null;
			close();
		}
		return list;
    }
    
    /* 
	 * get list daily exercise by
	 * @param Integer dayNo, Integer level	                 
	 */
    public List<DayModel> getListDailyExercises(int dayNo, int level){
    	// Returns the Days rows for one day and level, ordered by no_ex, each joined by hand to
    	// its exercise. It gives null when open fails or any row throws.
    	Log.i("Dev:", "dayNo == " + dayNo + " level==" + level);
    	List<DayModel> dayList = null;
    	try {
			if (open()) {
				String selectQuery = "SELECT * FROM " + TABLE_DAY + " WHERE level=" + level + " AND day_no=" + dayNo + " ORDER BY no_ex ASC";
				Cursor c = db.rawQuery(selectQuery, null );
				dayList = new LinkedList<DayModel>();
				if(c.moveToFirst()){
					do{
						DayModel day = new DayModel();
						day.setCount_ex(Integer.parseInt(c.getString(c.getColumnIndex("count_ex"))));
						day.setDay_no(Integer.parseInt(c.getString(c.getColumnIndex("day_no"))));
						day.setEx_id(Integer.parseInt(c.getString(c.getColumnIndex("ex_id"))));
						day.setLevel(Integer.parseInt(c.getString(c.getColumnIndex("level"))));
						day.setNo_ex(Integer.parseInt(c.getString(c.getColumnIndex("no_ex"))));
						day.setStatus(Integer.parseInt(c.getString(c.getColumnIndex("status"))));
						
						//query Exercise
						Log.i("Dev", "ex_id=" + day.getEx_id());
						// An ex_id of zero or less skips the lookup, so setEx is never called for
						// that row.
						if(day.getEx_id()>0){
							String exQuery = "SELECT * FROM " + TABLE_EXERCISES + " WHERE id=" + day.getEx_id();
							// The second cursor runs on the same handle while the outer one is
							// still open. The finally block closes it even when parsing throws.
							Cursor cex = db.rawQuery(exQuery, null );
							try{
								// Only the first matching exercise row is used.
								if(cex.getCount()>0){
									cex.moveToFirst();
									ExerciseModel ex = new ExerciseModel();
									ex.setEx_id(Integer.parseInt(cex.getString(cex.getColumnIndex("id"))));
									ex.setName(cex.getString(cex.getColumnIndex("name")));
									ex.setFull_name(cex.getString(cex.getColumnIndex("full_name")));
									ex.setImage(cex.getString(cex.getColumnIndex("image_name")));
									ex.setCount_images(Integer.parseInt(cex.getString(cex.getColumnIndex("count_images"))));
									ex.setVideoId(cex.getString(cex.getColumnIndex("video_id")));
									day.setEx(ex);
								}
							}finally{
								if(cex!=null)
									cex.close();
							}							
						}
						dayList.add(day);
					}while (c.moveToNext());
				}
				if(c!=null)
					c.close();
				close();
			}
		} catch (Exception e) {
			dayList = null;
			close();
		}finally{
			close();
		}
		return dayList;
    }
    
    /**
     * Update status of an exercise of a day
     * 
     * @param dayNo, level, exId, status     
     */
	public Boolean updateStatusDay(int dayNo, int level, int exId, int status){
		// Returns true even if no row matched, because update's affected-row count is ignored. It
		// returns false only when open fails or an exception is thrown.
		try {
			if (open()) {
				ContentValues cv = new ContentValues();
				cv.put("status", status);
				// For dayNo 3, level 1 and exId 7, the where clause is "day_no=3 and level=1 and
				// ex_id=7".
				db.update(TABLE_DAY, cv, "day_no=" + dayNo + " and level=" + level + " and ex_id=" + exId, null);
			} else {
				return false;
			}
			close();
		} catch (Exception e) {
			close();
			return false;
		}finally{
			close();
		}
		return true;			
	}
    
    /**
     * Same pattern as updateStatusDay, but on DayLevel and keyed by day and level only.
     */
    public Boolean updateStatusDayLevel(int dayNo, int level, int status){
		try {
			if (open()) {
				ContentValues cv = new ContentValues();
				cv.put("status", status);
				db.update(TABLE_DAYLEVEL, cv, "day_no=" + dayNo + " and level=" + level, null);
			} else {
				return false;
			}
			close();
		} catch (Exception e) {
			close();
			return false;
		}finally{
			close();
		}
		return true;			
	}
    
    /**
     * Sets status back to 0 for every DayLevel and Days row of the level. Errors are swallowed and
     * there is no result.
     */
    public void refreshLevel(int level){
		try {
			if (open()) {
				ContentValues cv = new ContentValues();
				cv.put("status", 0);
				db.update(TABLE_DAYLEVEL, cv, "level=" + level, null);
				// Runs as a separate statement from the DayLevel update, so each update commits on
				// its own.
				db.update(TABLE_DAY, cv, "level=" + level, null);
			}
			close();
		} catch (Exception e) {
			close();
		}finally{
			close();
		}	
	}
    
    /* 
	 * Load exercise by Id
	 * @param exId	                 
	 */
    public ExerciseModel loadExerciseById(int exId){  	
    	// Returns the exercise with the given id, or null when no row matches, open fails or
    	// parsing throws. The return inside the try still runs the outer finally, so the database
    	// is closed either way.
    	try {
			if (open()) {
				String selectQuery = "SELECT * FROM " + TABLE_EXERCISES + " WHERE id=" + exId;
				Cursor c = db.rawQuery(selectQuery, null );
				ExerciseModel ex = null;
				
				try {
					if(c.getCount()>0){
						c.moveToFirst();
						ex = new ExerciseModel();
						ex.setEx_id(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
						ex.setName(c.getString(c.getColumnIndex("name")));
						ex.setFull_name(c.getString(c.getColumnIndex("full_name")));
						ex.setImage(c.getString(c.getColumnIndex("image_name")));
						ex.setCount_images(Integer.parseInt(c.getString(c.getColumnIndex("count_images"))));
						ex.setVideoId(c.getString(c.getColumnIndex("video_id")));
					}
				} finally{
					if(c != null)
						c.close();
				}			
				return ex;
			}
			close();
		} catch (Exception e) {
			close();
			return null;
		}finally{
			close();
		}
		return null;
    }

}
