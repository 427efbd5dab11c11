/*
 * Callback that DailyExercisesAdapter reports to when an exercise of a day and level is tapped.
 */
package vn.zenvodor.sexybutt.free.tab;

public interface ClickDailyExerciseListener {
    void onClickDailyExercise(int day_no, int level, int ex_id);
}
