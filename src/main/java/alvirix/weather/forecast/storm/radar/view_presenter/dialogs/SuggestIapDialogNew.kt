/*
 * Shows a non-cancelable subscription offer dialog. It builds its price text from a stored monthly
 * price and feature flags, and the same flags pick which subscription product the subscribe button
 * buys. The companion show passes the caller's tag through the arguments bundle, and onViewCreated
 * copies it into parentTag for click tracking and purchase. onViewCreated also creates the
 * BillingHelper and may load a native ad. onDialogDismissed destroys the ad, releases the helper,
 * then runs and clears onDismissListener.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import adloader.NativeAdLoader
import alvirix.module.common.CommApplication
import alvirix.module.common.utils.onClickTrackedWithParent
import alvirix.weather.forecast.storm.radar.R
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import base.BaseDialog
import billing.BillingHelper
import config.PreferenceStore
import config.FeatureFlags
import databinding.DialogIapVipMembershipNewBinding
import mathutils.MathUtils
import nativead.NativeAdHolder

class SuggestIapDialogNew: BaseDialog<DialogIapVipMembershipNewBinding>(DialogIapVipMembershipNewBinding::inflate) {

    companion object {
        fun show(fragmentManager: FragmentManager?, parentTag: String): SuggestIapDialogNew? {
            // Returns null without showing anything when there is no FragmentManager; otherwise
            // the returned instance lets the caller set onDismissListener after show.
            return if (fragmentManager == null) null
            else {
                val bundle = Bundle().apply {
                    putString("parentTag", parentTag)
                }

                val dialogFragment = SuggestIapDialogNew()
                dialogFragment.arguments = bundle
                dialogFragment.show(fragmentManager, "SuggestIapDialogNew")

                dialogFragment
            }
        }
    }

    private var billingHelper: BillingHelper? = null
    var nativeAd: NativeAdHolder? = null
    /**
     * Stays empty until onViewCreated copies the "parentTag" argument; the purchase click reads
     * this field, not the local of the same name.
     */
    private var parentTag: String = ""
    var onDismissListener: (() -> Unit)? = null

    override fun onDialogDismissed() {
        nativeAd?.destroy()
        billingHelper?.release()
        onDismissListener?.invoke()
        // Cleared after the call so a later dismissal finds no listener and cannot run it a second
        // time.
        onDismissListener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false)
        configureDialog(2, 2f)
    }

    override fun onStart() {
        super.onStart()
        val widthRatio = 0.85f
        setDialogSize(widthRatio)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parentTag = arguments?.getString("parentTag") ?: ""
        this.parentTag = parentTag

        if(FeatureFlags.getBoolean("IS_SUGGEST_IAP_NEW_TYPE_WITH_IMAGE")) {
            binding.imgBanner.visibility = View.VISIBLE
        } else {
            binding.imgBanner.visibility = View.GONE
        }

        // onStart runs after this and calls setDialogSize again with 0.85f, so that width is
        // applied last.
        setDialogSize()

        // the stored price amount is in micros
        var price = PreferenceStore.getLong("IAP_MONTHLY_PRICE_AMOUNT", 0L).toDouble() / 1000000
        // Two decimals by default, e.g. 4990000 micros gives 4.99 and "4.99"; String.format uses
        // the default locale, so the separator may be a comma.
        var defaultPrice = String.format("%.2f", price)
        // Drops decimals for prices above 1000, e.g. 1500000000 micros gives "1500", and likewise
        // when MathUtils.roundValue returns 0.0.
        if(price > 1000 || MathUtils.roundValue(price) == 0.0) {
            defaultPrice = String.format("%.0f", price)
        }
        // Null when the fragment has no activity, and then the subscribe click does nothing.
        this.billingHelper = activity?.let { BillingHelper(it) }

        val title =
            if(FeatureFlags.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL")) context?.getString(R.string.txtid_7day_free)
            else context?.getString(R.string.txtid_3day_free)

        // Joins the trial title, a space, the price, the stored currency code with no space before
        // it, "/" and the month string.
        val definePrice = "$title $defaultPrice${PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE")}${'/'}${CommApplication.getAppContext().getString(R.string.txtid_month)}"
        binding.tvPrice.text = definePrice
        binding.btnSubscribe.onClickTrackedWithParent(parentTag, "SuggestIapDialogNew") {
            // The same flag that chose the 7-day title also chooses the product id, so the shown
            // offer and the purchased product match.
            if (FeatureFlags.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL")) {
                this.billingHelper?.purchase("premium_monthly_subs_7_days_trial", this.parentTag, 2)
            } else {
                this.billingHelper?.purchase("premium_monthly_subscription_with_trial", this.parentTag, 2)
            }
        }

        val closeBtn = binding.btnClose
        // Since onCreate made the dialog non-cancelable, none of its own controls can dismiss it
        // when this button is hidden.
        if (FeatureFlags.getBoolean("IS_SHOW_SUGGEST_IAP_CLOSE_BUTTON")) {
            closeBtn.visibility = View.VISIBLE
            closeBtn.onClickTrackedWithParent(parentTag, "SuggestIapDialogNew") {
                dismissAllowingStateLoss()
            }
        } else {
            closeBtn.visibility = View.GONE
        }

        // Hidden up front so it stays hidden and nativeAd stays null when the ad flag is off.
        binding.frameNativeAd.visibility = View.GONE

        if (FeatureFlags.getBoolean("IS_SHOW_SUGGEST_IAP_NATIVE_AD")) {
            nativeAd = NativeAdLoader.loadNativeAd(binding.layoutNativeAd, binding.frameNativeAd)
        }
    }
}
