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
    if (ToastUtils.isClickBlocked(clickId)) {
        return
    }

    if (label != null) {
        EventTracker.shared.session().trackWithLabel(action ?: "null", category, label)
    } else {
        EventTracker.shared.session().trackWithView(action ?: "null", category, view)
    }

    onClick.invoke(clickedView)
}

fun View?.setOnCommClick(
    action: String? = null,
    category: String? = null, label: String? = null, clickId: Int = 300,
    onClick: (View) -> Unit
) {
    if (this == null) {
        return
    }
    this.setOnClickListener {
        trackClick(clickId, label, action, category, it, this, onClick)
    }
}

fun View?.onCommClick(
    action: String?,
    label: String? = null, clickId: Int = 300,
    onClick: (View) -> Unit
) {
    this.setOnCommClick(action, null, label, clickId) {
        onClick(it)
    }
}
