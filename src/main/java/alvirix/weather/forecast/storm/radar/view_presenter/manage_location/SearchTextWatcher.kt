/*
 * Watches the search field and keeps the fragment's pendingQuery equal to its text. The visibility
 * and search changes happen only while the field has focus. An empty query shows fourthButton and
 * hides adFrame. A non-empty query reverses that and runs a local search when the text differs
 * from searchQuery.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout

class SearchTextWatcher(val fragment: ManageLocationFragmentPage):TextWatcher{

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(query: CharSequence, start: Int, before: Int, count: Int) {
        if (fragment.binding == null) {
            return
        }
        // pendingQuery is updated even without focus. PostedSearchTask compares against it to
        // discard stale results.
        fragment.pendingQuery = query.toString()
        if ((fragment.binding!!.cardView as EditText).hasFocus()) {
            if (fragment.pendingQuery.isEmpty()) {
                (fragment.binding!!.fourthButton as LinearLayout).visibility = LinearLayout.VISIBLE
                fragment.binding!!.adFrame.visibility = LinearLayout.GONE
            } else {
                (fragment.binding!!.fourthButton as LinearLayout).visibility = LinearLayout.GONE
                fragment.binding!!.adFrame.visibility = LinearLayout.VISIBLE
                val searchQuery = fragment.pendingQuery
                if (fragment.searchQuery != searchQuery) {
                    fragment.searchLocal(fragment.context, searchQuery, false)
                }
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {}
}
