/*
 * Holds two shared AppGlideHelper instances, built with codes 0 and 3.
 */
package app.glide;

public final class BackgroundThemes
{
    public static final AppGlideHelper noBackground = new AppGlideHelper(0);
    public static final AppGlideHelper solidBackground = new AppGlideHelper(3);
}
