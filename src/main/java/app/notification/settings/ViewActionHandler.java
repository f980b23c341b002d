/*
 * Dispatches many unrelated callbacks through a single Function1, picking the behaviour by the
 * action code fixed at construction. The argument type depends on the code: most codes receive a
 * clicked View, 5 a String, 8 and 9 an AdValue, 17 a Void result and 18 a ConnectionState. Codes
 * 4, 5, 14 and 15 return a value computed from the argument, and all others return Unit. The click
 * codes open settings screens, premium and rating dialogs, or highlight dialogs built from the
 * home sub fragment that HomesMainFragment currently references, first checking that the needed
 * activity and data are present.
 */
package app.notification.settings;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.ConnectionState;
import alvirix.weather.forecast.storm.radar.shared.models.AqiData;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.PremiumSubsDialog;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogAqiHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogUvHighlight;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HourlyForecastAdapter;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSevereAlertsFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.notification_settings.NotificationSettingsSmartDialogFragment;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdValue;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import alvirix.weather.forecast.storm.radar.MyApplication;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.dailyinfo.PinShortcutDialog;
import config.AppFlags;
import config.PreferenceStore;
import alvirix.module.rate.me.RateMeDialog;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.SmartDialogWeatherHighlight;
import app.actions2.BaseDialogActivity;
import app.actions2.SuggestWidgetDialog;

public final class ViewActionHandler implements Function1 {
    /**
     * Any value not matched by a case, including anything above 21, runs the default branch that
     * opens the widget suggestion dialog.
     */
    public final int action;

