/*
 * Routes many UI clicks and callbacks through one Kotlin Function1. The constructor stores an
 * integer action type plus a target object and an argument. invoke then casts those two, and its
 * own parameter (usually the clicked View), to whatever that action expects. Several actions check
 * an interstitial flag, which comes from remote config with an optional local override, then show
 * an ad and open the hourly screen through WeatherUtils2. Others pin shortcuts or widgets, save
 * the chosen address position in the shared preferences store, dismiss dialogs or post delayed
 * toasts, and every branch that completes returns Unit.INSTANCE.
 */
package app.actions;

import app.init.AdsInitializer;
import kotlin.jvm.functions.Function1;

import app.actions2.SuggestWidgetDialog;
import app.adapter.AddressListAdapter;
import app.dailyinfo.ActionSupplier;
import app.dailyinfo.DailyForecastAdapter;
import app.dailyinfo.MultiTaskRunnable;
import app.dailyinfo.PinShortcutDialog;


import kotlin.Unit;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.InAppUpdateController;
import alvirix.module.common.views_custom.AutoScrollViewPager;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.LanguageData;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataDay;
import alvirix.weather.forecast.storm.radar.shared.models.weather.DataHour;
import alvirix.weather.forecast.storm.radar.utils.AppPermissionWatcherServices;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.utils.WidgetUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesMainTilesBinder;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesPagerAdapter;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HourlyAdapter;
import alvirix.weather.forecast.storm.radar.view_presenter.hourly_info.HourlyInfoNewFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.FeedbackFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ReportFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastRunnable;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastRunnable2;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider1;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider2;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider3;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider4;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider5;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider6;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider7;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.IconCompat;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import config.AppFlags;
import config.PreferenceStore;

import alvirix.module.common.views.CommActivity;

import java.io.IOException;

import alvirix.module.rate.me.RateMeDialog;


import org.joda.time.DateTime;

import ads.InterstitialAdHelper;

/**
 * Stands in for many small lambdas by pairing a discriminator with two captured objects. The
 * required runtime types of target and argument depend entirely on actionType, so a mismatched
 * pairing shows up as a ClassCastException inside invoke rather than at construction.
 */
public final class ActionHandler implements Function1 {
    /**
     * Selects the branch in invoke; 0, 7 and any value outside 1 to 15 do nothing and just return
     * Unit.INSTANCE.
     */
    public final int actionType;

    /**
     * First captured object, usually the adapter, fragment, dialog, context or controller that
     * owns the action.
     */
    public final Object target;
    public final Object argument;

