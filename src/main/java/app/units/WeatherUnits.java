/*
 * Converts and formats weather values for display in the units the user chose: temperature,
 * distance, precipitation, pressure, wind speed and direction, plus the 12/24-hour choice. Each
 * choice lives in a public static boxed field that starts null and is filled from stored
 * preferences the first time an accessor needs it; once it is non-null, the cached value is used.
 * Formatters take a fixed input unit (Fahrenheit, kilometres, millimetres, hectopascals, miles per
 * hour), convert and format the number, and optionally trim zero decimals. When the unit is
 * wanted, the number, a space and a localized label from the app context are passed to a_2.
 */
package app.units;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import static app.init.AdsInitializer.getAppContext;

import config.PreferenceStore;

import java.text.DecimalFormat;
import java.text.NumberFormat;


import alvirix.weather.forecast.storm.radar.R;

import com.google.android.gms.measurement.internal.a_2;

public final class WeatherUnits {
   /**
    * Null means not loaded yet. Because these fields are public, setting one back to null makes
    * the next call read the preference again.
    */
   public static Integer windSpeedUnit;
   public static Boolean use12HourFormat;
   public static Integer pressureUnit;
   public static Boolean fahrenheit;
   public static Integer precipitationUnit;
   public static Integer distanceUnit;

   /**
    * Rounds to the nearest whole degree Celsius; for example, 212 gives (212 - 32) / 1.8 = 100.
    */
   public static long fahrenheitToCelsius(double f) {
      return kotlin.math.MathKt.roundToLong((f - 32) / 1.8);
   }

   /**
    * Haversine great-circle distance in kilometres between two points given in degrees;
    * 0.017453292519943295 is π/180. The differences are halved before the sin² terms, so one
    * degree of latitude along a meridian gives about 111.19 km.
    */
   public static double haversineDistance(double currentLat, double currentLon, double desLat, double desLon) {
      final int R = 6371; // Radius of the earth in km
      double latDistance = (desLat - currentLat) * 0.017453292519943295 / 2;
      double lonDistance = (desLon - currentLon) * 0.017453292519943295 / 2;
      double a = Math.sin(latDistance) * Math.sin(latDistance)
              + Math.cos(currentLat * 0.017453292519943295) * Math.cos(desLat * 0.017453292519943295)
              * Math.sin(lonDistance) * Math.sin(lonDistance);
      double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
      return R * c; // convert to km
   }

   /**
    * @return 0 => metric, 1 => imperial
    */
   public static int getDistanceUnit() {
      if (distanceUnit == null) {
         distanceUnit = PreferenceStore.getInt("KEY_DISTANCE_UNIT", null);
      }
      return distanceUnit;
   }

   public static String formatDistance(double distance) {
      // Metric prints the kilometres with two decimals. Imperial divides by 1.609 and rounds to
      // hundredths, so 10 km becomes 621.504, which rounds to 622 and prints as "6.22".
      // String.format uses the default locale, so the decimal mark may be a comma.
      var distance1 = getDistanceUnit() == 0 ? String.format("%.2f", distance) : String.format("%.2f", kotlin.math.MathKt.roundToInt(distance / 1.609 * 100) / 100.0);
      var distanceUnit = getDistanceUnit() == 0 ? getAppContext().getString(R.string.km) : getAppContext().getString(R.string.mile);
      return a_2.i(distance1, " ", distanceUnit);
   }

   public static String formatDistanceGrouped(double distance) {
      // Rounds to a whole number and applies the locale's grouping. Imperial rounds the miles to
      // hundredths and then to a whole number, so 1609 km prints "1,000" in an English locale.
      var distance1 = getDistanceUnit() == 0 ? NumberFormat.getNumberInstance().format(kotlin.math.MathKt.roundToLong(distance)) : NumberFormat.getNumberInstance().format(kotlin.math.MathKt.roundToLong(kotlin.math.MathKt.roundToInt(distance / 1.609 * 100) / 100.0));
      var distanceUnit = getDistanceUnit() == 0 ? getAppContext().getString(R.string.km) : getAppContext().getString(R.string.mile);
      return a_2.i(distance1, " ", distanceUnit);
   }

