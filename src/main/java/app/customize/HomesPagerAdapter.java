/*
 * Feeds a ViewPager in one of two modes, chosen by the constructor and kept in pageType. Mode 0
 * pages through ten fixed weather icon keys. Each page is inflated, given the overlay alpha of the
 * current static transparencyBoxType, shown its icon through Glide and labelled by position. Mode
 * 1 always has three pages built from a HomesSubFragment's weather and air-quality data, each with
 * a click handler on a warning icon. The data field holds either the key list or the fragment and
 * is cast according to the mode, and each page view serves as its own key.
 */
package app.customize;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.shared.models.AqiData;
import alvirix.weather.forecast.storm.radar.shared.models.weather.Currently;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.view_presenter.MainActivity;
import alvirix.weather.forecast.storm.radar.view_presenter.customize.CustomizeBackgroundFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.HomesSubFragment;
import alvirix.weather.forecast.storm.radar.view_presenter.homes_sub.MoonphaseClickHandler;

import aqi.resources.StringResources;


import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public final class HomesPagerAdapter extends PagerAdapter
{
    /**
     * 0 for the icon-list mode and 1 for the three-page fragment mode; every override branches on
     * it.
     */
    public final int pageType;
    public final Context context;
    /**
     * ArrayList of icon keys in mode 0 and the HomesSubFragment in mode 1; a cast that does not
     * match the mode throws ClassCastException.
     */
    public final Object data;

    public HomesPagerAdapter(Context ctx) {
        pageType = 0;
        context = ctx;
        // Positions in this list line up with the label switch in instantiateItem: position 0
        // loads the first key here and takes label case 0, and so on up to 9.
        data = CollectionsKt.arrayListOf(new String[]{"partly-cloudy-night", "clear-night", "rain", "partly-cloudy-day", "cloudy", "clear-day", "sleet", "fog", "wind", "snow"});
    }

    public HomesPagerAdapter(Context context, HomesSubFragment fragment) {
        super();
        pageType = 1;
        this.context = context;
        this.data = fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        // The object returned by instantiateItem is the page view itself, so removing it detaches
        // the page; both modes do the same.
        switch (pageType) {
            case 0:
                container.removeView((View) view);
                break;
            default:
                container.removeView((View) view);
                break;
        }
    }

    @Override
    public final int getCount() {
        switch (pageType) {
            case 0:
                return ((java.util.ArrayList) this.data).size();
            default:
                // Mode 1 has three pages whatever data the fragment holds.
                return 3;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup parent, int pageType) {
        switch (this.pageType) {
            case 0:
                // In mode 0 the page is added to the container right after inflation, before its
                // views are filled in.
                View pageView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(2131558478, null);
                parent.addView(pageView);
                // Each view lookup here is null-checked, so a layout without that view just skips
                // the step.
                View asDrawable = (ImageView) pageView.findViewById(2131362321);
                if (asDrawable != null) {
                    asDrawable.setAlpha(UIUtils.getBoxAlpha(CustomizeBackgroundFragment.transparencyBoxType));
                }

                final MainActivity mainActivity = MainActivity.activityRef.get();
                // The icon is loaded only while MainActivity is available, because the Glide
                // request is tied to it; otherwise the page shows no icon.
                if (mainActivity != null) {
                    ImageView iconWeather = (ImageView) pageView.findViewById(2131362272);
                    if (iconWeather != null) {
                        RequestManager manager = Glide.with(mainActivity);
                        // Takes the key at this position, for example position 2 gives rain, and
                        // passes it with true to UIUtils.getWeatherDrawable.
                        manager.load(UIUtils.getWeatherDrawable((String) ((java.util.ArrayList) this.data).get(pageType), true)).into(iconWeather);
                    }
                }

                TextView textPhase = (TextView) pageView.findViewById(2131363240);
                if (textPhase != null) {
                    // Positions outside 0 to 9 leave the label as inflated; getCount is the list
                    // size, so with ten keys every page gets a label.
                    switch (pageType) {
                        case 0:
                            textPhase.setText(2131886680);
                            break;
                        case 1:
                            textPhase.setText(2131886658);
                            break;
                        case 2:
                            textPhase.setText(2131886753);
                            break;
                        case 3:
                            textPhase.setText(2131886679);
                            break;
                        case 4:
                            textPhase.setText(2131886706);
                            break;
                        case 5:
                            textPhase.setText(2131886657);
                            break;
                        case 6:
                            textPhase.setText(2131886782);
                            break;
                        case 7:
                            textPhase.setText(2131886708);
                            break;
                        case 8:
                            textPhase.setText(2131886791);
                            break;
                        case 9:
                            textPhase.setText(2131886757);
                            break;
                        default:
                            break;
                    }
                }
                return pageView;
            default:
                HomesSubFragment fragment = (HomesSubFragment) this.data;

                // Unlike mode 0, the page is filled in first and added to the container only at
                // the end.
                View pageView2 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(2131558552, null);
                switch (pageType) {
                    case 1:
                        ((ImageView) pageView2.findViewById(2131362265)).setImageResource(2131231299);
                        // A missing aqiData counts as index 0 and so shows the good statement.
                        int aqiIndex = 0;
                        AqiData aqi = fragment.aqiData;
                        if (aqi != null) {
                            aqiIndex = aqi.getAqiIndex();
                        }
                        String aqiText;
                        // Upper bounds are inclusive: up to 50 good, 100 moderate, 150 sensitive
                        // groups, 200 unhealthy, 300 very unhealthy, and above that hazardous. For
                        // example, 120 shows the statement for unhealthy for sensitive groups.
                        if (aqiIndex <= 50) {
                            aqiText = context.getString(StringResources.aqi_statement_good);
                        } else if (aqiIndex <= 100) {
                            aqiText = context.getString(StringResources.aqi_statement_moderate);
                        } else if (aqiIndex <= 150) {
                            aqiText = context.getString(StringResources.aqi_statement_unhealthy_for_sensitive_groups);
                        } else if (aqiIndex <= 200) {
                            aqiText = context.getString(StringResources.aqi_statement_unhealthy);
                        } else if (aqiIndex <= 300) {
                            aqiText = context.getString(StringResources.aqi_statement_very_unhealthy);
                        } else {
                            aqiText = context.getString(StringResources.aqi_statement_hazardous);
                        }
                        ((TextView) pageView2.findViewById(2131363238)).setText(aqiText);
                        break;
                    case 2:
                        ((ImageView) pageView2.findViewById(2131362265)).setImageResource(2131231281);
                        ((TextView) pageView2.findViewById(2131363238)).setText(2131887036);
                        break;
                    case 0:
                        ((ImageView) pageView2.findViewById(2131362265)).setImageResource(2131231300);
                        int uvIndex2 = 0;
                        // The UV text is set only when weather is present. With weather but no
                        // Currently block or uvIndex, the index stays 0 and reads good. With no
                        // weather the text is left as inflated.
                        WeatherEntity weather = fragment.weather;
                        if (weather != null) {
                            Currently currently = weather.getCurrently();
                            if (currently != null) {
                                String uv = currently.getUvIndex();
                                if (uv != null) {
                                    // The string is parsed as a double and rounded to the nearest
                                    // integer, so "5.6" gives 6 and the high statement; a
                                    // non-numeric string makes parseDouble throw
                                    // NumberFormatException.
                                    uvIndex2 = kotlin.math.MathKt.roundToInt(Double.parseDouble(uv));
                                }
                            }
                            String uvText;
                            // Inclusive bounds: up to 2 good, 5 moderate, 7 high, 10 very high,
                            // and above that extreme.
                            if (uvIndex2 <= 2) {
                                uvText = context.getString(StringResources.uv_statement_good);
                            } else if (uvIndex2 <= 5) {
                                uvText = context.getString(StringResources.uv_statement_moderate);
                            } else if (uvIndex2 <= 7) {
                                uvText = context.getString(StringResources.uv_statement_high);
                            } else if (uvIndex2 <= 10) {
                                uvText = context.getString(StringResources.uv_statement_very_high);
                            } else {
                                uvText = context.getString(StringResources.uv_statement_extreme);
                            }
                            ((TextView) pageView2.findViewById(2131363238)).setText(uvText);
                        }
                        break;
                }
                View warningIcon = pageView2.findViewById(2131362482);
                // Every mode 1 page gets the same MoonphaseClickHandler, built with this adapter
                // and code 3, on its warning icon, along with the three label strings passed here.
                ViewUtils.setClickListenerWithDefaults(8, new MoonphaseClickHandler(this, 3), warningIcon, "HomesPageWarningTextList", "FullLayout", "HomesMainScreen");
                parent.addView(pageView2);
                return pageView2;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object objects) {
        switch (this.pageType) {
            case 0:
                return view.equals(objects);
            default:
                return view.equals(objects);
        }
    }
}
