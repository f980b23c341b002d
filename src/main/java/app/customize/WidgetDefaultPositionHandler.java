/*
 * Handles taps on the widget previews of the customize screen. The index picks one of seven widget
 * providers, and the tap asks WidgetUtils to pin a widget of that provider on the home screen.
 * When the request is accepted, the fragment's pageIndex is saved under
 * KEY_WIDGET_ADDRESS_DEFAULT_POSITION, opening the shared preferences first if needed. When it is
 * refused, a guide for adding the widget is shown instead. Exceptions are printed and swallowed,
 * and every tap returns Unit.
 */
package app.customize;

import alvirix.weather.forecast.storm.radar.utils.WidgetUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeWidgetFragment;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider1;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider2;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider3;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider4;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider5;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider6;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider7;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import config.PreferenceStore;
import kotlin.jvm.functions.Function1;
import app.init.AdsInitializer;
import kotlin.Unit;

import java.util.LinkedHashMap;

// Requests a widget of the chosen provider; on success stores the current page as the widget's default address.
public final class WidgetDefaultPositionHandler implements Function1 {
    /**
     * Indices 0 to 5 pick WidgetProvider1 to WidgetProvider6; 6 and any other value fall to
     * default and pick WidgetProvider7.
     */
    public final int index;
    /**
     * Supplies the activity for the pin request and the guide, and the pageIndex that gets saved.
     */
    public final CustomizeWidgetFragment fragment;

