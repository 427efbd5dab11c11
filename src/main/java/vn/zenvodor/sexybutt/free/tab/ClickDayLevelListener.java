/*
 * Callback that DailyPlanAdapter reports to when one day of a level is tapped.
 */
package vn.zenvodor.sexybutt.free.tab;

public interface ClickDayLevelListener {
    void onClickDay(int day_no, int level);
}
