/* Stand-in for Astronomy Engine (io.github.cosinekitty, not served here): the Sun and Moon by low-precision series (Meeus), rise/set and phase searches by bisection. Good to about a minute of time and a tenth of a degree. */
package io.github.cosinekitty.astronomy;

public final class Astronomy {
    public static final double KM_PER_AU = 1.4959787069098932e+8;
    private static final double DEG = Math.PI / 180.0;

    private static double norm360(double x) {
        x %= 360.0;
        return x < 0 ? x + 360.0 : x;
    }

    private static double centuries(Time t) {
        return t.ut / 36525.0;
    }

    /** The Sun's geocentric ecliptic longitude (degrees) and distance (AU). */
    static Ecliptic sunEcliptic(Time time) {
        double T = centuries(time);
        double L0 = norm360(280.46646 + 36000.76983 * T);
        double M = norm360(357.52911 + 35999.05029 * T) * DEG;
        double C = (1.914602 - 0.004817 * T) * Math.sin(M) + 0.019993 * Math.sin(2 * M) + 0.000289 * Math.sin(3 * M);
        double e = 0.016708634 - 0.000042037 * T;
        double v = M + C * DEG;
        double r = 1.000001018 * (1 - e * e) / (1 + e * Math.cos(v));
        return new Ecliptic(norm360(L0 + C), 0.0, r);
    }

    /** The Moon's geocentric ecliptic position (Meeus ch. 47, main terms). */
    public static Ecliptic eclipticGeoMoon(Time time) {
        double T = centuries(time);
        double Lp = norm360(218.3164477 + 481267.88123421 * T);
        double D = norm360(297.8501921 + 445267.1114034 * T) * DEG;
        double M = norm360(357.5291092 + 35999.0502909 * T) * DEG;
        double Mp = norm360(134.9633964 + 477198.8675055 * T) * DEG;
        double F = norm360(93.2720950 + 483202.0175233 * T) * DEG;
        double lon = Lp + 6.288774 * Math.sin(Mp) + 1.274027 * Math.sin(2 * D - Mp) + 0.658314 * Math.sin(2 * D)
                + 0.213618 * Math.sin(2 * Mp) - 0.185116 * Math.sin(M) - 0.114332 * Math.sin(2 * F)
                + 0.058793 * Math.sin(2 * D - 2 * Mp) + 0.057066 * Math.sin(2 * D - M - Mp) + 0.053322 * Math.sin(2 * D + Mp)
                + 0.045758 * Math.sin(2 * D - M) - 0.040923 * Math.sin(M - Mp) - 0.034720 * Math.sin(D) - 0.030383 * Math.sin(M + Mp);
        double lat = 5.128122 * Math.sin(F) + 0.280602 * Math.sin(Mp + F) + 0.277693 * Math.sin(Mp - F)
                + 0.173237 * Math.sin(2 * D - F) + 0.055413 * Math.sin(2 * D - Mp + F) + 0.046271 * Math.sin(2 * D - Mp - F);
        double distKm = 385000.56 - 20905.355 * Math.cos(Mp) - 3699.111 * Math.cos(2 * D - Mp) - 2955.968 * Math.cos(2 * D)
                - 569.925 * Math.cos(2 * Mp) + 48.888 * Math.cos(M) - 3.149 * Math.cos(2 * F) + 246.158 * Math.cos(2 * D - 2 * Mp);
        return new Ecliptic(norm360(lon), lat, distKm / KM_PER_AU);
    }

    private static Ecliptic ecliptic(Body body, Time time) {
        return body == Body.Moon ? eclipticGeoMoon(time) : sunEcliptic(time);
    }

    /** Greenwich mean sidereal time, hours. */
    static double siderealTime(Time time) {
        double gmst = 280.46061837 + 360.98564736629 * time.ut;
        return norm360(gmst) / 15.0;
    }

    /** Equatorial coordinates of the Sun or Moon of date (topocentric parallax is left out). */
    public static Equatorial equator(Body body, Time time, Observer observer, EquatorEpoch epoch, Aberration aberration) {
        // The epoch and aberration arguments are ignored, so a J2000 request still gets
        // coordinates of date.
        Ecliptic e = ecliptic(body, time);
        double eps = (23.439291 - 0.0130042 * centuries(time)) * DEG;
        double lon = e.lon * DEG, lat = e.lat * DEG;
        double ra = Math.atan2(Math.sin(lon) * Math.cos(eps) - Math.tan(lat) * Math.sin(eps), Math.cos(lon));
        double dec = Math.asin(Math.sin(lat) * Math.cos(eps) + Math.cos(lat) * Math.sin(eps) * Math.sin(lon));
        return new Equatorial(norm360(ra / DEG) / 15.0, dec / DEG, e.dist);
    }

