/*
 * Gates and sends Firebase Analytics events and user properties for clicks, screens, app opens,
 * rating dialogs, purchases and ads. initialize must run first: it fills the boolean switches from
 * FeatureFlags, and until then every switch is false, so every logging method returns without
 * sending. Each method checks analyticsEnabled plus its own category switch, builds a Bundle, and
 * calls analytics.logEvent only when the analytics field is non-null. Ad methods also check a
 * per-ad-type switch, and click and load events must fall inside a one-day window from the request
 * time. Times sent are in seconds, measured from AppLifecycleApplication's start or foreground
 * timestamps.
 */
package alvirix.module.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.NoWhenBranchMatchedException;

import org.joda.time.LocalTime;

import config.AppFlags;
import config.PreferenceStore;
import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;
import config.FeatureFlags;
import settings.AppSettings;

public final class AnalyticsTracker {
    public AnalyticsTracker(){};

    public static AnalyticsTracker instance;

    /**
     * Delegates to ViewUtils.getLogConfig, so the returned object is whatever that call supplies.
     */
    public static AnalyticsTracker getInstance() {
        return ViewUtils.getLogConfig();
    }
    /**
     * initialize does not set analytics. Every send below checks it for null, so events are
     * dropped until some caller assigns it.
     */
    public FirebaseAnalytics analytics;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Holds the last where passed to logOpenAppEvent, and changes only when open-app analytics is
     * enabled.
     */
    public String openAppWhere;

    /**
     * Master switch, checked first by every logging method. The fields below are per-category
     * switches, each combined with it, and all of them stay false until initialize reads them.
     */
    public boolean analyticsEnabled;
    public boolean adsAnalyticsEnabled;
    public boolean bannerAnalyticsEnabled;
    public boolean interAnalyticsEnabled;
    public boolean videoAnalyticsEnabled;
    public boolean nativeAnalyticsEnabled;
    public boolean openAppAdsAnalyticsEnabled;
    public boolean iapAnalyticsEnabled;
    public boolean openAppAnalyticsEnabled;
    public boolean clickButtonAnalyticsEnabled;
    public boolean paidAdImpressionAnalyticsEnabled;
    public boolean screenViewAnalyticsEnabled;
    public boolean rateMeAnalyticsEnabled;

    /**
     * Gates user properties (permission states, widget model, last screen) rather than events.
     */
    public boolean userPropertiesEnabled;

