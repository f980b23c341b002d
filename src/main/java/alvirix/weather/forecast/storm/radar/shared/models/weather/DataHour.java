/*
 * Holds the values of one forecast hour and moves them through Java serialization or an Android
 * Parcel. Currently extends it to carry present conditions with the same fields. The eighteen
 * fields are one long, four strings and thirteen doubles, handled in declaration order. The field
 * list appears three times: in the copy constructor, the parcel constructor and writeToParcel. All
 * three must change together. The copy constructor is how Currently turns an hour into current
 * conditions.
 */
package alvirix.weather.forecast.storm.radar.shared.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


/** One hour of the Dark-Sky-shaped forecast. */
public class DataHour implements Serializable, Parcelable {
    private long time;
    private String summary;
    private String icon;
    private double precipIntensity;
    private double precipProbability;
    private String precipType;
    private double temperature;
    private double apparentTemperature;
    private double dewPoint;
    private double humidity;
    private double pressure;
    private double windSpeed;
    private double windGust;
    private double windBearing;
    private double cloudCover;
    /**
     * A String, so it may be null and is parcelled with writeString.
     */
    private String uvIndex;
    private double visibility;
    private double ozone;

    /**
     * Leaves every number at 0 and every string null until set.
     */
    public DataHour() {
    }

    /**
     * Copies every field straight across. Strings are shared references, which is harmless because
     * String is immutable. A field left out here would arrive at its default, 0 or null, in a
     * Currently built from an hour.
     */
    protected DataHour(DataHour hour) {
        time = hour.time;
        summary = hour.summary;
        icon = hour.icon;
        precipIntensity = hour.precipIntensity;
        precipProbability = hour.precipProbability;
        precipType = hour.precipType;
        temperature = hour.temperature;
        apparentTemperature = hour.apparentTemperature;
        dewPoint = hour.dewPoint;
        humidity = hour.humidity;
        pressure = hour.pressure;
        windSpeed = hour.windSpeed;
        windGust = hour.windGust;
        windBearing = hour.windBearing;
        cloudCover = hour.cloudCover;
        uvIndex = hour.uvIndex;
        visibility = hour.visibility;
        ozone = hour.ozone;
    }

    /**
     * Also the parcel path of Currently, whose constructor calls this one. A Currently is
     * therefore written and read in exactly this hour format.
     */
    protected DataHour(Parcel in) {
        time = in.readLong();
        summary = in.readString();
        icon = in.readString();
        precipIntensity = in.readDouble();
        precipProbability = in.readDouble();
        precipType = in.readString();
        temperature = in.readDouble();
        apparentTemperature = in.readDouble();
        dewPoint = in.readDouble();
        humidity = in.readDouble();
        pressure = in.readDouble();
        windSpeed = in.readDouble();
        windGust = in.readDouble();
        windBearing = in.readDouble();
        cloudCover = in.readDouble();
        // Reads uvIndex as a string between cloudCover and visibility, the same position
        // writeToParcel uses.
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

    public double getPrecipIntensity() {
        return precipIntensity;
    }

    public void setPrecipIntensity(double precipIntensity) {
        this.precipIntensity = precipIntensity;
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

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getApparentTemperature() {
        return apparentTemperature;
    }

    public void setApparentTemperature(double apparentTemperature) {
        this.apparentTemperature = apparentTemperature;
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
     * Currently inherits this method unchanged, so what it writes is also what Currently.CREATOR
     * reads back through the constructor above.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(time);
        out.writeString(summary);
        out.writeString(icon);
        out.writeDouble(precipIntensity);
        out.writeDouble(precipProbability);
        out.writeString(precipType);
        out.writeDouble(temperature);
        out.writeDouble(apparentTemperature);
        out.writeDouble(dewPoint);
        out.writeDouble(humidity);
        out.writeDouble(pressure);
        out.writeDouble(windSpeed);
        out.writeDouble(windGust);
        out.writeDouble(windBearing);
        out.writeDouble(cloudCover);
        out.writeString(uvIndex);
        out.writeDouble(visibility);
        // ozone closes the record. When an hour is nested inside a larger parcel, the next object
        // starts right after it, so a count mismatch here misaligns everything that follows.
        out.writeDouble(ozone);
    }

    /**
     * 0, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds a plain DataHour and never a subclass. A parcelled Currently must be read through
     * Currently.CREATOR to come back as a Currently.
     */
    public static final Creator<DataHour> CREATOR = new Creator<DataHour>() {
        @Override
        public DataHour createFromParcel(Parcel in) {
            return new DataHour(in);
        }

        @Override
        public DataHour[] newArray(int size) {
            return new DataHour[size];
        }
    };
}
