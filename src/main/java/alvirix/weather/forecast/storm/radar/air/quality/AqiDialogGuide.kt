/*
 * Shows a full-screen AQI guide in which a seek bar on a compressed 0–300 scale lets the user
 * slide through pollution levels and see each level's colour, label and description. The
 * companion's show decides from remote flags, stored preferences and premium status whether to
 * open it, and passes the address and AQI data in the argument bundle. onViewCreated reads them
 * back, maps the real index onto the compressed scale and wires the seek bar, whose every move
 * calls updateForAqi. On dismissal the don't-show-again choice is saved, the ad destroyed and the
 * caller's callback run.
 */
package alvirix.weather.forecast.storm.radar.air.quality

import aqi.resources.AqiHelper as AqiLevels
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as NativeAdLoader
import app.nativeads.NativeAdLoader as NativeAdHandle
import alvirix.module.common.utils.setClickListener
import alvirix.weather.forecast.storm.radar.air.quality.databinding.AqiDialogGuideBinding
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.actions2.AppDialogFragment as BaseBindingDialogFragment
import settings.AppSettings as PremiumManager
import com.warkiz.widget.IndicatorSeekBar
import config.PreferenceStore
import config.FeatureFlags
import indicator.BubbleIndicatorView as b_2
import com.warkiz.widget.OnSeekChangeListener as f_2
import com.warkiz.widget.SeekParams as k_2
import kotlin.math.roundToInt

class AqiDialogGuide : BaseBindingDialogFragment<AqiDialogGuideBinding>(AqiDialogGuideBinding::inflate) {

    companion object {
        /**
         * Reverses the compression done in onViewCreated so the bubble shows real AQI: 150 stays
         * 150, 230 becomes 200 + 30 × 2 = 260, and 275 becomes 300 + 25 × 4 = 400, so the bar's
         * end at 300 reads 500; toInt truncates fractions.
         */
        private fun format(index: Float): String {
            if (index < 200f) {
                return index.toInt().toString()
            }
            if (index in 200.0..250.0) {
                // aqi 200 - 250: scale 2x
                val display = 200f + (index - 200f) * 2
                return display.toInt().toString()
            }
            // aqi > 300: scale 4x
            val display = 300 + (index - 250) * 4
            return display.toInt().toString()
        }

        fun show(
            address: AddressEntity?,
            aqiData: AqiData?,
            childFragmentManager: FragmentManager?,
        ): AqiDialogGuide? {
            // The first failing check returns null with nothing shown: value 2 turns the guide
            // off, value 3 also needs SELF_RANDOM_SHOW_AQI_GUIDE, premium users need their own
            // flag, then come the don't-show-again choice, the two data arguments and the fragment
            // manager.
            val typeShowGuide = FeatureFlags.getInt("IS_ENABLE_AQI_GUIDE_DIALOG")

            if (typeShowGuide == 2) return null

            if (typeShowGuide == 3) {
                val value = PreferenceStore.getBoolean("SELF_RANDOM_SHOW_AQI_GUIDE")
                if (!value) return null
            }

            if (PremiumManager.getInstance().isPremium) {
                val remoteEnableOnPremium =
                    FeatureFlags.getBoolean("IS_ENABLE_AQI_GUIDE_DIALOG_ON_PREMIUM")
                if (!remoteEnableOnPremium) return null
            }

            val isDontShowAqiGuide = PreferenceStore.getBoolean("IS_AQI_GUIDE_NOT_SHOW_AGAIN")
            if (isDontShowAqiGuide) return null
            if (address == null || aqiData == null) return null

            if (childFragmentManager == null) return null

            // The data travels in the arguments bundle, which onViewCreated reads; the returned
            // dialog lets the caller attach a dismiss callback.
            val dialog = AqiDialogGuide()
            val bundle = Bundle().apply {
                putParcelable("address", address)
                putParcelable("aqiData", aqiData)
            }
            dialog.arguments = bundle
            dialog.show(childFragmentManager, "AqiDialogGuide")
            return dialog
        }
    }

    private var address: AddressEntity? = null
    private var aqiData: AqiData? = null

    private var nativeAd: NativeAdHandle? = null

    private var onDismissCallback: (() -> Unit)? = null

    private var lastColor = -1

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        address = arguments?.getParcelable("address")
        aqiData = arguments?.getParcelable<AqiData?>("aqiData")

        // If either argument is missing, setup stops here and none of the views below are filled
        // or wired.
        val aqiData = this.aqiData ?: return
        val address = this.address ?: return

        binding.btnClose.setClickListener("AqiDialogGuide") {
            dismissAllowingStateLoss()
        }
        binding.txtAddress.text = address.formatted_address
        binding.txtAqiValue.text =
            "(" + aqiData.aqiIndex + " - " + AqiLevels.label(context, aqiData.aqiIndex) + ")"

        val isAdGuideEnable = FeatureFlags.getBoolean("IS_NATIVE_AD_IN_AQI_GUIDE")

