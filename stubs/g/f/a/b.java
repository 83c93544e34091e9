/*
 * Stand-in for the calendar library (com.haibin.calendarview, not available here): its day class,
 * which the app's obfuscated build names g.f.a.b. Year k(), month e() (1-12), day c(), scheme f(),
 * today n(), and o() the month the view shows.
 */
package g.f.a;

public class b {
    public int year, month, day, shownMonth;
    public boolean today;
    public String scheme;

    public int k() {
        return year;
    }

    public int e() {
        return month;
    }

    public int c() {
        return day;
    }

    public String f() {
        return scheme;
    }

    public boolean n() {
        return today;
    }

    public int o() {
        return shownMonth;
    }
}
