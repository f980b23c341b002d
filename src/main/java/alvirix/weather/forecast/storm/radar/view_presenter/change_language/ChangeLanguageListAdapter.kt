/*
 * Lists languages, puts a check on the selected one, and on a tap stores the new selection,
 * redraws every row and passes the choice to onChangeLanguage.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.change_language

import alvirix.module.common.utils.setTrackedClickListener
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.shared.models.LanguageData
import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChangeLanguageListAdapter(layoutResId: Int, languageList: List<LanguageData>, private var selectedLanguage: LanguageData?, private val context: Context, private val onChangeLanguage: (LanguageData) -> Unit) : com.chad.library.adapter.base.BaseQuickAdapter<LanguageData, BaseViewHolder>(layoutResId, languageList) {

    private val tag = "ChangeLanguageList"
    private val languages = languageList

    override fun convert(holder: BaseViewHolder, data: LanguageData) {
        holder.setText(R.id.txtvPrimaryText, data.languageName)
        // Rows are matched by languageCode only. When no language is selected, every check icon is
        // hidden.
        holder.setGone(R.id.imgvCheck, selectedLanguage?.languageCode != data.languageCode)
        holder.itemView.setTrackedClickListener(tag) {
            val language = LanguageData(data.languageName, data.languageCode)
            selectedLanguage = language
            // A full redraw is needed so the previously checked row loses its check.
            notifyDataSetChanged()
            onChangeLanguage(language)
        }
    }
}
