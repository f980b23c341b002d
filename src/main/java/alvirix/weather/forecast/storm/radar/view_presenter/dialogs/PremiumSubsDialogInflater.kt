package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.weather.forecast.storm.radar.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import databinding.DialogPremiumSubsBinding
import util.ViewFinder

object PremiumSubsDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogPremiumSubsBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): DialogPremiumSubsBinding {
        val _root = layoutInflater.inflate(
            R.layout.dialog_premium_subs,
            parent, false
        )

        if (attachToRoot) {
            parent!!.addView(_root)
        }

        var missingId = R.id.upgradeMonthlyButton
        val upgradeMonthlyButton = ViewFinder.findChildViewById(R.id.upgradeMonthlyButton, _root) as LinearLayout?
        if (upgradeMonthlyButton != null) {
            missingId = R.id.closeButton
            val closeButton = ViewFinder.findChildViewById(R.id.closeButton, _root) as ImageView?
            if (closeButton != null) {
                missingId = R.id.nativeAdView
                if (ViewFinder.findChildViewById(R.id.nativeAdView, _root) as NativeTemplateView? != null) {
                    missingId = R.id.adContainer
                    val adContainer = ViewFinder.findChildViewById(R.id.adContainer, _root) as LinearLayout?
                    if (adContainer != null) {
                        missingId = R.id.priceText
                        val priceText = ViewFinder.findChildViewById(R.id.priceText, _root) as TextView?
                        if (priceText != null) {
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
