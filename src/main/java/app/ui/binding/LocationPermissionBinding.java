/*
 * Gives typed access to the location permission screen's title, message, allow button and skip
 * text. inflate inflates fragment_location_permission and passes the root to bind, which finds the
 * four children by id under a LinearLayout root.
 */
package app.ui.binding;

import alvirix.weather.forecast.storm.radar.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding of layout/fragment_location_permission.xml. */
public final class LocationPermissionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final Button allowButton;
    @NonNull
    public final TextView skipButton;

    private LocationPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView messageText, @NonNull Button allowButton, @NonNull TextView skipButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.allowButton = allowButton;
        this.skipButton = skipButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, nothing is attached and the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params at inflation; when attachToParent is true, the root
        // is added to parent afterwards, so parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_location_permission, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LocationPermissionBinding bind(@NonNull View rootView) {
        // Each lookup searches the views below the root for its id.
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.location_permission_title);
        TextView messageText = ViewBindings.findChildViewById(rootView, R.id.location_permission_message);
        Button allowButton = ViewBindings.findChildViewById(rootView, R.id.location_permission_allow);
        TextView skipButton = ViewBindings.findChildViewById(rootView, R.id.location_permission_skip);
        // The root is cast to LinearLayout; a layout with another root type throws
        // ClassCastException here.
        return new LocationPermissionBinding((LinearLayout) rootView, titleText, messageText, allowButton, skipButton);
    }
}
