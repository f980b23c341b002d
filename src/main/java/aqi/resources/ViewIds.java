/*
 * Holds integer IDs of views, named as in the app's layouts. The class is abstract and only holds
 * constants; a lookup by one of these IDs finds a view only while its value equals the one the
 * resource build assigned.
 */
package aqi.resources;

public abstract class ViewIds {

    // IDs of view resources.

    public static final int aqiSliderBar = 2131361894;

    public static final int chkbNotShowAgain = 2131361983;

    public static final int clytAqiPointer = 2131361995;

    public static final int clyt_station = 2131362003;

    public static final int frameLayout = 2131362159;

    /**
     * Generic names such as imageView6 to imageView12, linearLayout1 to linearLayout3 and
     * textView6 and textView7 say nothing about the view; check the layout before reusing them.
     */
    public static final int imageView10 = 2131362212;

    public static final int imageView11 = 2131362213;

    public static final int imageView12 = 2131362214;

    public static final int imageView6 = 2131362219;

    public static final int imageView7 = 2131362220;

    public static final int imageView8 = 2131362221;

    public static final int imageView9 = 2131362222;

    public static final int imgvCloseDialog = 2131362254;

    public static final int imgv_aqi_class_indicator = 2131362268;

    public static final int imgv_aqi_index = 2131362269;

    public static final int linearLayout1 = 2131362411;

    public static final int linearLayout2 = 2131362413;

    public static final int linearLayout3 = 2131362414;

    public static final int listview_background_shape = 2131362424;

    public static final int llytAdsContainer = 2131362477;

    /**
     * Per-pollutant views come in pairs, an llyt*Info and a txtBigSmall*Quantity ID, for Co, No2,
     * O3, Pm10, Pm25 and So2; there are none for nh3 or pb, although StringResources holds their
     * text.
     */
    public static final int llytCoInfo = 2131362483;

    public static final int llytNo2Info = 2131362485;

    public static final int llytO3Info = 2131362486;

    public static final int llytPm10Info = 2131362497;

    public static final int llytPm25Info = 2131362498;

    public static final int llytPollutantInfo = 2131362499;

    public static final int llytSo2Info = 2131362507;

    public static final int llyt_aqi_chart = 2131362531;

    public static final int llyt_aqi_pointer = 2131362532;

    public static final int llyt_dialog_ads = 2131362564;

    /**
     * aqiSliderBar and seekBarAqi are distinct IDs with distinct values, so swapping one for the
     * other targets a different view.
     */
    public static final int seekBarAqi = 2131362936;

    public static final int textView6 = 2131363052;

    public static final int textView7 = 2131363053;

    public static final int txtBigSmallCoQuantity = 2131363193;

    public static final int txtBigSmallNo2Quantity = 2131363194;

    public static final int txtBigSmallO3Quantity = 2131363195;

    public static final int txtBigSmallPm10Quantity = 2131363196;

    public static final int txtBigSmallPm25Quantity = 2131363197;

    public static final int txtBigSmallSo2Quantity = 2131363198;

    /**
     * The txtv IDs mix camel case and snake case, and each spelling is its own ID, so txtvAqiClass
     * and txtv_aqi_class are different.
     */
    public static final int txtv1 = 2131363205;

    public static final int txtvAddress = 2131363206;

    public static final int txtvAqiClass = 2131363207;

    public static final int txtvAqiHealthyInformation = 2131363208;

    public static final int txtvAqiIndex = 2131363209;

    public static final int txtvAqiRate = 2131363211;

    public static final int txtv_aqi_class = 2131363247;

    public static final int txtv_aqi_point = 2131363251;

    public static final int txtv_station_dist = 2131363329;

    public static final int txtv_station_name = 2131363330;

}