        if (!isAdGuideEnable) {
            binding.layoutNativeAd.visibility = View.GONE
        } else {
            nativeAd = NativeAdLoader.loadNativeAd(binding.nativeAdView, binding.layoutNativeAd)
        }

        val isCheckBoxEnable = FeatureFlags.getBoolean("IS_CHECK_BOX_IN_AQI_GUIDE")
        binding.cbDontShowAgain.visibility = if (isCheckBoxEnable) View.VISIBLE else View.GONE


        // ===============================================================
        // 1. PROGRESS VALUE (200-299 compressed 2x, 300+ compressed 4x, clamped to 0 - 300)
        // ===============================================================
        val progressValue: Float =
            if (aqiData.aqiIndex in 200..299) {
                // Worked: AQI 260 gives 200 + 60 / 2 = 230, AQI 400 gives 250 + 100 / 4 = 275, AQI
                // 500 gives 300; the clamp below pulls anything past 300 back to 300 and negatives
                // up to 0.
                200f + (aqiData.aqiIndex - 200) / 2f
            } else if (aqiData.aqiIndex >= 300) {
                250f + (aqiData.aqiIndex - 300) / 4f
            } else {
                aqiData.aqiIndex.toFloat()
            }

        val safeProgress = progressValue.coerceIn(0f, 300f)

        with(binding.layoutAqiScale.seekBar) {

            setProgress(safeProgress)

            // tick text
            customTickTexts(arrayOf("0", "50", "100", "150", "200", "300", "500"))

            // The first paint uses the rounded compressed position, the same unit the listener
            // later passes, so updateForAqi always works on the 0–300 scale, not raw AQI.
            updateForAqi(safeProgress.roundToInt())

            setValueFormatter { value ->
                format(value)
            }

            setOnSeekChangeListener(object : f_2 {
                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

                override fun onSeeking(seekParams: k_2) {
                    updateForAqi(seekParams.progress)
                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {}
            })
        }
    }

    /**
     * Positions 201–250 stand for real AQI 201–300 and anything higher for AQI over 300, so those
     * branches ask AqiLevels for the labels of 300 and 500 rather than the raw position.
     */
    fun updateForAqi(aqi: Int) {

        val color = AqiLevels.color(aqi)

        // -------------------------------------------------------
        // 2. SET SEEKBAR COLOR
        // -------------------------------------------------------
        if (lastColor != color) {
            lastColor = color

            binding.layoutAqiScale.seekBar.apply {
                thumbColor(color)

                // bubble color lives on the indicator's content view
                val contentView = getIndicator().contentView

                if (contentView is b_2) {
                    contentView.setBubbleColor(color)
                }
            }
        }

        binding.txtAqiLevel.setTextColor(color)

        // -------------------------------------------------------
        // 3. Display label + description
        // -------------------------------------------------------
        when (aqi) {
            in 0..50 -> {
                binding.txtAqiLevel.text = AqiLevels.label(context, aqi) + ": 0 - 50"
                binding.txtAqiDescription.text = AqiLevels.description(context, aqi)
            }

            in 51..100 -> {
                 binding.txtAqiLevel.text = AqiLevels.label(context, aqi) + ": 51 - 100"
                binding.txtAqiDescription.text = AqiLevels.description(context, aqi)
            }

            in 101..150 -> {
                 binding.txtAqiLevel.text = AqiLevels.label(context, aqi) + ": 101 - 150"
                binding.txtAqiDescription.text = AqiLevels.description(context, aqi)
            }

            in 151..200 -> {
                 binding.txtAqiLevel.text = AqiLevels.label(context, aqi) + ": 151 - 200"
                binding.txtAqiDescription.text = AqiLevels.description(context, aqi)
            }

            in 201..250 -> {
                 binding.txtAqiLevel.text = AqiLevels.label(context, 300) + ": 201 - 300"
                binding.txtAqiDescription.text = AqiLevels.description(context, 300)
            }

            else -> {
                 binding.txtAqiLevel.text = AqiLevels.label(context, 500) + ": > 300"
                binding.txtAqiDescription.text = AqiLevels.description(context, 500)
            }
        }
    }


    /**
     * Run from onDismissed; passing null clears it.
     */
    fun setOnDismissCallback(onDismissCallback: (() -> Unit)?) {
        this.onDismissCallback = onDismissCallback
    }

    override fun onStart() {
        super.onStart()
        forceFullScreen()
    }

    override fun onDismissed() {
        // bindingOrNull covers dismissal after the view is gone, in which case nothing is saved;
        // once the flag is set, every later show call returns null.
        if (bindingOrNull != null && binding.cbDontShowAgain.isChecked) {
            PreferenceStore.put("IS_AQI_GUIDE_NOT_SHOW_AGAIN", true)
        }
        nativeAd?.destroy()
        onDismissCallback?.invoke()
    }
}
