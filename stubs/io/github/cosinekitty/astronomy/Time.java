/* Stand-in for Astronomy Engine (io.github.cosinekitty, not served here): the Sun and Moon by low-precision series (Meeus), rise/set and phase searches by bisection. Good to about a minute of time and a tenth of a degree. */
package io.github.cosinekitty.astronomy;

/** A moment: days of Universal Time since 2000-01-01 12:00 UTC. */
public final class Time {
    private static final long J2000_MILLIS = 946728000000L;
    /**
     * Only ut here; Astronomy Engine's Time also holds tt (Terrestrial Time).
     */
    public final double ut;

    public Time(double ut) {
        this.ut = ut;
    }

    public Time(int year, int month, int day, int hour, int minute, double second) {
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day, hour, minute, 0);
        this.ut = (c.getTimeInMillis() + second * 1000.0 - J2000_MILLIS) / 86400000.0;
    }

    public static Time fromMillisecondsSince1970(long millis) {
        return new Time((millis - J2000_MILLIS) / 86400000.0);
    }

    public long toMillisecondsSince1970() {
        return Math.round(ut * 86400000.0) + J2000_MILLIS;
    }

    public Time addDays(double days) {
        return new Time(ut + days);
    }
}
