/*
 * Holds typed references to the views of the drawer_menu layout so callers reach them without
 * their own id lookups. Both inflate overloads build the layout and hand its root to bind. bind
 * finds each child by id, wraps the included premium banner and notification warning in their own
 * binding classes, and passes everything to the private constructor. getRoot returns the outer
 * LinearLayout. Every field is final and set once, so one binding stays tied to the single view
 * tree it was built from.
 */
package databinding;

import alvirix.weather.forecast.storm.radar.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.NotificationWarningBinding;
import app.ui.binding.PremiumBannerBinding;

/** View binding of layout/drawer_menu.xml. */
public final class DrawerBinding implements ViewBinding {
    /**
     * The layout's outermost view. bind casts the view it is given to LinearLayout, so the
     * layout's root must be one.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout homeButton;
    @NonNull
    public final LinearLayout locationButton;
    @NonNull
    public final LinearLayout weatherRadarButton;
    @NonNull
    public final LinearLayout customizeButton;
    @NonNull
    public final LinearLayout unitSettingsButton;
    @NonNull
    public final LinearLayout notificationSettingButton;
    @NonNull
    public final LinearLayout ongoingNotiButton;
    /**
     * The only SwitchCompat here. It is found under its own id, drawer_ongoing_switch, as a view
     * separate from ongoingNotiButton.
     */
    @NonNull
    public final SwitchCompat ongoingSwitch;
    @NonNull
    public final LinearLayout notificationPermissionButton;
    @NonNull
    public final LinearLayout changeLanguagesButton;
    @NonNull
    public final LinearLayout shareButton;
    @NonNull
    public final LinearLayout rateMeButton;
    @NonNull
    public final LinearLayout feedbackButton;
    @NonNull
    public final LinearLayout reportProblemButton;
    @NonNull
    public final LinearLayout privacyButton;
    /**
     * A view separate from getProButton, found under its own id, drawer_get_pro_layout.
     */
    @NonNull
    public final LinearLayout getProLayout;
    @NonNull
    public final LinearLayout getProButton;
    @NonNull
    public final LinearLayout appInfoButton;
    /**
     * The only plain TextView among the fields.
     */
    @NonNull
    public final TextView appVersionText;
    /**
     * A nested binding, so the banner's inner views are reached through this object rather than as
     * fields of the drawer.
     */
    @NonNull
    public final PremiumBannerBinding premiumBanner;
    @NonNull
    public final NotificationWarningBinding notificationWarning;

