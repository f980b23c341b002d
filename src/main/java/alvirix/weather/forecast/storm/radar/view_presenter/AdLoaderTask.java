/*
 * A Runnable whose constructor argument picks one of three jobs that run() performs. Variant 0
 * calls the native preload for the main slots, then loads an interstitial and an app-open ad.
 * Variant 1 copies the manage-location fragment's root layout into the shared placeholder bitmap.
 * Variant 2 loads an interstitial with a shared callback and calls the native preload for the
 * daily slots. Any other value does nothing, and the branches share data only through static
 * fields on the helper and fragment classes.
 */
package alvirix.weather.forecast.storm.radar.view_presenter;

import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;
import alvirix.weather.forecast.storm.radar.worker.DailyHalfScreenIntentActivity;

import android.graphics.Bitmap;
import android.widget.LinearLayout;


import ads.AdActivityCallback;
import alvirix.module.common.advertisements.native_ad.AdvertsManagerNative;
import appopen.AppOpenAdHolder;
import config.AppFlags;
import base.BaseFragment;
import app.init.AppLifecycleApplication;
import ads.InterstitialAdHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AdLoaderTask implements Runnable {
    /**
     * Fixed at construction; it selects the branch in run, and values other than 0, 1 and 2 make
     * run a no-op.
     */
    public final int variant;

    public AdLoaderTask(int i) {
        this.variant = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                WeakReference reference = MainActivity.activityRef;
                AdvertsManagerNative.preload(AdvertsManagerNative.mainSlots, new String[]{"YOUR_AD_UNIT_ID_1"}, 1);
                InterstitialAdHelper.load(new String[]{"YOUR_AD_UNIT_ID_2"}, null, false, null, null, 26);
                AppOpenAdHolder.load("YOUR_AD_UNIT_ID_3", false);
                return;
            case 1:
                // A snapshot is taken only when the fragment exists, the flags are not suspended,
                // the app is in the foreground and the fragment is not closing; otherwise the
                // earlier placeholder is kept.
                if (ManageLocationFragment.instance != null) {
                    boolean z = AppFlags.initialized;
                    if (!AppFlags.suspended && AppLifecycleApplication.isInForeground) {
                        BaseFragment fragment = ManageLocationFragment.instance;
                        if (fragment == null || !fragment.isClosing()) {
                            try {
                                LinearLayout linearLayout = (LinearLayout) ManageLocationFragment.instance.binding.rootLayout;
                                // getDrawingCache returns a bitmap only while the cache is
                                // enabled, and the cache is turned off again afterwards.
                                linearLayout.setDrawingCacheEnabled(true);
                                Bitmap drawingCache = linearLayout.getDrawingCache();
                                // A null cache leaves the previous placeholder as it was.
                                if (drawingCache != null) {
                                    ManageLocationFragment.placeholderBitmap = Bitmap.createBitmap(drawingCache);
                                }
                                linearLayout.setDrawingCacheEnabled(false);
                            } catch (Exception e) {
                                // Any failure, including a root view that is not a LinearLayout,
                                // clears the placeholder so no stale image remains.
                                ManageLocationFragment.placeholderBitmap = null;
                            }
                        }
                    }
                }
                return;
            case 2:
                // The callback is created once and reused by later runs of this branch.
                if (InterstitialAdHelper.callback == null) {
                    InterstitialAdHelper.callback = new AdActivityCallback(true, new String[]{"YOUR_AD_UNIT_ID_4"});
                }
                InterstitialAdHelper.load(new String[]{"YOUR_AD_UNIT_ID_4"}, InterstitialAdHelper.callback, true, null, null, 8);
                AdvertsManagerNative.preload(AdvertsManagerNative.dailySlots, new String[]{"YOUR_AD_UNIT_ID_5"}, 1);
                return;
            default:
                return;
        }
    }
}
