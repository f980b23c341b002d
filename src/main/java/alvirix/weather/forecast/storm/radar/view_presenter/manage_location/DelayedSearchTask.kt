/*
 * Runs one of two deferred UI steps on a ManageLocationFragmentPage. With taskType 0, it ends a
 * pending search by hiding fifthButton. It then runs a local search on the trimmed field text only
 * if that text differs from searchQuery, and afterwards clears searchQuery. Any other taskType
 * just refreshes the adapter if one exists.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import android.widget.EditText
import android.widget.LinearLayout

class DelayedSearchTask(val fragment: ManageLocationFragmentPage, val taskType: Int):Runnable{

    override fun run() {
        when(taskType){
            0->{
                if (fragment.isFinished) {
                    return
                }
                val binding = fragment.binding ?: return
                if (fragment.isSearching) {
                    fragment.isSearching = false
                    (binding.fifthButton as LinearLayout).visibility = LinearLayout.GONE
                    val query = (fragment.binding!!.cardView as EditText).text.toString().trim { it <= ' ' }
                    if (fragment.searchQuery != query) {
                        fragment.searchLocal(fragment.context, query, false)
                    }
                    fragment.searchQuery = ""
                }
            }
            else->{
                if (fragment.adapter != null) {
                    fragment.adapter!!.notifyDataSetChanged()
                }
            }
        }
    }
}
