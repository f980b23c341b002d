/*
 * Groups view id constants, some inline and some blank finals set in the static block. Inline ones
 * are copied into referencing classes at compile time; the others are read from this class at
 * runtime.
 */
package app.ui2;

public abstract class ViewIds {
    /**
     * Each blank final declared here is assigned once in the static block, listed there
     * alphabetically rather than in declaration order.
     */
    public static final int customView;
    /**
     * alpha differs in value from ThemeAttributes.alpha despite the shared name.
     */
    public static final int alpha;
    public static final int alphaLabel = 2131361877;
    public static final int transparencyBox;
    public static final int customMessage;
    /**
     * time and date here differ in value from the same-named StringIds fields, so the class
     * qualifier decides which one is used.
     */
    public static final int time = 2131363092;
    public static final int date = 2131362066;
    public static final int timeLayout = 2131363094;
    public static final int dateLayout = 2131362067;
    public static final int colors = 2131362013;
    public static final int colorWheel;
    public static final int colorOld;
    public static final int colorNew;
    public static final int textSpacerNoTitle;
    public static final int hexLayout;
    public static final int hexLabel = 2131362186;
    public static final int hexEditText;
    public static final int color;
    public static final int checkmark;
    public static final int ripple;
    public static final int emptyView;
    public static final int width = 2131363456;
    public static final int height = 2131362184;
    public static final int container = 2131362021;
    public static final int checkBox = 2131361979;
    public static final int listView;
    public static final int pinEntry = 2131362840;
    public static final int progress = 2131362864;
    public static final int image = 2131362210;
    public static final int spinner = 2131362970;
    public static final int editText = 2131362109;
    public static final int infoText = 2131362341;
    public static final int gridView;
    public static final int progressBar = 2131362865;
    public static final int progressText = 2131362866;
    public static final int inputLayout = 2131362342;
    public static final int label = 2131362377;
    public static final int filter;
    public static final int left = 2131362400;
    public static final int right = 2131362887;

    static {
        alpha = 2131361876;
        checkmark = 2131361982;
        color = 2131362009;
        colorNew = 2131362010;
        colorOld = 2131362011;
        colorWheel = 2131362012;
        customMessage = 2131362040;
        customView = 2131362042;
        emptyView = 2131362116;
        filter = 2131362132;
        gridView = 2131362176;
        hexEditText = 2131362185;
        hexLayout = 2131362187;
        listView = 2131362422;
        ripple = 2131362892;
        textSpacerNoTitle = 2131363040;
        transparencyBox = 2131363148;
    }
}