    /**
     * Nothing is validated here; callers must pass target and argument of the types that the
     * matching case casts them to.
     */
    public ActionHandler(int actionType, Object target, Object argument) {
        this.actionType = actionType;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object view) {
        switch (actionType) {
            // Actions 0 and 7 are deliberate no-ops.
            case 0: {
                return Unit.INSTANCE;
            }
            case 1: {
                // Daily row click, which may show an interstitial and then always opens the hourly
                // screen for the tapped day.
                DailyForecastAdapter adapter = (DailyForecastAdapter) target;
                DataDay data = (DataDay) argument;
                View v = (View) view;

                // If the activity reference yields null, the click is dropped before any ad or
                // navigation takes place.
                MainActivity mainActivity = (MainActivity) MainActivity.activityRef.get();
                if (mainActivity == null) {
                    return Unit.INSTANCE;
                }
                boolean isOk;
                // a locally stored override takes precedence over the remote config value
                if (AppFlags.isRemoteConfigAssistEnabled) {
                    // The local key is the remote key with a prefix, and the remote value serves
                    // as the default, so the remote value applies whenever no local override has
                    // been stored.
                    String key = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_HOURLY");
                    boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                    // The shared preferences are created lazily from the application context,
                    // using the package name as the file name and mode 0 (private), and are cached
                    // in the static PreferenceStore field for every later reader.
                    SharedPreferences prefs = PreferenceStore.preferences;
                    if (prefs == null) {
                        Context context = AdsInitializer.getAppContext();
                        if (PreferenceStore.preferences == null) {
                            PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                        }
                        prefs = PreferenceStore.preferences;
                    }
                    isOk = prefs.getBoolean(key, remoteValue);
                } else {
                    isOk = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                            .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                }
                // The ad call receives a tag, an ActionSupplier in mode 0 and the number 10, whose
                // meanings belong to InterstitialAdHelper and ActionSupplier. The navigation below
                // does not depend on whether an ad was shown.
                if (isOk)
                    InterstitialAdHelper.showInterstitial(
                            mainActivity,
                            adapter.tag,
                            null,
                            new ActionSupplier(mainActivity, adapter, 0),
                            10
                    );
                // Data times are epoch seconds, multiplied by 1000 for Joda's millisecond
                // constructor and placed in the adapter's zone; for example, 1,700,000,000 seconds
                // becomes 1,700,000,000,000 ms.
                DateTime dataDate = new DateTime(data.getTime() * 1000, adapter.zone);
                // Only the day of month is compared. A match opens the hourly screen at index 0
                // with 12 as the last argument, and any other day opens at the tapped timestamp.
                if (adapter.todayDay == dataDate.getDayOfMonth())
                    WeatherUtils2.openHourlyInfo(adapter.address, adapter.weather, 0, 12);
                else
                    WeatherUtils2.openHourlyInfoAtTime(adapter.address, adapter.weather, data.getTime());
                return Unit.INSTANCE;
            }
            case 2: {
                // Full-screen intent permission: first tries the system settings page scoped to
                // this package through a package: URI.
                Context context = (Context) target;
                PinShortcutDialog dialog = (PinShortcutDialog) argument;
                View v = (View) view;

                try {
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, Uri.parse("package:" + context.getPackageName())));
                } catch (Exception e) {
                    // If the scoped page cannot be started, the generic settings action without a
                    // URI is tried instead.
                    try {
                        context.startActivity(new Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT));
                    } catch (Exception e1) {
                        // When both starts throw, the error is only logged, and the watcher
                        // registration and dismissal below still run.
                        DebugLog.logMessage("FullscreenIntentPermissionDialog: " + e1.getMessage());
                    }
                }
                // Gives the permission watcher a callback that restarts MainActivity with
                // FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
                // activity, and then calls the watcher's onCreate.
                AppPermissionWatcherServices.onPause(() -> {
                    context.startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    AppPermissionWatcherServices.onCreate(context);
                    return Unit.INSTANCE;
                });
                // Subscribes only while no intent is being watched, so a repeated tap does not
                // subscribe again while watchedIntent is set.
                if (AppPermissionWatcherServices.watchedIntent == null) {
                    AppPermissionWatcherServices.subscribe(context, Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT);
                }
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 3: {
                // Pin shortcut from a dialog; argument is the intent the shortcut should launch.
                PinShortcutDialog dialog = (PinShortcutDialog) target;
                Intent targetIntent = (Intent) argument;
                View v = (View) view;

                Context context = dialog.getContext();
                // This is the same Intent object the caller passed, so setting ACTION_MAIN changes
                // the caller's intent as well.
                Intent intentMainSub = targetIntent;
                intentMainSub.setAction(Intent.ACTION_MAIN);
                // Every request uses the same fixed shortcut id. The label comes from a string
                // resource, the icon is the round launcher mipmap, and the shortcut is marked
                // long-lived.
                ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, "#1").setIntent(intentMainSub)
                        .setShortLabel(dialog.getContext().getString(R.string.daily_info_pin_shortcut_title))
                        .setIcon(IconCompat.createWithResource(dialog.getContext().getResources(), dialog.getContext().getPackageName(), R.mipmap.ic_launcher_round))
                        .setLongLived(true).build();
                // No callback IntentSender is passed, so no result comes back, and the dialog
                // closes regardless of whether the launcher accepts the request.
                ShortcutManagerCompat.requestPinShortcut(dialog.getContext(), shortcutInfo, null);
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 4: {
                // Widget suggestion: opens the customize screen for the sub-fragment's address and
                // weather at the main pager's current page.
                HomesSubFragment obj = (HomesSubFragment) target;
                SuggestWidgetDialog dialog = (SuggestWidgetDialog) argument;
                View v = (View) view;

                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity == null) {
                    return Unit.INSTANCE;
                }
                // Both the activity and the main homes fragment must exist; if either is missing,
                // the method returns early and the dialog stays open.
                if (HomesMainFragment.instanceRef.get() == null) {
                    return Unit.INSTANCE;
                }
                HomesMainFragment homesFragment = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                WeatherUtils2.openCustomize(obj.address, obj.weather, homesFragment != null ? homesFragment.getCurrentPosition() : 0);
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 5: {
                // Address list click: indexOf finds the first equal entity and switches the home
                // pager to that index.
                AddressListAdapter adapter = (AddressListAdapter) target;
                AddressEntity it = (AddressEntity) argument;
                View v = (View) view;
                int indexOfAddr = adapter.getAddresses().indexOf(it);
                // An address that is no longer in the list yields -1 and is ignored instead of
                // moving the pager.
                if (indexOfAddr >= 0) {
                    HomesMainFragment.changeToPosition(indexOfAddr, true);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Navigates back from the hourly fragment first and closes the dialog afterwards.
                HourlyInfoNewFragment fragment = (HourlyInfoNewFragment) target;
                Dialog dialog = (Dialog) argument;
                View v = (View) view;
                fragment.navigateBack();
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            case 7: {
                return Unit.INSTANCE;
            }
            case 8: {
                // Play in-app update callback: target is the controller and argument the
                // AppUpdateManager, while the invoke parameter carries the AppUpdateInfo result.
                InAppUpdateController ctrl = (InAppUpdateController) target;
                AppUpdateManager appUpdateManager = (AppUpdateManager) argument;
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) view;
                // Only an update already marked developer-triggered and in progress is resumed
                // here; every other availability state falls through untouched.
                if (appUpdateInfo.updateAvailability()
                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    CommActivity hostInterface = (CommActivity) ctrl.activityRef.get();
                    // The flow is started only while the host activity still exists and is not
                    // closing, with ctrl.host acting as the result host.
                    if (hostInterface != null && !hostInterface.isClosing()) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo,
                                    ctrl.host,
                                    AppUpdateOptions.newBuilder(1).build());
                        } catch (Exception e) {
                            // only a SendIntentException is swallowed, anything else propagates
                            if (!(e instanceof IntentSender.SendIntentException)) {
                                throw e;
                            }
                            e.getMessage();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                // Same flow as action 1, but for the home page daily list. It uses a fixed ad tag,
                // ActionSupplier mode 5 and currentDay for the today check.
                alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.DailyForecastAdapter adapter = (alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.DailyForecastAdapter) target;
                DataDay data = (DataDay) argument;
                View v = (View) view;
                MainActivity mainActivity;
                // Any exception from the ad or the navigation is caught and printed, so a failed
                // click does not propagate out of invoke.
                try {
                    mainActivity = (MainActivity) MainActivity.activityRef.get();
                    if (mainActivity == null)
                        return Unit.INSTANCE;
                    boolean isOk;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String key = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        SharedPreferences prefs = PreferenceStore.preferences;
                        if (prefs == null) {
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.preferences;
                        }
                        isOk = prefs.getBoolean(key, remoteValue);
                    } else {
                        isOk = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                    }
                    if (isOk)
                        InterstitialAdHelper.showInterstitial(
                                mainActivity,
                                "HomesPageDailyList",
                                null,
                                new ActionSupplier(mainActivity, adapter, 5),
                                10
                        );
                    DateTime dataDate = new DateTime(data.getTime() * 1000, adapter.zone);
                    if (adapter.currentDay == dataDate.getDayOfMonth())
                        WeatherUtils2.openHourlyInfo(adapter.address, adapter.weather, 0, 12);
                    else
                        WeatherUtils2.openHourlyInfoAtTime(adapter.address, adapter.weather, data.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                // Hourly item click. With an address, it follows the ad-then-open pattern; without
                // one, it forwards the item to clickCallback if one is set, and otherwise does
                // nothing.
                HourlyAdapter adapter = (HourlyAdapter) target;
                DataHour data = (DataHour) argument;
                View v = (View) view;

                if (adapter.address != null) {
                    MainActivity mainActivity = (MainActivity) MainActivity.activityRef.get();
                    if (mainActivity == null) {
                        return Unit.INSTANCE;
                    }
                    boolean isOk;
                    if (AppFlags.isRemoteConfigAssistEnabled) {
                        String key = "RconfAssist_".concat("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                        SharedPreferences prefs = PreferenceStore.preferences;
                        if (prefs == null) {
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.preferences;
                        }
                        isOk = prefs.getBoolean(key, remoteValue);
                    } else {
                        isOk = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                                .getBoolean("IS_INTER_AD_WHEN_SHOW_HOURLY");
                    }
                    if (isOk)
                        InterstitialAdHelper.showInterstitial(
                                mainActivity,
                                "AdapterHomesSubHourly",
                                null,
                                new ActionSupplier(mainActivity, adapter, 6),
                                10
                        );
                    // The screen opens at the tapped item's position in the adapter data, and
                    // indexOf yields -1 for an item that is not found. The last argument here is
                    // 8, compared with 12 from the daily rows.
                    WeatherUtils2.openHourlyInfo(adapter.address, adapter.weather, adapter.getData().indexOf(data), 8);
                } else if (adapter.clickCallback != null) {
                    adapter.clickCallback.invoke(data);
                }
                return Unit.INSTANCE;
            }
            case 11: {
                // Pin widget from the home tiles, where the pager's current page chooses the
                // provider class. Pages 0 to 5 map to providers 7, 6, 5, 4, 1 and 2, and any other
                // index, including 6 or higher, uses provider 3, so the page order must stay in
                // step with this mapping.
                AutoScrollViewPager adapter = (AutoScrollViewPager) target;
                HomesMainTilesBinder holder = (HomesMainTilesBinder) argument;
                View v = (View) view;
                Class<?> providerClass;
                MainActivity mainActivity = (MainActivity) MainActivity.activityRef.get();
                if (mainActivity == null)
                    return Unit.INSTANCE;
                switch (adapter.getCurrentItem()) {
                    case 0:
                        providerClass = WidgetProvider7.class;
                        break;
                    case 1:
                        providerClass = WidgetProvider6.class;
                        break;
                    case 2:
                        providerClass = WidgetProvider5.class;
                        break;
                    case 3:
                        providerClass = WidgetProvider4.class;
                        break;
                    case 4:
                        providerClass = WidgetProvider1.class;
                        break;
                    case 5:
                        providerClass = WidgetProvider2.class;
                        break;
                    default:
                        providerClass = WidgetProvider3.class;
                        break;
                }
                // When requestPinWidget returns false, the add-widget guide is shown, but only if
                // the activity reports itself usable.
                if (!WidgetUtils.requestPinWidget(holder.homeState.requireActivity(), providerClass)) {
                    if (mainActivity.isUsable())
                        WidgetUtils.showAddWidgetGuide(mainActivity);
                } else {
                    // After a successful request, the main pager's current address position is
                    // stored under KEY_WIDGET_ADDRESS_DEFAULT_POSITION; without the main fragment,
                    // nothing is stored.
                    HomesMainFragment homesFragment = (HomesMainFragment) HomesMainFragment.instanceRef.get();
                    if (homesFragment != null) {
                        int p = homesFragment.getCurrentPosition();
                        SharedPreferences prefs = PreferenceStore.preferences;
                        if (prefs == null) {
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.preferences;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", p);
                        editor.apply();
                    }
                }
                return Unit.INSTANCE;
            }
            case 12: {
                // Pin widget from a pager page. The widget class comes from argument, and the
                // stored position is this adapter's own position instead of the main fragment's.
                HomesPagerAdapter adapter = (HomesPagerAdapter) target;
                Class<?> widgetClazz = (Class<?>) argument;
                View v = (View) view;

                MainActivity activity = (MainActivity) MainActivity.activityRef.get();
                if (activity == null) {
                    return Unit.INSTANCE;
                }
                // A closing activity aborts before any pin request, and in that case pageCallback
                // is not invoked either.
                if (activity.isClosing())
                    return Unit.INSTANCE;
                // Failures while requesting the pin or writing preferences are logged and
                // swallowed, so execution always reaches pageCallback below.
                try {
                    if (!WidgetUtils.requestPinWidget(adapter.pageListener.requireActivity(), widgetClazz)) {
                        WidgetUtils.showAddWidgetGuide(activity);
                    } else {
                        int p = adapter.position;
                        SharedPreferences prefs = PreferenceStore.preferences;
                        if (prefs == null) {
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            prefs = PreferenceStore.preferences;
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", p);
                        editor.apply();
                    }
                } catch (Exception e) {
                    DebugLog.logValue(e.toString());
                    e.printStackTrace();
                }
                // Runs after a pin success, after a pin failure and after a caught exception, but
                // not after the early returns above.
                adapter.pageCallback.invoke();
                return Unit.INSTANCE;
            }
            case 13: {
                // Feedback result: posts a ToastRunnable to the main looper with a 500 ms delay,
                // so it runs on the UI thread whichever thread delivered this callback.
                FeedbackFragment obj = (FeedbackFragment) target;
                String msg = (String) argument;
                Void it = (Void) view;
                new Handler(Looper.getMainLooper()).postDelayed(new ToastRunnable(obj, msg, 0), 500L);
                return Unit.INSTANCE;
            }
            case 14: {
                // Same as action 13 for the report screen, using ToastRunnable2.
                ReportFragment obj = (ReportFragment) target;
                String msg = (String) argument;
                Void it = (Void) view;
                new Handler(Looper.getMainLooper()).postDelayed(new ToastRunnable2(obj, msg, 0), 500L);
                return Unit.INSTANCE;
            }
            case 15: {
                // Rate dialog close: logs an analytics event named by the captured key with the
                // value CloseD, then dismisses the dialog.
                String key = (String) target;
                RateMeDialog dialog = (RateMeDialog) argument;
                View v = (View) view;

                AnalyticsTracker.getInstance().logEvent(key, "CloseD");
                dialog.dismiss();
                return Unit.INSTANCE;
            }
            // Unknown action types are ignored.
            default:
                return Unit.INSTANCE;
        }
    }

    /**
     * Convenience constructor for action 11: the view pager becomes target and the binder becomes
     * argument, and the pager adapter parameter is not kept.
     */
    public ActionHandler(HomesPagerAdapter pagerAdapter, AutoScrollViewPager viewPager, HomesMainTilesBinder binder) {
        this.actionType = 11;
        this.target = viewPager;
        this.argument = binder;
    }
}
