/*
 * Offers the user a home-screen shortcut that opens SplashActivity, and displays itself as soon as
 * it is constructed. Close only dismisses. Add builds the shortcut and hands it to
 * PinShortcutManager, but only while MainActivity's reference is alive and the sub-fragment is
 * ready. Otherwise the tap does nothing and the dialog stays open. onDismissEvent runs on every
 * dismissal.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.module.common.utils.setTrackedClickListener
import alvirix.module.common.views.BaseDialog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.IconCompat
import shortcuts.PinShortcutInfo
import shortcuts.PinShortcutManager

class SuggestPinShortcutDialog(
    activity: AppCompatActivity, homesSubFragment: HomesSubFragment, parentTag: String,
    onDismissEvent: (() -> Unit)? = null
) : BaseDialog(activity) {

    companion object {}

    init {
        setContentView(R.layout.dialog_suggest_pin_shortcut)
        setWidthRatio(0.8f)

        setTrackedClickListener(findViewById(R.id.llyt_close), parentTag, "SuggestPinShortcutDialog", "CloseButton") {
            dismiss()
        }

        val shortcutIntent = Intent(context, SplashActivity::class.java)
        // The extra travels inside the pinned shortcut's intent, so each launch from the shortcut
        // carries the value "shortcut".
        shortcutIntent.putExtra("KEY_SPLASH_LOG","shortcut")

        setTrackedClickListener(findViewById(R.id.bttn_add), parentTag, "SuggestPinShortcutDialog", "AddButton") {
            if (MainActivity.activityRef.get() != null
                && !homesSubFragment.isNotReady()
            ) {
                // The id is fixed at "#1", so every pin request refers to the same shortcut id.
                // setAction changes shortcutIntent itself before it is attached.
                val shortcutInfo = PinShortcutInfo.Builder(context, "#1")
                        .setIntent(shortcutIntent.setAction(Intent.ACTION_MAIN))
                        .setShortLabel(context.getString(R.string.app_title))
                        .setIcon(IconCompat.createWithResource(context, R.mipmap.ic_launcher))
                        .setAlwaysBadged()
                        .build()
                PinShortcutManager.requestPinShortcut(context, shortcutInfo, null)
                dismiss()
            }
        }

        show()
        // The listener is set after show() and still fires for any later dismissal, including
        // those from Close and Add.
        setOnDismissListener { onDismissEvent?.invoke() }
    }
}