   public static String formatPercent(double percent, boolean includeUnit) {
      // Expects a fraction: 0.456 gives 46, and "%" is added only when includeUnit is set.
      return kotlin.math.MathKt.roundToInt(percent * 100) + (includeUnit ? "%" : "");
   }

   public static String formatPercentFloat(float percent) {
      return kotlin.math.MathKt.roundToInt(percent * 100) + "%";
   }

   public static String getPrecipitationUnitLabel() {
      return getPrecipitationUnit() == 0 ? getAppContext().getString(R.string.mm_str) : getAppContext().getString(R.string.inch_str);
   }

   /**
    * @return 0 => mm, 1 => inches
    */
   public static int getPrecipitationUnit() {
      if (precipitationUnit == null) {
         precipitationUnit = PreferenceStore.getInt("KEY_PRECIPITATION_UNIT", null);
      }
      return precipitationUnit;
   }

   public static String formatPrecipitation(double precipitation, boolean includeUnit) {
      // Input is millimetres. Imperial multiplies by 0.03937 to get inches and keeps three
      // decimals, so 25.4 mm gives 0.999998, formatted "1.000" and trimmed to "1.0".
      String formatted = getPrecipitationUnit() == 0
              ? new DecimalFormat("0.00").format(precipitation)
              : new DecimalFormat("0.000").format(precipitation * 0.03937);

      formatted = trimTrailingZeros(formatted, true);

      return includeUnit ? a_2.i(formatted, " ", getPrecipitationUnitLabel()) : formatted;
   }

   public static String formatPrecipitationFlags(double precipitation, int textFlags) {
      // 4 = include unit.
      return formatPrecipitation(precipitation, (textFlags & 4) != 0);
   }

   public static String getPressureUnitLabel() {
      // Codes are 0 mmHg, 1 hPa, 2 atm, 4 inHg and 5 kPa; any other code, including 3, gets the
      // millibar label. formatPressure uses the same codes.
      if (null == pressureUnit) {
         pressureUnit = PreferenceStore.getInt("KEY_PRESSURE_UNIT", null);
      }
      switch (pressureUnit) {
         case 0: {
            return getAppContext().getString(R.string.mmhg_str);
         }
         case 1: {
            return getAppContext().getString(R.string.hpa_str);
         }
         case 2: {
            return getAppContext().getString(R.string.atm_str);
         }
         case 4: {
            return getAppContext().getString(R.string.inhg_str);
         }
         case 5: {
            return getAppContext().getString(R.string.kpa_str);
         }
         default: {
            return getAppContext().getString(R.string.mbar_str);
         }
      }
   }

   /**
    * Formats a pressure given in hPa in the selected pressure unit.
    */
   public static String formatPressure(double pressure, boolean includeUnit) {
      if (null == pressureUnit) {
         pressureUnit = PreferenceStore.getInt("KEY_PRESSURE_UNIT", null);
      }
      // Per-unit conversion from hPa: 1013.25 hPa gives "760.00" mmHg or "1.000" atm. hPa and mbar
      // use the same scale and drop an all-zero fraction, so 1013 prints "1013" while 1013.25
      // prints "1013.250". kPa keeps one zero, so 1000 hPa prints "100.0".
      var formatted = switch (pressureUnit) {
         case 0 ->
                 /* UNIT_MMHG */
                 String.format("%.2f", pressure * 0.750061683);

         case 1 ->
                 /* UNIT_HPA */
                 trimTrailingZeros(new DecimalFormat("0.000").format(pressure), false);

         case 2 ->
                 /* UNIT_ATM */
                 String.format("%.3f", pressure * 0.000986923267);

         case 4 ->
                 /* UNIT_INHG */
                 String.format("%.3f", pressure * 0.029529983071);

         case 5 ->
                 /* UNIT_KPA */
                 trimTrailingZeros(new DecimalFormat("0.000").format(pressure * 0.1), true);

         default ->
                 /* UNIT_MBAR */
                 trimTrailingZeros(new DecimalFormat("0.000").format(pressure), false);
      };
      return includeUnit ? a_2.i(formatted, " ", getPressureUnitLabel()) : formatted;
   }

