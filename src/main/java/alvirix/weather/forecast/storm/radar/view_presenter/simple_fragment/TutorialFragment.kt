/*
 * Shows one of six tutorial screens each time the fragment opens, rotating through a stored
 * shuffled order, and hosts a native ad. onViewCreated reads or builds that order in
 * PreferenceStore, advances a stored counter, fills the images and texts from the chosen
 * TutorialScript, hides the activity's banner and registers an ad-click receiver. navigateBack
 * broadcasts that the tutorial is done and restores the banner, while onDestroyView releases the
 * ad loader and unregisters the receiver.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment

import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as AdCache
import app.nativeads.NativeAdLoader as AdLoader
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative as AdLoaderFactory
import alvirix.module.common.utils.capitaliseEachWord
import alvirix.module.common.utils.setClickListener
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import databinding.TutorialLayoutFrmtBinding
import config.PreferenceStore
import app.ui.TargetBroadcastReceiver

class TutorialFragment :
    BaseSwipeFragment<TutorialLayoutFrmtBinding>(TutorialLayoutFrmtBinding::inflate) {

   /**
    * Created in onViewCreated and destroyed in onDestroyView, so it lives only as long as the
    * view.
    */
   var adLoader: AdLoader? = null

    /**
     * Preference keys for the open counter and the stored script order.
     */
    companion object {
        const val TUTOR_COUNTED: String = "TUTOR_COUNTED"
        const val TUTOR_SCRIPT_RANDOMIZED_ORDER: String = "TUTOR_SCRIPT_RANDOMIZED_ORDER"
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adLoader = AdLoaderFactory.create(
            binding.adsPlaceholderContainer, binding.adsPlaceholderBackground, AdCache.nativeTemplate,
            arrayOf("ca-app-pub-0000000000000000/0000000000"), 0
        )

        // Number of earlier openings, which picks the position in the stored order.
        val currentCount = PreferenceStore.getInt(TUTOR_COUNTED, null)

        var scriptNumber = PreferenceStore.getString(TUTOR_SCRIPT_RANDOMIZED_ORDER, null)
        // On first use, build and store a sequence of shuffled script numbers
        if (scriptNumber.isEmpty()) {
            val script = listOf(1, 2, 3, 4, 5, 6)
            // Twenty-one shuffles of the six digits joined together give a 126-character sequence
            // in which each block holds every script once.
            scriptNumber = (1..21).map { script.toMutableList().apply { shuffle() }.joinToString("") }
                .joinToString("")
            PreferenceStore.edit {
                putString(
                    TUTOR_SCRIPT_RANDOMIZED_ORDER,
                    scriptNumber
                )
            }
        }
        // For example, a count of 130 gives index 130 % 126 = 4, the fifth digit.
        val indexToGet = currentCount % scriptNumber.length

        // The counter is saved before the screen is built, so the next opening moves one step
        // along even if this one fails later.
        PreferenceStore.edit { putInt(TUTOR_COUNTED, currentCount + 1) }

        // An index outside the string, such as one from a negative count, yields null and falls
        // back to script 1.
        when (scriptNumber.getOrNull(indexToGet) ?: '1') {
            '1' -> TutorialScript.Script1RadarTemp
            '2' -> TutorialScript.Script2RadarWind
            '3' -> TutorialScript.Script3RadarRain
            '4' -> TutorialScript.Script4MoonPhase
            '5' -> TutorialScript.Script5Uv
            '6' -> TutorialScript.Script6Aqi
            else -> TutorialScript.Script1RadarTemp
        }.apply {
            context?.apply {
                Glide.with(this)
                    .load(drawableBgId)
                    .into(binding.backgroundImage)

                Glide.with(this)
                    .load(drawableBodyId)
                    .into(binding.bodyImage)
            }


            binding.titleText.text = getString(stringsTitleId).capitaliseEachWord()
            binding.subtitleText.text = getString(stringsSubTitleId).capitaliseEachWord()
        }

        binding.okButton.setClickListener("AqiScreen", "OK Button") {
            navigateBack()
        }

        // The banner stays hidden while the tutorial shows; navigateBack calls showBanner to bring
        // it back.
        MainActivity.activityRef.get()?.apply {
            bannerHidden = true
            bannerContainer?.visibility = View.GONE
        }

        // Receiver for ad clicks
        context?.apply {
            // Registered here and unregistered in onDestroyView, so each view creation adds
            // exactly one registration.
            LocalBroadcastManager.getInstance(this).apply {
                registerReceiver(
                    adClickReceiver,
                    IntentFilter().apply { addAction("action_ad_clicked") })
            }
        }

    }

    override fun navigateBack() {
        super.navigateBack()

        // Tells local listeners the tutorial has closed.
        context?.apply {
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("BROAD_CAST_TUTORIAL_DONE"))
        }

        MainActivity.activityRef.get()?.apply {
            showBanner()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()

        adLoader?.destroy()

        context?.apply {
            LocalBroadcastManager.getInstance(this).apply {
                unregisterReceiver(adClickReceiver)
            }
        }
    }

    /**
     * Built when the fragment is constructed, so the same receiver instance is used for both
     * registering and unregistering.
     */
    val adClickReceiver: TargetBroadcastReceiver = TargetBroadcastReceiver(this, 1)
}
