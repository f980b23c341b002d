/*
 * Runs the main screen's lifecycle. onCreate sets the layout, publishes the instance through
 * activityRef, registers for the tutorial-done broadcast and logs how the app was opened. It then
 * starts billing and a messaging-token fetch, and last starts the consent check. Leaving the
 * splash goes through showMainScreen. Its isInitialized, tutorialShown and tutorialDone flags make
 * it either add the tutorial and wait for the done broadcast, or open the home, the banner and any
 * screen the intent names, once. takeStartPosition consumes the intent's place extras. The banner
 * and popup helpers delegate to the BasicActivity base.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import alvirix.module.common.advertisements.banner_ad.AdvertsManagerBanner;
import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.module.common.utils.DeviceUtils;
import alvirix.module.common.utils.FetchCompleteListener;
import alvirix.module.common.utils.PermissionUtils;
import alvirix.module.gpdr.ConsentManager;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.utils.AddressStorage;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils2;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.ExitNewDialog;
import alvirix.weather.forecast.storm.radar.view_presenter.dialogs.FullscreenIntentPermissionDialog;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.ToastAction;
import alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment.TutorialFragment;
import alvirix.weather.forecast.storm.radar.widgets.WidgetTimestamps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.google.android.gms.ads.AdSize;
import com.google.firebase.Firebase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.init.AdsInitializer;
import config.AppFlags;
import config.FeatureFlags;
import config.PreferenceStore;

/** The one screen that holds the others: splash overlay, consent, then the first fragment, and the banner area. */
public class MainActivity extends BasicActivity {
    /**
     * Static and weak, so helpers such as fragmentManager() can reach the live instance without
     * holding a destroyed one. onDestroy clears it only if it still points here, so a newer
     * instance survives an older one's teardown.
     */
    public static WeakReference<MainActivity> activityRef = new WeakReference<>(null);

