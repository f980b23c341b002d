/*
 * Shows seven read-only previews of home-screen widget layouts in a ViewPager, all filled from one
 * WidgetData that the constructor builds from the given WeatherEntity. For each position,
 * instantiateItem inflates a layout, picks the inner preview view and a widget provider class, and
 * wires a click handler that carries that class. It then copies address, summary, icons,
 * temperature, clock format, day, UV, humidity, precipitation, min/max and up to six hourly
 * columns into whatever views that layout contains. The pager adds each page view in
 * instantiateItem and removes it in destroyItem, and the view itself serves as the page key.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.homes_sub;

import alvirix.module.common.utils.ViewUtils;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.utils.UIUtils;
import alvirix.weather.forecast.storm.radar.utils.WeatherUtils;
import alvirix.weather.forecast.storm.radar.widgets.WidgetData;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider1;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider2;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider3;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider4;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider5;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider6;
import alvirix.weather.forecast.storm.radar.widgets.WidgetProvider7;

import app.actions.ActionHandler;
import app.units.WeatherUnits;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class HomesPagerAdapter extends PagerAdapter {
    public final Context context;
    public final int position;
    public final HomesSubFragment pageListener;
    public final Function0 pageCallback;
    public final WidgetData widgetData;

    public HomesPagerAdapter(Context context, WeatherEntity weatherEntity, int position, HomesSubFragment pageListener, Function0 pageCallback) {
        this.context = context;
        this.position = position;
        this.pageListener = pageListener;
        this.pageCallback = pageCallback;
        // WidgetData is built once here, so every page created later shows the same weather
        // snapshot; showing newer data needs a new adapter.
        this.widgetData = new WidgetData(context, weatherEntity);
    }


    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // The object passed in is the page view that instantiateItem returned, so this removes the
        // view that method added.
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        // Fixed at seven to match the branches in instantiateItem: positions 0 through 5 have
        // explicit cases and position 6 falls to the default branch.
        return 7;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int i) {

        View view; Class<?> widgetProviderClass;
        Context context = this.context;

        // The "layout_inflater" key is the value of Context.LAYOUT_INFLATER_SERVICE, so the result
        // can be cast to LayoutInflater.
        Object systemService = context.getSystemService("layout_inflater");
        LayoutInflater layoutInflater = (LayoutInflater) systemService;

        View viewFlipperInflate;
        // Each position chooses its own layout, the inner preview view that later lookups search,
        // and the provider class for the click handler. Positions 0 to 3 map to providers 7, 6, 5
        // and 4, positions 4 and 5 map to providers 1 and 2, and position 6 maps to provider 3.
        switch (i) {
            case 0:
                // Inflating with a null root means the layout's root layout params are not
                // applied, and the view is attached to the pager only at the end of this method.
                viewFlipperInflate = layoutInflater.inflate(2131558560, null);
                view = viewFlipperInflate.findViewById(2131363454);

                widgetProviderClass = WidgetProvider7.class;
                break;
            case 1:
                viewFlipperInflate = layoutInflater.inflate(2131558559, null);
                view = viewFlipperInflate.findViewById(2131363449);

                widgetProviderClass = WidgetProvider6.class;
                break;
            case 2:
                viewFlipperInflate = layoutInflater.inflate(2131558558, null);
                view = viewFlipperInflate.findViewById(2131363448);

                widgetProviderClass = WidgetProvider5.class;
                break;
            case 3:
                viewFlipperInflate = layoutInflater.inflate(2131558557, null);
                view = viewFlipperInflate.findViewById(2131363447);

                widgetProviderClass = WidgetProvider4.class;
                break;
            case 4:
                viewFlipperInflate = layoutInflater.inflate(2131558554, null);
                view = viewFlipperInflate.findViewById(2131363444);

                widgetProviderClass = WidgetProvider1.class;
                break;
            case 5:
                viewFlipperInflate = layoutInflater.inflate(2131558555, null);
                view = viewFlipperInflate.findViewById(2131363445);

                widgetProviderClass = WidgetProvider2.class;
                break;
            default:
                viewFlipperInflate = layoutInflater.inflate(2131558556, null);
                view = viewFlipperInflate.findViewById(2131363446);

                widgetProviderClass = WidgetProvider3.class;
                break;
        }

        // The click target is searched for in the whole inflated page, not in the inner preview,
        // and its handler receives this adapter and the provider class chosen above.
        View click_to_flip = viewFlipperInflate.findViewById(2131362525);
        ViewUtils.setClickListener(click_to_flip, "HomesPageWidgetList", "FullLayout",
                new ActionHandler(12, this, widgetProviderClass));

        // Only position 3 (provider 4) gets the badge-style condition image; every other position
        // gets the full background image.
        boolean useBackgroundIcon = i != 3;

        // From here on, lookups search the inner preview view and skip any id the layout lacks,
        // because the seven layouts do not share one set of views.
        View location_row = view.findViewById(2131362370);
        if (location_row != null) {
            location_row.setVisibility(View.GONE);
        }

        View current_location_icon = view.findViewById(2131362369);
        if (current_location_icon != null) {
            current_location_icon.setVisibility(View.GONE);
        }

        WidgetData widgetData = this.widgetData;

        setTextIfFound(view, 2131363174, widgetData.getAddressFormatted());

        setTextIfFound(view, 2131363188, widgetData.getWeatherSummary());


        int campaignDrawableRes = widgetData.getWeatherIcon();

        ImageView imageView = (ImageView) view.findViewById(2131362374);
        if (imageView != null) {
            imageView.setImageResource(campaignDrawableRes);
        }

        if (useBackgroundIcon) {
            int boxAlphaLevel = UIUtils.boxAlphaLevel;
            String icon2 = widgetData.getIcon();
            boolean nightTimeForWidget = WeatherUtils.isNightTimeForWidget(widgetData);

            View condition_icon = view.findViewById(2131362367);

            ImageView imageView2 = (ImageView) condition_icon;
            if (imageView2 != null) {
                imageView2.setImageResource(UIUtils.getWeatherBackgroundRes(icon2, nightTimeForWidget));
                imageView2.setAlpha(1.0f);
            }
        } else {

            View condition_icon = view.findViewById(2131362367);

            ImageView imageView3 = (ImageView) condition_icon;
            if (imageView3 != null) {
                imageView3.setImageResource(UIUtils.getWeatherBadgeRes(widgetData.getIcon(), WeatherUtils.isNightTimeForWidget(widgetData)));
                imageView3.setAlpha(1.0f);
            }
        }

        // The degree sign is appended to whatever the getter returns, so "21" becomes "21°".
        setTextIfFound(view, 2131363192, widgetData.getTemperature_2() + "\u00b0");

        TextClock textClock_top = (TextClock) view.findViewById(2131363176);
        TextClock textClock_bottom = (TextClock) view.findViewById(2131363177);

        // When the layout has both clocks, a " a" marker in the format moves to the lower clock.
        // For "h:mm a", the top clock shows "h:mm" and the bottom clock shows only "a". Without
        // the marker the bottom clock is hidden (8 is GONE, 0 is VISIBLE).
        if (textClock_top != null && textClock_bottom != null) {

            textClock_top.setTimeZone(widgetData.getTimeZone());
            textClock_top.setFormat12Hour((widgetData.getTimeFormat()).replace(" a", ""));
            textClock_top.setFormat24Hour((widgetData.getTimeFormat()).replace(" a", ""));

            boolean hasAmPm = (widgetData.getTimeFormat()).contains(" a");
            if (hasAmPm) {

                textClock_bottom.setTimeZone(widgetData.getTimeZone());
                textClock_bottom.setFormat12Hour("a");
                textClock_bottom.setFormat24Hour("a");
                textClock_bottom.setVisibility(0);
            } else {
                textClock_bottom.setVisibility(8);
            }

        } else if (textClock_top != null) {

            // A layout with a single clock uses the format unchanged, marker included.
            textClock_top.setTimeZone(widgetData.getTimeZone());
            textClock_top.setFormat12Hour(widgetData.getTimeFormat());
            textClock_top.setFormat24Hour(widgetData.getTimeFormat());
        }

        setTextIfFound(view, 2131363178, widgetData.getCurrDay());

        setTextIfFound(view, 2131363393, widgetData.getUvIndex());

        // The percent sign is appended to the raw value, so "65" becomes "65%".
        setTextIfFound(view, 2131362201, widgetData.getHudimity() + "%");

        setTextIfFound(view, 2131362860, WeatherUnits.formatPrecipitationFlags(widgetData.getPrecipitation(), 6));

        setTextIfFound(view, 2131362725, widgetData.getMin_temp());

        setTextIfFound(view, 2131362717, widgetData.getMax_temp());


        // The six id arrays run in parallel, and index k in each belongs to the same hourly
        // column: icon, hour text, AM/PM text, temperature, tinted precipitation image and
        // precipitation-chance text.
        int[] iArr = {2131362233, 2131362234, 2131362235, 2131362236, 2131362237, 2131362238};

        int[] iArr2 = {2131363096, 2131363098, 2131363100, 2131363102, 2131363104, 2131363106};

        int[] iArr3 = {2131363097, 2131363099, 2131363101, 2131363103, 2131363105, 2131363107};

        int[] iArr4 = {2131363023, 2131363024, 2131363025, 2131363027, 2131363028, 2131363029};

        int[] iArr5 = {2131362239, 2131362240, 2131362241, 2131362242, 2131362243, 2131362244};

        int[] iArr6 = {2131362854, 2131362855, 2131362856, 2131362857, 2131362858, 2131362859};

        // All six hourly lists are read with the same index, so each must hold at least as many
        // entries as the hour list.
        ArrayList<String> dataHourlyHourString = widgetData.getDataHourlyHourString();

        ArrayList<String> dataHourlyAmPmString = widgetData.getDataHourlyAmPmString();

        ArrayList<String> dataHourlyTempString = widgetData.getDataHourlyTempString();

        ArrayList<String> dataHourlyIconString = widgetData.getDataHourlyIconString();


        ArrayList<String> dataHourlyPrecipChanceString = widgetData.getDataHourlyPrecipChanceString();
        ArrayList<String> dataHourlyPrecipTypeString = widgetData.getDataHourlyPrecipTypeString();

        // color1 is the normal tint for the precipitation image and text, and color2 replaces it
        // when that hour's precipitation type is snow.
        int color1 = context.getColor(2131099741);

        int color2 = context.getColor(2131099745);

        // At most six columns are filled; when the hour list has fewer than six entries, the
        // remaining columns keep their layout defaults.
        for (int iS = 0; iS < 6 && iS < 6 && iS < dataHourlyHourString.size(); ++iS) {

            int currentIndexInDataList = iS;

            // With twelve or more hourly entries, show every second hour
            if (dataHourlyHourString.size() >= 12) {
                // Column k reads entry 2k, so columns 0 to 5 read entries 0, 2, 4, 6, 8 and 10,
                // all of which lie inside any list of 12 or more.
                currentIndexInDataList = iS * 2;
            }

            setTextIfFound(view, iArr2[iS], dataHourlyHourString.get(currentIndexInDataList));
            setTextIfFound(view, iArr3[iS], dataHourlyAmPmString.get(currentIndexInDataList));
            setTextIfFound(view, iArr4[iS], dataHourlyTempString.get(currentIndexInDataList));

            int iConResource = iArr[iS];
            int iconForSummary = UIUtils.getIconForSummary(dataHourlyIconString.get(currentIndexInDataList));

            ImageView imageView4 = (ImageView) view.findViewById(iConResource);
            if (imageView4 != null) {
                imageView4.setImageResource(iconForSummary);
            }

            // The snow test ignores case, so "Snow" also matches. Both branches set a tint, so
            // every filled column gets one explicitly.
            if (kotlin.text.StringsKt.equals(dataHourlyPrecipTypeString.get(currentIndexInDataList), "snow", true)) {

                ImageView imageView5 = (ImageView) view.findViewById(iArr5[iS]);
                if (imageView5 != null) {
                    imageView5.setColorFilter(color2);
                }

                TextView textView = (TextView) view.findViewById(iArr6[iS]);
                if (textView != null) {
                    textView.setTextColor(color2);
                }
            } else {
                ImageView imageView6 = (ImageView) view.findViewById(iArr5[iS]);
                if (imageView6 != null) {
                    imageView6.setColorFilter(color1);
                }

                TextView textView2 = (TextView) view.findViewById(iArr6[iS]);
                if (textView2 != null) {
                    textView2.setTextColor(color1);
                }
            }

            // The chance text goes into the same TextView whose color was just set.
            setTextIfFound(view, iArr6[iS], dataHourlyPrecipChanceString.get(currentIndexInDataList));
        }

        // The inflated page itself is returned as the pager's key object, which is what
        // isViewFromObject compares against.
        viewPager.addView(viewFlipperInflate);
        return viewFlipperInflate;
    }


    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    /**
     * Sets the text only if a view with this id exists under the given view; a view of another
     * type under that id would fail the TextView cast.
     */
    public static void setTextIfFound(View view, int id, String string) {
        TextView textView = (TextView) view.findViewById(id);
        if (textView != null) {
            textView.setText(string);
        }
    }
}
