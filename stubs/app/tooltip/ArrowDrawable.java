/* Stand-in for android-simple-tooltip's arrow (not served here), under the name the decompiled HomesClickAction gives it: a filled triangle pointing away from the tooltip body. */
package app.tooltip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class ArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int direction;

    public ArrowDrawable(int color, int direction) {
        paint.setColor(color);
        this.direction = direction;
    }

    @Override
    protected void onBoundsChange(Rect b) {
        path.reset();
        switch (direction) {
            case 0:
                path.moveTo(b.right, b.top); path.lineTo(b.left, b.centerY()); path.lineTo(b.right, b.bottom);
                break;
            case 2:
                path.moveTo(b.left, b.top); path.lineTo(b.right, b.centerY()); path.lineTo(b.left, b.bottom);
                break;
            case 3:
                path.moveTo(b.left, b.top); path.lineTo(b.centerX(), b.bottom); path.lineTo(b.right, b.top);
                break;
            default:
                path.moveTo(b.left, b.bottom); path.lineTo(b.centerX(), b.top); path.lineTo(b.right, b.bottom);
                break;
        }
        path.close();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
