/*
 * Stand-in for the month-calendar library's shared cell settings (not served here), under the
 * name and field names the code uses (sun.bob.mcalendarview.a_2): c = month mode (false = one
 * week), i = the day whose week is shown in week mode, d/e/f = the pager positions the code
 * copies between (kept for the code; this stand-in shows one page).
 */
package sun.bob.mcalendarview;

public final class a_2 {

    public static boolean c = true;
    public static int d = 500;
    public static int e = 500;
    public static int f = 500;
    public static sun.bob.mcalendarview.e.a_2 i;

    private a_2() {
    }
}
