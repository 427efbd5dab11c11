/*
 * Holds process-wide state: the application context, lazily opened shared preferences, the shared
 * image loader, a scale animation and a grid item width. Loading the class installs a crash
 * handler. onCreate then stores the context, configures the image loader, loads the animation and
 * runs first-launch preference setup, so the static getters are meaningful only after onCreate.
 */
package vn.zenvodor.sexybutt.free;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import vn.zenvodor.sexybutt.free.utils.SharedPrefrerenceFactory;

public class MyApplication extends Application {

    private static final String LOG_TAG = "MyApplication";
    /**
     * Set in onCreate and null before it, which getAppPreferences checks.
     */
    private static Context mContext;

    private static SharedPreferences mSharedPreferences;
    /**
     * This is the same singleton that initImageLoader configures, so it must be initialised before
     * any image is loaded.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    private static int gridItemWidth;
    public static boolean shoulShowFullAdd = false;

    public static Animation scaleAnim;

    public static boolean isSettingForEveryDay = true;

    static {
        // This block runs once when the class loads, which is before onCreate.
        if (Const.LOG_ENABLE)
            Log.d(LOG_TAG, "Challenge Workout Start - MyApplication static initializer");

        // The previous handler is kept so the system's own crash handling still runs after
        // logging.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (Const.LOG_ENABLE) {
                    Log.e(LOG_TAG, "UNCAUGHT EXCEPTION: ", ex);
                }
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(thread, ex);
                }
                // A crash on the main thread also ends the process with status -1 once the
                // previous handler returns.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    System.exit(-1);
                }
            }
        });

        configureStrictMode();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Clears the disk cache as well as memory, so later loads must fetch or decode their
        // images again.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

    @SuppressLint("NewApi")
    private static void configureStrictMode() {
    }

    public static Context getAppContext() {
        return mContext;
    }


    /**
     * Opens the preferences once and reuses them. The method is synchronized so two threads cannot
     * both create them. Returns null if called before onCreate has stored the context.
     */
    public static synchronized SharedPreferences getAppPreferences() {
        if (mContext == null)
            return null;
        if (mSharedPreferences == null) {
            mSharedPreferences = mContext.getSharedPreferences("YourSecretPreferences", Context.MODE_PRIVATE);
        }
        return mSharedPreferences;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        Log.d(LOG_TAG, "MyApplication onCreate()");

        super.onCreate();

        // Stored before the setup calls below, so the static getters return it while those calls
        // run.
        mContext = this;
        initImageLoader(mContext);

        scaleAnim = AnimationUtils.loadAnimation(this, R.anim.scale);

        SharedPrefrerenceFactory.getInstant().initForFirstTime();
    }

    private static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 gives loading threads priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO processes the newest requests first, so images asked for most recently load before
        // older ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static int getGridItemWidth() {
        return gridItemWidth;
    }

    /**
     * Stored statically and read back by getGridItemWidth. It stays 0 until set.
     */
    public static void setGridItemWidth(int width) {
        MyApplication.gridItemWidth = width;
    }
}
