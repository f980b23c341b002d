/*
 * Maps an integer AQI value onto six bands (at most 50, 51–100, 101–150, 151–200, 201–300, above
 * 300) and returns the band's label, alert icon ID, color or description, or a marker bitmap with
 * the number drawn on it. The band-mapping methods each repeat the same thresholds, so changing a
 * band means editing every chain alike. Resource IDs come from the ColorResources,
 * DrawableResources and StringResources constant classes.
 */
package aqi.resources;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.ContextCompat;

import app.init.AdsInitializer;
import app.init.AppLifecycleApplication;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class AqiHelper {

  /**
   * Values at or below zero fall into the first band; context is dereferenced without a null
   * check, so a null context throws NullPointerException.
   */
  public static String getAqiLabel(Context context, int aqi) {
    if (aqi <= 50) return context.getString(StringResources.aqi_good);
    else if (aqi <= 100) return context.getString(StringResources.aqi_moderate);
    else if (aqi <= 150) return context.getString(StringResources.aqi_unhealthy_for_sensitive_groups);
    else if (aqi <= 200) return context.getString(StringResources.aqi_unhealthy);
    else if (aqi <= 300) return context.getString(StringResources.aqi_very_unhealthy);
    else return context.getString(StringResources.aqi_hazardous);
  }


  public static int getAqiAlertIcon(int aqi) {
    if (aqi <= 50) return DrawableResources.aqi_svg_ic_alert_good;
    else if (aqi <= 100) return DrawableResources.aqi_svg_ic_alert_moderate;
    else if (aqi <= 150) return DrawableResources.aqi_svg_ic_alert_unhealthy_for_sensitive_groups;
    else if (aqi <= 200) return DrawableResources.aqi_svg_ic_alert_unhealthy;
    else if (aqi <= 300) return DrawableResources.aqi_svg_ic_alert_very_unhealthy;
    else return DrawableResources.aqi_svg_ic_alert_hazardous;
  }

  public static int getAqiColor(int aqi) {

    // There is no context parameter, so the color is resolved against whatever
    // AdsInitializer.getAppContext() returns.
    Context context = AdsInitializer.getAppContext();

    if (aqi <= 50) {
      return ContextCompat.getColor(context, ColorResources.clr_aqi_good);
    } else if (aqi > 50 && aqi <= 100) {
      return ContextCompat.getColor(context, ColorResources.clr_aqi_moderate);
    } else if (aqi > 100 && aqi <= 150) {
      return ContextCompat.getColor(
          context, ColorResources.clr_aqi_unhealthy_for_sensitive_groups);
    } else if (aqi > 150 && aqi <= 200) {
      return ContextCompat.getColor(context, ColorResources.clr_aqi_unhealthy);
    } else if (aqi > 200 && aqi <= 300) {
      return ContextCompat.getColor(context, ColorResources.clr_aqi_very_unhealthy);
    } else {

      return ContextCompat.getColor(context, ColorResources.clr_aqi_hazardous);
    }
  }

  public static String getAqiDescription(Context context, int aqiRate) {
    // A null context yields an empty string instead of an exception, unlike getAqiLabel.
    if (context == null) return "";
    if (aqiRate <= 50) {
      return context.getString(StringResources.aqi_description_good);
    } else if (aqiRate > 50 && aqiRate <= 100) {
      return context.getString(StringResources.aqi_description_moderate);
    } else if (aqiRate > 100 && aqiRate <= 150) {
      return context.getString(StringResources.aqi_description_unhealthy_for_sensitive_groups);
    } else if (aqiRate > 150 && aqiRate <= 200) {
      return context.getString(StringResources.aqi_description_unhealthy);
    } else if (aqiRate > 200 && aqiRate <= 300) {
      return context.getString(StringResources.aqi_description_very_unhealthy);
    } else {
      return context.getString(StringResources.aqi_description_hazardous);
    }
  }


  /**
   * Scaled marker edge in pixels, -1 until the first createAqiMarkerBitmap call sets it; reused by
   * every later call.
   */
  public static int cachedMarkerSize = -1;
  /**
   * Text baseline y in pixels, -1 until first computed; it is measured from the first string and
   * marker drawn and reused for every later value, whatever its digit count.
   */
  public static float cachedTextOffset = -1;

  /**
   * Draws the band's marker drawable at intrinsic size, copies it, centers the AQI number on the
   * copy in white with a black shadow, then scales it to a square of cachedMarkerSize.
   */
  public static Bitmap createAqiMarkerBitmap(Context context, int aqiIndex) {

    String aqiIndexString = String.valueOf(aqiIndex);
        float scale = context.getResources().getDisplayMetrics().density;

    Canvas canvas = new Canvas();
    int markerResId;
    if (aqiIndex <= 50) {
      markerResId = DrawableResources.my_aqi_marker_good;
    } else if (aqiIndex <= 100) {
      markerResId = DrawableResources.my_aqi_marker_moderate;
    } else if (aqiIndex <= 150) {
      markerResId = DrawableResources.my_aqi_marker_unhealthy_for_sensitive_groups;
    } else if (aqiIndex <= 200) {
      markerResId = DrawableResources.my_aqi_marker_unhealthy;
    } else if (aqiIndex <= 300) {
      markerResId = DrawableResources.my_aqi_marker_very_unhealthy;
    } else {
      markerResId = DrawableResources.my_aqi_marker_hazardous;
    }
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), markerResId, null);
    // createBitmap throws if the drawable's intrinsic width or height is not positive.
    Bitmap bitmap = Bitmap.createBitmap(
        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
        Bitmap.Config.ARGB_8888);
    canvas.setBitmap(bitmap);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    drawable.draw(canvas);

    // copy(..., true) gives a mutable bitmap, keeping the source config or ARGB_8888 when
    // getConfig() returns null.
    Bitmap temp = bitmap.copy(
        bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888,
        true);
    canvas = new Canvas(temp);

    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setColor(Color.WHITE);
    // Text size is in dp via the context's density: at density 2.0, values below 100 get 27 px and
    // others 25 px.
    if (aqiIndex < 100) {
      textPaint.setTextSize((float) (13.5 * scale));
    } else {
      textPaint.setTextSize((float) (12.5 * scale));
    }
    textPaint.setShadowLayer(2, 0, 1, Color.BLACK);

    Rect r = new Rect();
    canvas.getClipBounds(r);
    int cHeight = r.height();
    int cWidth = r.width();
    textPaint.setTextAlign(Paint.Align.CENTER);
    float halfCWidth = cWidth / (float) 2;

    if (cachedTextOffset < 0) {
      textPaint.getTextBounds(aqiIndexString, 0, aqiIndexString.length(), r);
      // Centers glyphs vertically: half the canvas height plus half the text bounds height, minus
      // bounds.bottom; e.g. height 60, bounds height 20, bottom 0 gives a baseline of 40.
      cachedTextOffset = cHeight / 2f + (r.height() / 2f) - r.bottom;
    }
    canvas.drawText(aqiIndexString, halfCWidth, cachedTextOffset, textPaint);

    if (cachedMarkerSize < 0) {
      float markerSizeDp = 24f;
      // Uses the system density, not the context density used for text; at density 3.0 this is
      // (int)(72 + 0.5) = 72.
      cachedMarkerSize = (int) (markerSizeDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    return Bitmap.createScaledBitmap(temp, cachedMarkerSize, cachedMarkerSize, true);
  }

  /**
   * label, color and description delegate unchanged to the getAqi methods.
   */
  public static String label(Context context, int aqi) {
    return getAqiLabel(context, aqi);
  }

  public static int color(int aqi) {
    return getAqiColor(aqi);
  }

  public static String description(Context context, int aqiRate) {
    return getAqiDescription(context, aqiRate);
  }
}
