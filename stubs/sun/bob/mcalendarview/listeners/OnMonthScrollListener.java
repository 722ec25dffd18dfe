/*
 * Stand-in for the month-calendar library's OnMonthScrollListener (not served here):
 * onMonthChange(year, month) when another month is shown, onMonthScroll(offset) while it changes.
 */
package sun.bob.mcalendarview.listeners;

public abstract class OnMonthScrollListener {

    public abstract void onMonthChange(int year, int month);

    public abstract void onMonthScroll(float positionOffset);
}
