/*
 * An empty interface with no members, so implementing it requires nothing.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

public interface ViewPresenterMarker {
}
