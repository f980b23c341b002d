/*
 * An immutable year, month and day value whose equality and hash compare all three fields, so two
 * instances with the same date match as map keys or in sets. The constructor stores the values as
 * given, without range checks.
 */
package app.dailyinfo;


public final class CalendarDate {
    public final int day;
    public final int month;
    public final int year;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarDate)) {
            return false;
        }
        CalendarDate calendarDate = (CalendarDate) other;
        return this.year == calendarDate.year && this.month == calendarDate.month && this.day == calendarDate.day;
    }

    @Override
    public final int hashCode() {
        // Mixes the fields in base 31. For example, year 2024, month 3, day 5 gives
        // (2024*31+3)*31+5 = 1945162.
        return (this.year * 31 + this.month) * 31 + this.day;
    }

    @Override
    public final String toString() {
        return "DailyInfoCalendarDate(year=" + this.year + ", month=" + this.month + ", day=" + this.day + ")";
    }
}
