/*
 * Shows a subscription upsell dialog that offers a free trial of the monthly plan, either as this
 * classic dialog or as the newer SuggestIapDialogNew, depending on a feature flag. The constructor
 * builds the view, formats the stored monthly price, sets up the subscribe, close, checkbox and
 * native-ad parts according to flags, and then shows itself. The companion object keeps a
 * process-wide counter that showIfDue and skipOnce both update, plus a stored next-allowed
 * timestamp that limits how often the popup appears. On dismissal the dialog releases the ad, may
 * push the next allowed time further out, and runs the caller's callback.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import adloader.NativeAdLoader
import ads.NativeAdHandle
import alvirix.module.common.CommApplication
import alvirix.module.common.utils.LogHelper
import alvirix.module.common.utils.setTrackedClickListener
import alvirix.module.common.views.CommActivity
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import base.CommDialog
import config.PreferenceStore
import config.FeatureFlags
import databinding.SuggestIapDialogBinding
import iap.IapAssist
import numeric.MathUtils

class SuggestIapDialog : CommDialog {

    constructor(activity: CommActivity, parentTag: String, onDismissEvent: (() -> Unit)? = null) :
            super(activity) {
        val binding: SuggestIapDialogBinding =
            SuggestIapDialogBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initWindow()

        // The price is stored in micro-units, so 4_990_000 becomes 4.99 and is shown as "4.99".
        // Values above 1000, or values for which fractionPart returns 0.0, are shown with no
        // decimals. String.format uses the default locale, so the decimal separator can be a
        // comma.
        val priceFloat = PreferenceStore.getLong("IAP_MONTHLY_PRICE_AMOUNT", 0).toDouble() / 1_000_000
        var price = String.format("%.2f", priceFloat)
        if (priceFloat > 1000 || 0.0 == MathUtils.fractionPart(priceFloat)) {
            price = String.format("%.0f", priceFloat)
        }

        val iapAssist = IapAssist(activity)

        val trial_period: String =
            if (FeatureFlags.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL")) activity.getString(R.string.txtid_7day_free) else activity.getString(
                R.string.txtid_3day_free
            )
        // The currency code is appended straight after the number with no space, then "/" and the
        // month string.
        binding.txtTrialPrice.text =
            "$trial_period $price${PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE")}/${
                CommApplication.getAppContext().getString(R.string.txtid_month)
            }"

        // Only a tracking event is sent here, and the dialog is not dismissed. The event name is
        // chosen by the same flag that chose the trial label, so the text and the event match.
        binding.btnSubscribe.setTrackedClickListener(parentTag, "SuggestIapDialog") {
            if (FeatureFlags.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL")) {
                iapAssist.trackEvent(
                    "premium_monthly_subs_7_days_trial",
                    parentTag,
                    2
                )
            } else {
                iapAssist.trackEvent(
                    "premium_monthly_subscription_with_trial",
                    parentTag,
                    2
                )
            }

        }

        val closeButton = binding.imgClose
        if (FeatureFlags.getBoolean("IS_SHOW_SUGGEST_IAP_CLOSE_BUTTON")) {
            closeButton.visibility = View.VISIBLE
            closeButton.setTrackedClickListener(parentTag, "SuggestIapDialog") {
                dismiss()
            }
        } else {
            closeButton.visibility = View.GONE
        }

        binding.cbDontShowAgain.visibility =
            if (FeatureFlags.getBoolean("IS_SHOW_SUGGEST_IAP_CHECKBOX")) View.VISIBLE else View.GONE

        // The layout is hidden first and handed to the loader. If the flag is off, nativeAd stays
        // null and the dismiss listener skips destroying it.
        var nativeAd: NativeAdHandle? = null
        binding.layoutNativeAd.visibility = View.GONE
        if (FeatureFlags.getBoolean("IS_SHOW_SUGGEST_IAP_NATIVE_AD")) {
            nativeAd = NativeAdLoader.loadPopupNativeAd(binding.nativeAdView, binding.layoutNativeAd)
        }

        setOnDismissListener(DialogInterface.OnDismissListener { di: DialogInterface? ->
            onDialogDismissed(
                nativeAd,
                binding,
                iapAssist,
                onDismissEvent,
                di
            )
        })

        // onBackKey returns true for every key, so key presses never cancel the dialog. The close
        // button, when the flag shows it, is the exit.
        setOnKeyListener(DialogInterface.OnKeyListener { di: DialogInterface?, keyCode: Int, event: KeyEvent ->
            onBackKey(
                di,
                keyCode,
                event
            )
        })

        show()
    }

    companion object {
        /**
         * This counter lives in the companion object, so it is shared across instances and lasts
         * for the process. It is not persisted.
         */
        private var showCount: Int = 0

        private fun onDialogDismissed(
            nativeAd: NativeAdHandle?,
            binding: SuggestIapDialogBinding,
            iapAssist: IapAssist,
            onDismissEvent: (() -> Unit)?,
            di: DialogInterface?,
        ) {
            nativeAd?.destroy()

            // Ticking the checkbox sets the next allowed time to now plus 54 hours (194,400,000
            // ms). This overwrites the 6-hour value that showIfDue already stored.
            if (binding.cbDontShowAgain.isChecked) {
                PreferenceStore.put(
                    "IAP_POPUP_RECORD",
                    System.currentTimeMillis() + (1000 * 60 * 60 * 54L)
                )
            }
            iapAssist.dismiss()
            onDismissEvent?.invoke()
        }

        private fun onBackKey(di: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
            // Logging happens only when the back key is released.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                LogHelper.getInstance()
                    .logEvent("MainActivity", "DialogExitNew", "onBackPressed")
            }
            return true
        }

        fun showIfDue(activity: CommActivity, parentTag: String) {
            if (activity.isDestroyedOrFinishing()) return
            showCount = showCount + 1
            // The popup is considered only on the call that brings the count to exactly 2. The
            // count is reset to 0 only when the stored time has passed.
            if (FeatureFlags.getBoolean("IS_SHOW_SUGGEST_IAP") && showCount == 2) {
                val currentRecord = System.currentTimeMillis()
                // IAP_POPUP_RECORD holds the earliest time of the next display. Once that time has
                // passed, it is advanced by 6 hours (86,400,000 / 4 = 21,600,000 ms), which fits
                // in Int arithmetic.
                if (currentRecord - PreferenceStore.getLong("IAP_POPUP_RECORD") > 0) {
                    PreferenceStore.put(
                        "IAP_POPUP_RECORD",
                        System.currentTimeMillis() + ((1000 * 60 * 60 * 24) / 4)
                    )
                    showCount = 0

                    if (FeatureFlags.getBoolean("IS_SUGGEST_IAP_NEW_TYPE")) {
                        // The new variant needs a MainActivity for its fragment manager. For any
                        // other activity the method returns without showing anything, even though
                        // the timestamp was already advanced and the count reset.
                        val mainActivity = if (activity is MainActivity) {
                            activity
                        } else {
                            return
                        }

                        SuggestIapDialogNew.show(mainActivity.getDialogFragmentManager(), parentTag)
                    } else {
                        SuggestIapDialog(activity, parentTag)
                    }
                }
            }
        }

        /**
         * Starting from 0 or 1, this leaves the count at 1, so the skipped visit is counted but
         * can never be the one that triggers. From 2 or more, the count simply keeps growing.
         */
        fun skipOnce() {
            showCount = showCount + 1
            if (showCount == 2) {
                showCount = showCount - 1
            }
        }

        /**
         * This path ignores both the counter and the timestamp. The callback is attached only if
         * the new variant returns a dialog.
         */
        fun showWithCallback(activity: CommActivity, parentTag: String, onDismissEvent: (() -> Unit)? = null) {
            if (activity.isDestroyedOrFinishing()) return
            if (FeatureFlags.getBoolean("IS_SUGGEST_IAP_NEW_TYPE")) {
                val mainActivity = if (activity is MainActivity) {
                    activity
                } else {
                    return
                }

                val dialog = SuggestIapDialogNew.show(mainActivity.getDialogFragmentManager(), parentTag)
                dialog?.onDismissListener = onDismissEvent
            } else {
                SuggestIapDialog(activity, parentTag, onDismissEvent)
            }
        }
    }
}