    public WidgetDefaultPositionHandler(CustomizeWidgetFragment customizeWidgetFragment, int i) {
        this.index = i;
        this.fragment = customizeWidgetFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.index;
        Unit unit = Unit.INSTANCE;
        CustomizeWidgetFragment customizeWidgetFragment = this.fragment;
        View it = (View) obj;
        switch (i) {
            case 0:
                // instanceof is also false for a null activity, so a detached fragment skips the
                // whole action instead of failing in requireActivity.
                if (customizeWidgetFragment.getActivity() instanceof BasicActivity) {
                    try {
                        LinkedHashMap widgetMap = WidgetUtils.widgetCounts;
                        // A true result leads to storing the page index; false leads to the
                        // add-widget guide.
                        if (WidgetUtils.requestPinWidget(customizeWidgetFragment.requireActivity(), WidgetProvider1.class)) {
                            // The value saved is the fragment's page index as it stands at tap
                            // time; the handler does not range-check it.
                            int position = customizeWidgetFragment.pageIndex;
                            SharedPreferences preferences = PreferenceStore.preferences;
                            // Opens the shared preferences from the application context, in
                            // private mode under the package name, when PreferenceStore has none
                            // yet.
                            if (preferences == null) {
                                Context context = AdsInitializer.getAppContext();
                                if (PreferenceStore.preferences == null) {
                                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                                }
                                preferences = PreferenceStore.preferences;
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            // One key is shared by all seven providers, so each accepted request
                            // overwrites the position saved before it; for example, pinning from
                            // page 2 and then from page 0 leaves 0.
                            editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", position);
                            // apply makes the value visible in memory at once and writes it to
                            // disk in the background.
                            editor.apply();
                        } else {
                            // The cast holds because the activity passed the instanceof test
                            // above.
                            WidgetUtils.showAddWidgetGuide((BasicActivity) customizeWidgetFragment.getActivity());
                        }
                    } catch (Exception e) {
                        // Errors from the pin request, the preferences or the guide end here, and
                        // nothing is saved or shown.
                        e.printStackTrace();
                    }
                }
                return unit;
            case 1:
                if (customizeWidgetFragment.getActivity() instanceof BasicActivity) {
                    try {
                        LinkedHashMap widgetMap = WidgetUtils.widgetCounts;
                        // Index 1 requests WidgetProvider2; the remaining steps match index 0.
                        if (WidgetUtils.requestPinWidget(customizeWidgetFragment.requireActivity(), WidgetProvider2.class)) {
                            int position = customizeWidgetFragment.pageIndex;
                            SharedPreferences preferences = PreferenceStore.preferences;
                            if (preferences == null) {
                                Context context = AdsInitializer.getAppContext();
                                if (PreferenceStore.preferences == null) {
                                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                                }
                                preferences = PreferenceStore.preferences;
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", position);
                            editor.apply();
                        } else {
                            WidgetUtils.showAddWidgetGuide((BasicActivity) customizeWidgetFragment.getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return unit;
            case 2:
                if (customizeWidgetFragment.getActivity() instanceof BasicActivity) {
                    try {
                        LinkedHashMap widgetMap = WidgetUtils.widgetCounts;
                        // Index 2 requests WidgetProvider3; the remaining steps match index 0.
                        if (WidgetUtils.requestPinWidget(customizeWidgetFragment.requireActivity(), WidgetProvider3.class)) {
                            int position = customizeWidgetFragment.pageIndex;
                            SharedPreferences preferences = PreferenceStore.preferences;
                            if (preferences == null) {
                                Context context = AdsInitializer.getAppContext();
                                if (PreferenceStore.preferences == null) {
                                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                                }
                                preferences = PreferenceStore.preferences;
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", position);
                            editor.apply();
                        } else {
                            WidgetUtils.showAddWidgetGuide((BasicActivity) customizeWidgetFragment.getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return unit;
            case 3:
                // Index 3 has no BasicActivity test. requireActivity throws IllegalStateException
                // when the fragment has no activity, and the cast before the guide throws when the
                // activity is of another type. The catch below handles both, leaving nothing saved
                // or shown.
                try {
                    LinkedHashMap widgetMap = WidgetUtils.widgetCounts;
                    // Index 3 requests WidgetProvider4.
                    if (WidgetUtils.requestPinWidget(customizeWidgetFragment.requireActivity(), WidgetProvider4.class)) {
                        int position = customizeWidgetFragment.pageIndex;
                        SharedPreferences preferences = PreferenceStore.preferences;
                        if (preferences == null) {
                            Context context = AdsInitializer.getAppContext();
                            if (PreferenceStore.preferences == null) {
                                PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                            }
                            preferences = PreferenceStore.preferences;
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", position);
                        editor.apply();
                    } else {
                        WidgetUtils.showAddWidgetGuide((BasicActivity) customizeWidgetFragment.getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return unit;
            case 4:
                if (customizeWidgetFragment.getActivity() instanceof BasicActivity) {
                    try {
                        LinkedHashMap widgetMap = WidgetUtils.widgetCounts;
                        // Index 4 requests WidgetProvider5; the remaining steps match index 0.
                        if (WidgetUtils.requestPinWidget(customizeWidgetFragment.requireActivity(), WidgetProvider5.class)) {
                            int position = customizeWidgetFragment.pageIndex;
                            SharedPreferences preferences = PreferenceStore.preferences;
                            if (preferences == null) {
                                Context context = AdsInitializer.getAppContext();
                                if (PreferenceStore.preferences == null) {
                                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                                }
                                preferences = PreferenceStore.preferences;
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", position);
                            editor.apply();
                        } else {
                            WidgetUtils.showAddWidgetGuide((BasicActivity) customizeWidgetFragment.getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return unit;
            case 5:
                if (customizeWidgetFragment.getActivity() instanceof BasicActivity) {
                    try {
                        LinkedHashMap widgetMap = WidgetUtils.widgetCounts;
                        // Index 5 requests WidgetProvider6; the remaining steps match index 0.
                        if (WidgetUtils.requestPinWidget(customizeWidgetFragment.requireActivity(), WidgetProvider6.class)) {
                            int position = customizeWidgetFragment.pageIndex;
                            SharedPreferences preferences = PreferenceStore.preferences;
                            if (preferences == null) {
                                Context context = AdsInitializer.getAppContext();
                                if (PreferenceStore.preferences == null) {
                                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                                }
                                preferences = PreferenceStore.preferences;
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", position);
                            editor.apply();
                        } else {
                            WidgetUtils.showAddWidgetGuide((BasicActivity) customizeWidgetFragment.getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return unit;
            default:
                if (customizeWidgetFragment.getActivity() instanceof BasicActivity) {
                    try {
                        LinkedHashMap widgetMap = WidgetUtils.widgetCounts;
                        // Index 6, and any value not matched above, requests WidgetProvider7, so
                        // an out-of-range index still pins this provider.
                        if (WidgetUtils.requestPinWidget(customizeWidgetFragment.requireActivity(), WidgetProvider7.class)) {
                            int position = customizeWidgetFragment.pageIndex;
                            SharedPreferences preferences = PreferenceStore.preferences;
                            if (preferences == null) {
                                Context context = AdsInitializer.getAppContext();
                                if (PreferenceStore.preferences == null) {
                                    PreferenceStore.preferences = context.getSharedPreferences(context.getPackageName(), 0);
                                }
                                preferences = PreferenceStore.preferences;
                            }
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putInt("KEY_WIDGET_ADDRESS_DEFAULT_POSITION", position);
                            editor.apply();
                        } else {
                            WidgetUtils.showAddWidgetGuide((BasicActivity) customizeWidgetFragment.getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returned whether the widget was pinned, refused, skipped for a missing activity
                // or stopped by an exception.
                return unit;
        }
    }
}