    /**
     * Private, so every instance comes from bind and all fields are looked up in the same view
     * tree.
     */
    private DrawerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout homeButton, @NonNull LinearLayout locationButton, @NonNull LinearLayout weatherRadarButton, @NonNull LinearLayout customizeButton, @NonNull LinearLayout unitSettingsButton, @NonNull LinearLayout notificationSettingButton, @NonNull LinearLayout ongoingNotiButton, @NonNull SwitchCompat ongoingSwitch, @NonNull LinearLayout notificationPermissionButton, @NonNull LinearLayout changeLanguagesButton, @NonNull LinearLayout shareButton, @NonNull LinearLayout rateMeButton, @NonNull LinearLayout feedbackButton, @NonNull LinearLayout reportProblemButton, @NonNull LinearLayout privacyButton, @NonNull LinearLayout getProLayout, @NonNull LinearLayout getProButton, @NonNull LinearLayout appInfoButton, @NonNull TextView appVersionText, @NonNull PremiumBannerBinding premiumBanner, @NonNull NotificationWarningBinding notificationWarning) {
        this.rootView = rootView;
        this.homeButton = homeButton;
        this.locationButton = locationButton;
        this.weatherRadarButton = weatherRadarButton;
        this.customizeButton = customizeButton;
        this.unitSettingsButton = unitSettingsButton;
        this.notificationSettingButton = notificationSettingButton;
        this.ongoingNotiButton = ongoingNotiButton;
        this.ongoingSwitch = ongoingSwitch;
        this.notificationPermissionButton = notificationPermissionButton;
        this.changeLanguagesButton = changeLanguagesButton;
        this.shareButton = shareButton;
        this.rateMeButton = rateMeButton;
        this.feedbackButton = feedbackButton;
        this.reportProblemButton = reportProblemButton;
        this.privacyButton = privacyButton;
        this.getProLayout = getProLayout;
        this.getProButton = getProButton;
        this.appInfoButton = appInfoButton;
        this.appVersionText = appVersionText;
        this.premiumBanner = premiumBanner;
        this.notificationWarning = notificationWarning;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent still lets the root's layout
        // params be built for that parent, and attaching is done by hand on the next line.
        View root = inflater.inflate(R.layout.drawer_menu, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static DrawerBinding bind(@NonNull View rootView) {
        // Each lookup searches rootView's descendants for the id. The layout must hold a view of
        // the declared type under each id, or the assignment fails.
        LinearLayout homeButton = ViewBindings.findChildViewById(rootView, R.id.drawer_home_button);
        LinearLayout locationButton = ViewBindings.findChildViewById(rootView, R.id.drawer_location_button);
        LinearLayout weatherRadarButton = ViewBindings.findChildViewById(rootView, R.id.drawer_weather_radar_button);
        LinearLayout customizeButton = ViewBindings.findChildViewById(rootView, R.id.drawer_customize_button);
        LinearLayout unitSettingsButton = ViewBindings.findChildViewById(rootView, R.id.drawer_unit_settings_button);
        LinearLayout notificationSettingButton = ViewBindings.findChildViewById(rootView, R.id.drawer_notification_setting_button);
        LinearLayout ongoingNotiButton = ViewBindings.findChildViewById(rootView, R.id.drawer_ongoing_noti_button);
        SwitchCompat ongoingSwitch = ViewBindings.findChildViewById(rootView, R.id.drawer_ongoing_switch);
        LinearLayout notificationPermissionButton = ViewBindings.findChildViewById(rootView, R.id.drawer_notification_permission_button);
        LinearLayout changeLanguagesButton = ViewBindings.findChildViewById(rootView, R.id.drawer_change_languages_button);
        LinearLayout shareButton = ViewBindings.findChildViewById(rootView, R.id.drawer_share_button);
        LinearLayout rateMeButton = ViewBindings.findChildViewById(rootView, R.id.drawer_rate_me_button);
        LinearLayout feedbackButton = ViewBindings.findChildViewById(rootView, R.id.drawer_feedback_button);
        LinearLayout reportProblemButton = ViewBindings.findChildViewById(rootView, R.id.drawer_report_problem_button);
        LinearLayout privacyButton = ViewBindings.findChildViewById(rootView, R.id.drawer_privacy_button);
        LinearLayout getProLayout = ViewBindings.findChildViewById(rootView, R.id.drawer_get_pro_layout);
        LinearLayout getProButton = ViewBindings.findChildViewById(rootView, R.id.drawer_get_pro_button);
        LinearLayout appInfoButton = ViewBindings.findChildViewById(rootView, R.id.drawer_app_info_button);
        TextView appVersionText = ViewBindings.findChildViewById(rootView, R.id.drawer_app_version_text);
        // The included views are found by their include ids and then bound by their own classes,
        // which look up their inner children.
        PremiumBannerBinding premiumBanner = PremiumBannerBinding.bind(ViewBindings.findChildViewById(rootView, R.id.drawer_premium_banner));
        NotificationWarningBinding notificationWarning = NotificationWarningBinding.bind(ViewBindings.findChildViewById(rootView, R.id.drawer_notification_warning));
        // The root is cast, not looked up, so bind must be given the layout's root view itself and
        // not one of its children.
        return new DrawerBinding((LinearLayout) rootView, homeButton, locationButton, weatherRadarButton, customizeButton, unitSettingsButton, notificationSettingButton, ongoingNotiButton, ongoingSwitch, notificationPermissionButton, changeLanguagesButton, shareButton, rateMeButton, feedbackButton, reportProblemButton, privacyButton, getProLayout, getProButton, appInfoButton, appVersionText, premiumBanner, notificationWarning);
    }
}
