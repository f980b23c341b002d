/*
 * Static helpers for a weather app that pack and unpack text strings, turn drawables into bitmaps
 * and tint them, work out the moon phase for a date, and decide whether it is daytime from stored
 * sunrise and sunset times. Outgoing text goes through encodeString: gzip, Base64, then three
 * five-character random tokens from generateRandomToken, then URL encoding. Incoming text goes
 * through decodeString, which removes token-sized pieces and hands the bytes to gunzipToString.
 * saveWeatherEntity stores a forecast as Gson JSON through WeatherUtils2. The only shared state is
 * cachedValue, which getCachedTypedValue fills on its first call.
 */
package alvirix.weather.forecast.storm.radar.utils;

import app.init.AdsInitializer;
import alvirix.weather.forecast.storm.radar.MyApplication;
import alvirix.weather.forecast.storm.radar.shared.models.weather.WeatherEntity;
import alvirix.weather.forecast.storm.radar.widgets.WidgetData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import androidx.annotation.ColorInt;

import app.init.AppLifecycleApplication;

import java.util.Arrays;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.time.Duration;
import java.time.LocalDate;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.text.Charsets;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;

/**
 * Abstract with only static members, so it is never instantiated and serves purely as a namespace.
 */
public abstract class WeatherUtils {

  /**
   * Null until getCachedTypedValue runs; after that it holds the colour read on that first call.
   */
  public static Integer cachedValue;

  /**
   * Null or empty input gives null, and so does any failure before the URL-decoding step.
   */
  public static String decodeString(String s) {
    if (s == null || s.length() == 0) {
      return null;
    }

    String decoded;
    try {
      // The input must be at least 20 characters after this trim: 5 are cut from each end, then 10
      // are kept and 5 skipped. For example, 5+10+5+N+5 characters leave exactly the 10 + N Base64
      // characters. Anything shorter throws here and the method returns null.
      s = s.substring(0, s.length() - 5);
      s = s.substring(5);
      String left = s.substring(0, 10);
      String right = s.substring(15);
      decoded = left + right;
      // The Base64 text is expected to hold gzip data. gunzipToString also accepts plain bytes and
      // returns them unchanged as UTF-8.
      decoded = gunzipToString(Base64.decode(decoded, Base64.DEFAULT));
    } catch (Exception ignored) {
      return null;
    }
    try {
      // URL decoding applies to the unzipped text, not to the wrapped input. If it fails, the
      // unzipped text is returned as it is.
      decoded = URLDecoder.decode(decoded, "utf-8");
    } catch (Exception ignored) {
    }
    return decoded;
  }

  /**
   * The result is what decodeString's trimming expects, except that the layout is URL-encoded: a
   * token, 10 Base64 characters, a token, the rest of the Base64 text, and a final token.
   */
  public static String encodeString(String s) {
    byte[] bytes = null;
    try {
      // The input length is only the starting buffer size. The output grows as needed.
      ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
      GZIPOutputStream gzip = new GZIPOutputStream(out);
      gzip.write(s.getBytes(StandardCharsets.UTF_8));
      // close() finishes the gzip stream and writes its trailer. toByteArray before this point
      // would give incomplete data.
      gzip.close();
      bytes = out.toByteArray();
    } catch (Exception ignored) {
    }
    String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
    // This assumes the Base64 text is at least 10 characters long. Any gzip output meets that,
    // since the gzip header alone encodes to more than 10 characters.
    String left = encoded.substring(0, 10) + generateRandomToken();
    String right = encoded.substring(10);
    encoded = left + right;
    encoded = generateRandomToken() + encoded + generateRandomToken();
    // Base64.DEFAULT adds line breaks every 76 characters. Removing them keeps the token positions
    // fixed, so decodeString can strip them by count.
    encoded = encoded.replace("\n", "");
    try {
      encoded = URLEncoder.encode(encoded, "utf-8");
    } catch (Exception ignored) {
    }
    return encoded;
  }

