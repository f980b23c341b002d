/*
 * Carries one air-quality record between components as a plain bean that can travel through Java
 * serialization or inside an Android Parcel. The parcel constructor reads the seven fields in
 * exactly the order writeToParcel writes them, and that shared order is the whole format. Adding,
 * removing or reordering a field therefore means changing both methods together. CREATOR is the
 * hook the platform calls to rebuild single objects and arrays.
 */
package alvirix.weather.forecast.storm.radar.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


/** One air-quality station reading: station name (nlo), AQI value, place and time. */
public class AqiData implements Serializable, Parcelable {
    private String key;
    private String nlo;
    private int aqiIndex;
    private double latitude;
    private double longitude;
    private long t;
    private long updatedTime;

    public AqiData() {
    }

    /**
     * Rebuilds an object from a parcel positioned at its first field. A string that was written as
     * null reads back as null, and the numbers come back exactly.
     */
    protected AqiData(Parcel in) {
        key = in.readString();
        nlo = in.readString();
        aqiIndex = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        t = in.readLong();
        updatedTime = in.readLong();
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNlo() {
        return nlo;
    }

    public void setNlo(String nlo) {
        this.nlo = nlo;
    }

    public int getAqiIndex() {
        return aqiIndex;
    }

    public void setAqiIndex(int aqiIndex) {
        this.aqiIndex = aqiIndex;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(nlo);
        out.writeInt(aqiIndex);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeLong(t);
        out.writeLong(updatedTime);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract. newArray only allocates the array and leaves every slot
     * null.
     */
    public static final Creator<AqiData> CREATOR = new Creator<AqiData>() {
        @Override
        public AqiData createFromParcel(Parcel in) {
            return new AqiData(in);
        }

        @Override
        public AqiData[] newArray(int size) {
            return new AqiData[size];
        }
    };
}
