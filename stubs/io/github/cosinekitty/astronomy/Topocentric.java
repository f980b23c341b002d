/* Stand-in for Astronomy Engine (io.github.cosinekitty, not served here): the Sun and Moon by low-precision series (Meeus), rise/set and phase searches by bisection. Good to about a minute of time and a tenth of a degree. */
package io.github.cosinekitty.astronomy;

public final class Topocentric {
    public final double azimuth;
    public final double altitude;
    public final double ra;
    public final double dec;

    public Topocentric(double azimuth, double altitude, double ra, double dec) {
        this.azimuth = azimuth;
        this.altitude = altitude;
        this.ra = ra;
        this.dec = dec;
    }
}