  /**
   * Empty or null input gives "". Input without the gzip magic bytes comes back as UTF-8 text. Any
   * read error gives "".
   */
  public static String gunzipToString(final byte[] compressed) {
    try {
      if (compressed == null || compressed.length == 0) {
        return "";
      } else if (!(compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) || !(compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8))) {
        return new String(compressed, Charsets.UTF_8);
      }
      StringBuffer buffer = new StringBuffer();
      InputStreamReader is = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(compressed)), StandardCharsets.UTF_8);
      BufferedReader reader = new BufferedReader(is);
      String line;
      // readLine drops the line terminators, so multi-line content comes back joined with no
      // separators.
      while ((line = reader.readLine()) != null) {
        buffer.append(line);
      }
      return buffer.toString();
    } catch (Exception ignored) {
      return "";
    }
  }

  /**
   * The key is a drawable resource id. The bitmap takes the drawable's intrinsic size, and the
   * bounds are set to the full canvas so the drawable fills it exactly.
   */
  public static Bitmap drawableToBitmap(Context context, int key) {
    Drawable drawable = ContextCompat.getDrawable(context, key);
    Bitmap bitmap = Bitmap.createBitmap(
      drawable.getIntrinsicWidth(),
      drawable.getIntrinsicHeight(),
      Bitmap.Config.ARGB_8888
    );
    Canvas bitmapCanvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, bitmapCanvas.getWidth(),
      bitmapCanvas.getHeight());
    drawable.draw(bitmapCanvas);
    return bitmap;
  }

  /**
   * Returns the phase label, a 0–100 illumination-style percentage, and whether the moon is in the
   * first half of its cycle. Example: 45 days after the reference date, 45 / 29.5306 = 1.5238. The
   * fraction 0.5238 × 29.5306 ≈ 15.469 days falls in (13.765, 15.765], giving "Full Moon 0". The
   * percentage is (29.530588 − 15.469) / 14.765294 × 100 ≈ 95.2, and the moon is not increasing.
   */
  public static Triple<String, Double, Boolean> getMoonPhase(LocalDate date) {
    double synodicMonth = 29.53058770576;
    LocalDate referenceNewMoon = LocalDate.of(2021, 1, 13);
    Duration daysBetween = Duration.between(referenceNewMoon.atStartOfDay(), date.atStartOfDay());
    // For dates before the reference, the day count is negative. The int cast truncates toward
    // zero, so moonAge ends up negative and the else branches below apply: an empty label and −1.
    double lunarAge = (double) daysBetween.toDays() / synodicMonth;
    // Keeps only the fractional cycle, giving an age in days from 0 up to just under one synodic
    // month.
    double moonAge = (lunarAge - (int) lunarAge) * synodicMonth;
    // assign phases
    Pair<Double, Double> newMoon0 = new Pair<>(0.0, 1.0);
    Pair<String, Pair<Double, Double>> newMoon0Pair = new Pair<>("New Moon 0", newMoon0);
    Pair<Double, Double> waxingCrescent1 = new Pair<>(1.0, 2.0765294);
    Pair<String, Pair<Double, Double>> waxingCrescent1Pair = new Pair<>("Waxing Crescent 1", waxingCrescent1);
    Pair<Double, Double> waxingCrescent2 = new Pair<>(2.0765294, 3.1530588);
    Pair<String, Pair<Double, Double>> waxingCrescent2Pair = new Pair<>("Waxing Crescent 2", waxingCrescent2);
    Pair<Double, Double> waxingCrescent3 = new Pair<>(3.1530588, 4.2295882);
    Pair<String, Pair<Double, Double>> waxingCrescent3Pair = new Pair<>("Waxing Crescent 3", waxingCrescent3);
    Pair<Double, Double> waxingCrescent4 = new Pair<>(4.2295882, 5.3061176);
    Pair<String, Pair<Double, Double>> waxingCrescent4Pair = new Pair<>("Waxing Crescent 4", waxingCrescent4);
    Pair<Double, Double> waxingCrescent5 = new Pair<>(5.3061176, 6.3826470);
    Pair<String, Pair<Double, Double>> waxingCrescent5Pair = new Pair<>("Waxing Crescent 5", waxingCrescent5);
    Pair<Double, Double> firstQuarter0 = new Pair<>(6.3826470, 8.3826470);
    Pair<String, Pair<Double, Double>> firstQuarterPair = new Pair<>("First Quarter 0", firstQuarter0);
    Pair<Double, Double> waxingGibbous1 = new Pair<>(8.3826470, 9.4591764);
    Pair<String, Pair<Double, Double>> waxingGibbous1Pair = new Pair<>("Waxing Gibbous 1", waxingGibbous1);
    Pair<Double, Double> waxingGibbous2 = new Pair<>(9.4591764, 10.5357058);
    Pair<String, Pair<Double, Double>> waxingGibbous2Pair = new Pair<>("Waxing Gibbous 2", waxingGibbous2);
    Pair<Double, Double> waxingGibbous3 = new Pair<>(10.5357058, 11.6122352);
    Pair<String, Pair<Double, Double>> waxingGibbous3Pair = new Pair<>("Waxing Gibbous 3", waxingGibbous3);
    Pair<Double, Double> waxingGibbous4 = new Pair<>(11.6122352, 12.6887646);
    Pair<String, Pair<Double, Double>> waxingGibbous4Pair = new Pair<>("Waxing Gibbous 4", waxingGibbous4);
    Pair<Double, Double> waxingGibbous5 = new Pair<>(12.6887646, 13.7652940);
    Pair<String, Pair<Double, Double>> waxingGibbous5Pair = new Pair<>("Waxing Gibbous 5", waxingGibbous5);
    Pair<Double, Double> fullMoon0 = new Pair<>(13.7652940, 15.7652940);
    Pair<String, Pair<Double, Double>> fullMoon0Pair = new Pair<>("Full Moon 0", fullMoon0);
    Pair<Double, Double> waningGibbous1 = new Pair<>(15.7652940, 16.8418234);
    Pair<String, Pair<Double, Double>> waningGibbous1Pair = new Pair<>("Waning Gibbous 1", waningGibbous1);
    Pair<Double, Double> waningGibbous2 = new Pair<>(16.8418234, 17.9183528);
    Pair<String, Pair<Double, Double>> waningGibbous2Pair = new Pair<>("Waning Gibbous 2", waningGibbous2);
    Pair<Double, Double> waningGibbous3 = new Pair<>(17.9183528, 18.9948822);
    Pair<String, Pair<Double, Double>> waningGibbous3Pair = new Pair<>("Waning Gibbous 3", waningGibbous3);
    Pair<Double, Double> waningGibbous4 = new Pair<>(18.9948822, 20.0714116);
    Pair<String, Pair<Double, Double>> waningGibbous4Pair = new Pair<>("Waning Gibbous 4", waningGibbous4);
    Pair<Double, Double> waningGibbous5 = new Pair<>(20.0714116, 21.1479410);
    Pair<String, Pair<Double, Double>> waningGibbous5Pair = new Pair<>("Waning Gibbous 5", waningGibbous5);
    Pair<Double, Double> thirdQuarter0 = new Pair<>(21.1479410, 23.1479410);
    Pair<String, Pair<Double, Double>> thirdQuarterPair = new Pair<>("Third Quarter 0", thirdQuarter0);
    Pair<Double, Double> waningCrescent1 = new Pair<>(23.1479410, 24.2244704);
    Pair<String, Pair<Double, Double>> waningCrescent1Pair = new Pair<>("Waning Crescent 1", waningCrescent1);
    Pair<Double, Double> waningCrescent2 = new Pair<>(24.2244704, 25.3019998);
    Pair<String, Pair<Double, Double>> waningCrescent2Pair = new Pair<>("Waning Crescent 2", waningCrescent2);
    Pair<Double, Double> waningCrescent3 = new Pair<>(25.3019998, 26.3785292);
    Pair<String, Pair<Double, Double>> waningCrescent3Pair = new Pair<>("Waning Crescent 3", waningCrescent3);
    Pair<Double, Double> waningCrescent4 = new Pair<>(26.3785292, 27.4550586);
    Pair<String, Pair<Double, Double>> waningCrescent4Pair = new Pair<>("Waning Crescent 4", waningCrescent4);
    Pair<Double, Double> waningCrescent5 = new Pair<>(27.4550586, 28.5305880);
    Pair<String, Pair<Double, Double>> waningCrescent5Pair = new Pair<>("Waning Crescent 5", waningCrescent5);
    Pair<Double, Double> newMoon1 = new Pair<>(28.5305880, 29.5305880);
    Pair<String, Pair<Double, Double>> newMoon1Pair = new Pair<>("New Moon 1", newMoon1);
    // Ranges run in ascending order, and each lower bound equals the previous upper bound, so at
    // most one range matches any age.
    Iterable<Pair<String, Pair<Double, Double>>> phases = Arrays.asList(new Pair[]{newMoon0Pair, waxingCrescent1Pair, waxingCrescent2Pair, waxingCrescent3Pair, waxingCrescent4Pair, waxingCrescent5Pair, firstQuarterPair, waxingGibbous1Pair, waxingGibbous2Pair, waxingGibbous3Pair, waxingGibbous4Pair, waxingGibbous5Pair, fullMoon0Pair, waningGibbous1Pair, waningGibbous2Pair, waningGibbous3Pair, waningGibbous4Pair, waningGibbous5Pair, thirdQuarterPair, waningCrescent1Pair, waningCrescent2Pair, waningCrescent3Pair, waningCrescent4Pair, waningCrescent5Pair, newMoon1Pair});
    String currentPhase = null;
    // Both branches scan the same list the same way. The split only separates the label search
    // from the negative-age case.
    if ((0.0 <= moonAge && moonAge <= 14.765294)){
      // first phase whose range (lower, upper] contains the moon age
      for (Pair<String, Pair<Double, Double>> phase : phases) {
        double lowerBound = phase.getSecond().getFirst();
        double upperBound = phase.getSecond().getSecond();
        // The lower bound is exclusive, so an age of exactly 0.0 matches nothing and the label
        // becomes "". Ages above 29.5305880 also match nothing.
        if ((lowerBound < moonAge) && (moonAge <= upperBound)) {
          currentPhase = phase.getFirst();
          break;
        }
      }
    } else if ((14.765294 <= moonAge && moonAge <= 29.530588)) {
      for (Pair<String, Pair<Double, Double>> phase : phases) {
        double lowerBound = phase.getSecond().getFirst();
        double upperBound = phase.getSecond().getSecond();
        if ((lowerBound < moonAge) && (moonAge <= upperBound)) {
          currentPhase = phase.getFirst();
          break;
        }
      }
    } else {
      // default case
      currentPhase = "";
    }
    double moonCyclePercentage;
    if ((0.0 <= moonAge && moonAge <= 14.765294)) {
      // Rises linearly from 0 at the new moon to 100 at 14.765294 days, half the cycle.
      moonCyclePercentage = ((moonAge - 0.0) / 14.765294) * 100;
    } else if ((14.765294 <= moonAge && moonAge <= 29.530588)) {
      // Falls linearly from 100 back to 0 at 29.530588 days. The boundary value 14.765294 is
      // caught by the first branch, so it gives 100.
      moonCyclePercentage = ((29.530588 - moonAge) / 14.765294) * 100;
    } else {
      // default case
      moonCyclePercentage = -1;
    }
    boolean isIncreasing = (0.0 <= moonAge && moonAge <= 14.765294);
    return new Triple<>(currentPhase == null ? "" : currentPhase, moonCyclePercentage, isIncreasing);
  }

  /**
   * Uses the first daily entry's sunrise and sunset, which are in seconds and become milliseconds.
   * The time zone does not change getMillis, so only the instants matter. A null entity or any
   * exception, such as missing daily data, yields true.
   */
  public static boolean isDayTime(WeatherEntity weatherEntity) {
    try {
      if (weatherEntity != null) {
        DateTime sunRiseDateTime = new DateTime(weatherEntity.getDaily().getData().get(0).getSunriseTime() * 1000L, DateTimeZone.forOffsetMillis(weatherEntity.getOffsetInt()));
        DateTime sunSetDateTime = new DateTime(weatherEntity.getDaily().getData().get(0).getSunsetTime() * 1000L, DateTimeZone.forOffsetMillis(weatherEntity.getOffsetInt()));
        long startTime = sunRiseDateTime.getMillis();
        long endTime = sunSetDateTime.getMillis();
        // Sunset before sunrise means the window crosses midnight, so sunset moves one day later
        // to keep start before end.
        if (startTime > endTime) {
          endTime = endTime + 86400000L;
        }
        long currentTime = System.currentTimeMillis();

        // Adjust start time and end time to ensure it's within the current day
        while (startTime - currentTime > 86400000L) {
          startTime -= 86400000L;
          endTime -= 86400000L;
        }
        while (currentTime - startTime > 86400000L) {
          startTime += 86400000L;
          endTime += 86400000L;
        }

        return startTime <= currentTime && currentTime <= endTime;
      }
    } catch (Exception ignored) {
      return true;
    }
    return true;
  }

  /**
   * Same window logic as isDayTime, but the instants come straight from the widget's stored
   * sunrise and sunset values. Null data or any exception yields true.
   */
  public static boolean isDayTimeForWidget(WidgetData widgetData) {
    try {
      if (widgetData != null) {
        BaseDateTime sunRiseDateTime = widgetData.getDateTimeSunRise();
        BaseDateTime sunSetDateTime = widgetData.getDateTimeSunSet();
        long startTime = sunRiseDateTime.getMillis();
        long endTime = sunSetDateTime.getMillis();
        if (startTime > endTime) {
          endTime = endTime + 86400000L;
        }
        long currentTime = System.currentTimeMillis();

        // Adjust start time and end time to ensure it's within the current day
        while (startTime - currentTime > 86400000L) {
          startTime -= 86400000L;
          endTime -= 86400000L;
        }
        while (currentTime - startTime > 86400000L) {
          startTime += 86400000L;
          endTime += 86400000L;
        }

        return startTime <= currentTime && currentTime <= endTime;
      }
    } catch (Exception ignored) {
      return true;
    }
    return true;
  }


  /**
   * Five characters drawn uniformly from the 62 letters and digits. A new SecureRandom is made on
   * each call, and the token length must stay 5 because decodeString strips pieces by that count.
   */
  public static String generateRandomToken() {
    String characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    int length = 5;
    Random random = new SecureRandom();

    StringBuffer token = new StringBuffer();
    for (int i = 0; i < length; i++) {
      token.append(characters.charAt(random.nextInt(characters.length())));
    }

    return token.toString();
  }

  /**
   * Does nothing for a null entity. A null context falls back to the application instance.
   */
  public static void saveWeatherEntity(Context context, String location, WeatherEntity weatherEntity) {
    if (weatherEntity != null) {
      if (context == null) {
        context = (MyApplication) AppLifecycleApplication.INSTANCE;
      }
      try {
        long currentTime = System.currentTimeMillis();
        // The update time is stamped before serialising, so the stored JSON carries it.
        weatherEntity.setUpdatedTime(System.currentTimeMillis());
        String weatherJsonString = new Gson().toJson(weatherEntity);
        WeatherUtils2.saveWeatherForecast(context, location, weatherJsonString);
        long keyMapLastUpdate = WeatherUtils2.getKeyMapLastUpdate(context);
        boolean needToRemove = false;
        // A stored value of 0 means no key-map time was recorded yet, so the current time becomes
        // the baseline. After more than 706400000 ms (about 8.2 days) since that baseline,
        // needToRemove is passed to updateKeyMap.
        if (keyMapLastUpdate == 0) {
          WeatherUtils2.saveKeyMapLastUpdate(context, currentTime);
        } else if ((currentTime - keyMapLastUpdate) > 706400000L) {
          needToRemove = true;
        }
        WeatherUtils2.updateKeyMap(context, location, currentTime, needToRemove);
      } catch (Exception e) {
        // Failures are logged and not rethrown, and an OutOfMemoryError during serialising is
        // swallowed, so callers cannot tell whether the save happened.
        e.printStackTrace();
      } catch (OutOfMemoryError e) {
      }
    }
  }

  public static Bitmap tintBitmap(@ColorInt int color, Bitmap sourceBitmap) {
    // Create a Paint object with the specified color
    Paint paint = new Paint();
    // SRC_IN keeps the source's alpha and replaces every visible pixel's colour with the given
    // colour, which gives a flat silhouette tint.
    paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

    // Create a new Bitmap with the same dimensions as the source Bitmap
    Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

    // Create a Canvas to draw on the resultBitmap
    Canvas canvas = new Canvas(resultBitmap);

    // Draw the sourceBitmap onto the resultBitmap with the specified Paint
    canvas.drawBitmap(sourceBitmap, 0, 0, paint);

    // A new bitmap of the same size is returned, and the source bitmap is left unchanged.
    return resultBitmap;
  }

  /** Same value as isDayTime (the name is the other version's). */
  public static boolean isNightTime(WeatherEntity weatherEntity) {
    return isDayTime(weatherEntity);
  }

  /** Same value as isDayTimeForWidget (the name is the other version's). */
  public static boolean isNightTimeForWidget(WidgetData widgetData) {
    return isDayTimeForWidget(widgetData);
  }

  public static String encode(String s) {
    // Both encode and encodeRequest delegate unchanged, so all three produce the same format.
    return encodeString(s);
  }

  public static String encodeRequest(String s) {
    return encodeString(s);
  }

  /** A forecast from the server's JSON, or null when it is not one. */
  public static WeatherEntity parseJsonData(String json) {
    try {
      // Gson returns null for null or empty input, and malformed JSON throws, which is caught here
      // as null too.
      return new Gson().fromJson(json, WeatherEntity.class);
    } catch (Exception e) {
      return null;
    }
  }

  /** Reads the accent colour into cachedValue once. */
  public static void getCachedTypedValue(Context context) {
    // The first call wins: later calls never reread the colour, even with a different context or
    // theme.
    if (cachedValue == null) {
      cachedValue = context.getColor(2131099736);
    }
  }
}
