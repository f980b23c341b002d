/* Stand-in for Astronomy Engine (io.github.cosinekitty, not served here): the Sun and Moon by low-precision series (Meeus), rise/set and phase searches by bisection. Good to about a minute of time and a tenth of a degree. */
package io.github.cosinekitty.astronomy;

public final class LibrationInfo {
    /** Apparent angular diameter of the Moon, degrees. */
    public final double diamDeg;
    public final double distKm;

    public LibrationInfo(double diamDeg, double distKm) {
        this.diamDeg = diamDeg;
        this.distKm = distKm;
    }
}
