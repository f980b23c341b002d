/*
 * Click callback for a DailyHalfScreenIntentActivity, where $id picks the action: open the daily
 * settings, open the splash, show the preview dialog, close, or open a forecast view. Most actions
 * do nothing while the activity shows a fullscreen preview. The actions that open the app log an
 * open-app event with the page type, start SplashActivity with KEY_MAIN_INTENT naming the target,
 * turn off transition animations, and finish the half-screen activity. Every case returns
 * kotlin.Unit, as a Function1 used as a Kotlin lambda must.
 */
package alvirix.weather.forecast.storm.radar.worker;

import alvirix.module.common.utils.AnalyticsTracker;
import alvirix.weather.forecast.storm.radar.shared.models.location.AddressEntity;
import alvirix.weather.forecast.storm.radar.view_presenter.SplashActivity;

import app.notification.settings.NotificationDailyPreviewDialog;

import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public final class DailyHalfScreenClickHandler implements kotlin.jvm.functions.Function1 {

    // Selects which click action this handler performs
    public final int $id;
    /**
     * Every case reads this activity's fields or calls its methods.
     */
    public final alvirix.weather.forecast.storm.radar.worker.DailyHalfScreenIntentActivity activity;

    public DailyHalfScreenClickHandler(alvirix.weather.forecast.storm.radar.worker.DailyHalfScreenIntentActivity p0, int id) {
        $id = id;
        this.activity = p0;
    }

    @Override
    public final Object invoke(Object o) {
        // The case values map as follows: 0 opens daily settings; 1 and 4 call openSplash, and 4
        // does so even in preview; 2 shows the preview dialog; 3 closes; 5 opens the hourly view,
        // 6 the daily view, 7 the AQI view; any other value opens the UV view.
        switch (this.$id) {
            case 0:
                if (!this.activity.isFullscreenPreview) {
                    AnalyticsTracker.getInstance().logOpenAppEvent(this.activity.pageType);
                    Intent intent = new Intent(this.activity, SplashActivity.class);
                    intent.addFlags(65536);
                    intent.putExtra("KEY_MAIN_INTENT", "MAIN_INTENT_OPEN_DAILY_SETTING");
                    this.activity.startActivity(intent);
                    // Passing zero for both animations removes the transition between this
                    // activity and the splash.
                    this.activity.overridePendingTransition(0,
                                                            0);
                    // Finishing removes the half-screen activity, so going back does not return to
                    // it.
                    this.activity.finish();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                if (!this.activity.isFullscreenPreview) this.activity.openSplash();
                return kotlin.Unit.INSTANCE;
            case 2:
                // The finishing or destroyed check keeps the dialog from being shown on a window
                // that is going away.
                if (!this.activity.isFullscreenPreview && !this.activity.isFinishingOrDestroyed()) {
                    // The dialog is created on the first tap, cached in styleConfig, and reused on
                    // later taps.
                    if (activity.styleConfig == null) {
                        this.activity.styleConfig = new NotificationDailyPreviewDialog(this.activity, "DailyHalfScreenDialog");
                    }

                    Dialog dialog = this.activity.styleConfig;
                    if (dialog != null) dialog.show();
                }

                return kotlin.Unit.INSTANCE;
            case 3:
                // In preview mode the close action goes through onBackPressed instead of finishing
                // directly.
                if (this.activity.isFullscreenPreview) {
                    this.activity.onBackPressed();
                } else {
                    this.activity.finish();
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                this.activity.openSplash();
                return kotlin.Unit.INSTANCE;
            case 5:
                if (!this.activity.isFullscreenPreview) {
                    AnalyticsTracker.getInstance().logOpenAppEvent(this.activity.pageType);
                    Intent intent = new Intent(this.activity, SplashActivity.class);
                    intent.addFlags(65536);
                    // The address comes from the pager's current page, or index 0 when there is no
                    // pager. For example, a pager on page 2 sends the formatted address of
                    // addresses.get(2), or an empty string if that entry has none.
                    if (!this.activity.addresses.isEmpty()) {
                        ArrayList addresses = this.activity.addresses;
                        ViewPager viewPager = this.activity.viewPager;
                        String formattedAddress = ((AddressEntity) addresses.get(viewPager != null ? viewPager.getCurrentItem() : 0)).getFormatted_address();
                        intent.putExtra("KEY_ADDRESS_FORMATTED", formattedAddress != null ? formattedAddress : "");
                    }

                    intent.putExtra("KEY_MAIN_INTENT", "MAIN_INTENT_OPEN_HOURLY_VIEW");
                    // KEY_SPLASH_LOG gets the same value as KEY_MAIN_INTENT.
                    intent.putExtra("KEY_SPLASH_LOG", "MAIN_INTENT_OPEN_HOURLY_VIEW");
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(0,
                                                            0);
                    this.activity.finish();
                }

                return kotlin.Unit.INSTANCE;
            case 6:
                if (!this.activity.isFullscreenPreview) {
                    AnalyticsTracker.getInstance().logOpenAppEvent(this.activity.pageType);
                    Intent intent = new Intent(this.activity, SplashActivity.class);
                    intent.addFlags(65536);
                    // This case is the same as case 5; only the target view differs.
                    if (!this.activity.addresses.isEmpty()) {
                        ArrayList addresses = this.activity.addresses;
                        ViewPager viewPager = this.activity.viewPager;
                        String formattedAddress = ((AddressEntity) addresses.get(viewPager != null ? viewPager.getCurrentItem() : 0)).getFormatted_address();
                        intent.putExtra("KEY_ADDRESS_FORMATTED", formattedAddress != null ? formattedAddress : "");
                    }

                    intent.putExtra("KEY_MAIN_INTENT", "MAIN_INTENT_OPEN_DAILY_VIEW");
                    intent.putExtra("KEY_SPLASH_LOG", "MAIN_INTENT_OPEN_DAILY_VIEW");
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(0,
                                                            0);
                    this.activity.finish();
                }

                return kotlin.Unit.INSTANCE;
            case 7:
                if (!this.activity.isFullscreenPreview) {
                    AnalyticsTracker.getInstance().logOpenAppEvent(this.activity.pageType);
                    Intent intent = new Intent(this.activity, SplashActivity.class);
                    intent.addFlags(65536);
                    // The address is chosen the same way as in case 5.
                    if (!this.activity.addresses.isEmpty()) {
                        ArrayList addresses = this.activity.addresses;
                        ViewPager viewPager = this.activity.viewPager;
                        String formattedAddress = ((AddressEntity) addresses.get(viewPager != null ? viewPager.getCurrentItem() : 0)).getFormatted_address();
                        intent.putExtra("KEY_ADDRESS_FORMATTED", formattedAddress != null ? formattedAddress : "");
                    }

                    intent.putExtra("KEY_MAIN_INTENT", "MAIN_INTENT_OPEN_AQI_VIEW");
                    intent.putExtra("KEY_SPLASH_LOG", "MAIN_INTENT_OPEN_AQI_VIEW");
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(0,
                                                            0);
                    this.activity.finish();
                }

                return kotlin.Unit.INSTANCE;
            default:
                if (!this.activity.isFullscreenPreview) {
                    AnalyticsTracker.getInstance().logOpenAppEvent(this.activity.pageType);
                    Intent intent = new Intent(this.activity, SplashActivity.class);
                    intent.addFlags(65536);
                    // Any $id outside 0 to 7 lands here.
                    if (!this.activity.addresses.isEmpty()) {
                        ArrayList addresses = this.activity.addresses;
                        ViewPager viewPager = this.activity.viewPager;
                        String formattedAddress = ((AddressEntity) addresses.get(viewPager != null ? viewPager.getCurrentItem() : 0)).getFormatted_address();
                        intent.putExtra("KEY_ADDRESS_FORMATTED", formattedAddress != null ? formattedAddress : "");
                    }

                    intent.putExtra("KEY_MAIN_INTENT", "MAIN_INTENT_OPEN_UV_VIEW");
                    intent.putExtra("KEY_SPLASH_LOG", "MAIN_INTENT_OPEN_UV_VIEW");
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(0,
                                                            0);
                    this.activity.finish();
                }

                return kotlin.Unit.INSTANCE;
        }
    }
}
