package app.nativeads;

import android.graphics.drawable.ColorDrawable;

/** Colours a NativeTemplateView is drawn with. */
public final class NativeTemplateStyles {
    /**
     * Nothing here sets it; it stays null until assigned.
     */
    public ColorDrawable background;
}
