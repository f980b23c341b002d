/*
 * Adapts a list of AddressEntity search results for an Android list view. Each row splits
 * formatted_address on ", ", shows the last segment as the country and the rest as the location.
 * Row views are reused through a ViewHolder kept in the view's tag. Clicks go to itemClickListener
 * with the row position and false, and the divider is hidden under the last row.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.manage_location

import alvirix.module.common.utils.setTrackedItemClick
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

class AdapterSearchLocation(
    private val context: Context,
    val addresses: ArrayList<AddressEntity>,
    private val itemClickListener: OnItemClickListener,
    private val parentTag: String
) : BaseAdapter() {
    companion object {
    }

    /**
     * Caches the row's three views so that a recycled row skips the findViewById calls.
     */
    inner class ViewHolder {
        lateinit var locationText: TextView
        lateinit var countryText: TextView
        lateinit  var itemLayout: LinearLayout
    }

    override fun getCount(): Int {
        return addresses.size
    }

    override fun getItem(position: Int): Any? {
        return addresses[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val viewHolder: ViewHolder?
        if (convertView == null) {
            viewHolder = ViewHolder()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = inflater.inflate(R.layout.manage_location_itm_search, null)
            viewHolder.locationText = convertView.findViewById(R.id.tv_info_location_search)
            viewHolder.countryText = convertView.findViewById(R.id.tv_info_country_location)
            viewHolder.itemLayout = convertView.findViewById(R.id.ll_item_search)
            convertView.tag = viewHolder
        } else {
            viewHolder = convertView.getTag() as ViewHolder
        }

        val addressEntity = addresses[position]

        // For example, "Paris, Île-de-France, France" splits into three parts: the location
        // becomes "Paris, Île-de-France" and the country "France". A single segment shows the
        // whole text, and the country is set INVISIBLE, so it still keeps its space.
        val formattedAddress = addressEntity.formatted_address.split(", ")
        if (formattedAddress.size <= 1) {
            viewHolder.locationText.text = addressEntity.formatted_address
            viewHolder.countryText.visibility = View.INVISIBLE
        } else {
            // Removes ", " followed by the last segment from the text using String.replace.
            viewHolder.locationText.text =
                addressEntity.formatted_address.replace(", " + formattedAddress[formattedAddress.size - 1], "")
            viewHolder.countryText.text = formattedAddress[formattedAddress.size - 1]
            viewHolder.countryText.visibility = View.VISIBLE
        }
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than a stale one.
        viewHolder.itemLayout.setTrackedItemClick(parentTag, "AdapterSearchLocation", 950) { view ->
            itemClickListener.onItemClick(view, position, false)
        }
        // Visibility is set in both branches because a recycled row may still carry the GONE state
        // from when it was the last item.
        if (position == addresses.size - 1) {
            convertView.findViewById<View>(R.id.llyt_divider).visibility = View.GONE
        } else {
            convertView.findViewById<View>(R.id.llyt_divider).visibility = View.VISIBLE
        }
        return convertView
    }
}
