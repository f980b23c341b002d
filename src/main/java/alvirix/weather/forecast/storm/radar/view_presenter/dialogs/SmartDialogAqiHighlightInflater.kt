package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.weather.forecast.storm.radar.R
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import bindings.ProgressViewBinding
import app.ui.binding.NativeAdLayoutBinding
import databinding.SmartDialogAqiHighlightBinding
import util.ViewFinder

object SmartDialogAqiHighlightInflater : (LayoutInflater, ViewGroup?, Boolean) -> SmartDialogAqiHighlightBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToRoot: Boolean
    ): SmartDialogAqiHighlightBinding {
        val _root = layoutInflater.inflate(
            R.layout.smart_dialog_aqi_highlight,
            parent, false
        )

        if (attachToRoot) {
            parent!!.addView(_root)
        }

        var missingId = R.id.progress_view
        val progressView = ViewFinder.findChildViewById(R.id.progress_view, _root)
        if (progressView != null) {
            val progressBinding = ProgressViewBinding.bind(progressView)
            missingId = R.id.notShowAgainCheckBox
            val notShowAgainCheckBox = ViewFinder.findChildViewById(R.id.notShowAgainCheckBox, _root) as CheckBox?
            if (notShowAgainCheckBox != null) {
                missingId = 2131362033
                val aqiCard = ViewFinder.findChildViewById(2131362033, _root) as CardView?
                if (aqiCard != null) {
                    missingId = R.id.aqiIcon
                    val aqiIcon = ViewFinder.findChildViewById(R.id.aqiIcon, _root) as ImageView?
                    if (aqiIcon != null) {
                        missingId = R.id.aqiStatusIcon
                        val aqiStatusIcon = ViewFinder.findChildViewById(R.id.aqiStatusIcon, _root) as ImageView?
                        if (aqiStatusIcon != null) {
                            missingId = R.id.aqiBackground
                            val aqiBackground = ViewFinder.findChildViewById(R.id.aqiBackground, _root) as ImageView?
                            if (aqiBackground != null) {
                                missingId = R.id.closeButton
                                val closeButton = ViewFinder.findChildViewById(R.id.closeButton, _root) as ImageView?
                                if (closeButton != null) {
                                    missingId = R.id.aqiFullLayout
                                    val aqiFullLayout = ViewFinder.findChildViewById(R.id.aqiFullLayout, _root) as LinearLayout?
                                    if (aqiFullLayout != null) {
                                        missingId = R.id.nativeAdLayout
                                        val nativeAdView = ViewFinder.findChildViewById(R.id.nativeAdLayout, _root)
                                        if (nativeAdView != null) {
                                            val nativeAdLayout = NativeAdLayoutBinding.bind(nativeAdView)
                                            missingId = R.id.addressText
                                            val addressText = ViewFinder.findChildViewById(R.id.addressText, _root) as TextView?
                                            if (addressText != null) {
                                                missingId = R.id.descriptionText
                                                val descriptionText = ViewFinder.findChildViewById(R.id.descriptionText, _root) as TextView?
                                                if (descriptionText != null) {
                                                    missingId = R.id.aqiValueText
                                                    val aqiValueText = ViewFinder.findChildViewById(R.id.aqiValueText, _root) as TextView?
                                                    if (aqiValueText != null) {
                                                        missingId = R.id.aqiLabelText
                                                        val aqiLabelText = ViewFinder.findChildViewById(R.id.aqiLabelText, _root) as TextView?
                                                        if (aqiLabelText != null) {
                                                            missingId = R.id.rangeText
                                                            val rangeText = ViewFinder.findChildViewById(R.id.rangeText, _root) as TextView?
                                                            if (rangeText != null) {
                                                                missingId = R.id.statementText
                                                                val statementText = ViewFinder.findChildViewById(R.id.statementText, _root) as TextView?
                                                                if (statementText != null) {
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
        val resourceName = _root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
