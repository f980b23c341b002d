/*
 * Holds the values of one forecast day and converts them to and from an Android Parcel, with Java
 * serialization as a second path. The parcel constructor and writeToParcel both walk all
 * twenty-six fields in declaration order: three longs, four strings and nineteen doubles. Any
 * change must be made in both methods at the same position. Otherwise every later field is read
 * with the wrong type or offset. copy builds an independent object by writing this one into a
 * pooled parcel and reading it back, so it follows the same order automatically.
 */
package alvirix.weather.forecast.storm.radar.shared.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


/** One day of the Dark-Sky-shaped forecast. */
public class DataDay implements Serializable, Parcelable {
    /**
     * Stored and parcelled as a raw long; this class applies no conversion.
     */
    private long time;
    private String summary;
    private String icon;
    private long sunriseTime;
    private long sunsetTime;
    private double moonPhase;
    private double precipIntensity;
    private double precipIntensityMax;
    private double precipProbability;
    private String precipType;
    private double temperatureMin;
    private double temperatureMax;
    private double temperatureHigh;
    private double temperatureLow;
    private double apparentTemperatureMin;
    private double apparentTemperatureMax;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windGust;
    private double windBearing;
    private double cloudCover;
    /**
     * Typed as a String, unlike its numeric neighbours, so it may be null and is parcelled with
     * writeString.
     */
    private String uvIndex;
    private double visibility;
    private double ozone;

    /**
     * Leaves every number at 0 and every string null until the setters fill them.
     */
    public DataDay() {
    }

    /**
     * The format carries no type tag or version, so this reader relies entirely on the bytes
     * having come from this class's writeToParcel.
     */
    protected DataDay(Parcel in) {
        time = in.readLong();
        summary = in.readString();
        icon = in.readString();
        sunriseTime = in.readLong();
        sunsetTime = in.readLong();
        moonPhase = in.readDouble();
        precipIntensity = in.readDouble();
        precipIntensityMax = in.readDouble();
        precipProbability = in.readDouble();
        precipType = in.readString();
        temperatureMin = in.readDouble();
        temperatureMax = in.readDouble();
        temperatureHigh = in.readDouble();
        temperatureLow = in.readDouble();
        apparentTemperatureMin = in.readDouble();
        apparentTemperatureMax = in.readDouble();
        dewPoint = in.readDouble();
        humidity = in.readDouble();
        pressure = in.readDouble();
        windSpeed = in.readDouble();
        windGust = in.readDouble();
        windBearing = in.readDouble();
        cloudCover = in.readDouble();
        // uvIndex sits between cloudCover and visibility on both sides. Moving it on one side
        // alone would shift the last three reads.
        uvIndex = in.readString();
        visibility = in.readDouble();
        ozone = in.readDouble();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public double getMoonPhase() {
        return moonPhase;
    }

    public void setMoonPhase(double moonPhase) {
        this.moonPhase = moonPhase;
    }

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
    }

    public double getPrecipIntensityMax() {
        return precipIntensityMax;
    }

    public void setPrecipIntensityMax(double precipIntensityMax) {
        this.precipIntensityMax = precipIntensityMax;
    }

    public double getPrecipProbability() {
        return precipProbability;
    }

    public void setPrecipProbability(double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public String getPrecipType() {
        return precipType;
    }

    public void setPrecipType(String precipType) {
        this.precipType = precipType;
    }

    public double getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(double temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public double getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(double temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public double getTemperatureHigh() {
        return temperatureHigh;
    }

    public void setTemperatureHigh(double temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public double getTemperatureLow() {
        return temperatureLow;
    }

    public void setTemperatureLow(double temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public double getApparentTemperatureMin() {
        return apparentTemperatureMin;
    }

    public void setApparentTemperatureMin(double apparentTemperatureMin) {
        this.apparentTemperatureMin = apparentTemperatureMin;
    }

    public double getApparentTemperatureMax() {
        return apparentTemperatureMax;
    }

    public void setApparentTemperatureMax(double apparentTemperatureMax) {
        this.apparentTemperatureMax = apparentTemperatureMax;
    }

    public double getDewPoint() {
        return dewPoint;
    }

    public void setDewPoint(double dewPoint) {
        this.dewPoint = dewPoint;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWindGust() {
        return windGust;
    }

    public void setWindGust(double windGust) {
        this.windGust = windGust;
    }

    public double getWindBearing() {
        return windBearing;
    }

    public void setWindBearing(double windBearing) {
        this.windBearing = windBearing;
    }

    public double getCloudCover() {
        return cloudCover;
    }

    public void setCloudCover(double cloudCover) {
        this.cloudCover = cloudCover;
    }

    public String getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getVisibility() {
        return visibility;
    }

    public void setVisibility(double visibility) {
        this.visibility = visibility;
    }

    public double getOzone() {
        return ozone;
    }

    public void setOzone(double ozone) {
        this.ozone = ozone;
    }

    /**
     * Returns a field-by-field copy made by a parcel round trip rather than a hand-written clone,
     * so it stays in step with the parcel format. Numbers are copied exactly and strings come back
     * as equal values. Changing the copy does not touch this object.
     */
    public DataDay copy() {
        // Takes a parcel from the platform's pool, which must be recycled afterwards.
        Parcel parcel = Parcel.obtain();
        // Flags 0 asks for a plain write, not the return-value variant.
        writeToParcel(parcel, 0);
        // Rewinds to the start. Without this, the constructor would begin reading past the data
        // just written.
        parcel.setDataPosition(0);
        // The constructor consumes exactly the bytes written above, ending at the parcel's end.
        DataDay copy = new DataDay(parcel);
        // Recycled only after the copy has been built, because the constructor reads from this
        // parcel.
        parcel.recycle();
        return copy;
    }

    /**
     * Writes the twenty-six fields in declaration order. The flags argument is not consulted
     * because no field needs it.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(time);
        out.writeString(summary);
        out.writeString(icon);
        out.writeLong(sunriseTime);
        out.writeLong(sunsetTime);
        out.writeDouble(moonPhase);
        out.writeDouble(precipIntensity);
        out.writeDouble(precipIntensityMax);
        out.writeDouble(precipProbability);
        out.writeString(precipType);
        out.writeDouble(temperatureMin);
        out.writeDouble(temperatureMax);
        out.writeDouble(temperatureHigh);
        out.writeDouble(temperatureLow);
        out.writeDouble(apparentTemperatureMin);
        out.writeDouble(apparentTemperatureMax);
        out.writeDouble(dewPoint);
        out.writeDouble(humidity);
        out.writeDouble(pressure);
        out.writeDouble(windSpeed);
        out.writeDouble(windGust);
        out.writeDouble(windBearing);
        out.writeDouble(cloudCover);
        out.writeString(uvIndex);
        out.writeDouble(visibility);
        out.writeDouble(ozone);
    }

    /**
     * None of the fields is a file descriptor, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The hook Daily passes to createTypedArrayList to rebuild each day. newArray only allocates
     * empty slots.
     */
    public static final Creator<DataDay> CREATOR = new Creator<DataDay>() {
        @Override
        public DataDay createFromParcel(Parcel in) {
            return new DataDay(in);
        }

        @Override
        public DataDay[] newArray(int size) {
            return new DataDay[size];
        }
    };
}
