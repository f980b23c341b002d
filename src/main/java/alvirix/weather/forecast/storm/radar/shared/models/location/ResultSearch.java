/*
 * Read-only holder for a geocoding reply: its list of matched places and its status string, each
 * null until filled.
 */
package alvirix.weather.forecast.storm.radar.shared.models.location;

import java.util.List;

/** A geocoding answer. */
public class ResultSearch {
    private List<AddressEntity> results;
    private String status;

    public List<AddressEntity> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }
}
