/*
 * Implements ViewPager page-change callbacks for several screens, with the owner cast according to
 * the kind code: 0 is a HomesMainFragment, 1 a BaseSwipeFragment, 2 a HomeScreenBinding, 3 a
 * DailyIntentActivity, and any other value an AutoScrollViewPager. For kind 0 it shows placeholder
 * bitmaps left by neighbouring pages. Once scrolling stops on an edge page, it jumps the pager and
 * posts a DelayedHomesTask 100 ms later. Kind 1 turns a swipe into back navigation while fading
 * the previous view, kind 2 switches button visibility for each selected page, and kind 3 restyles
 * the background to match each page's weather. The default kind records whether its pager is
 * scrolling.
 */
package app.adapter;

import alvirix.module.common.views_custom.AutoScrollViewPager;
import alvirix.weather.forecast.storm.radar.R;
import alvirix.weather.forecast.storm.radar.shared.models.weather.Currently;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.BaseSwipeFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes.HomesMainFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.manage_location.ManageLocationFragment;
import alvirix.weather.forecast.storm.radar.worker.DailyIntentActivity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import app.ui.binding.HomeScreenBinding;
import app.ui.binding.HomesMainBinding;

public final class HomesPageChangeListener implements ViewPager.OnPageChangeListener {
    public final int kind;
    /**
     * Its type depends on kind; a mismatched pair fails with a ClassCastException when the first
     * callback that casts it runs.
     */
    public final Object owner;

