/*
 * Builds DialogPremiumSubsBinding from dialog_premium_subs. It inflates the layout detached and
 * adds it to the parent only on request. It then looks up each required child in a fixed order and
 * returns the binding only when all of them are found. Otherwise it throws a NullPointerException
 * naming the first missing view.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import androidx.viewbinding.ViewBindings
import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.weather.forecast.storm.radar.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import databinding.DialogPremiumSubsBinding

object PremiumSubsDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogPremiumSubsBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): DialogPremiumSubsBinding {
        // Inflating with attach set to false returns the layout root itself, which the binding
        // needs; attaching is done by hand below.
        val _root = layoutInflater.inflate(
            R.layout.dialog_premium_subs,
            parent, false
        )

        if (attachToRoot) {
            // A null parent combined with attachToRoot true throws here.
            parent!!.addView(_root)
        }

        // missingId is advanced before each lookup, so when the chain stops it still holds the ID
        // that was not found.
        var missingId = R.id.upgradeMonthlyButton
        val upgradeMonthlyButton = ViewBindings.findChildViewById(_root, R.id.upgradeMonthlyButton) as LinearLayout?
        if (upgradeMonthlyButton != null) {
            missingId = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById(_root, R.id.closeButton) as ImageView?
            if (closeButton != null) {
                missingId = R.id.nativeAdView
                // nativeAdView must be present, but it is not kept in the binding.
                if (ViewBindings.findChildViewById(_root, R.id.nativeAdView) as NativeTemplateView? != null) {
                    missingId = R.id.adContainer
                    val adContainer = ViewBindings.findChildViewById(_root, R.id.adContainer) as LinearLayout?
                    if (adContainer != null) {
                        missingId = R.id.priceText
                        val priceText = ViewBindings.findChildViewById(_root, R.id.priceText) as TextView?
                        if (priceText != null) {
                            // The root must be a LinearLayout, or this cast throws.
                            return DialogPremiumSubsBinding(
                                _root as LinearLayout,
                                upgradeMonthlyButton,
                                closeButton,
                                adContainer,
                                priceText
                            )
                        }
                    }
                }
            }
        }
        val resourceName = _root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
