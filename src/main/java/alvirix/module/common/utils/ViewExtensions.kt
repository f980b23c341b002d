/*
 * Wraps a view's click listener with a block check, an analytics event and then the caller's
 * action, and offers that under many alias names. Each alias maps its arguments onto
 * setOnCommClick's action, category, label and clickId. setOnCommClick installs a listener that
 * calls trackClick on each click. trackClick drops blocked clicks, logs a labelled event or a
 * view-based one, and only then runs onClick.
 */
package alvirix.module.common.utils

import android.view.View

private fun trackClick(
    clickId: Int,
    label: String?,
    action: String?,
    category: String?,
    clickedView: View,
    view: View,
    onClick: (View) -> Unit
) {
    // Blocked clicks return before analytics, so they are neither logged nor acted on.
    if (DeviceUtils.isClickBlocked(clickId)) {
        return
    }

    if (label != null) {
        // A missing action is logged as the string "null"; with a label the event uses it,
        // otherwise the view the listener was set on.
        AnalyticsTracker.getInstance().logClickButton(action ?: "null", category, label)
    } else {
        AnalyticsTracker.getInstance().logClickButtonView(action ?: "null", category, view)
    }

    onClick.invoke(clickedView)
}

fun View?.setOnCommClick(
    action: String? = null,
    category: String? = null, label: String? = null, clickId: Int = 300,
    onClick: (View) -> Unit
) {
    // A null receiver is ignored, so callers can pass optional views without a null check.
    if (this == null) {
        return
    }
    this.setOnClickListener {
        // clickedView and view are the same view here, since the listener is set on this.
        trackClick(clickId, label, action, category, it, this, onClick)
    }
}

fun View?.onCommClick(
    action: String?,
    label: String? = null, clickId: Int = 300,
    onClick: (View) -> Unit
) {
    // No category is sent in this form.
    this.setOnCommClick(action, null, label, clickId) {
        onClick(it)
    }
}

// The names the screens call it by: (tag, screen, button), (screen, button) or (screen) before the click action.
fun View?.setTrackedClickListener(tag: String? = null, screen: String? = null, button: String? = null, onClick: (View) -> Unit) = setOnCommClick(tag, screen, button, onClick = onClick)
/**
 * screen becomes the category and button the label, with no action.
 */
fun click(view: View?, screen: String?, button: String?, onClick: (View) -> Unit) = view.setOnCommClick(null, screen, button, onClick = onClick)
@JvmName("setTrackedClickListenerOn")
fun setTrackedClickListener(view: View?, tag: String?, screen: String?, button: String?, onClick: (View) -> Unit) = view.setTrackedClickListener(tag, screen, button, onClick)
fun View?.setClickListener(screen: String? = null, button: String? = null, tag: String? = null, onClick: (View) -> Unit) = setOnCommClick(tag, screen, button, onClick = onClick)
/**
 * delay is passed on as the clickId given to the block check.
 */
fun View?.setClickListenerWithDelay(screen: String?, button: String?, delay: Int = 300, onClick: (View) -> Unit) = setOnCommClick(null, screen, button, delay, onClick)
fun View?.setOnTrackedClick(tag: String?, screen: String?, button: String?, onClick: (View) -> Unit) = setOnCommClick(tag, screen, button, onClick = onClick)
fun View?.setTrackedOnClick(tag: String?, screen: String?, button: String?, onClick: (View) -> Unit) = setOnCommClick(tag, screen, button, onClick = onClick)
fun View?.clickExt(tag: String?, screen: String?, button: String?, onClick: (View) -> Unit) = setOnCommClick(tag, screen, button, onClick = onClick)
/**
 * With no button the label is null, so the view-based event is logged.
 */
fun View?.clickScreenExt(tag: String?, screen: String?, onClick: (View) -> Unit) = setOnCommClick(tag, screen, null, onClick = onClick)
fun View?.onClickTracked(screen: String?, button: String? = null, onClick: (View) -> Unit) = setOnCommClick(null, screen, button, onClick = onClick)
fun View?.setOnClickWithLog(tag: String?, screen: String?, button: String?, onClick: (View) -> Unit) = setOnCommClick(tag, screen, button, onClick = onClick)
fun View?.setLoggedClickListenerWithScreen(screen: String?, button: String?, tag: String?, onClick: (View) -> Unit) = setOnCommClick(tag, screen, button, onClick = onClick)
/**
 * Whatever onClick returns is dropped.
 */
fun View?.setClickListenerWithDefaults(tag: String?, screen: String?, button: String?, onClick: (View) -> Any?) = setOnCommClick(tag, screen, button) { onClick(it) }

/** The analytics tracker (the Kotlin name of ViewUtils.getLogConfig). */
fun getLogConfig(): AnalyticsTracker = ViewUtils.getLogConfig()
