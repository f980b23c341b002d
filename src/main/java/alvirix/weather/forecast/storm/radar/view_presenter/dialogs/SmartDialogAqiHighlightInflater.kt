/*
 * Builds SmartDialogAqiHighlightBinding from smart_dialog_aqi_highlight. The layout is inflated
 * detached and added to the parent only when attachToRoot is true. Every required child is then
 * looked up in one fixed order inside nested null checks, and the binding is returned only when
 * all are present. The two included layouts, progress_view and nativeAdLayout, are wrapped with
 * their own binding's bind call before the lookups go on. The first missing view stops the chain
 * and is named in the NullPointerException at the end.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import androidx.viewbinding.ViewBindings
import alvirix.weather.forecast.storm.radar.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import bindings.ProgressViewBinding
import app.ui.binding.NativeAdLayoutBinding
import databinding.SmartDialogAqiHighlightBinding

object SmartDialogAqiHighlightInflater : (LayoutInflater, ViewGroup?, Boolean) -> SmartDialogAqiHighlightBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): SmartDialogAqiHighlightBinding {
        // Passing false keeps the inflated root as the return value, which is later cast to
        // LinearLayout for the binding; attaching is done separately.
        val _root = layoutInflater.inflate(
            R.layout.smart_dialog_aqi_highlight,
            parent, false
        )

        if (attachToRoot) {
            // Throws when attachToRoot is true but parent is null.
            parent!!.addView(_root)
        }

        // missingId always names the lookup in progress. After a failed check it holds exactly the
        // first absent ID, and the lookups after it never run.
        var missingId = R.id.progress_view
        val progressView = ViewBindings.findChildViewById<View>(_root, R.id.progress_view)
        if (progressView != null) {
            // The included view is wrapped in its own binding before the next lookup. The dialog
            // later reaches the seek bar through it as progressBinding.seekBar.
            val progressBinding = ProgressViewBinding.bind(progressView)
            missingId = R.id.notShowAgainCheckBox
            // The dialog both hides this checkbox and reads its checked state on dismiss.
            val notShowAgainCheckBox = ViewBindings.findChildViewById(_root, R.id.notShowAgainCheckBox) as CheckBox?
            if (notShowAgainCheckBox != null) {
                // The lookup below uses this same literal ID, so a missing card is still reported
                // by its resource name.
                missingId = 2131362033
                val aqiCard = ViewBindings.findChildViewById(_root, 2131362033) as CardView?
                if (aqiCard != null) {
                    missingId = R.id.aqiIcon
                    val aqiIcon = ViewBindings.findChildViewById(_root, R.id.aqiIcon) as ImageView?
                    if (aqiIcon != null) {
                        missingId = R.id.aqiStatusIcon
                        val aqiStatusIcon = ViewBindings.findChildViewById(_root, R.id.aqiStatusIcon) as ImageView?
                        if (aqiStatusIcon != null) {
                            missingId = R.id.aqiBackground
                            val aqiBackground = ViewBindings.findChildViewById(_root, R.id.aqiBackground) as ImageView?
                            if (aqiBackground != null) {
                                missingId = R.id.closeButton
                                val closeButton = ViewBindings.findChildViewById(_root, R.id.closeButton) as ImageView?
                                if (closeButton != null) {
                                    missingId = R.id.aqiFullLayout
                                    // The dialog attaches the HighlightActionHandler click to this
                                    // layout.
                                    val aqiFullLayout = ViewBindings.findChildViewById(_root, R.id.aqiFullLayout) as LinearLayout?
                                    if (aqiFullLayout != null) {
                                        missingId = R.id.nativeAdLayout
                                        // Looked up as a plain View, because only the include's
                                        // own binding is stored.
                                        val nativeAdView = ViewBindings.findChildViewById<View>(_root, R.id.nativeAdLayout)
                                        if (nativeAdView != null) {
                                            // The dialog hands this binding to loadNativeAd.
                                            val nativeAdLayout = NativeAdLayoutBinding.bind(nativeAdView)
                                            missingId = R.id.addressText
                                            val addressText = ViewBindings.findChildViewById(_root, R.id.addressText) as TextView?
                                            if (addressText != null) {
                                                missingId = R.id.descriptionText
                                                val descriptionText = ViewBindings.findChildViewById(_root, R.id.descriptionText) as TextView?
                                                if (descriptionText != null) {
                                                    missingId = R.id.aqiValueText
                                                    val aqiValueText = ViewBindings.findChildViewById(_root, R.id.aqiValueText) as TextView?
                                                    if (aqiValueText != null) {
                                                        missingId = R.id.aqiLabelText
                                                        val aqiLabelText = ViewBindings.findChildViewById(_root, R.id.aqiLabelText) as TextView?
                                                        if (aqiLabelText != null) {
                                                            missingId = R.id.rangeText
                                                            val rangeText = ViewBindings.findChildViewById(_root, R.id.rangeText) as TextView?
                                                            if (rangeText != null) {
                                                                missingId = R.id.statementText
                                                                val statementText = ViewBindings.findChildViewById(_root, R.id.statementText) as TextView?
                                                                if (statementText != null) {
                                                                    // The argument order must match the binding's
                                                                    // constructor. The root cast fails if the layout
                                                                    // root is not a LinearLayout.
                                                                    return SmartDialogAqiHighlightBinding(
                                                                        _root as LinearLayout,
                                                                        progressBinding,
                                                                        notShowAgainCheckBox,
                                                                        aqiCard,
                                                                        aqiIcon,
                                                                        aqiStatusIcon,
                                                                        aqiBackground,
                                                                        closeButton,
                                                                        aqiFullLayout,
                                                                        nativeAdLayout,
                                                                        addressText,
                                                                        descriptionText,
                                                                        aqiValueText,
                                                                        aqiLabelText,
                                                                        rangeText,
                                                                        statementText
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the ID into its package:type/name form for the message.
        val resourceName = _root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
