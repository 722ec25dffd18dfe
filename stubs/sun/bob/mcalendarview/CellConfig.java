/*
 * Stand-in for the month-calendar library's CellConfig (not served here), with the static fields
 * the code uses: ifMonth = month mode (false = one week), weekAnchorPointDate = the day whose week
 * is shown in week mode, middlePosition/Month2WeekPos/Week2MonthPos = the pager positions the code
 * copies between (kept for the code; this stand-in shows one page).
 */
package sun.bob.mcalendarview;

public final class CellConfig {

    public static boolean ifMonth = true;
    public static int middlePosition = 500;
    public static int Month2WeekPos = 500;
    public static int Week2MonthPos = 500;
    public static sun.bob.mcalendarview.vo.DateData weekAnchorPointDate;

    private CellConfig() {
    }
}
