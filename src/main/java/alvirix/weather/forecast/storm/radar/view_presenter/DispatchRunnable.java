/*
 * A single Runnable that carries one of four posted actions, chosen by kind, and casts target to
 * the type that action expects. Kind 0 animates a swipe fragment's pager to page 1, kind 1 hides
 * MainActivity's banner, kind 2 preloads ads and then reports interstitial readiness to a
 * callback, and any other kind polls a MyNestedScrollView to detect when scrolling has stopped. A
 * target whose type does not match its kind fails the cast at run time.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import app.init.AdsInitializer;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;

import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative;
import ads.InterstitialAdHelper;
import alvirix.module.common.advertisements.banner_ad.AdvertsManagerBanner;
import appopen.AppOpenAdHolder;
import banner.BannerAd;
import app.notification.settings.ViewActionHandler;
import ads.AdActivityCallback;
import listeners.ScrollStopCallback;
import config.AppFlags;
import config.PreferenceStore;
import settings.AppSettings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.RemoteConfigKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public DispatchRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ViewPager viewPager = ((BaseSwipeFragment) obj).viewPager;
                // viewPager is null after the fragment's view is destroyed, so a late run does
                // nothing.
                if (viewPager != null) {
                    viewPager.setCurrentItem(1, true);
                    return;
                }
                return;
            case 1:
                BasicActivity.hideBannerFor((MainActivity) obj);
                return;
            case 2:
                Function1 viewCallback = (Function1) obj;
                // Ad preloading starts only once the unit-settings choice has been stored as true,
                // and only when neither native slot already holds an ad.
                if (PreferenceStore.getBoolean("KEY_CHOSE_UNIT_SETTINGS", null)) {
                    if (!AdvertsManagerNative.hasAd(AdvertsManagerNative.mainSlots) && !AdvertsManagerNative.hasAd(AdvertsManagerNative.secondaryAds)) {
                        boolean showTutorial;
                        if (AppFlags.isRemoteConfigAssistEnabled) {
                            // Debug builds may override the remote value with a locally stored one
                            String key = "RconfAssist_".concat("IS_SHOW_TUTORIAL");
                            boolean remoteValue = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_TUTORIAL");
                            SharedPreferences preferences = PreferenceStore.preferences;
                            if (preferences == null) {
                                Context context = AdsInitializer.getAppContext();
                                if (PreferenceStore.preferences == null) {
                                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                                }
                                preferences = PreferenceStore.preferences;
                            }
                            showTutorial = preferences.getBoolean(key, remoteValue);
                        } else {
                            showTutorial = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE).getBoolean("IS_SHOW_TUTORIAL");
                        }
                        if (showTutorial) {
                            AdvertsManagerNative.preload(AdvertsManagerNative.tutorialAds, new String[]{"YOUR_AD_UNIT_ID_1"}, 0);
                        }
                        AdSize size = AdSize.MEDIUM_RECTANGLE;
                        ArrayList rectangleAds = AdvertsManagerBanner.rectangleAds;
                        String[] adUnitIds = {"YOUR_AD_UNIT_ID_2"};
                        if (!AppSettings.getInstance().hideAds) {
                            // Slot 0 of rectangleAds is reused: a new ad is created only when the
                            // slot is empty or its ad is neither loaded nor loading; an empty list
                            // gets an append, otherwise index 0 is replaced.
                            BannerAd existingAd = (BannerAd) CollectionsKt.getOrNull(rectangleAds, 0);
                            if ((existingAd == null || !existingAd.isLoaded()) && (existingAd == null || !existingAd.isLoading())) {
                                BannerAd newAd = new BannerAd(adUnitIds);
                                if (existingAd == null) {
                                    rectangleAds.add(newAd);
                                } else {
                                    rectangleAds.set(0, newAd);
                                }
                                BannerAd.load(newAd, null, null, null, size, 15);
                            }
                        }
                    }
                }
                AdActivityCallback interstitial = InterstitialAdHelper.callback;
                // When an interstitial is ready, the callback gets TRUE at once; otherwise the
                // callback is handed to the interstitial load and an app-open ad is preloaded too.
                // A null callback is allowed.
                if (interstitial != null && interstitial.isReady()) {
                    if (viewCallback != null) {
                        Unit unit = (Unit) viewCallback.invoke(Boolean.TRUE);
                    }
                } else {
                    InterstitialAdHelper.load(new String[]{"YOUR_AD_UNIT_ID_3"}, null, true, new ViewActionHandler(8), viewCallback, 2);
                    AppOpenAdHolder.preload("YOUR_AD_UNIT_ID_4", true);
                }
                return;
            default:
                MyNestedScrollView myNestedScrollView = (MyNestedScrollView) obj;
                int scrollY = myNestedScrollView.getScrollY();
                // The same scroll position as at the last check means scrolling has stopped; e.g.
                // recorded 420 and now 420 notifies the listener, while recorded 300 and now 420
                // records 420 and checks again after the delay.
                if (myNestedScrollView.scrollStopCounter - scrollY == 0) {
                    ViewPresenterMarker viewPresenterMarker = myNestedScrollView.scrollStoppedListener;
                    if (viewPresenterMarker != null) {
                        // The listener must be a ScrollStopCallback whose owner is a
                        // HomesSubFragment, or the casts fail.
                        HomesSubFragment.checkVisibility((HomesSubFragment) ((ScrollStopCallback) viewPresenterMarker).owner);
                        return;
                    }
                    return;
                }
                myNestedScrollView.scrollStopCounter = myNestedScrollView.getScrollY();
                myNestedScrollView.postDelayed(myNestedScrollView.scrollStopRunnable, myNestedScrollView.scrollStopDelayMillis);
                return;
        }
    }
}