   public static long getTemperature(double temperature) {
      // Input is Fahrenheit. It is only rounded when Fahrenheit is selected; otherwise it is
      // converted as in fahrenheitToCelsius, so 50 gives 10.
      return WeatherUnits.isFahrenheit() ? kotlin.math.MathKt.roundToLong(temperature) : kotlin.math.MathKt.roundToLong((temperature - 32) / 1.8);
   }

   public static String formatTemperature(double temperature, boolean includeUnit) {
      var isFahrenheit = WeatherUnits.isFahrenheit();
      var decor = getTemperature(temperature) + "°";
      return includeUnit ? a_2.h(decor, getTemperatureUnitLabel()) : decor;
   }

   public static String getTemperatureUnitLabel() {
      var isFahrenheit = WeatherUnits.isFahrenheit();
      return isFahrenheit ? "F" : "C";
   }

   public static String getWindDirection(double degrees) {
      // Each sector spans about 22 degrees around its compass point. A value on a shared bound,
      // such as 33.5, goes to the earlier branch, and anything that matches no range, such as 5 or
      // 350, is north.
      double nRef = degrees % 360;
      // Holds a string resource id, not a position; it is resolved through the app context at the
      // end.
      int idx;
      if (11.5 <= nRef && nRef <= 33.5) {
         idx = R.string.direction_north_north_east;
      } else if (33.5 <= nRef && nRef <= 56.5) {
         idx = R.string.direction_north_east;
      } else if (56.5 <= nRef && nRef <= 78.5) {
         idx = R.string.direction_east_north_east;
      } else if (78.5 <= nRef && nRef <= 101.5) {
         idx = R.string.direction_east;
      } else if (101.5 <= nRef && nRef <= 123.5) {
         idx = R.string.direction_east_south_east;
      } else if (123.5 <= nRef && nRef <= 146.5) {
         idx = R.string.direction_south_east;
      } else if (146.5 <= nRef && nRef <= 168.5) {
         idx = R.string.direction_south_south_east;
      } else if (168.5 <= nRef && nRef <= 191.5) {
         idx = R.string.direction_south;
      } else if (191.5 <= nRef && nRef <= 213.5) {
         idx = R.string.direction_south_south_west;
      } else if (213.5 <= nRef && nRef <= 236.5) {
         idx = R.string.direction_south_west;
      } else if (236.5 <= nRef && nRef <= 258.5) {
         idx = R.string.direction_west_south_west;
      } else if (258.5 <= nRef && nRef <= 281.5) {
         idx = R.string.direction_west;
      } else if (281.5 <= nRef && nRef <= 303.5) {
         idx = R.string.direction_west_north_west;
      } else if (303.5 <= nRef && nRef <= 326.5) {
         idx = R.string.direction_north_west;
      } else if (326.5 <= nRef && nRef <= 348.5) {
         idx = R.string.direction_north_north_west;
      } else {
         idx = R.string.direction_north;
      }
      return getAppContext().getString(idx);
   }

   /**
    * The label of the selected wind speed unit.
    *
    * @see #formatWindSpeed(double, boolean)
    */
   public static String getWindSpeedUnitLabel() {
      // Codes are 1 km, 2 miles, 3 knots and 4 Beaufort; anything else means metres per second.
      // formatWindSpeed switches on the same codes.
      if (null == windSpeedUnit) {
         windSpeedUnit = PreferenceStore.getInt("KEY_WIND_SPEED_UNIT", null);
      }
      return switch (windSpeedUnit) {
         case 1 -> getAppContext().getString(R.string.distance_km);
         case 2 -> getAppContext().getString(R.string.distance_mi);
         case 3 -> getAppContext().getString(R.string.distance_knot);
         case 4 ->
                 getAppContext().getString(R.string.distance_beaufort_scale_acronym);
         default -> getAppContext().getString(R.string.distance_mpers);
      };
   }

