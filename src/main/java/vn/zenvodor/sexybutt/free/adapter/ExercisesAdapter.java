/*
 * Lists ExerciseModel entries as rows of item_exercises, each showing the exercise's full name and
 * its icon. Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs once
 * per inflated row. The adapter holds no click handling of its own and has no side effects.
 */
package vn.zenvodor.sexybutt.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import vn.zenvodor.sexybutt.free.MyApplication;
import vn.zenvodor.sexybutt.free.R;
import vn.zenvodor.sexybutt.free.customview.MyCustomTextView;
import vn.zenvodor.sexybutt.free.model.ExerciseModel;

public class ExercisesAdapter extends BaseAdapter {
    private Context context;
    private final List<ExerciseModel> listExercises;

    LayoutInflater inflater;
    public DisplayImageOptions displayImageOptions;

    public ExercisesAdapter(final Context context, final List<ExerciseModel> listExercises) {
        this.context = context;
        this.listExercises = listExercises;

        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        if (listExercises != null) {
            return listExercises.size();
        }
        return 0;
    }

    @Override
    public ExerciseModel getItem(final int position) {
        if (listExercises != null) {
            return listExercises.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(final int id) {
        return id;
    }

    @Override
    public View getView(final int position, final View view, ViewGroup viewGroup) {
        final ExerciseModel exercise = getItem(position);

        ViewHolder holder;
        View rowView = view;
        // A null convert view means a fresh row. Otherwise the holder saved in the tag is reused.
        if (rowView == null) {
            holder = createViewHolder(rowView);

            rowView = inflater.inflate(R.layout.item_exercises, null);
            holder.tvName = (MyCustomTextView) rowView.findViewById(R.id.exerciseName);

            holder.imIcon = (ImageView) rowView.findViewById(R.id.exerciseIcon);

            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // The icon is found by resource name, for example exercise id 7 gives "ab_7". If no such
        // drawable exists, getIdentifier returns 0 and getDrawable(0) throws
        // Resources.NotFoundException.
        String linkImage = "ab_" + exercise.getEx_id();

        holder.imIcon.setImageDrawable(context.getResources().getDrawable(context.getResources().getIdentifier(linkImage, "drawable",MyApplication.getAppContext().getPackageName())));

        holder.tvName.setText(exercise.getFull_name());

        return rowView;
    }

    /**
     * Holds the two child views of a row between binds.
     */
    private static class ViewHolder {
        public MyCustomTextView tvName;
        public ImageView imIcon;
    }

    private ViewHolder createViewHolder(final View v) {
        ViewHolder holder = new ViewHolder();

        return holder;
    }

}
