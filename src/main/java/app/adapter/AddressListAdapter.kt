/*
 * Binds a list of addresses to rows of indicator icons, choosing each icon by address type. The
 * row whose item equals currentAddress is tinted with the selected color, and all others are
 * tinted white. Clicks on each row go through a handler built with that row's item.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter as QuickAdapterBase
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.utils.AddressStorage
import alvirix.weather.forecast.storm.radar.utils.ThemeColors
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.actions.ActionHandler
import app.init.AdsInitializer
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AddressListAdapter(val addresses: ArrayList<AddressEntity>) : QuickAdapterBase<AddressEntity, BaseViewHolder>(R.layout.list_item_weather_indicator, addresses) {
    val TAG = "HomesMainScreen"
    val whiteColor = Color.argb(255, 255, 255, 255)
    var currentAddress: AddressEntity? = null
    /**
     * Reads the indicator color from resources once and stores it in a shared cache that later
     * adapters reuse; 0 is used if the cache is still null.
     */
    val selectedColor: Int = run {
        // Cached once per process
        if (ThemeColors.selectedIndicatorColor == null) {
            ThemeColors.selectedIndicatorColor = AdsInitializer.getAppContext().getColor(R.color.indicator_selected)
        }
        ThemeColors.selectedIndicatorColor ?: 0
    }

    init {
        // An empty list leaves currentAddress null, so only a null item would get the selected
        // tint.
        if (!addresses.isEmpty()) {
            currentAddress = addresses[0]
        }
    }

    override fun convert(holder: BaseViewHolder, item: AddressEntity?) {
        val rootView = holder.getView<View>(R.id.root)
        ViewUtils.setClickListenerWithDefaults(8, ActionHandler(5, this, item), rootView, TAG, "PagerWeatherIndicatorList", "Indicator")

        val indicatorImageView = holder.getView<ImageView>(R.id.iv_indicator_list_item)
        if (item != null && item.isCurrentAddress()) {
            indicatorImageView.setImageResource(R.drawable.ic_current_location)
        } else if (item != null) {
            // Creates the shared last-address placeholder when first needed; a row gets the
            // last-location icon only when its item equals that shared object.
            if (AddressStorage.lastAddress == null) {
                AddressStorage.lastAddress = AddressEntity().apply {
                    formatted_address = AdsInitializer.getAppContext().getString(R.string.last_address)
                }
            }
            if (item == AddressStorage.lastAddress) {
                indicatorImageView.setImageResource(R.drawable.ic_last_loc)
            } else {
                indicatorImageView.setImageResource(R.drawable.ic_also_show_weather)
            }
        } else {
            indicatorImageView.setImageResource(R.drawable.ic_also_show_weather)
        }

        // Compares with equals, so with addresses A and B and currentAddress A, only A's icon gets
        // selectedColor.
        if (currentAddress == item) {
            indicatorImageView.setColorFilter(selectedColor)
        } else {
            indicatorImageView.setColorFilter(whiteColor)
        }
    }
}
