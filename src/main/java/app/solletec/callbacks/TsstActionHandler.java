/*
 * Runs one fixed action per instance when invoked, ignores the argument and always returns
 * Unit.INSTANCE. Several actions change stored preferences and then restart the app: they finish
 * the MainActivity held in MainActivity.activityRef and start SplashActivity from it. Other
 * actions reset notification or widget state and post a DailyWorkScheduler or WidgetUpdateTask to
 * the main looper with a 5000 ms delay, so that work runs on the main thread about five seconds
 * later. Preferences are written either through PreferenceStore helpers or through
 * PreferenceStore.preferences, which several branches open on demand from the app context.
 */
package app.solletec.callbacks;

import app.init.AdsInitializer;
import app.dailyinfo.PinShortcutDialog;

import kotlin.Unit;

import androidx.core.content.pm.ShortcutManagerCompat;

import alvirix.module.common.utils.DebugLog;
import alvirix.module.common.utils.PermissionUtils;
import alvirix.weather.forecast.storm.radar.location.TsstFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.widgets.WidgetData;


import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import settings.AppSettings;

import config.AppFlags;
import config.PreferenceStore;

import com.bumptech.glide.c_2;

import java.lang.ref.Reference;
import java.util.ArrayList;

// Click handlers for the test screen's buttons; the action number picks the handler.
public final class TsstActionHandler implements kotlin.jvm.functions.Function1 {
    /**
     * Values 0 to 10 each pick a named branch. Any other value, including negatives, runs the
     * default branch.
     */
    public final int action;
    public final TsstFragment fragment;