    /** Azimuth (from north, eastward) and altitude of a point of the sky for an observer. */
    public static Topocentric horizon(Time time, Observer observer, double ra, double dec, Refraction refraction) {
        double lha = (siderealTime(time) * 15.0 + observer.longitude - ra * 15.0) * DEG;
        double lat = observer.latitude * DEG, d = dec * DEG;
        double alt = Math.asin(Math.sin(lat) * Math.sin(d) + Math.cos(lat) * Math.cos(d) * Math.cos(lha)) / DEG;
        double az = Math.atan2(-Math.sin(lha) * Math.cos(d), Math.sin(d) * Math.cos(lat) - Math.cos(d) * Math.sin(lat) * Math.cos(lha)) / DEG;
        if (refraction != Refraction.None && alt > -1.0) {
            alt += 1.02 / Math.tan((alt + 10.3 / (alt + 5.11)) * DEG) / 60.0;
        }
        return new Topocentric(norm360(az), alt, ra, dec);
    }

    /** Moon's elongation from the Sun along the ecliptic: 0 new, 90 first quarter, 180 full, 270 last quarter. */
    public static double moonPhase(Time time) {
        return norm360(eclipticGeoMoon(time).lon - sunEcliptic(time).lon);
    }

    /** The lit share of the Moon's (or, trivially, the Sun's) disc. */
    public static IllumInfo illumination(Body body, Time time) {
        if (body == Body.Sun) return new IllumInfo(0.0, 1.0);
        double phaseAngle = 180.0 - moonPhase(time);
        return new IllumInfo(Math.abs(phaseAngle), (1.0 + Math.cos(phaseAngle * DEG)) / 2.0);
    }

    public static LibrationInfo libration(Time time) {
        double distKm = eclipticGeoMoon(time).dist * KM_PER_AU;
        return new LibrationInfo(2.0 * Math.atan(1737.4 / distKm) / DEG, distKm);
    }

    /** The first time after start, within limitDays, when the Moon's phase angle reaches targetLon; null if none. */
    public static Time searchMoonPhase(double targetLon, Time start, double limitDays) {
        double step = 0.5;
        double prev = norm360(moonPhase(start) - targetLon + 180.0) - 180.0;
        for (double t = step; t <= limitDays + step; t += step) {
            Time now = start.addDays(Math.min(t, limitDays));
            double cur = norm360(moonPhase(now) - targetLon + 180.0) - 180.0;
            if (prev < 0 && cur >= 0) {
                double lo = now.ut - step, hi = now.ut;
                for (int i = 0; i < 40; i++) {
                    double mid = (lo + hi) / 2;
                    if (norm360(moonPhase(new Time(mid)) - targetLon + 180.0) - 180.0 < 0) lo = mid; else hi = mid;
                }
                return new Time(hi);
            }
            prev = cur;
        }
        return null;
    }

    private static double riseAltitude(Body body, Time time, Observer observer) {
        Equatorial eq = equator(body, time, observer, EquatorEpoch.OfDate, Aberration.None);
        double h = horizon(time, observer, eq.ra, eq.dec, Refraction.None).altitude;
        double apparent = body == Body.Moon ? 0.125 : -0.8333;
        return h - apparent;
    }

    /** The first rise or set of the body after start, within limitDays; null if none (polar day or night). */
    public static Time searchRiseSet(Body body, Observer observer, Direction direction, Time start, double limitDays) {
        double step = 1.0 / 48.0;
        double prev = riseAltitude(body, start, observer);
        for (double t = step; t <= limitDays; t += step) {
            Time now = start.addDays(t);
            double cur = riseAltitude(body, now, observer);
            boolean crossed = direction == Direction.Rise ? (prev < 0 && cur >= 0) : (prev >= 0 && cur < 0);
            if (crossed) {
                double lo = now.ut - step, hi = now.ut;
                for (int i = 0; i < 30; i++) {
                    double mid = (lo + hi) / 2;
                    double a = riseAltitude(body, new Time(mid), observer);
                    if ((direction == Direction.Rise) == (a < 0)) lo = mid; else hi = mid;
                }
                return new Time(hi);
            }
            prev = cur;
        }
        return null;
    }
}
