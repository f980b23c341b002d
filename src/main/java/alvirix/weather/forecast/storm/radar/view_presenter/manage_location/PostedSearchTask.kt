/*
 * Posted after a remote search finishes, it re-runs the local search with results enabled. It does
 * this only if the query still matches and a search is pending.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

class PostedSearchTask(val fragment: ManageLocationFragmentPage,
                       val query: String?):Runnable{

    override fun run() {
        if (query == fragment.pendingQuery && fragment.isSearching) {
            fragment.isSearching = false
            fragment.searchLocal(fragment.context, fragment.pendingQuery, true)
        }
    }
}