    /**
     * Only stores the fragment. Branches read its context later, when invoke runs, so branches
     * that call requireContext need it attached at that time.
     */
    public TsstActionHandler(TsstFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Branches 3 and 4 return directly. Every other branch breaks and reaches the shared
        // return at the end.
        switch (this.action) {
            case 0:
                TsstFragment tsstFragment = this.fragment;
                // Flips the stored ALPHA_TEST_AD flag: if the stored value reads true it is saved
                // as false, and otherwise it is saved as true.
                if (PreferenceStore.getBoolean("ALPHA_TEST_AD", null)) {
                    PreferenceStore.setBoolean("ALPHA_TEST_AD", false);
                } else {
                    PreferenceStore.setBoolean("ALPHA_TEST_AD", true);
                }
                // This is the restart sequence shared by branches 0, 1, 2 and the default. It
                // finishes the current MainActivity, then launches SplashActivity from that same
                // instance with an Intent built from the fragment's context.
                MainActivity mainActivity = (MainActivity) MainActivity.activityRef.get();
                mainActivity.finish();
                Intent intent = new Intent(tsstFragment.getContext(), SplashActivity.class);
                intent.addFlags(65536);
                mainActivity.startActivity(intent);
                break;
            case 1:
                TsstFragment tsstFragment2 = this.fragment;
                // Inverts key_is_hide_ad. For example, a stored true yields bool false, which is
                // written back and also copied into AppSettings.hideAds, so the in-memory setting
                // matches the saved one.
                boolean bool = PreferenceStore.getBoolean("key_is_hide_ad", null);
                if (bool) {
                    bool = false;
                } else {
                    bool = true;
                }
                // The preferences file is opened lazily on first use.
                SharedPreferences sharedPreferences = PreferenceStore.preferences;
                // The outer check skips the lookup when the file is already open, and the inner
                // check re-reads the shared field before assigning it. The file is the one named
                // after the app's package name.
                if (sharedPreferences == null) {
                    Context appContext = AdsInitializer.getAppContext();
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                    }
                    sharedPreferences = PreferenceStore.preferences;
                }
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("key_is_hide_ad", bool);
                editor.apply();
                AppSettings.getInstance().hideAds = bool;
                MainActivity mainActivity2 = (MainActivity) MainActivity.activityRef.get();
                mainActivity2.finish();
                Intent intent2 = new Intent(tsstFragment2.getContext(), SplashActivity.class);
                intent2.addFlags(65536);
                mainActivity2.startActivity(intent2);
                break;
            case 2:
                TsstFragment tsstFragment3 = this.fragment;
                Context context = tsstFragment3.getContext();
                // Replaces the saved location list with a fixed set of test locations.
                try {
                    // Writes to a separately named preferences file, not to PreferenceStore's, and
                    // overwrites whatever WEATHER_LIST held. If getContext returned null, the
                    // resulting NullPointerException is caught by the handler below.
                    SharedPreferences.Editor editor2 = context.getSharedPreferences("alvirix.weather.forecast.storm.radar.WEATHER_APP",
                            0).edit();
                    editor2.putString("WEATHER_LIST",
                            "[{\"formatted_address\":\"Antarctica\",\"geometry\":{\"location\":{\"lat\":-82.86275189999999,\"lng\":135.0}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Sahara Desert\",\"geometry\":{\"location\":{\"lat\":23.4162027,\"lng\":25.66283}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Hong Kong\",\"geometry\":{\"location\":{\"lat\":22.286394,\"lng\":114.149139}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Tokyo, Japan\",\"geometry\":{\"location\":{\"lat\":35.652832,\"lng\":139.839478}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Rome, Italy\",\"geometry\":{\"location\":{\"lat\":41.890251,\"lng\":12.492373}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"KK, Whitewater, WI 53190, USA\",\"geometry\":{\"location\":{\"lat\":42.8371162,\"lng\":-88.85600199999999}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Dubai, United Arab Emirates\",\"geometry\":{\"location\":{\"lat\":25.276987,\"lng\":55.296249}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Mailroom/Laundry, 4233 Holly Ct, Tampa, FL 33620, USA\",\"geometry\":{\"location\":{\"lat\":28.0654113,\"lng\":-82.4111521}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"16535 Aurora Ave N, Shoreline, WA 98133, USA\",\"geometry\":{\"location\":{\"lat\":47.7498281,\"lng\":-122.3465589}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Prague, Czech Republic\",\"geometry\":{\"location\":{\"lat\":50.08804,\"lng\":14.42076}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"TP H\u1ed3 Ch\u00ed Minh, Vietnam\",\"geometry\":{\"location\":{\"lat\":10.75,\"lng\":106.6666641}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"273 An D\u01b0\u01a1ng V\u01b0\u01a1ng, ph\u01b0\u1eddng 3, Qu\u1eadn 5, H\u1ed3 Ch\u00ed Minh, Vietnam\",\"geometry\":{\"location\":{\"lat\":10.759798,\"lng\":106.6823525}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"New York, USA\",\"geometry\":{\"location\":{\"lat\":40.73061,\"lng\":-73.935242}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"H\u01b0ng Y\u00ean, Vietnam\",\"geometry\":{\"location\":{\"lat\":20.81667,\"lng\":106.05}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"S\u00f3c Tr\u0103ng, Vietnam\",\"geometry\":{\"location\":{\"lat\":9.55,\"lng\":105.91667}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Boston, MA 02215, USA\",\"geometry\":{\"location\":{\"lat\":42.3504997,\"lng\":-71.1053991}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Beijing, China\",\"geometry\":{\"location\":{\"lat\":39.90419989999999,\"lng\":116.4073963}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Berlin, Germany\",\"geometry\":{\"location\":{\"lat\":52.52000659999999,\"lng\":13.404954}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0},{\"formatted_address\":\"Paris, France\",\"geometry\":{\"location\":{\"lat\":48.864716,\"lng\":2.349014}},\"id\":0,\"isAdView\":false,\"isCurrentAddress\":false,\"isDetectByGps\":false,\"updatedTime\":0}]");
                    editor2.apply();
                    // listState is set to 2 only after apply has queued the write. If anything
                    // above throws, the stack trace is printed, listState keeps its old value, and
                    // the restart below still runs.
                    AddressStorage.listState = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MainActivity mainActivity3 = (MainActivity) MainActivity.activityRef.get();
                mainActivity3.finish();
                Intent intent3 = new Intent(tsstFragment3.getContext(), SplashActivity.class);
                intent3.addFlags(65536);
                mainActivity3.startActivity(intent3);
                break;
            case 3:
                TsstFragment tsstFragment4 = this.fragment;
                Context safeContext = tsstFragment4.getContext();
                // With no attached context this branch does nothing and just returns
                // Unit.INSTANCE.
                if (safeContext != null) {
                    // Logs the current full-screen-intent check result before opening settings,
                    // whatever that result is.
                    DebugLog.logValue("FullScreenIntentPermission " + PermissionUtils.canUseFullScreenIntent2(safeContext));
                    try {
                        // First opens the platform's full-screen-intent settings screen for this
                        // package via a package: URI. If starting that fails, it retries without
                        // the URI, and if that also fails it only logs the exception message.
                        safeContext.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
                                Uri.parse("package:" + safeContext.getPackageName())));
                    } catch (Exception e) {
                        try {
                            safeContext.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT"));
                        } catch (Exception ex) {
                            DebugLog.logMessage("FullscreenIntentPermissionDialog: " + ex.getMessage());
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                TsstFragment tsstFragment5 = this.fragment;
                // Acts only when pinned shortcuts are supported and MainActivity.activityRef still
                // holds an activity. In that case a PinShortcutDialog is constructed with the
                // string TsstFragment and null, and nothing else happens here.
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(tsstFragment5.requireContext())) {
                    Reference reference = HomesMainFragment.currentSubFragmentRef;
                    if (reference != null) {
                        reference.get();
                    }
                    MainActivity mainActivity4 = (MainActivity) MainActivity.activityRef.get();
                    if (mainActivity4 != null) {
                        new PinShortcutDialog(mainActivity4, "TsstFragment", null);
                    }
                }
                return Unit.INSTANCE;
            case 5:
                TsstFragment tsstFragment6 = this.fragment;
                // Branches 5 and 6 differ only in the WidgetUpdateTask action. Branch 5 passes 1,
                // which leads to refresh mode 9, and branch 6 passes 0, which leads to mode 15.
                SharedPreferences sharedPreferences2 = PreferenceStore.preferences;
                if (sharedPreferences2 == null) {
                    Context appContext2 = AdsInitializer.getAppContext();
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = appContext2.getSharedPreferences(appContext2.getPackageName(), 0);
                    }
                    sharedPreferences2 = PreferenceStore.preferences;
                }
                SharedPreferences.Editor editor3 = sharedPreferences2.edit();
                // Stores -1 under NotificationMoreHandler_prefKeyLastHour, replacing any saved
                // hour before the widget refresh is queued.
                editor3.putInt("NotificationMoreHandler_prefKeyLastHour", -1);
                editor3.apply();
                // WidgetData is built now, from whatever getWeather returns at click time, and
                // handed to the task. HomesMainFragment.instanceRef must hold a fragment at this
                // point.
                WidgetData widgetData = new WidgetData(tsstFragment6.getContext(), ((HomesMainFragment) HomesMainFragment.instanceRef.get()).getWeather());
                // With a 5000 ms delay on the main looper, the task runs about five seconds later
                // on the main thread and only calls requireContext at that time.
                new Handler(Looper.getMainLooper()).postDelayed(new WidgetUpdateTask(tsstFragment6, widgetData, 1), 5000);
                break;
            case 6:
                TsstFragment tsstFragment7 = this.fragment;
                SharedPreferences sharedPreferences3 = PreferenceStore.preferences;
                if (sharedPreferences3 == null) {
                    Context appContext3 = AdsInitializer.getAppContext();
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = appContext3.getSharedPreferences(appContext3.getPackageName(), 0);
                    }
                    sharedPreferences3 = PreferenceStore.preferences;
                }
                SharedPreferences.Editor editor4 = sharedPreferences3.edit();
                editor4.putInt("NotificationMoreHandler_prefKeyLastHour", -1);
                editor4.apply();
                WidgetData widgetData2 = new WidgetData(tsstFragment7.getContext(), ((HomesMainFragment) HomesMainFragment.instanceRef.get()).getWeather());
                new Handler(Looper.getMainLooper()).postDelayed(new WidgetUpdateTask(tsstFragment7, widgetData2, 0), 5000);
                break;
            case 7:
                TsstFragment tsstFragment8 = this.fragment;
                // Branches 7 to 10 zero the three daily-notification timestamps, then post a
                // DailyWorkScheduler after 5000 ms. Branch 7 passes 3 and branch 10 passes 2, and
                // both enqueue tag fcm_daily_one_time_1011. Branch 8 passes 1, giving tag 1012,
                // and branch 9 passes 0, giving tag 1013.
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT", 0);
                new Handler(Looper.getMainLooper()).postDelayed(new DailyWorkScheduler(tsstFragment8, 3), 5000);
                break;
            case 8:
                TsstFragment tsstFragment9 = this.fragment;
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT", 0);
                new Handler(Looper.getMainLooper()).postDelayed(new DailyWorkScheduler(tsstFragment9, 1), 5000);
                break;
            case 9:
                TsstFragment tsstFragment10 = this.fragment;
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT", 0);
                new Handler(Looper.getMainLooper()).postDelayed(new DailyWorkScheduler(tsstFragment10, 0), 5000);
                break;
            case 10:
                TsstFragment tsstFragment11 = this.fragment;
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_MORNING", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_AFTERNOON", 0);
                PreferenceStore.setLong("KEY_TIME_CALLED_DAILY_NOTIFICATION_NIGHT", 0);
                new Handler(Looper.getMainLooper()).postDelayed(new DailyWorkScheduler(tsstFragment11, 2), 5000);
                break;
            default:
                TsstFragment tsstFragment12 = this.fragment;
                boolean isDebug = AppFlags.isRemoteConfigAssistEnabled;
                boolean isPro;
                // isPro is true when AppFlags.isRemoteConfigAssistEnabled is set and
                // ALPHA_TEST_PRO is stored true. Otherwise it comes from c_2.b_3 when that is
                // non-null, or else from key_upgrade_pro_purchased, and the value read is then
                // placed into c_2.b_3.
                if (AppFlags.isRemoteConfigAssistEnabled && PreferenceStore.getBoolean("ALPHA_TEST_PRO", null)) {
                    isPro = true;
                } else {
                    // The purchase state is read once and then cached.
                    Boolean cachedPro = c_2.b_3;
                    if (cachedPro != null) {
                        isPro = cachedPro;
                    } else {
                        isPro = PreferenceStore.getBoolean("key_upgrade_pro_purchased", null);
                        c_2.b_3 = isPro;
                    }
                }
                // enablePro is the opposite of isPro. Example: the flag is off, c_2.b_3 is null
                // and key_upgrade_pro_purchased reads false, so isPro is false and enablePro is
                // true. That true is then passed to c_2.u and c_2.v, copied into
                // AppSettings.hideAds and handed to a_2.l with the key ALPHA_TEST_PRO.
                boolean enablePro = !isPro;
                c_2.u(enablePro);
                c_2.v(enablePro);
                AppSettings.getInstance().hideAds = enablePro;
                // Same on-demand opening of PreferenceStore.preferences as in branch 1, so a_2.l
                // always receives a non-null preferences object.
                SharedPreferences sharedPreferences4 = PreferenceStore.preferences;
                if (sharedPreferences4 == null) {
                    Context appContext4 = AdsInitializer.getAppContext();
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = appContext4.getSharedPreferences(appContext4.getPackageName(), 0);
                    }
                    sharedPreferences4 = PreferenceStore.preferences;
                }
                com.google.android.gms.measurement.internal.a_2.l(sharedPreferences4, "ALPHA_TEST_PRO", enablePro);
                // Restarts the app through the same finish-then-start sequence as branch 0.
                MainActivity mainActivity5 = (MainActivity) MainActivity.activityRef.get();
                mainActivity5.finish();
                Intent intent4 = new Intent(tsstFragment12.getContext(), SplashActivity.class);
                intent4.addFlags(65536);
                mainActivity5.startActivity(intent4);
                break;
        }
        // Every branch that breaks ends here, so the Function1 result is Unit.INSTANCE on every
        // path.
        return Unit.INSTANCE;
    }
}