    public ViewActionHandler(int action) {
        this.action = action;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (action) {
            case 0: {
                View it = (View) p0;
                WeatherUtils2.INSTANCE.openDailyNotificationSettings(false);
                break;
            }
            case 1: {
                View it = (View) p0;
                WeatherUtils2.INSTANCE.openOngoingNotificationSettings(false);
                break;
            }
            case 2: {
                View it = (View) p0;
                WeatherUtils2 instance = WeatherUtils2.INSTANCE;
                // The smart dialog screen is not opened when WeatherUtils2 reports navigation as
                // blocked or this navigation name as a duplicate.
                if (!WeatherUtils2.isNavigationBlocked() && !WeatherUtils2.isDuplicateNavigation("openSmartDialogSettingFragment")) {
                    WeakReference activityRef = MainActivity.activityRef;
                    // The FragmentManager comes from d_2.t(). The screen is added on top of the
                    // container instead of replacing its content, and the back stack entry uses
                    // the screen tag so back returns to the previous screen.
                    FragmentManager manager = com.bumptech.glide.d_2.t();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(2131362161, new NotificationSettingsSmartDialogFragment(), "NotificationSettingsSmartDialogScreen");
                    transaction.addToBackStack("NotificationSettingsSmartDialogScreen");
                    // Committed through WeatherUtils2.commitFragment with false rather than by a
                    // direct commit.
                    WeatherUtils2.commitFragment(transaction, false);
                    // The screen view is only logged when the navigation guard above let the
                    // transaction through.
                    AnalyticsTracker.getInstance().logScreenView("NotificationSettingsSmartDialogScreen");
                }
                break;
            }
            case 3: {
                View it = (View) p0;
                WeakReference activityRef = MainActivity.activityRef;
                FragmentManager manager = com.bumptech.glide.d_2.t();
                FragmentTransaction transaction = manager.beginTransaction();
                // Unlike code 2, this path has no navigation guard and calls commit on the
                // transaction directly.
                transaction.add(2131362161, new NotificationSettingsSevereAlertsFragment(), "NotificationSettingsSevereAlertsScreen");
                transaction.addToBackStack("NotificationSettingsSevereAlertsScreen");
                transaction.commit();
                AnalyticsTracker.getInstance().logScreenView("NotificationSettingsSevereAlertsScreen");
                break;
            }
            case 4:
                // Returns true only for a null argument.
                return p0 == null;
            case 5: {
                String str = (String) p0;
                // Upper-cases the first character and keeps the rest. For example, "rain" becomes
                // "Rain", "Rain" stays the same, and an empty string is returned unchanged.
                if (str.length() <= 0) return str;
                char charAt = str.charAt(0);
                String substring = str.substring(1);
                return Character.toUpperCase(charAt) + substring;
            }
            case 6: {
                View it = (View) p0;
                // Codes 6 and 7 both open the premium content.
                WeatherUtils2.openPremiumContent();
                break;
            }
            case 7: {
                View it = (View) p0;
                WeatherUtils2.openPremiumContent();
                break;
            }
            case 8: {
                AdValue value = (AdValue) p0;
                // Revenue is only reported when IS_INTER_AD_VALUE_RECORD is set. The ad value in
                // micros goes into the bundle as value_micros under the event name
                // ad_unique_inter_value.
                if (PreferenceStore.getBoolean("IS_INTER_AD_VALUE_RECORD", null)) {
                    AnalyticsTracker tracker = AnalyticsTracker.instance;
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_micros", value.getValueMicros());
                    tracker.logCustomEventOnce(bundle, "ad_unique_inter_value");
                }
                break;
            }
            case 9: {
                AdValue value = (AdValue) p0;
                // Same reporting as code 8.
                if (PreferenceStore.getBoolean("IS_INTER_AD_VALUE_RECORD", null)) {
                    AnalyticsTracker tracker = AnalyticsTracker.instance;
                    Bundle bundle = new Bundle();
                    bundle.putLong("value_micros", value.getValueMicros());
                    tracker.logCustomEventOnce(bundle, "ad_unique_inter_value");
                }
                break;
            }
            case 10: {
                // Code 10 does nothing; it is the code set by the adapter and hour constructor.
                View it = (View) p0;
                break;
            }
            case 11: {
                View it = (View) p0;
                // The activity is held through a weak reference and may be gone, in which case the
                // click does nothing.
                MainActivity mainActivity = (MainActivity) MainActivity.activityRef.get();
                if (mainActivity != null) {
                    // The dialog's result, whether the user agreed and the star count, is
                    // forwarded to MyApplication.onRateMeResult.
                    new RateMeDialog(mainActivity, "FromStarIcon", (ok, stars) -> { MyApplication.getInstance().onRateMeResult(ok, stars); return Unit.INSTANCE; }).show();
                    break;
                }
                break;
            }
            case 12: {
                View it = (View) p0;
                // A view with alpha below 0.3 ignores the click. Example: 0.25 is ignored, while
                // 0.3 and above proceed.
                if (!(it.getAlpha() < 0.3f)) {
                    MainActivity mainActivity2 = (MainActivity) MainActivity.activityRef.get();
                    if (mainActivity2 != null) {
                        int instanceCount = BaseDialogActivity.instanceCount;
                        if (!mainActivity2.isBusy()) {
                            boolean debugMode = AppFlags.debugMode;
                            boolean isProActive = true;
                            // Pro status is assumed when remote config assist is enabled and
                            // ALPHA_TEST_PRO is set. Otherwise the static b_3 is used; when it is
                            // null, it is filled from key_upgrade_pro_purchased, so later clicks
                            // skip the preference read.
                            if (!AppFlags.isRemoteConfigAssistEnabled || !PreferenceStore.getBoolean("ALPHA_TEST_PRO", null)) {
                                if (com.bumptech.glide.c_2.b_3 != null) {
                                    isProActive = com.bumptech.glide.c_2.b_3.booleanValue();
                                } else {
                                    isProActive = PreferenceStore.getBoolean("key_upgrade_pro_purchased", null);
                                    com.bumptech.glide.c_2.b_3 = Boolean.valueOf(isProActive);
                                }
                            }
                            // The premium dialog is shown only to non-pro users, needs the
                            // activity's fragment manager, and gets parentTag HomesMainScreen in
                            // its arguments.
                            if (!isProActive) {
                                FragmentManager fragmentManager = mainActivity2.fragmentManager;
                                if (fragmentManager != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("parentTag", "HomesMainScreen");
                                    PremiumSubsDialog premiumSubsDialog = new PremiumSubsDialog();
                                    premiumSubsDialog.setArguments(bundle);
                                    premiumSubsDialog.show(fragmentManager, "PremiumSubsDialog");
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 13: {
                View it = (View) p0;
                // Same alpha threshold as code 12 before the pin shortcut dialog is built.
                if (!(it.getAlpha() < 0.3f)) {
                    MainActivity mainActivity3 = (MainActivity) MainActivity.activityRef.get();
                    if (mainActivity3 != null) {
                        new PinShortcutDialog(mainActivity3, "HomesMainScreen", null);
                    }
                }
                break;
            }
            case 14: {
                View it = (View) p0;
                // Returns true only when the view is GONE (8); an INVISIBLE or VISIBLE view
                // returns false.
                return it.getVisibility() == 8;
            }
            case 15: {
                View it = (View) p0;
                // Same visibility test as code 14.
                return it.getVisibility() == 8;
            }
            case 16: {
                View it = (View) p0;
                WeatherUtils2.openFeedback();
                break;
            }
            case 17: {
                // Runs after a successful token write: it logs the token, clears the failure flag
                // and stamps both timestamps with the current time. The two currentTimeMillis
                // reads can differ by a few milliseconds.
                Void result = (Void) p0;
                DebugLog.log(WorkerScheduler.fcmToken);
                DebugLog.log("Firestore_updated_ongoing_successfully");
                PreferenceStore.putBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", false);
                PreferenceStore.putLong("LAST_FCM_ONGOING_PUSH_RECORDED", System.currentTimeMillis());
                PreferenceStore.putLong("FCM_ONGOING_TOKEN_UPDATE_TIMESTAMP", System.currentTimeMillis());
                break;
            }
            case 18:
                // Keeps the latest connection state in a static field on AppFlags.
                AppFlags.connectionState = (ConnectionState) p0;
                break;
            case 19: {
                View it = (View) p0;
                // The sub fragment reference may be unset or cleared, and the dialog opens only
                // when the sub fragment's address and weather are both loaded.
                Reference homeSubFragmentRef = HomesMainFragment.currentSubFragmentRef;
                HomesSubFragment homeSubFragment = homeSubFragmentRef != null ? (HomesSubFragment) homeSubFragmentRef.get() : null;
                if (homeSubFragment != null) {
                    AddressEntity addressItem = homeSubFragment.address;
                    if (addressItem != null) {
                        WeatherEntity weatherModel = homeSubFragment.weather;
                        if (weatherModel != null) {
                            MainActivity mainActivity1 = (MainActivity) MainActivity.activityRef.get();
                            // If the activity is gone, a null fragment manager is passed on to
                            // showWeatherDialog.
                            SmartDialogWeatherHighlight.showWeatherDialog(addressItem, weatherModel, mainActivity1 != null ? mainActivity1.fragmentManager : null, "TsstFragment", false);
                            break;
                        }
                    }
                }
                break;
            }
            case 20: {
                View it = (View) p0;
                Reference homeSubFragmentRef2 = HomesMainFragment.currentSubFragmentRef;
                HomesSubFragment subFragment = homeSubFragmentRef2 != null ? (HomesSubFragment) homeSubFragmentRef2.get() : null;
                if (subFragment != null) {
                    AddressEntity addressItem2 = subFragment.address;
                    if (addressItem2 != null) {
                        WeatherEntity weatherModel = subFragment.weather;
                        if (weatherModel != null) {
                            MainActivity mainActivity2 = (MainActivity) MainActivity.activityRef.get();
                            FragmentManager fragmentManager = mainActivity2 != null ? mainActivity2.fragmentManager : null;
                            if (fragmentManager != null) {
                                // The activity is read from the weak reference a second time and
                                // must still be present.
                                BasicActivity mainActivity3 = (MainActivity) MainActivity.activityRef.get();
                                if (mainActivity3 != null) {
                                    // The banner state is read before hiding, so the dialog
                                    // receives in isShowingBannerAdBeforeHiding whether a banner
                                    // was visible.
                                    boolean wasVisible = mainActivity3.isBannerVisible();
                                    if (wasVisible) {
                                        BasicActivity.hideBannerFor(mainActivity3);
                                    }
                                    Bundle dialogArgs = new Bundle();
                                    dialogArgs.putParcelable("address", addressItem2);
                                    dialogArgs.putParcelable("weatherEntity", weatherModel);
                                    dialogArgs.putString("parentTag", "TsstFragment");
                                    dialogArgs.putBoolean("isShowingBannerAdBeforeHiding", wasVisible);
                                    SmartDialogUvHighlight uvHighlightDialogFragment = new SmartDialogUvHighlight();
                                    uvHighlightDialogFragment.setArguments(dialogArgs);
                                    uvHighlightDialogFragment.show(fragmentManager, "UvHighlightSmartDialog");
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 21: {
                View it = (View) p0;
                Reference homeSubFragmentRef3 = HomesMainFragment.currentSubFragmentRef;
                HomesSubFragment fragment = homeSubFragmentRef3 != null ? (HomesSubFragment) homeSubFragmentRef3.get() : null;
                if (fragment != null) {
                    AddressEntity address = fragment.address;
                    if (address != null) {
                        // Needs AQI data instead of weather, and otherwise follows the same banner
                        // handling and arguments as the UV dialog.
                        AqiData aqiData = fragment.aqiData;
                        if (aqiData != null) {
                            MainActivity mainActivity4 = (MainActivity) MainActivity.activityRef.get();
                            FragmentManager fragmentManager2 = mainActivity4 != null ? mainActivity4.fragmentManager : null;
                            if (fragmentManager2 != null) {
                                BasicActivity mainActivity5 = (MainActivity) MainActivity.activityRef.get();
                                if (mainActivity5 != null) {
                                    boolean wasVisible = mainActivity5.isBannerVisible();
                                    if (wasVisible) {
                                        BasicActivity.hideBannerFor(mainActivity5);
                                    }
                                    Bundle dialogArgs = new Bundle();
                                    dialogArgs.putParcelable("address", address);
                                    dialogArgs.putParcelable("aqiData", aqiData);
                                    dialogArgs.putBoolean("isShowingBannerAdBeforeHiding", wasVisible);
                                    dialogArgs.putString("parentTag", "TsstFragment");
                                    SmartDialogAqiHighlight aqiHighlightDialogFragment = new SmartDialogAqiHighlight();
                                    aqiHighlightDialogFragment.setArguments(dialogArgs);
                                    aqiHighlightDialogFragment.show(fragmentManager2, "AqiHighlightSmartDialog");
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                View it = (View) p0;
                Reference homeSubFragmentRef4 = HomesMainFragment.currentSubFragmentRef;
                // The sub fragment may be null here and is passed on as it is; only the activity
                // is required.
                HomesSubFragment homeSubFragmentSuggestWidget = homeSubFragmentRef4 != null ? (HomesSubFragment) homeSubFragmentRef4.get() : null;
                MainActivity mainActivity6 = (MainActivity) MainActivity.activityRef.get();
                if (mainActivity6 != null) {
                    new SuggestWidgetDialog(mainActivity6, homeSubFragmentSuggestWidget, "TsstFragment", null);
                    break;
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Ignores both arguments and fixes the code to 10, the branch that does nothing.
     */
    public ViewActionHandler(HourlyForecastAdapter adapter, DataHour hour) {
        this.action = 10;
    }

    /**
     * The owner argument is not stored; only the action code is kept.
     */
    public ViewActionHandler(Object owner, int action) {
        this.action = action;
    }
}
