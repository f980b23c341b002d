/*
 * Reacts to a dialog closing in one of two ways, chosen by kind. Kind 0 tells an ad loader held in
 * a shared reference that its dialog closed, and shows the activity banner only when flag is true.
 * Any other kind records the rate-me result and reports it to a callback.
 */
package app.dailyinfo

import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import android.content.DialogInterface
import app.nativeads.NativeAdLoader as AdLoader
import config.PreferenceStore
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import alvirix.module.rate.me.RateMeDialog as RateDialog
import kotlin.jvm.functions.Function2

class DialogDismissListener(val kind: Int, val flag: Serializable?, val holder: Any, val target: Any?) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialogInterface: DialogInterface) {
        when (kind) {
            0 -> (holder as AtomicReference<*>).run {
                (flag as Boolean?).run {
                    (target as MainActivity).run {
                        (get() as AdLoader?)?.onDialogDismissed()
                        if (flag == true)
                            showBanner()
                    }
                }
            }

            else -> (holder as RateDialog).run {
                // In this branch, holder is the rating dialog, flag carries whether OK was
                // clicked, and target is the callback.
                flag as Ref.BooleanRef
                target as Function2<Boolean, Int, *>
                // Before the callback runs, the chosen star count, whether OK was clicked and the
                // dismissal time in milliseconds are stored.
                PreferenceStore.putInt(selectedStars, "RATE_ME_STAR_CHOSE")
                PreferenceStore.putBoolean("RATE_ME_OK_CLICKED", flag.element)
                PreferenceStore.putLong("RATE_ME_STAR_CHOSE_RECORD_TIME", System.currentTimeMillis())
                target.invoke(flag.element, selectedStars)
            }
        }
    }

}
