/*
 * Gives typed access to the no-network screen: its root, message text and retry button. inflate
 * inflates fragment_network_unavailable, and bind looks the two children up by id under the root.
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

/** View binding of layout/fragment_network_unavailable.xml. */
public final class NetworkUnavailableBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final Button retryButton;

    private NetworkUnavailableBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText, @NonNull Button retryButton) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NetworkUnavailableBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, nothing is attached and no parent layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NetworkUnavailableBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_network_unavailable, parent, false);
        // Attaching is done here rather than by the inflater, so parent must be non-null when
        // attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static NetworkUnavailableBinding bind(@NonNull View rootView) {
        // findChildViewById searches the views below the root and returns null when the id is not
        // among them.
        TextView messageText = ViewBindings.findChildViewById(rootView, R.id.network_unavailable_message);
        Button retryButton = ViewBindings.findChildViewById(rootView, R.id.network_unavailable_retry);
        // The root must be a LinearLayout for this cast to succeed.
        return new NetworkUnavailableBinding((LinearLayout) rootView, messageText, retryButton);
    }
}
