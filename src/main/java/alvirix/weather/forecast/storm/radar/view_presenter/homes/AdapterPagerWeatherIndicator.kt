/*
 * Binds each AddressEntity to a pager indicator icon. The icon shows what kind of address the row
 * is, and its tint marks the one selected address. Tapping an icon asks HomesMainFragment to
 * switch to that address's page. The click handler finds positions in the addresses list passed at
 * construction.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes

import alvirix.module.common.utils.onClickTrackedWithParent
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.utils.RemoteConfig

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AdapterPagerWeatherIndicator(layoutResourceId: Int, private val addresses: ArrayList<AddressEntity>, context: Context, private val parentTag: String) : BaseQuickAdapter<AddressEntity, BaseViewHolder>(layoutResourceId, addresses) {
    private val whiteColor = Color.argb(255, 255, 255, 255)
    /**
     * Starts as the first address, or stays null when the list is empty. convert compares every
     * row against it by equality, so a change only shows once rows are rebound.
     */
    var selectedAddress: AddressEntity? = null
    private val primaryColor: Int

    init {

        if (addresses.size > 0) {
            selectedAddress = addresses[0]
        }
        // colorPrimary is read from the given context's theme once, so every selected row gets the
        // same tint.
        val typedValue = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        primaryColor = typedValue.data
    }

    override fun convert(baseViewHolder: BaseViewHolder, addressEntity: AddressEntity) {

        baseViewHolder.getView<View>(R.id.flyt_indicator).onClickTrackedWithParent(parentTag, "PagerWeatherIndicatorList", "Indicator") {
            // indexOf uses equality, so with duplicate entries the first match wins. An address
            // that is no longer in the list gives -1, and the tap is ignored.
            val position = addresses.indexOf(addressEntity)
            if (position < 0) {
                return@onClickTrackedWithParent
            }
            HomesMainFragment.changeToPosition(position)
        }

        val imgvIndicator = baseViewHolder.getView<ImageView>(R.id.imgv_indicator)
        // The current-location check runs first. A current address that also equals the
        // RemoteConfig default still gets the my-location icon.
        when {
            addressEntity.isCurrentAddress -> imgvIndicator.setImageResource(R.drawable.svg_ic_location_my)
            addressEntity == RemoteConfig.addAddressDefaultIfFailLoad -> imgvIndicator.setImageResource(R.drawable.svg_ic_location_add_circle_black)
            else -> imgvIndicator.setImageResource(R.drawable.svg_ic_location_other)
        }

        if (selectedAddress == addressEntity) {
            imgvIndicator.setColorFilter(primaryColor)
        } else {
            imgvIndicator.setColorFilter(whiteColor)
        }
    }

    companion object {

    }

}
