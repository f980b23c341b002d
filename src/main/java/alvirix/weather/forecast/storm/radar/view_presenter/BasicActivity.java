/*
 * Base activity that runs app-wide setup once per process on the first onCreate, then applies
 * per-activity window setup and orientation. The one-time block registers the application for
 * lifecycle events, turns on Firebase analytics and crash reporting, records the installed version
 * code, configures and activates remote config, caches the hide-ads preference, retries failed FCM
 * registrations and resets the last full-ad show time. The rest of the class manages a banner
 * container gated by bannerHidden and resumed, a progress dialog built lazily and reused, and
 * toast messages. A subclass must assign bannerContainer before the banner methods have any
 * effect.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import app.init.AdsInitializer;
import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.ChainedTaskListener;
import alvirix.module.common.utils.ConfigOrFeedbackTaskListener;
import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.MyApplication;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;
import alvirix.weather.forecast.storm.radar.worker.WorkerScheduler;

import alvirix.module.common.advertisements.banner_ad.AdvertsManagerBanner;
import banner.BannerAd;
import alvirix.module.common.views.CommActivity;
import config.FeatureFlags;
import app.notification.settings.ViewActionHandler;
import config.AppFlags;
import config.PreferenceStore;
import settings.AppSettings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.window.core.layout.WindowHeightSizeClass;
import androidx.window.core.layout.WindowSizeClass;
import androidx.window.core.layout.WindowWidthSizeClass;
import androidx.window.layout.WindowMetricsCalculator;

import com.google.android.gms.ads.AdSize;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.firebase.Firebase;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasicActivity extends CommActivity {
    /**
     * Set by hideBannerFor and cleared by showBanner; while true, onResume and updateBanner leave
     * the banner alone.
     */
    public boolean bannerHidden;
    /**
     * True between onResume and onPause; updateBanner only shows an ad while this is set.
     */
    public boolean resumed;
    /**
     * Container the banner is shown in; while null, every banner method is a no-op.
     */
    public LinearLayout bannerContainer;
    /**
     * Built on the first showProgress call and reused afterwards.
     */
    public Dialog progressDialog;
    public boolean isSubScreenOpen;
    public View bottomNavigation;

    public BasicActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MyApplication application = MyApplication.getInstance();
        WorkerScheduler scheduler = WorkerScheduler.INSTANCE;
        AtomicBoolean initialized = application.initialized;
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // getAndSet returns the previous value, so only the first activity created in the process
        // sees false; later and recreated activities skip the setup block.
        boolean wasInitialized = initialized.getAndSet(true);
        if (!wasInitialized) {
            // One-time application setup, done by the first activity that gets created
            application.registerActivityLifecycleCallbacks(application);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(application);
            ViewUtils.getLogConfig();
            AnalyticsTracker tracker = AnalyticsTracker.instance;
            Context appContext = AdsInitializer.getAppContext();
            Context applicationContext;
            // The application context is taken from AdsInitializer, falling back to null when
            // either lookup returns null.
            if (appContext == null || (applicationContext = appContext.getApplicationContext()) == null) {
                applicationContext = null;
            }
            FirebaseApp.initializeApp(applicationContext);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(applicationContext);
            tracker.analytics = analytics;
            if (analytics != null) {
                analytics.setAnalyticsCollectionEnabled(true);
            }
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            // 0 is the default when no version code has been stored yet.
            int lastVersionCode = PreferenceStore.getInt("key_last_version_code", 0);
            // Stays -1 if the package lookup throws, and the versionCode > 0 check then skips
            // storing it.
            int versionCode = -1;
            try {
                Context appContext1 = AdsInitializer.getAppContext();
                Context applicationContext1;
                if (appContext1 == null || (applicationContext1 = appContext1.getApplicationContext()) == null) {
                    applicationContext1 = null;
                }
                versionCode = applicationContext1.getPackageManager().getPackageInfo(applicationContext1.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {}
            // Stores only a real, changed version: stored 41 with installed 42 writes 42, while
            // stored 42 with installed 42 writes nothing.
            if (versionCode > 0 && versionCode != lastVersionCode) {
                PreferenceStore.putInt(versionCode, "key_last_version_code");
            }
            // Runs only when no earlier version code had been stored, passing the preferences and
            // the IS_INTER_AD_VALUE_RECORD key with true to a helper.
            if (lastVersionCode <= 0) {
                SharedPreferences versionPrefs = PreferenceStore.preferences;
                if (versionPrefs == null) {
                    Context context = AdsInitializer.getAppContext();
                    // PreferenceStore opens the package-named preferences file lazily; the same
                    // open-if-null pattern is repeated before each later preference use.
                    if (PreferenceStore.preferences == null) {
                        PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                    }
                    versionPrefs = PreferenceStore.preferences;
                }
                com.google.android.gms.measurement.internal.a_2.l(versionPrefs, "IS_INTER_AD_VALUE_RECORD", true);
            }
            ViewUtils.getLogConfig();
            AnalyticsTracker configTracker = AnalyticsTracker.instance;
            ToastAction firstAction = new ToastAction(1);
            ToastAction secondAction = new ToastAction(2);
            FirebaseRemoteConfig existingConfig = configTracker.remoteConfig;
            // An existing config instance on the tracker is reused, and settings and defaults are
            // applied only the first time one is attached.
            FirebaseRemoteConfig config = existingConfig == null ? RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE) : existingConfig;
            if (configTracker.remoteConfig == null) {
                configTracker.remoteConfig = config;
                FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
                // Debug builds fetch without caching
                config.setConfigSettingsAsync(builder.setMinimumFetchIntervalInSeconds(AppFlags.isRemoteConfigAssistEnabled ? 0L : 7200L).build());
                // setDefaultsAsync with an int loads the defaults from an XML resource given by
                // its id.
                config.setDefaultsAsync(2132082691);
            }
            SharedPreferences configPrefs = PreferenceStore.preferences;
            if (configPrefs == null) {
                Context appContext2 = AdsInitializer.getAppContext();
                Context applicationContext2;
                if (appContext2 == null || (applicationContext2 = appContext2.getApplicationContext()) == null) {
                    applicationContext2 = null;
                }
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = applicationContext2.getSharedPreferences(applicationContext2.getPackageName(), 0);
                }
                configPrefs = PreferenceStore.preferences;
            }
            // FETCH_RC_ONCE chooses which listener handles the activate result; both get the
            // tracker, the two ToastAction values (1 and 2) and the config.
            if (configPrefs.getBoolean("FETCH_RC_ONCE", false)) {
                config.activate().addOnCompleteListener(new ConfigOrFeedbackTaskListener(configTracker, firstAction, secondAction, config));
            } else {
                config.activate().addOnCompleteListener(new ChainedTaskListener(config, configTracker, firstAction, secondAction, 0));
            }
            // Cached in AppSettings so that updateBanner and the ad preload code can read it
            // without touching preferences.
            AppSettings.getInstance().hideAds = PreferenceStore.getBoolean("key_is_hide_ad", null);
            Boolean defaultValue = Boolean.FALSE;
            // Each FCM registration that was flagged as failed earlier is retried here.
            if (PreferenceStore.getBoolean("IS_FCM_TOKEN_ONGOING_REG_FAILED", defaultValue)) {
                WorkerScheduler.registerOngoingFcmToken(scheduler);
            }
            if (PreferenceStore.getBoolean("IS_FCM_TOKEN_REG_DAILY_FAILED", defaultValue)) {
                WorkerScheduler.registerDailyFcmToken(false);
            }
            SharedPreferences adPrefs = PreferenceStore.preferences;
            if (adPrefs == null) {
                Context context = AdsInitializer.getAppContext();
                if (PreferenceStore.preferences == null) {
                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                }
                adPrefs = PreferenceStore.preferences;
            }
            SharedPreferences.Editor editor = adPrefs.edit();
            // Clears the last full-ad show time to 0 on each process start.
            editor.putLong("kLASTIME_SHOW_FULL_ACTION_ADS", 0L);
            editor.apply();
        }

        EdgeToEdge.enable(this);
        View mainView = findViewById(R.id.main);
        if (mainView != null) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the dimen is not found, and the top padding is then 0.
            mainView.setPadding(0, resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0, 0, 0);
        }

        super.onCreate(savedInstanceState);

        // Allow free rotation only when neither window dimension is compact
        Rect bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).getBounds();
        float density = getResources().getDisplayMetrics().density;
        // Pixels are divided by density to get dp; e.g. 1080x2400 px at 2.625 gives about 411x914
        // dp, a compact width (under 600 dp), so it stays portrait, while 1600x2560 px at density
        // 2 gives 800x1280 dp and allows full user rotation.
        WindowSizeClass sizeClass = WindowSizeClass.compute(bounds.width() / density, bounds.height() / density);
        if (!sizeClass.getWindowWidthSizeClass().equals(WindowWidthSizeClass.COMPACT)) {
            if (!sizeClass.getWindowHeightSizeClass().equals(WindowHeightSizeClass.COMPACT)) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER;
            }
        }
        setRequestedOrientation(orientation);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (bannerHidden) return;
        updateBanner();
    }

    /**
     * Checks run in order: hidden, no container, ads off or banner flag off (container set to
     * GONE), not resumed. Then it shows either a sized placeholder or the cached banner.
     */
    public final void updateBanner() {
        if (bannerHidden) return;
        var bannerView = bannerContainer;
        if (bannerView == null) return;

        if (AppSettings.getInstance().hideAds || !FeatureFlags.isEnabled("IS_BANNER_AD")) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        if (!resumed) return;

        BannerAd loadedBanner;
        // hideAds is already known to be false here, so the condition reduces to a cached banner
        // that is missing or not loaded.
        if ((AppSettings.getInstance().hideAds || (loadedBanner = AdvertsManagerBanner.cachedBanner) == null || !loadedBanner.isLoaded())
                && !AppSettings.getInstance().hideAds) {
            BannerAd adBanner = AdvertsManagerBanner.cachedBanner;
            // A placeholder is used only while a banner is loading or has a pending ad; otherwise
            // control falls through to the show code, which does nothing when no banner is cached.
            if (adBanner != null && (adBanner.isLoading() || adBanner.pendingAd != null)) {
                // Reserve the banner's space with a placeholder until it is ready
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_ad);
                if (linearLayout == null) return;

                linearLayout.setVisibility(View.VISIBLE);
                // The placeholder is inflated once; later calls only make layout_ad visible again.
                if (linearLayout.getChildCount() != 0) return;

                View inflate = getLayoutInflater().inflate(R.layout.item_ads_banner, null, false);
                linearLayout.addView(inflate);

                FrameLayout frameLayout = (FrameLayout) inflate.findViewById(R.id.ad);
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                // The screen width is converted to dp because the adaptive banner size takes its
                // width in dp.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) ((widthPixels - 0) / density));
                float height = adSize.getHeight();
                // The ad height in dp is converted to px with +0.5 rounding; 50 dp at density 3
                // gives 150.5, which becomes 150 px, and 0 stays 0.
                if (height != 0.0f) {
                    float displayMetrics = Resources.getSystem().getDisplayMetrics().density;
                    height = (height * displayMetrics) + 0.5f;
                }
                int heightPx = (int) height;
                frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, heightPx));
                ViewUtils.setClickListener(frameLayout, "BasicActivity", "BannerPlaceholder", new ViewActionHandler(6));
                ViewUtils.setClickListener(inflate.findViewById(R.id.ic_close), "BasicActivity", "BannerPlaceholder_Button", new ViewActionHandler(7));
                // Returning here means the real banner is shown only by a later call that finds it
                // loaded.
                return;
            }
        }
        if (FeatureFlags.isEnabled("IS_BANNER_PADDING")) {
            // Alpha is the background opacity scaled to 0–255, e.g. 0.5 gives 127, over black; 12
            // dp of padding above and below is rounded to px the same way.
            int color = ColorUtils.setAlphaComponent(Color.BLACK, (int) (UIUtils.getBackgroundOpacity(null) * 255));
            bannerView.setBackgroundColor(color);
            bannerView.setPadding(0, (int) (Resources.getSystem().getDisplayMetrics().density * 12.0F + 0.5F), 0,
                    (int) (12.0F * Resources.getSystem().getDisplayMetrics().density + 0.5F));
        }
        var adBanner2 = AdvertsManagerBanner.cachedBanner;
        if (adBanner2 != null) BannerAd.show(adBanner2, bannerView, null);
    }

    public final void showBanner() {
        bannerHidden = false;
        updateBanner();
    }

    /**
     * INVISIBLE keeps the container's space, unlike the GONE that updateBanner uses when ads are
     * off; the flag stops onResume from showing it again until showBanner.
     */
    public static void hideBannerFor(BasicActivity activity) {
        activity.bannerHidden = true;
        var bannerView = activity.bannerContainer;
        if (bannerView != null) {
            bannerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * INVISIBLE, GONE or a missing container all count as not visible.
     */
    public final boolean isBannerVisible() {
        var bannerView = bannerContainer;
        return bannerView != null && bannerView.getVisibility() == View.VISIBLE;
    }

    public final void showProgress(String message) {
        // Skipped once the activity is finishing or destroyed, because a dialog needs a live
        // window.
        if (isFinishingOrDestroyed()) return;

        // The dialog is configured only once, so later calls just show it again and replace the
        // status text.
        if (progressDialog == null) {
            (this.progressDialog = new Dialog(this)).setContentView(R.layout.loading_progress_dialog);

            var progressDialog = this.progressDialog;
            if (progressDialog != null) {
                Window window = progressDialog.getWindow();
                if (window != null) {
                    // A ColorDrawable of 0 is fully transparent, so only the layout's own
                    // background is visible.
                    ColorDrawable colorDrawable = new ColorDrawable(0);
                    window.setBackgroundDrawable(colorDrawable);
                }
            }

            var progressDialog2 = this.progressDialog;
            if (progressDialog2 != null) {
                // The user cannot cancel the dialog with back or an outside tap; only
                // dismissProgress closes it.
                progressDialog2.setCancelable(false);
            }

            var progressDialog3 = this.progressDialog;
            if (progressDialog3 != null) {
                progressDialog3.setCanceledOnTouchOutside(false);
            }
        }

        if (progressDialog != null) {
            progressDialog.show();
        }

        var progressDialog4 = this.progressDialog;
        var progressBar = progressDialog4 != null ? (CircularProgressIndicator) progressDialog4.findViewById(R.id.progress_bar) : null;

        if (progressBar != null) {
            progressBar.setIndeterminate(true);
        }

        var progressDialog5 = this.progressDialog;
        TextView textView = progressDialog5 != null ? (TextView) progressDialog5.findViewById(R.id.tv_status) : null;
        if (textView != null) {
            textView.setText(message);
        }
    }

    public final void dismissProgress() {
        if (isFinishingOrDestroyed()) return;

        Dialog dialog;

        var isShowing = this.progressDialog;
        // Dismisses only a dialog that is showing and keeps the instance for the next
        // showProgress.
        if (isShowing != null && isShowing.isShowing()) {
            dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /** A short message to the user. */
    public final void showMessage(String message) {
        alvirix.module.common.utils.DeviceUtils.showToast(this, message);
    }
}