    /**
     * Ensures the shared preferences exist, marks FETCH_RC_ONCE, loads every switch from
     * FeatureFlags and refreshes AppSettings. Only then does it run toastAction, so the callback
     * already sees the switches set. toastAction must be non-null or the final call throws
     * NullPointerException.
     */
    public void initialize(ToastAction toastAction) {
        SharedPreferences prefs = PreferenceStore.sharedPreferences;
        // Creates the preferences lazily, named after the package and in MODE_PRIVATE. The inner
        // test checks the static field again before assigning it, and prefs is re-read afterwards
        // so it refers to the stored instance.
        if (prefs == null) {
            Context context = AdsInitializer.getAppContext();
            if (PreferenceStore.sharedPreferences == null) {
                PreferenceStore.sharedPreferences = context.getSharedPreferences(
                        context.getPackageName(),
                        Context.MODE_PRIVATE
                );
            }
            prefs = PreferenceStore.sharedPreferences;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // apply writes asynchronously. The flag is set to true on every initialize, not only the
        // first.
        editor.putBoolean("FETCH_RC_ONCE", true);
        editor.apply();

        // Each flag name is looked up on its own, so a category switch can be true while
        // analyticsEnabled is false; the category then still logs nothing.
        analyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_ANALYTICS");

        adsAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_ADS_ANALYTICS");
        bannerAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_ADS_BANNER_ANALYTICS");
        interAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_ADS_INTER_ANALYTICS");
        videoAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_ADS_VIDEO_ANALYTICS");
        nativeAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_ADS_NATIVE_ANALYTICS");
        openAppAdsAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_ADS_OPEN_APP_ANALYTICS");

        iapAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_IAP_ANALYTICS");
        openAppAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_OPEN_APP_ANALYTICS");
        clickButtonAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_CLICK_BUTTON_ANALYTICS");
        paidAdImpressionAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_PAID_AD_IMPRESSION_ANALYTICS");
        screenViewAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_SCREEN_VIEW_ANALYTICS");
        rateMeAnalyticsEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_RATE_ME_ANALYTICS");

        userPropertiesEnabled = FeatureFlags.isEnabled("COMM_IS_ENABLE_USER_PROPERTIES");

        AppSettings.getInstance().update();

        toastAction.invoke();
    }

    /**
     * Sets perm_full_screen_intent to allow_1 or allow_0 from
     * PermissionUtils.canUseFullScreenIntent2, which receives null. It needs analytics, user
     * properties and a non-null analytics instance.
     */
    public void reportFullScreenIntentPermission() {
        if (analyticsEnabled && userPropertiesEnabled && analytics != null) {
            String value = PermissionUtils.canUseFullScreenIntent2(null)
                    ? "allow_1"
                    : "allow_0";

            analytics.setUserProperty(
                    "perm_full_screen_intent",
                    value
            );
        }
    }

    /**
     * Same pattern as the full-screen check, for the notification permission under
     * perm_notification.
     */
    public void reportNotificationPermission() {
        if (analyticsEnabled && userPropertiesEnabled && analytics != null) {
            String value = PermissionUtils.areNotificationsEnabled(null)
                    ? "allow_1"
                    : "allow_0";

            analytics.setUserProperty(
                    "perm_notification",
                    value
            );
        }
    }

    /**
     * Stores the widget model unchanged as the widget_accept user property, so a later call
     * replaces the earlier value.
     */
    public void logWidgetAccept(String widgetModel) {
        if (analyticsEnabled && userPropertiesEnabled && analytics != null) {
            analytics.setUserProperty(
                    "widget_accept",
                    widgetModel
            );
        }
    }

    /**
     * Builds prefix_screen_name from a view, where name is the view's resource entry name, or its
     * numeric id when that lookup throws. A null button sends nothing, and a null prefix throws
     * from concat.
     */
    public void logClickButtonView(String prefix, String screen, View button) {
        if (analyticsEnabled && clickButtonAnalyticsEnabled) {
            if (button != null) {
                StringBuilder buttonClickName = new StringBuilder(prefix.concat("_"));
                // A null or empty screen is left out instead of adding a double underscore. Prefix
                // btn, screen empty and view ok give btn_ok, while screen home gives btn_home_ok.
                if (screen != null && !screen.isEmpty()) {
                    buttonClickName.append(screen.concat("_"));
                }
                try {
                    buttonClickName.append(button.getResources().getResourceEntryName(button.getId()));
                } catch (Exception e) {
                    buttonClickName.append(button.getId());
                }
                logClickEvent(buttonClickName.toString());
            }
        }
    }

    /**
     * String form of logClickButtonView. btnName is appended as given, so a null btnName puts the
     * text null into the name.
     */
    public void logClickButton(String prefix, String screen, String btnName) {
        if (analyticsEnabled && clickButtonAnalyticsEnabled) {
            StringBuilder buttonClickName = new StringBuilder(prefix.concat("_"));
            if (screen != null && !screen.isEmpty()) {
                buttonClickName.append(screen.concat("_"));
            }
            buttonClickName.append(btnName);

            logClickEvent(buttonClickName.toString());
        }
    }

    /**
     * Final sender for every click name. A null or empty name is dropped. click_btn_ev_time is
     * seconds since appStartTime: with appStartTime 5000 and the clock at 5120 s, it is 120.
     */
    public void logClickEvent(String evName) {
        if (analyticsEnabled && clickButtonAnalyticsEnabled) {
            if (evName != null && !evName.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("click_btn_ev_name", evName);
                // The milliseconds are divided down to seconds before subtracting, so appStartTime
                // must hold seconds for the difference to mean anything.
                bundle.putLong("click_btn_ev_time", System.currentTimeMillis() / 1000 - AppLifecycleApplication.appStartTime);

                if (analytics != null) {
                    analytics.logEvent("click_btn_ev", bundle);
                }
            }
        }
    }

    /**
     * Sends screen_view_ev_new with two intervals in seconds: delta_t since lastForegroundTime and
     * time since appStartTime. With appStartTime 1000, lastForegroundTime 1060 and the clock at
     * 1090 s, delta_t is 30 and time is 90. When user properties are on, the screen name also
     * becomes the screen_view user property.
     */
    public void logScreenView(String scName) {
        if (analyticsEnabled && screenViewAnalyticsEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_view_ev_name", scName);
            long now = System.currentTimeMillis();
            long deltaSec = now / 1000L - AppLifecycleApplication.lastForegroundTime;
            bundle.putLong("screen_view_ev_delta_t", deltaSec);
            long nowSec = System.currentTimeMillis() / 1000L;
            bundle.putLong("screen_view_ev_time", nowSec - AppLifecycleApplication.appStartTime);

            if (analytics != null) {
                analytics.logEvent("screen_view_ev_new", bundle);
            }

            if (userPropertiesEnabled && analytics != null) {
                analytics.setUserProperty("screen_view", scName);
            }
        }
    }

    /**
     * Sends one string that combines the source with the local hour, plus whether this is the
     * first recorded open. where widget at 09:15 gives OAF_ev_widget_9, because getHourOfDay has
     * no leading zero.
     */
    public void logOpenAppEvent(String where) {
        if (analyticsEnabled && openAppAnalyticsEnabled) {
            Bundle bundle = new Bundle();

            this.openAppWhere = where;
            String dateTime = String.valueOf(LocalTime.now().getHourOfDay());

            String openAppFromWhereTime = "OAF_ev_" + where + "_" + dateTime;
            bundle.putString("open_app_from_ev_where_time", openAppFromWhereTime);

            // The preference defaults to true, so the first call sends 1 and flips it to false;
            // later calls send 0. The flip happens only inside the enabled branch and before the
            // analytics null check. Opens while this category is disabled keep the flag, but an
            // open while analytics is null uses it up.
            boolean isFirstTime = PreferenceStore.getBoolean("open_app_ev_is_first_time", Boolean.TRUE);
            String openAppIsFirstTime = isFirstTime ? "1" : "0";
            bundle.putString("open_app_ev_is_first_time", openAppIsFirstTime);
            if (isFirstTime) {
                PreferenceStore.putBoolean("open_app_ev_is_first_time", false);
            }

            if (analytics != null) {
                analytics.logEvent("open_app_from_ev", bundle);
            }
        }
    }


    /**
     * Sends any event name, with an empty Bundle when bundle is null. Only analyticsEnabled gates
     * it, and the debug line is written even when analytics is null.
     */
    public void logCustomEvent(Bundle bundle, String eventName) {
        if (analyticsEnabled) {
            DebugLog.logValue("logCustomEvent ".concat(eventName));
            if (analytics != null) {
                analytics.logEvent(eventName, bundle != null ? bundle : new Bundle());
            }
        }
    }

    /**
     * Sends eventName at most once for as long as the preference key CustomLogEventOncePrefix_
     * plus the name persists. The key is written before the null check on analytics, so a call
     * made while analytics is null still counts as the one send.
     */
    public void logCustomEventOnce(Bundle bundle, String eventName) {
        if (analyticsEnabled) {
            String key = "CustomLogEventOncePrefix_".concat(eventName);
            boolean shouldSend = !PreferenceStore.getBoolean(key, Boolean.FALSE);
            if (shouldSend) {
                PreferenceStore.putBoolean(key, true);
                if (analytics != null) {
                    analytics.logEvent(eventName, bundle != null ? bundle : new Bundle());
                }
            }
        }
    }

    /**
     * Packs placement and user action into one parameter. where settings with action later gives
     * RateDlg_ev_settings_later, and a null part shows up as the text null.
     */
    public void logRateDialogEvent(String where, String action) {
        if (analyticsEnabled && rateMeAnalyticsEnabled) {
            Bundle bundle = new Bundle();
            String param = "RateDlg_ev_" + where + "_" + action;

            bundle.putString("show_rate_dialog_ev_where_action", param);

            if (analytics != null) {
                analytics.logEvent("show_rate_dialog_ev", bundle);
            }
        }
    }

    /**
     * All four values go out as strings under iap_ev. The numeric codes are passed through without
     * checking.
     */
    public void logIapEvent(int subType, int type, int action, String where) {
        if (analyticsEnabled && iapAnalyticsEnabled) {
            Bundle bundle = new Bundle();
            String iapSubType = String.valueOf(subType);

            bundle.putString("iap_ev_sub_type", iapSubType);
            bundle.putString("iap_ev_where", where);
            bundle.putString("iap_ev_ui_type", String.valueOf(type));
            bundle.putString("iap_ev_result", String.valueOf(action));

            if (analytics != null) {
                analytics.logEvent(
                        "iap_ev",
                        bundle
                );
            }
        }
    }

    /**
     * Sends click_ad_ev when the ad type's own switch is on. requesting_time is in epoch seconds.
     * A request at 1000 s and a click at 1300 s give time_request_ad_ev 300. A requesting_time of
     * 0 makes the delta the whole current epoch in seconds, far over a day, so the event is
     * dropped.
     */
    public void logAdEvent(
            int type,
            long requesting_time
    ) {
        if (analyticsEnabled && adsAnalyticsEnabled) {
            // ad type: 1 banner, 2 interstitial, 3 video, 4 native, 5 open app; other types are not filtered
            boolean enabledParam;
            switch (type) {
                case 1:
                    enabledParam = bannerAnalyticsEnabled;
                    break;
                case 2:
                    enabledParam = interAnalyticsEnabled;
                    break;
                case 3:
                    enabledParam = videoAnalyticsEnabled;
                    break;
                case 5:
                    enabledParam = openAppAdsAnalyticsEnabled;
                    break;
                case 4:
                    enabledParam = nativeAnalyticsEnabled;
                    break;
                default:
                    enabledParam = true;
            }
            if (enabledParam) {
                long now = System.currentTimeMillis();
                long deltaSec = now / 1000L - requesting_time;
                final long SECONDS_PER_DAY = 86400L;
                // Only requests no older than 86400 seconds pass. A requesting_time in the future
                // gives a negative delta, which passes and is sent as a negative interval.
                if (deltaSec <= SECONDS_PER_DAY) {
                    Bundle bundle = new Bundle();

                    String adType = String.valueOf(type);

                    bundle.putString("click_ad_ev_type", adType);

                    long nowSec = System.currentTimeMillis() / 1000L;
                    long deltaRequestLoaded = nowSec - requesting_time;
                    bundle.putLong("time_request_ad_ev", deltaRequestLoaded);

                    // Each of the three connection states maps to a label. Any other value throws
                    // NoWhenBranchMatchedException, and a null connectionState throws
                    // NullPointerException at the switch; in both cases the event is not sent.
                    switch (AppFlags.connectionState) {
                        case DISCONNECTED:
                            bundle.putString("internet_connection", "disconnected");
                            break;
                        case CONNECTED:
                            bundle.putString("internet_connection", "connected");
                            break;
                        case SLOW:
                            bundle.putString("internet_connection", "slow");
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    if (analytics != null) {
                        analytics.logEvent(
                                "click_ad_ev",
                                bundle
                        );
                    }
                }
            }
        }
    }

    /**
     * Same gating, window and parameters as logAdEvent, but the event name is click_ad_ev_ plus
     * evName. evName home sends click_ad_ev_home, so each caller's name becomes a separate event.
     */
    public void logAdEventWithName(
            int type,
            long requesting_time,
            String evName
    ) {
        if (analyticsEnabled && adsAnalyticsEnabled) {
            // ad type: 1 banner, 2 interstitial, 3 video, 4 native, 5 open app; other types are not filtered
            boolean enabledParam;
            switch (type) {
                case 1:
                    enabledParam = bannerAnalyticsEnabled;
                    break;
                case 2:
                    enabledParam = interAnalyticsEnabled;
                    break;
                case 3:
                    enabledParam = videoAnalyticsEnabled;
                    break;
                case 5:
                    enabledParam = openAppAdsAnalyticsEnabled;
                    break;
                case 4:
                    enabledParam = nativeAnalyticsEnabled;
                    break;
                default:
                    enabledParam = true;
            }
            if (enabledParam) {
                long now = System.currentTimeMillis();
                long deltaSec = now / 1000L - requesting_time;
                final long SECONDS_PER_DAY = 86400L;
                if (deltaSec <= SECONDS_PER_DAY) {
                    Bundle bundle = new Bundle();

                    String adType = String.valueOf(type);

                    bundle.putString("click_ad_ev_type", adType);

                    long nowSec = System.currentTimeMillis() / 1000L;
                    long deltaRequestLoaded = nowSec - requesting_time;
                    bundle.putLong("time_request_ad_ev", deltaRequestLoaded);

                    switch (AppFlags.connectionState) {
                        case DISCONNECTED:
                            bundle.putString("internet_connection", "disconnected");
                            break;
                        case CONNECTED:
                            bundle.putString("internet_connection", "connected");
                            break;
                        case SLOW:
                            bundle.putString("internet_connection", "slow");
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    if (analytics != null) {
                        analytics.logEvent(
                                "click_ad_ev_".concat(evName),
                                bundle
                        );
                    }
                }
            }
        }
    }

    /**
     * Sends load_ad_ev with type and action as strings, an optional error code, the request age
     * and the connection label, under the same one-day window as clicks. A null error_code leaves
     * the error parameter out rather than sending an empty value.
     */
    public void logLoadAdEvent(int type, int action, long requesting_time, Integer error_code) {
        if (analyticsEnabled && adsAnalyticsEnabled) {
            // ad type: 1 banner, 2 interstitial, 3 video, 4 native, 5 open app; other types are not filtered
            boolean enabledParam;
            switch (type) {
                case 1:
                    enabledParam = bannerAnalyticsEnabled;
                    break;
                case 2:
                    enabledParam = interAnalyticsEnabled;
                    break;
                case 3:
                    enabledParam = videoAnalyticsEnabled;
                    break;
                case 5:
                    enabledParam = openAppAdsAnalyticsEnabled;
                    break;
                case 4:
                    enabledParam = nativeAnalyticsEnabled;
                    break;
                default:
                    enabledParam = true;
            }
            if (enabledParam) {
                long now = System.currentTimeMillis();
                long deltaSec = now / 1000L - requesting_time;
                final long SECONDS_PER_DAY = 86400L;
                if (deltaSec <= SECONDS_PER_DAY) {
                    Bundle bundle = new Bundle();

                    String adType = String.valueOf(type);

                    bundle.putString("load_ad_ev_type", adType);
                    bundle.putString("load_ad_ev_action", String.valueOf(action));
                    if (error_code != null) {
                        bundle.putString("load_ad_ev_admob_error_code", error_code.toString());
                    }

                    long nowSec = System.currentTimeMillis() / 1000L;
                    long deltaRequestLoaded = nowSec - requesting_time;
                    bundle.putLong("time_request_ad_ev", deltaRequestLoaded);
                    // Only action 3 adds time_loaded_ad_ev. It is computed like time_request_ad_ev
                    // but stored as a string.
                    if (action == 3) {
                        bundle.putString("time_loaded_ad_ev", String.valueOf(System.currentTimeMillis() / 1000L - requesting_time));
                    }
                    switch (AppFlags.connectionState) {
                        case DISCONNECTED:
                            bundle.putString("internet_connection", "disconnected");
                            break;
                        case CONNECTED:
                            bundle.putString("internet_connection", "connected");
                            break;
                        case SLOW:
                            bundle.putString("internet_connection", "slow");
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    if (analytics != null) {
                        analytics.logEvent(
                                "load_ad_ev",
                                bundle
                        );
                    }
                }
            }
        }
    }

    /**
     * Named form of logLoadAdEvent, sending load_ad_ev_ plus name. Here the name comes first,
     * while the click variant takes it last.
     */
    public void logLoadAdEventWithName(
            String name,
            int type,
            int action,
            long requesting_time,
            Integer error_code
    ) {
        if (analyticsEnabled && adsAnalyticsEnabled) {
            // ad type: 1 banner, 2 interstitial, 3 video, 4 native, 5 open app; other types are not filtered
            boolean enabledParam;
            switch (type) {
                case 1:
                    enabledParam = bannerAnalyticsEnabled;
                    break;
                case 2:
                    enabledParam = interAnalyticsEnabled;
                    break;
                case 3:
                    enabledParam = videoAnalyticsEnabled;
                    break;
                case 5:
                    enabledParam = openAppAdsAnalyticsEnabled;
                    break;
                case 4:
                    enabledParam = nativeAnalyticsEnabled;
                    break;
                default:
                    enabledParam = true;
            }
            if (enabledParam) {
                long now = System.currentTimeMillis();
                long deltaSec = now / 1000L - requesting_time;
                final long SECONDS_PER_DAY = 86400L;
                if (deltaSec <= SECONDS_PER_DAY) {
                    Bundle bundle = new Bundle();

                    String adType = String.valueOf(type);

                    bundle.putString("load_ad_ev_type", adType);
                    bundle.putString("load_ad_ev_action", String.valueOf(action));
                    if (error_code != null) {
                        bundle.putString("load_ad_ev_admob_error_code", error_code.toString());
                    }

                    long nowSec = System.currentTimeMillis() / 1000L;
                    long deltaRequestLoaded = nowSec - requesting_time;
                    bundle.putLong("time_request_ad_ev", deltaRequestLoaded);
                    if (action == 3) {
                        bundle.putString("time_loaded_ad_ev", String.valueOf(System.currentTimeMillis() / 1000L - requesting_time));
                    }
                    switch (AppFlags.connectionState) {
                        case DISCONNECTED:
                            bundle.putString("internet_connection", "disconnected");
                            break;
                        case CONNECTED:
                            bundle.putString("internet_connection", "connected");
                            break;
                        case SLOW:
                            bundle.putString("internet_connection", "slow");
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    if (analytics != null) {
                        analytics.logEvent(
                                "load_ad_ev_".concat(name),
                                bundle
                        );
                    }
                }
            }
        }
    }

    /**
     * Sends show_ad_ev with type, action, optional error code and connection label. Unlike click
     * and load events, it takes no request time and has no one-day window.
     */
    public void logShowAdEvent(int type, int action, Integer error_code) {
        if (analyticsEnabled && adsAnalyticsEnabled) {
            // ad type: 1 banner, 2 interstitial, 3 video, 4 native, 5 open app; other types are not filtered
            boolean enabledParam;
            switch (type) {
                case 1:
                    enabledParam = bannerAnalyticsEnabled;
                    break;
                case 2:
                    enabledParam = interAnalyticsEnabled;
                    break;
                case 3:
                    enabledParam = videoAnalyticsEnabled;
                    break;
                case 5:
                    enabledParam = openAppAdsAnalyticsEnabled;
                    break;
                case 4:
                    enabledParam = nativeAnalyticsEnabled;
                    break;
                default:
                    enabledParam = true;
            }
            if (enabledParam) {
                Bundle bundle = new Bundle();

                String adType = String.valueOf(type);

                bundle.putString("show_ad_ev_type", adType);
                bundle.putString("show_ad_ev_action", String.valueOf(action));
                if (error_code != null) {
                    bundle.putString("show_ad_ev_admob_error_code", error_code.toString());
                }
                switch (AppFlags.connectionState) {
                    case DISCONNECTED:
                        bundle.putString("internet_connection", "disconnected");
                        break;
                    case CONNECTED:
                        bundle.putString("internet_connection", "connected");
                        break;
                    case SLOW:
                        bundle.putString("internet_connection", "slow");
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                if (analytics != null) {
                    analytics.logEvent(
                            "show_ad_ev",
                            bundle
                    );
                }
            }
        }
    }

    /**
     * Named form of logShowAdEvent, sending show_ad_ev_ plus ev_name.
     */
    public void logShowAdEventWithName(
            String ev_name,
            int type,
            int action,
            Integer error_code
    ) {
        if (analyticsEnabled && adsAnalyticsEnabled) {
            // ad type: 1 banner, 2 interstitial, 3 video, 4 native, 5 open app; other types are not filtered
            boolean enabledParam;
            switch (type) {
                case 1:
                    enabledParam = bannerAnalyticsEnabled;
                    break;
                case 2:
                    enabledParam = interAnalyticsEnabled;
                    break;
                case 3:
                    enabledParam = videoAnalyticsEnabled;
                    break;
                case 5:
                    enabledParam = openAppAdsAnalyticsEnabled;
                    break;
                case 4:
                    enabledParam = nativeAnalyticsEnabled;
                    break;
                default:
                    enabledParam = true;
            }
            if (enabledParam) {
                Bundle bundle = new Bundle();

                String adType = String.valueOf(type);

                bundle.putString("show_ad_ev_type", adType);
                bundle.putString("show_ad_ev_action", String.valueOf(action));
                if (error_code != null) {
                    bundle.putString("show_ad_ev_admob_error_code", error_code.toString());
                }
                switch (AppFlags.connectionState) {
                    case DISCONNECTED:
                        bundle.putString("internet_connection", "disconnected");
                        break;
                    case CONNECTED:
                        bundle.putString("internet_connection", "connected");
                        break;
                    case SLOW:
                        bundle.putString("internet_connection", "slow");
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                if (analytics != null) {
                    analytics.logEvent(
                            "show_ad_ev_".concat(ev_name),
                            bundle
                    );
                }
            }
        }
    }

    /**
     * Static alias of getInstance.
     */
    public static AnalyticsTracker instance() {
        return getInstance();
    }

    /**
     * The two-argument overload goes to the rate-dialog event and the three-argument one to the
     * click-button event, so the argument count decides which category switch applies.
     */
    public void logEvent(String where, String action) {
        logRateDialogEvent(where, action);
    }

    public void logEvent(String prefix, String screen, String btnName) {
        logClickButton(prefix, screen, btnName);
    }

    public void trackClick(String prefix, String screen, View button) {
        logClickButtonView(prefix, screen, button);
    }

    /**
     * Logs the fixed name rate_me_dialog_ev as a click event, so the click-button switch gates it,
     * not the rate-me switch.
     */
    public void onDialogCreated() {
        logClickEvent("rate_me_dialog_ev");
    }
}
