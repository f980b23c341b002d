/*
 * Shows a blurred dialog offering the monthly subscription, which cannot be dismissed by tapping
 * outside it. When its view is created, it reads the stored monthly price and currency and picks a
 * trial wording from remote config or a stored override. It then writes one price line and wires
 * the upgrade and close buttons to PremiumSubsButtonAction. A BillingManager is built from the
 * hosting activity at that point, and onDismissed ends its connection, so the billingClient field
 * links the two callbacks.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import app.init.AdsInitializer
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.actions2.AppDialogFragment as ScreenViewLogger
import app.billing.BillingManager
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore
import databinding.DialogPremiumSubsBinding
import app.actions2.PremiumSubsButtonAction

/**
 * Dialog offering the monthly premium subscription.
 */
class PremiumSubsDialog : ScreenViewLogger<DialogPremiumSubsBinding>(PremiumSubsDialogInflater) {
    @JvmField
    var parentTag : String = ""
    @JvmField
    var billingClient: BillingManager? = null

    /**
     * Does nothing when billingClient is still null, which happens if the view was never created
     * or the fragment had no activity.
     */
    override fun onDismissed() {
        billingClient?.billingClient?.endConnection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Do not dismiss the dialog when clicked outside
        isCancelable = false

        enableBlur()
    }

    override fun onStart() {
        super.onStart()
        ScreenViewLogger.setupWindow(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentTag = arguments?.getString("parentTag").orEmpty()

        ScreenViewLogger.setupWindow(this)

        // The stored amount is divided by 1,000,000. The -1 default becomes a negative value,
        // which is shown as "--".
        val monthlyPrice = PreferenceStore.getLong("IAP_MONTHLY_PRICE_AMOUNT", -1L).toDouble() / 1_000_000
        val formattedPrice = when {
            monthlyPrice < .0 -> "--"
            // Two decimals are shown only when there is a fractional part and the price is at most
            // 1000. A stored 4_990_000 prints "4.99", 25_000_000 prints "25", and 1_234_560_000
            // falls to the else branch and prints "1235".
            monthlyPrice <= 1000.0 && monthlyPrice - monthlyPrice.toInt() != .0 -> "%.2f".format(monthlyPrice)
            else -> "%.0f".format(monthlyPrice)
        }

        // A new BillingManager is made on each view creation; it is null when the fragment has no
        // activity.
        billingClient = activity?.let { BillingManager(it) }

        // In debug mode a locally stored override wins over the remote config value
        val isSuggestIAP7DaysTrial = if (AppFlags.isRemoteConfigAssistEnabled) {
            val key = "RconfAssist_" + "IS_SUGGEST_IAP_7_DAYS_TRIAL"
            val defaultValue = Firebase.remoteConfig.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL")
            // Creates the shared preferences on first use from the app context, using the package
            // name and mode 0. It stores them in PreferenceStore.prefs so later readers reuse
            // them.
            val prefs = PreferenceStore.prefs ?: run {
                val appContext = AdsInitializer.getAppContext()
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.packageName, 0)
                }
                PreferenceStore.prefs
            }
            // The remote value is read first and passed as the default, so it applies only when
            // the override key has never been stored.
            prefs!!.getBoolean(key, defaultValue)
        } else {
            Firebase.remoteConfig.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL")
        }
        val freeTrialTextRes = if (isSuggestIAP7DaysTrial) R.string.free_7day_trial_then else R.string.free_trial_then
        val freeTrialString = context?.getString(freeTrialTextRes)

        binding!!.priceText.text = "${freeTrialString} $formattedPrice${PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE", null)}" +
                "/${AdsInitializer.getAppContext().getString(R.string.month)}"
        // Both buttons use PremiumSubsButtonAction with this dialog. Only the second argument
        // differs: 0 here and 1 for the close button.
        ViewUtils.setClickListenerWithDefaults(
            8, PremiumSubsButtonAction(this@PremiumSubsDialog, 0),
            binding!!.upgradeMonthlyButton, parentTag, "PremiumSubsDialog", "UpgradeMonthlyButton"
        )
        binding!!.closeButton.apply {
            isVisible = true
            ViewUtils.setClickListenerWithDefaults(
                8, PremiumSubsButtonAction(this@PremiumSubsDialog, 1),
                this, parentTag, "PremiumSubsDialog", "CloseButton"
            )
        }
        binding!!.adContainer.isVisible = false
    }
}
