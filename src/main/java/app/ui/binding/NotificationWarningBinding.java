/*
 * Typed access to the drawer's notification warning row: a LinearLayout root holding one warning
 * text. inflate builds drawer_notification_warning, and bind finds the text by id.
 */
package app.ui.binding;

import alvirix.weather.forecast.storm.radar.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding of layout/drawer_notification_warning.xml. */
public final class NotificationWarningBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView warningText;

    private NotificationWarningBinding(@NonNull LinearLayout rootView, @NonNull TextView warningText) {
        this.rootView = rootView;
        this.warningText = warningText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationWarningBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): a detached root with no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationWarningBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drawer_notification_warning, parent, false);
        // The inflater never attaches, so parent must be non-null when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static NotificationWarningBinding bind(@NonNull View rootView) {
        TextView warningText = ViewBindings.findChildViewById(rootView, R.id.notification_warning_text);
        // Casting the root throws ClassCastException unless the layout's root is a LinearLayout.
        return new NotificationWarningBinding((LinearLayout) rootView, warningText);
    }
}