    public HomesPageChangeListener(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    private final void handleScrollEnd(float f, int i, int i2) {
    }

    private final void handleScrollProgress(float f, int i, int i2) {
    }

    private final void handleScrollStartA(int i) {
    }

    private final void handleStateDragging(int i) {
    }

    private final void handleStateIdle(int i) {
    }

    private final void handleStateSettling(int i) {
    }

    private final void handlePageSelectedA(int i) {
    }

    private final void handlePageSelectedB(int i) {
    }

    private final void handlePageSelectedC(int i) {
    }

    private final void handlePageSelectedD(int i) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
        // Only the default kind reacts to scroll-state changes; kinds 0 to 3 ignore them.
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            default:
                ((AutoScrollViewPager) this.owner).isScrolling = i != 0;
                return;
        }
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
        Handler handler;
        Runnable delayedHomesTask;
        int i3 = this.kind;
        Object obj = this.owner;
        switch (i3) {
            case 0:
                HomesMainFragment homesMainFragment = (HomesMainFragment) obj;
                // On page 0, a bitmap left by ManageLocationFragment is put into the left
                // placeholder once. It is then cleared so later scroll frames do not apply it
                // again.
                if (i == 0) {
                    Bitmap bitmap = ManageLocationFragment.placeholderBitmap;
                    if (bitmap != null) {
                        WeakReference weakReference = HomesMainFragment.instanceRef;
                        HomesMainBinding homesMainBinding = (HomesMainBinding) homesMainFragment.binding;
                        if (homesMainBinding != null) {
                            homesMainBinding.leftPlaceholderImage.setImageBitmap(bitmap);
                        }
                        ManageLocationFragment.placeholderBitmap = null;
                    }
                } else if (i == 1 && f > 0.0f) {
                    Bitmap bitmap2 = HomesSubFragment.placeholderBitmap;
                    if (bitmap2 != null) {
                        WeakReference weakReference2 = HomesMainFragment.instanceRef;
                        HomesMainBinding homesMainBinding2 = (HomesMainBinding) homesMainFragment.binding;
                        if (homesMainBinding2 != null) {
                            homesMainBinding2.rightPlaceholderImage.setImageBitmap(bitmap2);
                        }
                        HomesSubFragment.placeholderBitmap = null;
                    }
                }
                // Settled on an edge page: jump back to the middle page.
                if (f == 0.0f) {
                    // Only pages 0 and 2 count as edges; coming to rest on page 1 does nothing.
                    if (i != 0) {
                        if (i == 2) {
                            // Landing on page 2 jumps to position 0 without animation. After 100
                            // ms, DelayedHomesTask kind 4 (its default branch) sets the pager back
                            // to page 1.
                            WeakReference weakReference3 = HomesMainFragment.instanceRef;
                            HomesMainFragment.changeToPosition(0, false);
                            handler = new Handler(Looper.getMainLooper());
                            delayedHomesTask = new DelayedHomesTask(homesMainFragment, 4);
                            handler.postDelayed(delayedHomesTask, 100L);
                            return;
                        }
                        return;
                    }
                    // Landing on page 0 jumps to the last address position; for example, 5
                    // addresses give position 4. DelayedHomesTask kind 3 then resets the pager to
                    // page 1 after 100 ms.
                    WeakReference weakReference4 = HomesMainFragment.instanceRef;
                    HomesMainFragment.changeToPosition(homesMainFragment.addressList.size() - 1, false);
                    handler = new Handler(Looper.getMainLooper());
                    delayedHomesTask = new DelayedHomesTask(homesMainFragment, 3);
                    handler.postDelayed(delayedHomesTask, 100L);
                    return;
                }
                return;
            case 1:
                BaseSwipeFragment baseSwipeFragment = (BaseSwipeFragment) obj;
                // Offset 0 on page 0 means the swipe ended fully on the previous screen, so the
                // fragment pops itself off the back stack.
                if (i == 0 && f == 0.0f) {
                    baseSwipeFragment.popBackStack();
                }
                if (i == 1) {
                    // Reaching page 1 sets swipeActive; this listener never sets it back to false.
                    baseSwipeFragment.swipeActive = true;
                }
                View view = baseSwipeFragment.previousView;
                if (view != null) {
                    // On page 1 the previous view is hidden (alpha 0, visibility 8 = GONE).
                    // Otherwise it slides left by up to 200 px and fades as the offset grows; for
                    // example, f = 0.25 gives x = -50 and alpha 0.75.
                    if (i == 1) {
                        view.setAlpha(0.0f);
                        view.setVisibility(8);
                        return;
                    }
                    view.setX(-(f * 200));
                    view.setAlpha(1 - f);
                    view.setVisibility(0);
                    return;
                }
                return;
            case 2:
            default:
                return;
            case 3:
                DailyIntentActivity dailyIntentActivity = (DailyIntentActivity) obj;
                // Positions past the end of weatherList are ignored, so the get below stays in
                // range.
                if (i < dailyIntentActivity.weatherList.size()) {
                    WeatherEntity weatherEntity = (WeatherEntity) dailyIntentActivity.weatherList.get(i);
                    Currently currently = weatherEntity.getCurrently();
                    if (currently != null) {
                        String icon = currently.getIcon();
                        // A missing icon, or an activity that is finishing or destroyed, stops the
                        // update before Glide is called.
                        if (icon != null && !dailyIntentActivity.isFinishedOrDestroyed()) {
                            int i4 = UIUtils.boxAlphaLevel;
                            // The icon name and the entity's day or night state together pick the
                            // drawable that Glide loads into the setting_back ImageView.
                            int weatherDrawable = UIUtils.getWeatherDrawable(icon, WeatherUtils.isNightTime(weatherEntity));
                            com.bumptech.glide.Glide.with(dailyIntentActivity).load(weatherDrawable).into((ImageView) dailyIntentActivity.findViewById(R.id.setting_back));
                            // Only the sunny drawable gets the half-sunny background; every other
                            // drawable gets the night background.
                            if (weatherDrawable == R.drawable.img_sunny) {
                                View view2 = dailyIntentActivity.rootLayout;
                                if (view2 != null) {
                                    view2.setBackgroundResource(R.drawable.img_sunny_half_bg);
                                    return;
                                }
                                return;
                            }
                            View view3 = dailyIntentActivity.rootLayout;
                            if (view3 != null) {
                                view3.setBackgroundResource(R.drawable.img_night);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        int i2 = this.kind;
        Object obj = this.owner;
        switch (i2) {
            case 0:
            case 1:
            case 3:
            default:
                return;
            case 2:
                HomeScreenBinding homeScreenBinding = (HomeScreenBinding) obj;
                // Each of pages 0, 1 and 2 shows exactly three of the six buttons (0 = VISIBLE, 8
                // = GONE), and the sixth button is visible on every page except 0. Positions
                // outside 0 to 2 leave the buttons unchanged.
                if (i == 0) {
                    homeScreenBinding.fifthButton.setVisibility(0);
                    homeScreenBinding.sixthButton.setVisibility(8);
                    homeScreenBinding.firstButton.setVisibility(8);
                    homeScreenBinding.secondButton.setVisibility(0);
                    homeScreenBinding.thirdButton.setVisibility(8);
                    homeScreenBinding.fourthButton.setVisibility(0);
                    return;
                }
                if (i != 1) {
                    if (i != 2) {
                        return;
                    }
                    homeScreenBinding.fifthButton.setVisibility(8);
                    homeScreenBinding.sixthButton.setVisibility(0);
                    homeScreenBinding.firstButton.setVisibility(8);
                    homeScreenBinding.secondButton.setVisibility(0);
                    homeScreenBinding.thirdButton.setVisibility(0);
                    homeScreenBinding.fourthButton.setVisibility(8);
                    return;
                }
                homeScreenBinding.fifthButton.setVisibility(8);
                homeScreenBinding.sixthButton.setVisibility(0);
                homeScreenBinding.firstButton.setVisibility(0);
                homeScreenBinding.secondButton.setVisibility(8);
                homeScreenBinding.thirdButton.setVisibility(8);
                homeScreenBinding.fourthButton.setVisibility(0);
                return;
        }
    }
}
