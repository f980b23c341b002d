/*
 * Handles a click on one option of a single-choice group in the report form, acting like a radio
 * group. The view passed to invoke is matched by reference against clickableViews. The optionViews
 * entry at the matching index is made visible and every other entry is hidden. A label for that
 * index is written into the fragment's shared reportData map. The branch set at construction picks
 * the group and its key: 0 is temperature, 1 is wind speed, 2 is air quality, and any other value
 * is the six-way other-conditions group.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.simple_fragment;

import android.view.View;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import alvirix.module.common.utils.DebugLog;

public final class CheckOptionAction implements Function1 {
    /**
     * Selects which option group invoke handles; every value other than 0, 1 and 2 falls to the
     * six-option group.
     */
    public final int branch;
    /**
     * Views the user taps, compared by reference with the clicked view; must hold at least 3
     * entries, or 6 for the default branch, or the indexing throws.
     */
    public final View[] clickableViews;
    /**
     * Indicator views parallel to clickableViews by index, with the same minimum lengths.
     */
    public final View[] optionViews;
    /**
     * Owner of reportData, the map where the report screen's selections accumulate.
     */
    public final ReportFragment fragment;

    public CheckOptionAction(View[] viewArr, View[] viewArr2, ReportFragment reportFragment, int i2) {
        this.branch = i2;
        this.clickableViews = viewArr;
        this.optionViews = viewArr2;
        this.fragment = reportFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int i2 = this.branch;
        switch (i2) {
            case 0:
                HashMap hashMap = this.fragment.reportData;
                View view = (View) obj;
                // Every index is visited, so all indicators are reset in one pass; a click on a
                // view not in clickableViews hides all three and leaves reportData unchanged.
                for (int i3 = 0; i3 < 3; i3++) {
                    View view2 = this.clickableViews[i3];
                    View[] viewArr = this.optionViews;
                    // Reference comparison: only the exact view instance counts.
                    if (view != view2) {
                        viewArr[i3].setVisibility(8);
                    } else {
                        // The index picks the label. For example, a tap on clickableViews[2]
                        // stores "Its colder" under temp_check_option, replacing any earlier
                        // choice, and shows optionViews[2] while [0] and [1] go GONE (8).
                        if (i3 != 0) {
                            if (i3 != 1) {
                                if (i3 == 2) {
                                    hashMap.put("temp_check_option", "Its colder");
                                }
                            } else {
                                hashMap.put("temp_check_option", "Seems accurate");
                            }
                        } else {
                            hashMap.put("temp_check_option", "Its warmer");
                        }
                        // 0 is View.VISIBLE.
                        viewArr[i3].setVisibility(0);
                    }
                }
                return Unit.INSTANCE;
            // Same scheme as branch 0 with wind labels; index 1 again stores "Seems accurate".
            case 1:
                HashMap hashMap2 = this.fragment.reportData;
                View view3 = (View) obj;
                for (int i4 = 0; i4 < 3; i4++) {
                    View view4 = this.clickableViews[i4];
                    View[] viewArr2 = this.optionViews;
                    if (view3 != view4) {
                        viewArr2[i4].setVisibility(8);
                    } else {
                        if (i4 != 0) {
                            if (i4 != 1) {
                                if (i4 == 2) {
                                    hashMap2.put("wind_speed_check_option", "Its less windy");
                                }
                            } else {
                                hashMap2.put("wind_speed_check_option", "Seems accurate");
                            }
                        } else {
                            hashMap2.put("wind_speed_check_option", "Its windier");
                        }
                        viewArr2[i4].setVisibility(0);
                    }
                }
                return Unit.INSTANCE;
            // Same scheme for the air-quality group under aqi_check_option.
            case 2:
                HashMap hashMap3 = this.fragment.reportData;
                View view5 = (View) obj;
                for (int i5 = 0; i5 < 3; i5++) {
                    View view6 = this.clickableViews[i5];
                    View[] viewArr3 = this.optionViews;
                    if (view5 != view6) {
                        viewArr3[i5].setVisibility(8);
                    } else {
                        if (i5 != 0) {
                            if (i5 != 1) {
                                if (i5 == 2) {
                                    hashMap3.put("aqi_check_option", "Its worse");
                                }
                            } else {
                                hashMap3.put("aqi_check_option", "Seems accurate");
                            }
                        } else {
                            hashMap3.put("aqi_check_option", "Its better");
                        }
                        viewArr3[i5].setVisibility(0);
                    }
                }
                return Unit.INSTANCE;
            // Six-option group: tapping clickableViews[4] stores "Fog", shows optionViews[4] and
            // hides the other five.
            default:
                HashMap hashMap4 = this.fragment.reportData;
                View view7 = (View) obj;
                int i6 = 0;
                while (i6 < 6) {
                    View view8 = this.clickableViews[i6];
                    View[] viewArr4 = this.optionViews;
                    if (view7 != view8) {
                        viewArr4[i6].setVisibility(8);
                    } else {
                        // Logs the chosen index before its label is stored.
                        DebugLog.logValue("" + i6);
                        if (i6 != 0) {
                            if (i6 != 1) {
                                if (i6 != 2) {
                                    if (i6 != 3) {
                                        if (i6 != 4) {
                                            if (i6 == 5) {
                                                hashMap4.put("other_conditions_check_option", "Haze");
                                            }
                                        } else {
                                            hashMap4.put("other_conditions_check_option", "Fog");
                                        }
                                    } else {
                                        hashMap4.put("other_conditions_check_option", "Smoke");
                                    }
                                } else {
                                    hashMap4.put("other_conditions_check_option", "Hail");
                                }
                            } else {
                                hashMap4.put("other_conditions_check_option", "Lightning");
                            }
                        } else {
                            hashMap4.put("other_conditions_check_option", "Rainbow");
                        }
                        viewArr4[i6].setVisibility(0);
                    }
                    i6++;
                }
                return Unit.INSTANCE;
        }
    }
}
