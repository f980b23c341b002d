/*
 * Shows a premium subscription screen built from cached store prices and wires its rows to
 * subscription purchases. onViewCreated publishes the fragment through the companion instance,
 * hides the banner, creates a BillingManager, attaches purchase click handlers and then calls
 * updatePrices. updatePrices reads price amounts from PreferenceStore, formats them, picks the
 * caption wording from a trial flag and derives the savings percentages. onDestroyView reverses
 * this setup: it clears the instance, ends the billing connection and restores the banner.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import app.init.AdsInitializer
import alvirix.module.common.utils.setClickListener
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.databinding.PremiumContentFrmtBinding
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import app.billing.BillingManager
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore
import config.FeatureFlags
import android.os.Bundle
import android.view.View
import kotlin.math.ceil

class PremiumContentFragment : BaseSwipeFragment<PremiumContentFrmtBinding>(PremiumContentFrmtBinding::inflate) {

    lateinit var billingClient: BillingManager

    fun updatePrices() {
        // A missing price comes back as -1 and becomes -0.000001 after the division, so it falls
        // into the "< 0" branches and shows "--".
        val defaultValue: Long = -1
        if (isViewUnavailable()) return

        // Stored amounts are in micro-units
        val monthlyPrice = PreferenceStore.getLong("IAP_MONTHLY_PRICE_AMOUNT", defaultValue).toDouble() / 1000000
        val monthlyPriceStr = when {
            monthlyPrice < 0 -> "--"
            // Whole or large amounts drop decimals. For example, 4990000 gives 4.99 and shows
            // "4.99", 5000000 gives 5.0 and shows "5", and 1299.5 shows "1300".
            monthlyPrice > 1000 || monthlyPrice - monthlyPrice.toInt() == 0.0 -> String.format("%.0f", monthlyPrice)
            else -> String.format("%.2f", monthlyPrice)
        }

        val monthlyNoTrialPrice = PreferenceStore.getLong("IAP_MONTHLY_NO_TRIAL_PRICE_AMOUNT", defaultValue).toDouble() / 1000000
        val monthlyNoTrialPriceStr = when {
            monthlyNoTrialPrice < 0 -> "--"
            monthlyNoTrialPrice > 1000 || monthlyNoTrialPrice - monthlyNoTrialPrice.toInt() == 0.0 -> String.format("%.0f", monthlyNoTrialPrice)
            else -> String.format("%.2f", monthlyNoTrialPrice)
        }

        val yearlyPrice = PreferenceStore.getLong("IAP_YEARLY_PRICE_AMOUNT", defaultValue).toDouble() / 1000000
        val yearlyPriceStr = when {
            yearlyPrice < 0 -> "--"
            yearlyPrice > 1000 || yearlyPrice - yearlyPrice.toInt() == 0.0 -> String.format("%.0f", yearlyPrice)
            else -> String.format("%.2f", yearlyPrice)
        }

        // This monthly equivalent of the yearly price feeds the yearly savings below. A yearly
        // price of 96 gives 8.
        val monthlyPriceOfYearly = yearlyPrice / 12

        if (AppFlags.isRemoteConfigAssistEnabled) {
            // A locally stored override takes precedence over the remote flag
            val assistKey = "RconfAssist_" + "IS_SUGGEST_IAP_7_DAYS_TRIAL"
            val remoteValue = Firebase.remoteConfig.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL")
            // The store is opened here if nothing has set it yet, so the non-null access on the
            // next line does not fail.
            if (PreferenceStore.sharedPreferences == null) {
                val context = AdsInitializer.getAppContext()
                PreferenceStore.sharedPreferences = context.getSharedPreferences(context.packageName, 0)
            }
            // A locally saved boolean under the prefixed key wins over the remote value. Without
            // one, the remote value decides the caption.
            if (PreferenceStore.sharedPreferences!!.getBoolean(assistKey, remoteValue))
                binding.captionLabel.text = getString(R.string.a_full_access_7_day_free_trial) + " " + monthlyPriceStr + PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE", null) + "\u2009/\u2009" + getString(R.string.a_month)
            else
                binding.captionLabel.text = getString(R.string.a_full_access) + " " + monthlyPriceStr + PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE", null) + "\u2009/\u2009" + getString(R.string.a_month)
        }else{
            if (Firebase.remoteConfig.getBoolean("IS_SUGGEST_IAP_7_DAYS_TRIAL"))
                binding.captionLabel.text = getString(R.string.a_full_access_7_day_free_trial) + " " + monthlyPriceStr + PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE", null) + "\u2009/\u2009" + getString(R.string.a_month)
            else
                binding.captionLabel.text = getString(R.string.a_full_access) + " " + monthlyPriceStr + PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE", null) + "\u2009/\u2009" + getString(R.string.a_month)
        }

        // The no-trial price is labelled with the monthly currency code.
        binding.statusLabel.text = monthlyNoTrialPriceStr + PreferenceStore.getString("IAP_MONTHLY_PRICE_CURRENCY_CODE", null)
        binding.valueLabel.text = "\u2009/\u2009" + getString(R.string.a_month)
        binding.footnoteLabel.text = yearlyPriceStr + PreferenceStore.getString("IAP_YEARLY_PRICE_CURRENCY_CODE", null)
        binding.unitLabel.text = "\u2009/\u2009" + getString(R.string.a_year)

        // Savings are relative to the trial monthly price. With monthly 10 and no-trial 8, this
        // gives 20%. With yearly 96 (8 per month), the yearly savings are also 20%.
        val percentOfSaveMonthly = (monthlyPrice - monthlyNoTrialPrice) / monthlyPrice * 100.0
        val percentOfSaveYearly = (monthlyPrice - monthlyPriceOfYearly) / monthlyPrice * 100.0

        // If either price is missing, the savings are forced to 0 rather than computed from the
        // negative placeholders.
        val percentOfSaveMonthly0 = if (monthlyPrice < 0) 0.0 else if (monthlyNoTrialPrice < 0) 0.0 else percentOfSaveMonthly
        val percentOfSaveYearly0 = if (monthlyPrice < 0) 0.0 else if (monthlyPriceOfYearly < 0) 0.0 else percentOfSaveYearly

        // Values are clamped to 0..100 and rounded up, so 16.2 shows "17%" and a negative saving
        // shows "0%".
        binding.titleLabel.text = ceil(percentOfSaveMonthly0.coerceIn(0.0, 100.0)).toInt().toString() + "%"
        binding.subtitleLabel.text = ceil(percentOfSaveYearly0.coerceIn(0.0, 100.0)).toInt().toString() + "%"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The instance is published before the base setup runs and is cleared again in
        // onDestroyView.
        instance = this
        super.onViewCreated(view, savedInstanceState)

        MainActivity.activityRef.get()?.let { BasicActivity.hideBannerFor(it) }
        binding.leftColumn.setClickListener("PremiumContentScreen", "BackButton") {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }

        // A new manager is created per view, and each click handler reads this property when
        // tapped.
        billingClient = BillingManager(requireActivity())

        binding.headerRow.setClickListener("PremiumContentScreen", "UpgradeMonthlyNoTrialButton") {
            billingClient.launchPurchaseFlow(1, "premium_sub", "PremiumContentScreen")
        }

        binding.frameContainer.visibility = View.VISIBLE
        binding.bodyRow.setClickListener("PremiumContentScreen", "UpgradeMonthlyTrialButton") {
            // The flag is checked at tap time, so the trial product id follows its current value.
            billingClient.launchPurchaseFlow(1, if (FeatureFlags.isEnabled("IS_SUGGEST_IAP_7_DAYS_TRIAL")) "premium_monthly_subs_7_days_trial" else "premium_monthly_subscription_with_trial", "PremiumContentScreen")
        }

        binding.footerRow.setClickListener("PremiumContentScreen", "UpgradeYearlyButton") {
            billingClient.launchPurchaseFlow(1, "premium_yearly_subscription", "PremiumContentScreen")
        }

        // The right column is hidden while the container above is always made visible.
        binding.rightColumn.visibility = View.GONE
        updatePrices()
    }

    override fun onResume() {
        super<BaseSwipeFragment>.onResume()
        // updateScreen gets null on each resume.
        MainActivity.activityRef.get()?.updateScreen(null)
    }

    override fun onDestroyView() {
        instance = null
        // The check covers a view destroyed before onViewCreated reached the billing setup, where
        // the lateinit would still be unset.
        if (::billingClient.isInitialized) billingClient.billingClient.endConnection()
        super<BaseSwipeFragment>.onDestroyView()
        // This restores the banner hidden in onViewCreated.
        MainActivity.activityRef.get()?.showBanner()
    }

    companion object {
        @JvmField
        var instance: PremiumContentFragment? = null
    }
}
