/*
 * Builds an exit confirmation dialog from one of two view-binding layouts, picked by comparing the
 * given layout id. In both layouts the OK button runs the positive callback, and the binding's ad
 * view, ad container and image view are stored. The dialog records when it became visible and
 * ignores back presses that come too soon after that, and its key listener consumes every key
 * event. While it is open the main activity's banner is hidden, and on dismiss the banner is
 * restored and onDismissEvent runs. The dialog does not show itself, and showNativeAd must be
 * called separately to fill or hide the ad.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.module.common.advertisements.native_ad.NativeTemplateView
import alvirix.module.common.utils.AnalyticsTracker as EventTracker
import alvirix.module.common.utils.clickExt
import alvirix.module.common.utils.clickScreenExt
import alvirix.module.common.views.BaseDialog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import settings.AppSettings as AdsRuntime
import config.FeatureFlags
import databinding.ExitDialogBinding
import databinding.ExitDialogTypeTwoBinding
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as NativeAdHelper

class ExitNewDialog(
    context: Context,
    layoutToInflater: Int,
    onClickPositive: (() -> Unit)?,
    onClickNegative: (() -> Unit)?,
    onDismissEvent: (() -> Unit)?,
    parentTag: String
) : BaseDialog(context) {
    private var adView: NativeTemplateView? = null
    private var adContainer: View
    private val imageView: ImageView
    /**
     * This stays 0 until the show listener sets it, and the back-key timing is measured from it.
     */
    private var showTimeMillis = 0L

    companion object {}

    init {
        val binding: ViewBinding
        // Any other id inflates the default binding, which also wires a cancel button to dismiss;
        // the type-two layout has no cancel handler.
        if (layoutToInflater == R.layout.dialog_exit_app_type_2) {
            val typeTwoBinding = ExitDialogTypeTwoBinding.inflate(LayoutInflater.from(context))
            binding = typeTwoBinding
            typeTwoBinding.okButton.clickExt(parentTag, "ExitDialog", "OkButton") {
                onClickPositive?.invoke()
            }
            adView = typeTwoBinding.nativeAdView
            adContainer = typeTwoBinding.adContainer
            imageView = typeTwoBinding.imageView
        } else {
            val exitBinding = ExitDialogBinding.inflate(LayoutInflater.from(context))
            binding = exitBinding
            exitBinding.okButton.clickExt(parentTag, "ExitDialog", "OkButton") {
                onClickPositive?.invoke()
            }
            exitBinding.cancelButton.clickExt(parentTag, "ExitDialog", "CancelButton") {
                dismiss()
            }
            adView = exitBinding.nativeAdView
            adContainer = exitBinding.adContainer
            imageView = exitBinding.imageView
        }
        setOnShowListener {
            // Get the time when the dialog becomes visible
            showTimeMillis = System.currentTimeMillis()
        }

        val mainActivity = MainActivity.activityRef.get()
        // This is captured before the banner is hidden so the dismiss listener can tell whether to
        // show it again; a null activity leaves it null, and the banner is not restored.
        val bannerWasVisible = mainActivity?.isBannerVisible()
        mainActivity?.let { BasicActivity.hideBannerFor(it) }

        setOnDismissListener {
            onDismissEvent?.invoke()
            if (bannerWasVisible == true) {
                mainActivity?.showBanner()
            }
        }

        setContentView(binding.root)
        setWidthRatio(0.8f)

        val parentLayout: View = binding.root
        // The root view's handler, registered through clickScreenExt, also dismisses the dialog.
        parentLayout.clickScreenExt(parentTag, "ExitDialog") { dismiss() }
        // Both branches return true, so every key event counts as handled, and the platform's
        // default back-to-cancel never runs.
        setOnKeyListener { dialog, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (event.action == KeyEvent.ACTION_UP) {
                    // Back presses right after the dialog appears are ignored
                    val timeElapsed = System.currentTimeMillis() - showTimeMillis
                    // For example, a back release 400 ms after showing is swallowed, while one at
                    // 700 ms logs the event, dismisses the dialog and runs the positive callback;
                    // key-down events are always swallowed.
                    if (timeElapsed > 600) {
                        EventTracker.instance.logEvent("MainActivity", "ExitDialog", "onBackPressed" )
                        dismiss()
                        onClickPositive?.invoke()
                    }
                }
                return@setOnKeyListener true
            }
            return@setOnKeyListener true
        }
    }

    fun showNativeAd() {
        // Without an ad view the method returns without touching the container.
        val adView = this.adView ?: return

        // Premium users, or a disabled flag, get the ad view set to GONE.
        if (AdsRuntime.instance.isPremium().not() && FeatureFlags.isEnabled("IS_NATIVE_AD_IN_EXIT_DIALOG")) {
            NativeAdHelper.show(
                adView,
                adContainer
            )
            adView.visibility = View.VISIBLE
        } else {
            adView.visibility = View.GONE
        }
    }
}
