/*
 * Stand-in for the month-calendar library's month-scroll listener (not served here), under the
 * name the code uses (sun.bob.mcalendarview.c.c_2): a(year, month) when another month is shown,
 * a(offset) while it changes.
 */
package sun.bob.mcalendarview.c;

public abstract class c_2 {

    public abstract void a(int year, int month);

    public abstract void a(float positionOffset);
}
