/*
 * Binding for the warning-list dialog layout. It inflates or wraps the layout and finds, by id,
 * its close button, the AQI and UV rows with their statements, the radar row and the native-ad
 * container. Both inflate and bind end in the private constructor.
 */
package alvirix.weather.forecast.storm.radar.databinding;

import alvirix.weather.forecast.storm.radar.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding of layout/smart_dialog_warning_list.xml. */
public final class SmartDialogWarningListBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final LinearLayout aqiButton;
    @NonNull
    public final TextView aqiStatement;
    @NonNull
    public final LinearLayout uvButton;
    @NonNull
    public final TextView uvStatement;
    @NonNull
    public final LinearLayout radarButton;
    @NonNull
    public final FrameLayout nativeAd;

    /**
     * Both parameters are the same view, the first in its LinearLayout-typed form. Each field
     * comes from findChildViewById, which searches the root's descendants for that id.
     */
    private SmartDialogWarningListBinding(@NonNull LinearLayout rootView, @NonNull View root) {
        this.rootView = rootView;
        this.closeButton = ViewBindings.findChildViewById(root, R.id.warning_list_close);
        this.aqiButton = ViewBindings.findChildViewById(root, R.id.warning_list_aqi);
        this.aqiStatement = ViewBindings.findChildViewById(root, R.id.warning_list_aqi_statement);
        this.uvButton = ViewBindings.findChildViewById(root, R.id.warning_list_uv);
        this.uvStatement = ViewBindings.findChildViewById(root, R.id.warning_list_uv_statement);
        this.radarButton = ViewBindings.findChildViewById(root, R.id.warning_list_radar);
        this.nativeAd = ViewBindings.findChildViewById(root, R.id.warning_list_native_ad);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmartDialogWarningListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent for the layout params. The view is
        // then added by hand, so parent must be non-null when attaching.
        View root = inflater.inflate(R.layout.smart_dialog_warning_list, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SmartDialogWarningListBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new SmartDialogWarningListBinding((LinearLayout) rootView, rootView);
    }
}
