/*
 * Fills the pop-up from its arguments: the place, its current weather and the tag of the screen
 * that opened it. It then wires the UV area, the close button and the back key. On dismissal, a
 * ticked checkbox stores a flag that stops the pop-up from showing again.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.dialogs

import alvirix.module.common.utils.ViewUtils
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity
import android.os.Bundle
import android.view.View
import app.actions2.AppDialogFragment
import app.actions2.BackKeyListener
import app.actions2.HighlightActionHandler
import app.customize.ViewActionHandler
import config.FeatureFlags
import config.PreferenceStore
import databinding.SmartDialogUvHighlightBinding

/** The UV highlight pop-up: the UV index of a place now, its level, and a tap through to the UV details. */
class SmartDialogUvHighlight : AppDialogFragment<SmartDialogUvHighlightBinding>(SmartDialogUvHighlightBinding::inflate) {

    override fun onDismissed() {
        super.onDismissed()
        // The flag is only ever set to true here, so unticking never clears it. If the view is
        // already gone, nothing is stored.
        if (binding?.notShowAgainCheckBox?.isChecked == true) PreferenceStore.putBoolean("IS_UV_HIGHLIGHT_NOT_SHOW_AGAIN", true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing address or weather argument returns early: the views stay empty and no click
        // or key listeners are set.
        val address = requireArguments().getParcelable<AddressEntity>("address") ?: return
        val weather = requireArguments().getParcelable<WeatherEntity>("weatherEntity") ?: return
        val parentTag = requireArguments().getString("parentTag")
        // A missing or non-numeric uvIndex string counts as 0.0 before it is converted.
        val uvIndex = FeatureFlags.toUvIndex(weather.currently.uvIndex?.toDoubleOrNull() ?: 0.0)
        val b = binding ?: return
        b.addressText.text = address.formatted_address
        b.uvValueText.text = uvIndex.toString()
        b.uvLabelText.text = FeatureFlags.getUvLabel(requireContext(), uvIndex)
        // parentTag may be null, because getString returns null when the argument is absent. It is
        // passed on unchanged.
        ViewUtils.setClickListener(b.uvFullLayout, parentTag, "SmartDialogUvHighlight", HighlightActionHandler(1, weather, this, address))
        ViewUtils.setClickListener(b.closeButton, parentTag, "SmartDialogUvHighlight", ViewActionHandler(this, 5))
        // Replaces the dialog's key listener; nothing is set if the dialog is null.
        dialog?.setOnKeyListener(BackKeyListener(System.currentTimeMillis(), 600L, this, 1))
    }
}
