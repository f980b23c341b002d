/* Stand-in for Astronomy Engine (io.github.cosinekitty, not served here): the Sun and Moon by low-precision series (Meeus), rise/set and phase searches by bisection. Good to about a minute of time and a tenth of a degree. */
package io.github.cosinekitty.astronomy;

/**
 * Only Sun and Moon here; Astronomy Engine's Body also lists the planets.
 */
public enum Body {
    Sun, Moon
}
