/*
 * Stand-in for the month-calendar library's DateData (not served here), under the name the code
 * uses (sun.bob.mcalendarview.e.a_2): a day given as year a(), month b() (1-12) and day c().
 */
package sun.bob.mcalendarview.e;

public class a_2 {

    private final int year;
    private final int month;
    private final int day;

    public a_2(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int a() {
        return year;
    }

    public int b() {
        return month;
    }

    public int c() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }
}