   public static boolean is12HourFormat(Context context) {
      // The context matters only on the first call, when it supplies the system default.
      if (context == null) {
         context = getAppContext();
      }
      if (null == use12HourFormat) {
         // The opposite of the system 24-hour setting, used only when no stored value exists.
         var default12Hour = !DateFormat.is24HourFormat(context);
         // Lazily opens the shared preferences named after the package.
         SharedPreferences preferences = PreferenceStore.preferences;
         if (preferences == null) {
            Context appContext = getAppContext();
            // Mode 0 is Context.MODE_PRIVATE. The opened instance is kept in PreferenceStore for
            // later callers.
            if (PreferenceStore.preferences == null) {
               PreferenceStore.preferences = appContext.getSharedPreferences(appContext.getPackageName(), 0);
            }
            preferences = PreferenceStore.preferences;
         }
         use12HourFormat = preferences.getBoolean("KEY_FORMAT_TIME_12H", default12Hour);
      }
      return use12HourFormat;
   }

   public static boolean isFahrenheit() {
      if (null == fahrenheit) {
         fahrenheit = PreferenceStore.getBoolean("KEY_FAHRENHEIT_TEMPERATURE", null);
      }
      // If the lookup yields null, the field stays null so the next call reads again, and Celsius
      // is assumed meanwhile.
      return null != fahrenheit ? fahrenheit : false;
   }

   /**
    * @return a string with its trailing zeros are pruned off
    */
   public static String trimTrailingZeros(String string, boolean preserveDot) {
      // Removes only a fraction of exactly three zeros, which matches three-decimal output. It
      // checks both '.' and ',' because the locale may use either: "2.000" becomes "2.0" or "2",
      // while "2.500" is unchanged.
      return preserveDot
              ? string.replace(".000", ".0").replace(",000", ",0")
              : string.replace(".000", "").replace(",000", "");
   }

   /**
    * Format the given wind speed value as a string (and include the unit if includeUnit
    * is true).
    *
    * @param speed       A wind speed value expressed in miles per hour
    * @param includeUnit Whether the formatted output should include the unit
    * @return The formatted value in the selected user unit.
    * @see #getWindSpeedUnitLabel()
    */
   public static String formatWindSpeed(double speed, boolean includeUnit) {
      if (null == windSpeedUnit) {
         windSpeedUnit = PreferenceStore.getInt("KEY_WIND_SPEED_UNIT", null);
      }
      // Speed is in mph: 10 mph gives "16.09" km/h, "10.00" mph, "8.69" knots or "4.47" m/s.
      var formatted = switch (windSpeedUnit) {
         case 1 ->
                 /* UNIT_KMPH */
                 String.format("%.2f", speed / 0.62137);

         case 2 ->
                 /* UNIT_MPH */
                 String.format("%.2f", speed);

         case 3 ->
                 /* UNIT_KNOT */
                 String.format("%.2f", speed / 1.150779);

         case 4 -> {
            /* UNITS_BEAUFORT */
            double beaufort;
            // Exclusive upper bounds in mph, so 20 mph is force 5 and 73 mph or more is force 12,
            // printed without decimals.
            if (speed < 1) {
               beaufort = 0;
            } else if (speed < 4) {
               beaufort = 1;
            } else if (speed < 8) {
               beaufort = 2;
            } else if (speed < 13) {
               beaufort = 3;
            } else if (speed < 19) {
               beaufort = 4;
            } else if (speed < 25) {
               beaufort = 5;
            } else if (speed < 32) {
               beaufort = 6;
            } else if (speed < 39) {
               beaufort = 7;
            } else if (speed < 47) {
               beaufort = 8;
            } else if (speed < 55) {
               beaufort = 9;
            } else if (speed < 64) {
               beaufort = 10;
            } else if (speed < 73) {
               beaufort = 11;
            } else {
               beaufort = 12;
            }
            yield String.format("%.0f", beaufort);
         }
         default ->
                 /* UNIT_METER_SEC */
                 String.format("%.2f", speed * 1000 / 2236.932);
      };

      return includeUnit ? a_2.i(formatted, " ", getWindSpeedUnitLabel()) : formatted;
   }
}
