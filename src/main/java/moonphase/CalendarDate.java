/*
 * Immutable year, month and day value for one calendar cell, compared and hashed field by field,
 * so two equal dates can stand in for each other as keys.
 */
package moonphase;


public final class CalendarDate {
    public final int day;
    public final int month;
    public final int year;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalendarDate)) {
            return false;
        }
        CalendarDate calendarDate = (CalendarDate) obj;
        return this.year == calendarDate.year && this.month == calendarDate.month && this.day == calendarDate.day;
    }

    @Override
    public final int hashCode() {
        // A base-31 polynomial over the fields: year 10, month 2, day 3 gives (10*31+2)*31+3 =
        // 9675.
        return (((this.year * 31) + this.month) * 31) + this.day;
    }

    @Override
    public final String toString() {
        return "MoonPhaseCalendarDate(year=" + this.year + ", month=" + this.month + ", day=" + this.day + ")";
    }
}
