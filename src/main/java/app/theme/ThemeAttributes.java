/*
 * Holds theme attribute id constants. Only drawerLayoutStyle is assigned in the static block, so
 * it alone is not a compile-time constant; the others are inlined into referencing code. The alpha
 * here holds a different value from ViewIds.alpha, so the qualifying class matters.
 */
package app.theme;

public abstract class ThemeAttributes {
    public static final int drawerLayoutStyle;

    public static final int alpha = 2130968627;
    public static final int elevation = 2130969014;
    public static final int font = 2130969115;
    public static final int fontProviderAuthority = 2130969117;
    public static final int fontProviderCerts = 2130969118;
    public static final int fontProviderFetchStrategy = 2130969119;
    public static final int fontProviderFetchTimeout = 2130969120;
    public static final int fontProviderPackage = 2130969121;
    public static final int fontProviderQuery = 2130969122;
    public static final int fontStyle = 2130969124;
    public static final int fontVariationSettings = 2130969125;
    public static final int fontWeight = 2130969126;
    public static final int ttcIndex = 2130970013;

    static {
        drawerLayoutStyle = 2130969005;
    }
}
