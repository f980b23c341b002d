/*
 * Shows an air-quality highlight for one address: the AQI value and label, a coloured seek bar
 * with a statement, range and description, and a native ad. onViewCreated reads the address and
 * AQI data from the arguments and stops early if either is missing. Otherwise it gates outside
 * taps, the back key and the X button behind a remote-configured delay, which is zero for pro
 * users. updateAqiLevel holds all the level-dependent drawing and keeps currentColor between
 * calls. On dismiss, the not-show-again flag is passed on when the box is checked.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import kotlin.math.roundToInt

import app.init.AdsInitializer
import app.customize.ViewActionHandler
import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.AqiData
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import aqi.resources.AqiHelper
import aqi.resources.StringResources
import app.actions2.AppDialogFragment as ScreenViewLogger
import indicator.BubbleIndicatorView
import app.dailyinfo.ChartValueFormatter
import com.bumptech.glide.c_2
import com.google.android.gms.measurement.internal.a_2
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import config.AppFlags
import config.PreferenceStore
import databinding.SmartDialogAqiHighlightBinding
import app.actions2.AppDialogFragment
import app.actions2.BackKeyListener
import app.actions2.ConsumeKeyListener
import app.actions2.HighlightActionHandler
import config.FeatureFlags
import listeners.SeekChangeListener

class SmartDialogAqiHighlight : AppDialogFragment<SmartDialogAqiHighlightBinding>(SmartDialogAqiHighlightInflater) {

    override fun onDismissed() {
        super.onDismissed()
        // Nothing is passed on when the binding is already gone or the box is unchecked.
        if (binding?.notShowAgainCheckBox?.isChecked == true) {
            // Uses the same lazy set-up as the other preference reads: PreferenceStore.prefs is
            // created from the app context with the package name and mode 0 while it is still
            // null.
            val prefs = PreferenceStore.prefs ?: run {
                val appContext = AdsInitializer.getAppContext()
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.packageName, 0)
                }
                PreferenceStore.prefs
            }
            a_2.l(prefs!!, "IS_AQI_HIGHLIGHT_NOT_SHOW_AGAIN", true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In debug mode a locally stored override wins over the remote config value
        val isEnableBlur = if (AppFlags.isRemoteConfigAssistEnabled) {
            val key = "RconfAssist_" + "IS_ENABLE_BLUR_WEATHER_HIGHLIGHT"
            // The remote value is the default, so the override key wins only once it has been
            // stored.
            val defaultValue = Firebase.remoteConfig.getBoolean("IS_ENABLE_BLUR_WEATHER_HIGHLIGHT")
            val prefs = PreferenceStore.prefs ?: run {
                val appContext = AdsInitializer.getAppContext()
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.packageName, 0)
                }
                PreferenceStore.prefs
            }
            prefs!!.getBoolean(key, defaultValue)
        } else {
            Firebase.remoteConfig.getBoolean("IS_ENABLE_BLUR_WEATHER_HIGHLIGHT")
        }
        if (isEnableBlur) {
            enableBlur()
        }
    }

    override fun onStart() {
        super.onStart()
        ScreenViewLogger.setupWindow(this)
    }

    /**
     * Read from the "address" argument. Both this field and aqiData must be non-null for the
     * dialog to be filled.
     */
    @JvmField
    var addressEntity : AddressEntity? = null
    @JvmField
    var aqiData : AqiData? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        parentTag = arguments?.getString("parentTag").orEmpty()
        addressEntity = arguments?.getParcelable("address")
        aqiData = arguments?.getParcelable("aqiData")
        isShowingBannerAdBeforeHiding = arguments?.getBoolean("isShowingBannerAdBeforeHiding")

        // If either value is missing, the method returns before any listener, text or close timing
        // is set, so the dialog keeps its layout defaults.
        val aqi = aqiData ?: return
        val address = addressEntity ?: return

        ViewUtils.setClickListenerWithDefaults(
            8, HighlightActionHandler(0, aqi, this@SmartDialogAqiHighlight, address),
            binding!!.aqiFullLayout, parentTag, "AqiHighlightSmartDialog", "AqiFullLayout"
        )

        val diff = System.currentTimeMillis()

        // ALPHA_TEST_PRO only counts when remote config assist is on.
        val isPro = if (AppFlags.isRemoteConfigAssistEnabled && PreferenceStore.getBoolean("ALPHA_TEST_PRO", null)) {
            true
        } else {
            // c_2.b_3 is used when it is non-null. Otherwise the stored purchase flag is read and
            // written into c_2.b_3, so the next call takes the first branch.
            c_2.b_3 ?: PreferenceStore.getBoolean("key_upgrade_pro_purchased", null).also { c_2.b_3 = it }
        }

        // minimum delay time
        val delayTime = if (isPro) {
            // Pro users get no delay, so every enabled close path is available at once.
            0L
        } else if (AppFlags.isRemoteConfigAssistEnabled) {
            val key = "RconfAssist_" + "DELAY_WEATHER_HIGHLIGHT_ALLOW_CLOSE_TIME"
            val defaultValue = Firebase.remoteConfig.getLong("DELAY_WEATHER_HIGHLIGHT_ALLOW_CLOSE_TIME")
            val prefs = PreferenceStore.prefs ?: run {
                val appContext = AdsInitializer.getAppContext()
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.packageName, 0)
                }
                PreferenceStore.prefs
            }
            prefs!!.getLong(key, defaultValue)
        } else {
            Firebase.remoteConfig.getLong("DELAY_WEATHER_HIGHLIGHT_ALLOW_CLOSE_TIME")
        }

        val isCloseOnOutsideClicked =
            FeatureFlags.getRemoteBoolean("IS_WEATHER_HIGHLIGHT_CLOSE_ON_OUTSIDE_CLICKED")
        val isCloseOnBackClicked =
            FeatureFlags.getRemoteBoolean("IS_WEATHER_HIGHLIGHT_CLOSE_ON_BACK_CLICKED")
        val isShowXClose =
            FeatureFlags.getRemoteBoolean("IS_WEATHER_HIGHLIGHT_SHOW_X_CLOSE")

        // Outside taps are off for good when the flag is false. With the flag true and a positive
        // delay, they start off and are turned on after delayTime. With no delay, the dialog's
        // current setting is left unchanged.
        if (!isCloseOnOutsideClicked) {
            dialog?.setCanceledOnTouchOutside(false)
        } else {
            if (delayTime > 0) {
                dialog?.setCanceledOnTouchOutside(false)
                // Runs on the main thread after delayTime. The dialog?. call does nothing if
                // dialog is null by then.
                Handler(Looper.getMainLooper()).postDelayed({
                    dialog?.setCanceledOnTouchOutside(true)
                }, delayTime)
            }
        }

        // For the back key, a true flag with a positive delay installs BackKeyListener with the
        // set-up time and the delay. A true flag with no delay sets no listener. A false flag
        // installs ConsumeKeyListener.
        if (isCloseOnBackClicked) {
            if (delayTime > 0) {
                dialog?.setOnKeyListener(BackKeyListener(diff, delayTime, this@SmartDialogAqiHighlight, 0))
            }
        } else {
            dialog?.setOnKeyListener(ConsumeKeyListener())
        }

        // The X button is visible at once when there is no delay. Otherwise it stays invisible,
        // keeping its space, until delayTime passes. It is always invisible when the flag is
        // false.
        if (isShowXClose) {
            if (delayTime <= 0) {
                binding!!.closeButton.isVisible = true
            } else {
                binding!!.closeButton.isInvisible = true
                Handler(Looper.getMainLooper()).postDelayed({
                    // Uses binding?. because the view may be destroyed before the delay ends.
                    binding?.closeButton?.isVisible = true
                }, delayTime)
            }
        } else {
            binding!!.closeButton.isInvisible = true
        }
        ViewUtils.setClickListenerWithDefaults(
            8, ViewActionHandler(this@SmartDialogAqiHighlight, 4),
            binding!!.closeButton, parentTag, "AqiHighlightSmartDialog", "CloseButton"
        )

        val address1 = address.formatted_address
        binding!!.addressText.text = address1

        val aqiIndexInt = aqi.aqiIndex
        binding!!.aqiIcon.setImageResource(AqiHelper.getAqiAlertIcon(aqiIndexInt))
        binding!!.aqiValueText.text = "$aqiIndexInt"
        binding!!.aqiLabelText.text = " - ${AqiHelper.getAqiLabel(context, aqiIndexInt)})"

        // This first pass uses the raw index. The call made after the seek bar is set redraws the
        // views from the level derived from its progress.
        updateAqiLevel(aqiIndexInt)

        binding!!.aqiCard.startAnimation(AnimationUtils.loadAnimation(context, R.anim.aqi_zoom_fade))

        // XỬ LÝ Progress

        fun AQIToProgress(aqi: Float): Float {
            // Biểu đồ logic
            // 0 -   50: Tốt         => progress: 0 - 50
            // 51  - 100: Trung bình => progress: 51  - 100
            // 101 - 150: Kém        => progress: 101 - 150
            // 151 - 200: Xấu        => progress: 151 - 200
            // 201 - 300: Rất xấu    => progress: 201 - 250
            // > 300:   Nguy hại     => progress: 251 - 300
            var progress = aqi
            // Squeezes the upper bands so the bar tops out at 300. For example, 120 stays 120, 250
            // gives 200 + 50/2 = 225, and 400 gives 250 + 100/4 = 275.
            if (aqi in 200f..299f) {
                progress = 200 + (aqi - 200) / 2
            } else if (aqi >= 300f) {
                progress = 250 + (aqi - 300) / 4
            }
            // Values past 500 would exceed 300 and are capped; 700 gives 350, which becomes 300.
            return progress.coerceAtMost(300f)
        }

        fun ProgressToAQI(progress: Float) = FeatureFlags.progressToLevel(progress)

        val aqiProgress = AQIToProgress(aqi.aqiIndex.toFloat())

        binding!!.progressBinding.seekBar.let {
            it.setProgress(aqiProgress)
            // The last two labels follow the mapping above: AQI 300 gives progress 250, and AQI
            // 500 gives 250 + 200/4 = 300.
            it.customTickTexts(
                listOf(
                    "0",
                    "50",
                    "100",
                    "150",
                    "200",
                    "300",
                    "500"
                ).toTypedArray()
            )
            updateAqiLevel(ProgressToAQI(aqiProgress))

            it.setValueFormatter(ChartValueFormatter(3))

            it.setOnSeekChangeListener(SeekChangeListener(this@SmartDialogAqiHighlight, 2))
        }

        // The box is hidden, but its checked state is restored from the same key that onDismissed
        // passes to a_2.l.
        binding!!.notShowAgainCheckBox.isVisible = false
        binding!!.notShowAgainCheckBox.isChecked = PreferenceStore.getBoolean("IS_AQI_HIGHLIGHT_NOT_SHOW_AGAIN", null)
        loadNativeAd(binding!!.nativeAdLayout)
    }

    /**
     * Last colour applied to the seek bar, starting at -1. updateAqiLevel compares against it so
     * the thumb, track and bubble are repainted only on change.
     */
    @JvmField
    var currentColor : Int = -1
    /**
     * Redraws every level-dependent view for the given index and updates currentColor. It returns
     * with nothing changed when the fragment has no context.
     */
    fun updateAqiLevel(aqiIndexInt : Int) {
        val context = context ?: return

        /**
         * Update Seekbar's color
         */
        val newColor = AqiHelper.getAqiColor(aqiIndexInt)

        if (currentColor != newColor) {
            currentColor = newColor
            binding!!.progressBinding.seekBar.apply {
                thumbColor(newColor)
                setTrackColor(newColor)
                invalidate()

                (indicator.contentView as? BubbleIndicatorView)?.setBubbleColor(newColor)
            }
        }

        // The background filter is reapplied on every call, even when the colour is unchanged.
        binding!!.aqiBackground.setColorFilter(newColor, PorterDuff.Mode.MULTIPLY)


        /**
         * Update statement
         */
        val statementTitle =
            if (aqiIndexInt <= 50) {
                // Bands include their upper bound: 50 is good, 51 is moderate, 150 is for
                // sensitive groups, and 301 is hazardous.
                context.getString(StringResources.aqi_statement_good)
            } else if (aqiIndexInt <= 100) {
                context.getString(StringResources.aqi_statement_moderate)
            } else if (aqiIndexInt <= 150) {
                context.getString(StringResources.aqi_statement_unhealthy_for_sensitive_groups)
            } else if (aqiIndexInt <= 200) {
                context.getString(StringResources.aqi_statement_unhealthy)
            } else if (aqiIndexInt <= 300) {
                context.getString(StringResources.aqi_statement_very_unhealthy)
            } else {
                context.getString(StringResources.aqi_statement_hazardous)
            }

        binding!!.statementText.text = statementTitle
        // Selecting the TextView lets a marquee ellipsize scroll, if the layout sets one.
        binding!!.statementText.isSelected = true

        /**
         * Update status icons
         */
        binding!!.aqiStatusIcon.setImageResource(AqiHelper.getAqiAlertIcon(aqiIndexInt))

        /**
         * Update descriptions
         */
        if (aqiIndexInt in 0..50) {
            binding!!.rangeText.text =
                "${AqiHelper.getAqiLabel(context, aqiIndexInt)}: 0 - 50"
            binding!!.descriptionText.text = AqiHelper.getAqiDescription(context, aqiIndexInt)
        } else if (aqiIndexInt in 51..100) {
            binding!!.rangeText.text =
                "${AqiHelper.getAqiLabel(context, aqiIndexInt)}: 51 - 100"
            binding!!.descriptionText.text = AqiHelper.getAqiDescription(context, aqiIndexInt)
        } else if (aqiIndexInt in 101..150) {
            binding!!.rangeText.text =
                "${AqiHelper.getAqiLabel(context, aqiIndexInt)}: 101 - 150"
            binding!!.descriptionText.text = AqiHelper.getAqiDescription(context, aqiIndexInt)
        } else if (aqiIndexInt in 151..200) {
            binding!!.rangeText.text =
                "${AqiHelper.getAqiLabel(context, aqiIndexInt)}: 151 - 200"
            binding!!.descriptionText.text = AqiHelper.getAqiDescription(context, aqiIndexInt)
        } else if (aqiIndexInt in 201..300) {
            // For 201 to 300, and for anything above 300, the label and description come from the
            // fixed indexes 300 and 500, so each band shows one text. Lower bands pass the actual
            // index.
            binding!!.rangeText.text =
                "${AqiHelper.getAqiLabel(context, 300)}: 201 - 300"
            binding!!.descriptionText.text = AqiHelper.getAqiDescription(context, 300)
        } else {
            binding!!.rangeText.text =
                "${AqiHelper.getAqiLabel(context, 500)}: > 300"
            binding!!.descriptionText.text = AqiHelper.getAqiDescription(context, 500)
        }
    }
}
