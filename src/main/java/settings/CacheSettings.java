package settings;

/** How long a stored 30-day forecast is used before it is asked for again. */
public final class CacheSettings {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    public static final long cacheDuration = 60 * 60 * 1000L;

    private CacheSettings() {
    }
}
