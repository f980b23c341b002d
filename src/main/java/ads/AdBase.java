package ads;

import alvirix.module.common.advertisements.AdvertsRequestStatus;

/** One ad slot: its ad unit ids, tried one after the other, and the state of its last request. */
public abstract class AdBase {
    /** A request that has not answered after this long no longer blocks a new one. */
    private static final long REQUEST_TIMEOUT_MILLIS = 60_000L;

    private final String name;
    public String[] adUnitIds = new String[0];
    public String adUnitId = "";
    public AdvertsRequestStatus status = AdvertsRequestStatus.NOT_REQUEST;
    public long lastRequestMillis;
    public long requestTime;
    public Integer errorCode;
    public long adLoadedMillis;

    protected AdBase(String placementKey) {
        this.name = placementKey;
    }

    /** The name the slot's events and log lines carry. */
    public String getAdName() {
        return name;
    }

    /**
     * A REQUESTING status older than a minute no longer counts, so an unanswered request cannot
     * hold the slot.
     */
    public boolean isRequestInProgress() {
        return status == AdvertsRequestStatus.REQUESTING && System.currentTimeMillis() - lastRequestMillis < REQUEST_TIMEOUT_MILLIS;
    }

    /** The unit to try after adUnitId failed, or null when it was the last one. */
    public String getFallbackAdUnit(String failedUnitId) {
        // The loop stops before the last index, so i + 1 stays in range. An unknown id, or the
        // last one, gives null, and with duplicate ids the first match decides.
        for (int i = 0; i < adUnitIds.length - 1; i++) {
            if (adUnitIds[i].equals(failedUnitId)) {
                return adUnitIds[i + 1];
            }
        }
        return null;
    }
}
