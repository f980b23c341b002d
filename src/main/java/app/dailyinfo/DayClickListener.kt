/*
 * Handles a click by opening the details of the day held in a shared reference in a calendar
 * fragment. The day's position is found in a list, and context, day and position are passed to
 * showDayDetails. Each public constructor fixes kind, which only changes how a null list is
 * treated.
 */
package app.dailyinfo

import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay
import alvirix.weather.forecast.storm.radar.view_presenter.daily_info.DailyInfoCalendarFragment
import android.content.Context
import android.view.View
import java.util.concurrent.atomic.AtomicReference

class DayClickListener private constructor(
   val holder: ArrayList<DataDay>?,
   val flag: AtomicReference<*>,
   val target: DailyInfoCalendarFragment,
   val context: Context,
    val kind: Int
) : View.OnClickListener {
    constructor(
         flag: AtomicReference<*>,
         holder: DailyInfoCalendarFragment,
         target: Context,
        context: ArrayList<DataDay>?
    ) : this(context, flag, holder, target, 0)

    constructor(
         flag: ArrayList<DataDay>?,
        holder: AtomicReference<*>,
        target: DailyInfoCalendarFragment,
        context: Context
    ) : this(flag, holder, target, context, 1)

    override fun onClick(view: View) {
        // Kind 0 requires a non-null list, while kind 1 does nothing when the list is null. In
        // both kinds, an empty reference means no action.
        if (kind == 0) {
            if (flag.get() != null) {
                holder!!.run {
                    val element = flag.get() as DataDay
                    // indexOf gives -1 when the day is not in the list, and that -1 is passed on
                    // as the position.
                    indexOf(element).run { target.showDayDetails(context, element, this) }
                }
            }
        } else holder?.run {
            if (flag.get() != null) {
                val element = flag.get() as DataDay
                indexOf(element).run { target.showDayDetails(context, element, this) }
            }
        }
    }

}
