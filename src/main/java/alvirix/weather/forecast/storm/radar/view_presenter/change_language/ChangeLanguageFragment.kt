/*
 * Shows a fixed list of nine languages in a vertical list and marks the one whose code is stored
 * under KEY_LANGUAGE. Tapping a row stores that row's code and makes it the app-wide locale
 * through AppCompatDelegate.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.change_language

import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.LanguageData
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ChangeLanguageFrmtBinding
import config.PreferenceStore

/** The language list: a pick is saved as KEY_LANGUAGE and becomes the app's locale. */
class ChangeLanguageFragment : BaseSwipeFragment<ChangeLanguageFrmtBinding>(ChangeLanguageFrmtBinding::inflate) {
    /**
     * Each name is written in its own language, next to the tag that is stored and passed to
     * forLanguageTags. The rows appear in this order.
     */
    private val languages = listOf(
        LanguageData("English", "en"), LanguageData("Deutsch", "de"), LanguageData("Español", "es"),
        LanguageData("Français", "fr"), LanguageData("Italiano", "it"), LanguageData("Português", "pt"),
        LanguageData("Русский", "ru"), LanguageData("Türkçe", "tr"), LanguageData("日本語", "ja")
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = PreferenceStore.getString("KEY_LANGUAGE", null)
        // With no stored code, or one not in the list, selected is null and no row is marked; a
        // stored "de" marks Deutsch.
        val selected = languages.firstOrNull { it.languageCode == code }
        // The binding's root is used directly as the list.
        val list = binding.root
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = ChangeLanguageListAdapter(R.layout.change_language_itm, languages, selected, requireContext()) {
            // The code is stored before the locale is applied, so it is already saved if applying
            // the locale recreates the activity.
            PreferenceStore.putString("KEY_LANGUAGE", it.languageCode)
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(it.languageCode))
        }
    }
}