    /**
     * Becomes true when the home opens or the unit settings finish. From then on showMainScreen
     * returns at once and isMainScreenShown reports true.
     */
    public final AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * While this is set, continueLaunch skips the banner refresh; isBusy exposes it to the base
     * class.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public BillingClient billingClient;
    public FragmentManager fragmentManager;
    public FragmentManager settings;
    public FragmentManager activityState;
    private boolean dataReady = true;
    private TutorialDoneReceiver mTutorialDoneReceiver;
    /**
     * tutorialShown turns true when the tutorial fragment is added, and tutorialDone when its done
     * broadcast arrives. showMainScreen holds back until both are true, or until the tutorial is
     * skipped.
     */
    private boolean tutorialShown;
    private boolean tutorialDone;
    /** The splash wait's time-out (MainActivityOnGDPRCheckCompleteClosure5): set, the wait ends. */
    public AtomicReference<Long> splashWait;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activityRef = new WeakReference<>(this);
        fragmentManager = settings = activityState = getSupportFragmentManager();
        bannerContainer = findViewById(R.id.layout_ad);
        mTutorialDoneReceiver = new TutorialDoneReceiver(this);
        // onBackPressed sends this same action to end the tutorial. The receiver is unregistered
        // in onDestroy to match this registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(mTutorialDoneReceiver, new IntentFilter("BROAD_CAST_TUTORIAL_DONE"));
        String openedFrom = getIntent().getStringExtra("KEY_SPLASH_LOG");
        AnalyticsTracker.getInstance().logOpenAppEvent(openedFrom == null ? "launcher" : openedFrom);
        checkSubscription();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FetchCompleteListener(1));
        // Starts the consent check. The ConsentManager is created with a callback bound to this
        // activity and is not stored here.
        onGDPRCheckComplete();
    }

    public void onGDPRCheckComplete() {
        new ConsentManager(this, new GdprCheckCallback(this));
    }

    private void checkSubscription() {
        // This listener ignores purchase updates. Pending purchases for one-time products are
        // enabled because the billing builder requires it.
        billingClient = BillingClient.newBuilder(this)
                .setListener((result, purchases) -> { })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingSetupListener(this));
    }

    public void onBillingUnavailable() {
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTutorialDoneReceiver);
        // Ends the billing connection started in checkSubscription.
        if (billingClient != null) billingClient.endConnection();
        if (activityRef.get() == this) activityRef.clear();
        super.onDestroy();
    }

    /** The tutorial's done broadcast: on to the home. */
    public void onTutorialDone() {
        tutorialDone = true;
        showMainScreen();
    }

    /** The splash has been left: for the home (or the screen the intent names), or for the tutorial that comes first. */
    public boolean isMainScreenShown() {
        // True once the home is open or the tutorial has been added, whichever comes first.
        return isInitialized.get() || tutorialShown;
    }

    /** The start's ads were requested (DispatchRunnable kind 2): the splash need not wait for them any longer. */
    public kotlin.Unit endSplashWait() {
        // Does nothing until splashWait has been assigned. After that, each call overwrites the
        // stored time with the current one.
        if (splashWait != null) splashWait.set(System.currentTimeMillis());
        return kotlin.Unit.INSTANCE;
    }

    public void setDataReady(boolean ready) {
        dataReady = ready;
    }

    /** Leaves the splash overlay and opens the home screen, or the screen the intent asks for. */
    public void showMainScreen() {
        // the splash's animation and its time-out both end here: the first shows the screen, the other finds it shown
        if (isInitialized.get() || (tutorialShown && !tutorialDone)) return;
        View splash = findViewById(R.id.splash_screen_container);
        if (splash != null) splash.setVisibility(View.GONE);
        // The tutorial is offered only when the IS_SHOW_TUTORIAL flag is on, and only once per
        // activity, because tutorialShown stays true. After its done broadcast, the second pass
        // skips this branch and opens the home.
        if (!tutorialShown && FeatureFlags.getBoolean("IS_SHOW_TUTORIAL")) {
            // a tip comes first; its done broadcast (TutorialDoneReceiver) comes back here
            tutorialShown = true;
            // Allowing state loss lets the commit go through even after the activity's state has
            // been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_container, new TutorialFragment(), "TutorialScreen")
                    .addToBackStack("TutorialScreen").commitAllowingStateLoss();
            return;
        }
        // Set before anything is opened, so a second caller returns at the guard above.
        isInitialized.set(true);
        loadHomeBanner(this);
        WeatherUtils2.INSTANCE.openHomesMain();
        if (!DeviceUtils.isNetworkConnected()) WeatherUtils2.INSTANCE.openNetworkUnavailable();
        String mainIntent = getIntent().getStringExtra("KEY_MAIN_INTENT");
        // When the intent names a screen, OpenAppIntentHandler handles it, and takeStartPosition
        // returns 0 in that case.
        if (mainIntent != null) {
            new OpenAppIntentHandler(this, getIntent());
        }
        updateBanner();
        // Type 0 counts a check and may show the permission dialog.
        checkFullscreenIntentPermission(0);
    }

    /** The home banner (anchored adaptive, less the RC IS_BANNER_PADDING margin): the first run's Done and every later start load it. */
    public static void loadHomeBanner(BasicActivity bannerHost) {
        String[] adIds = {"YOUR_AD_UNIT_ID_6"};
        Activity activity = bannerHost;
        boolean bannerPadding;
        // With the assist flag on, a local preference under RconfAssist_IS_BANNER_PADDING
        // overrides the remote value, which serves only as its default. With the flag off, the
        // remote value is used directly.
        if (AppFlags.isRemoteConfigAssistEnabled) {
            String overrideKey = "RconfAssist_".concat("IS_BANNER_PADDING");
            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                    .getBoolean("IS_BANNER_PADDING");
            SharedPreferences overridePrefs = PreferenceStore.prefs;
            // Creates the shared preferences named after the package, in private mode, when the
            // store has not been set up yet. The inner check repeats the outer one before
            // assigning.
            if (overridePrefs == null) {
                Context appContext = AdsInitializer.getAppContext();
                if (PreferenceStore.prefs == null) {
                    PreferenceStore.prefs = appContext.getSharedPreferences(appContext.getPackageName(), 0);
                }
                overridePrefs = PreferenceStore.prefs;
            }
            bannerPadding = overridePrefs.getBoolean(overrideKey, remoteValue);
        } else {
            bannerPadding = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE)
                    .getBoolean("IS_BANNER_PADDING");
        }
        float paddingDp;
        if (bannerPadding) {
            paddingDp = 24.0F;
        } else {
            paddingDp = 0.0F;
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // Example: a 1080-pixel-wide screen at density 2.75 with padding on. The padding is 24 ×
        // 2.75 + 0.5 = 66.5 pixels, and (1080 − 66.5) / 2.75 = 368.5, truncated to 368 dp. With
        // padding off, 1080 / 2.75 = 392.7 gives 392 dp. The padding uses the system density; the
        // width uses the display's density.
        float density = metrics.density;
        // Banner width in dp: screen width minus the optional padding in pixels
        AdvertsManagerBanner.INSTANCE.loadCachedBanner(adIds, bannerHost, null, new ToastAction(0),
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) ((metrics.widthPixels - (paddingDp != 0.0F
                ? 0.5F + paddingDp * Resources.getSystem().getDisplayMetrics().density : 0.0F)) / density)));
    }

    /** Type 0 asks for the full-screen-intent permission when the back-off allows; type 1 runs once that dialog has closed. */
    public Object checkFullscreenIntentPermission(int type) {
        // Once the permission is granted, the dialog's counters are reset, whatever the type.
        if (PermissionUtils.canUseFullScreenIntent2(this)) {
            FullscreenIntentPermissionDialog.Companion.resetTimes();
        } else if (type == 1) {
            FullscreenIntentPermissionDialog.Companion.incrementDismissedTime();
        } else {
            // Every type-0 check is counted before shouldShowDialog decides, so the back-off
            // includes this attempt.
            FullscreenIntentPermissionDialog.Companion.incrementCheckTime();
            if (FullscreenIntentPermissionDialog.Companion.shouldShowDialog()) {
                new FullscreenIntentPermissionDialog(this, "MainActivity", new FullscreenPermissionCheck(this, 1));
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    /** The home page of the place a widget (KEY_APPWIDGET_ID) or an alert (KEY_ADDRESS_FORMATTED) was tapped for, once;
     *  0 where the intent names none, or asks for a screen (KEY_MAIN_INTENT, which opens at its place itself). */
    public int takeStartPosition() {
        Intent intent = getIntent();
        // A named screen takes precedence: no place position is taken, and the place extras stay
        // in the intent.
        if (intent.getStringExtra("KEY_MAIN_INTENT") != null) return 0;
        int position = 0;
        String address = intent.getStringExtra("KEY_ADDRESS_FORMATTED");
        if (intent.hasExtra("KEY_APPWIDGET_ID")) {
            // A widget launch takes the position stored for that widget id. The id falls back to 0
            // when the extra holds no int.
            position = WidgetTimestamps.getAddressPosition(this, intent.getIntExtra("KEY_APPWIDGET_ID", 0));
        } else if (address != null) {
            List<AddressEntity> places = AddressStorage.getAddressList(this);
            // The loop does not stop at a match, so with duplicates the last one wins: the same
            // address at positions 1 and 3 gives 3. Null entries are skipped, and no match leaves
            // 0.
            for (int i = 0; i < places.size(); i++) {
                if (places.get(i) != null && address.equals(places.get(i).getFormatted_address())) position = i;
            }
        }
        // Removing the extras makes the position a one-time value: a second call on the same
        // intent returns 0.
        intent.removeExtra("KEY_APPWIDGET_ID");
        intent.removeExtra("KEY_ADDRESS_FORMATTED");
        return position;
    }

    /** Back on the home screen asks before leaving (the exit dialog with its native ad); back on the first tutorial
     *  ends it as its OK does; elsewhere it goes back. */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // When the tutorial is showing and there is no home yet, back sends the same done
        // broadcast the tutorial uses.
        if (manager.findFragmentByTag("HomesMainScreen") == null && manager.findFragmentByTag("TutorialScreen") != null) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("BROAD_CAST_TUTORIAL_DONE"));
            return;
        }
        // The exit dialog appears only when the home fragment exists and at most one back-stack
        // entry remains.
        if (manager.getBackStackEntryCount() <= 1 && manager.findFragmentByTag("HomesMainScreen") != null) {
            new ExitNewDialog(this, R.layout.dialog_exit_app, () -> {
                finish();
                return kotlin.Unit.INSTANCE;
            }, null, null, "MainActivity").show();
            return;
        }
        super.onBackPressed();
    }

    public void launchNextScreen() {
        showMainScreen();
    }

    public void onUnitSettingsDone() {
        // Marks the main screen as reached, so a later showMainScreen call returns without opening
        // the home.
        dataReady = true;
        isInitialized.set(true);
        updateBanner();
    }

    public void continueLaunch(boolean resume) {
        if (resume && !busy.get()) updateBanner();
    }

    public void setBusy(boolean isBusy) {
        busy.set(isBusy);
    }

    @Override
    public boolean isBusy() {
        return busy.get();
    }

    public void updateScreen(Object premium) {
        updateBanner();
    }

    public void changeVolumeInit() {
        UIUtils.INSTANCE.getClass();
    }

    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    public FragmentManager getDialogHost() {
        return getSupportFragmentManager();
    }

    public static FragmentManager fragmentManager() {
        MainActivity activity = activityRef.get();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    /** The home background: the weather image for the icon and day or night, or the chosen colour. */
    public static void applyTheme(MainActivity activity, String icon, boolean isNight, long delayMillis, int flags) {
        // Does nothing for a null, finishing or destroyed activity, or when the background view is
        // missing.
        if (activity == null || activity.isFinishingOrDestroyed()) return;
        ImageView background = activity.findViewById(R.id.img_background);
        if (background == null) return;
        // The theme preference is read when the delayed runnable runs, not when it is posted.
        background.postDelayed(() -> {
            // Theme type 2 clears the image and paints the chosen colour. Otherwise a non-null
            // icon picks an image, with isNight inverted into the day flag that UIUtils takes. A
            // null icon changes nothing.
            if (PreferenceStore.getInt("BG_HOME_THEME_TYPE", null) == 2) {
                background.setImageDrawable(null);
                background.setBackgroundColor(activity.getColor(UIUtils.getBgColorTheme()));
            } else if (icon != null) {
                background.setImageResource(UIUtils.INSTANCE.getWeatherBackgroundRes(icon, !isNight));
            }
        }, delayMillis);
    }

    public static void changeBackground(MainActivity activity, String icon, boolean isNight, long delayMillis, int flags) {
        applyTheme(activity, icon, isNight, delayMillis, flags);
    }

    public boolean isActivityDestroyed() {
        return isFinishingOrDestroyed();
    }

    /**
     * Reports whether the banner is visible; isWeatherLoaded returns the same thing.
     */
    public boolean isPopupVisible() {
        return isBannerVisible();
    }

    public void hidePopup() {
        hideBannerFor(this);
    }

    public void showPopup() {
        showBanner();
    }

    public boolean isWeatherLoaded() {
        return isBannerVisible();
    }

    /**
     * A shown dialog hides the banner, and onDialogDismissed shows it again through showBanner.
     */
    public void onDialogShown() {
        hideBannerFor(this);
    }

    public void onDialogDismissed() {
        showBanner();
    }
}
