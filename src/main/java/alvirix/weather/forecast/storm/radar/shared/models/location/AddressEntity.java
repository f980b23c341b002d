/*
 * Holds a saved or geocoded place: its display address, optional coordinates, an id, three flags
 * and a time. It moves through Java serialization or an Android Parcel. Coordinates sit two levels
 * deep, in a Geometry that wraps a Location. getLat and getLng hide that nesting and fall back to
 * 0.0 when either level is missing. In the parcel, a presence byte comes before the coordinates so
 * the reader knows whether two doubles follow.
 */
package alvirix.weather.forecast.storm.radar.shared.models.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** A saved place; stored as Gson JSON, also read from a geocoding result. */
public class AddressEntity implements Serializable, Parcelable {
    private String formatted_address;
    private Geometry geometry;
    private int id;
    private boolean isAdView;
    private boolean isCurrentAddress;
    private boolean isDetectByGps;
    private long updatedTime;

    public AddressEntity() {
    }

    protected AddressEntity(Parcel in) {
        formatted_address = in.readString();
        // Reads the presence byte first. Only when it is non-zero are the two doubles there to
        // read, and the Geometry rebuilt from them is a new object.
        if (in.readByte() != 0) geometry = new Geometry(new Location(in.readDouble(), in.readDouble()));
        id = in.readInt();
        isAdView = in.readByte() != 0;
        isCurrentAddress = in.readByte() != 0;
        isDetectByGps = in.readByte() != 0;
        updatedTime = in.readLong();
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public void setGeometry(Geometry geometry) {
        this.geometry = geometry;
    }

    public double getLat() {
        // A missing geometry or location yields 0.0, which callers cannot tell apart from a real
        // point at latitude 0.
        return geometry == null || geometry.getLocation() == null ? 0.0 : geometry.getLocation().getLat();
    }

    public double getLng() {
        return geometry == null || geometry.getLocation() == null ? 0.0 : geometry.getLocation().getLng();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAdView() {
        return isAdView;
    }

    public void setAdView(boolean adView) {
        isAdView = adView;
    }

    public boolean isCurrentAddress() {
        return isCurrentAddress;
    }

    /**
     * Returns the same field as isCurrentAddress, under a get-style name.
     */
    public boolean getCurrentAddress() {
        return isCurrentAddress;
    }

    public void setCurrentAddress(boolean currentAddress) {
        isCurrentAddress = currentAddress;
    }

    public boolean isDetectByGps() {
        return isDetectByGps;
    }

    public void setDetectByGps(boolean detectByGps) {
        isDetectByGps = detectByGps;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(formatted_address);
        // The byte is 1 only when both geometry and its location are set. A Geometry whose
        // location is null is therefore written as absent and reads back as a null geometry, not
        // an empty one.
        out.writeByte((byte) (geometry != null && geometry.getLocation() != null ? 1 : 0));
        if (geometry != null && geometry.getLocation() != null) {
            out.writeDouble(getLat());
            out.writeDouble(getLng());
        }
        out.writeInt(id);
        // Booleans are written as single bytes, 1 for true, and the constructor treats any
        // non-zero byte as true.
        out.writeByte((byte) (isAdView ? 1 : 0));
        out.writeByte((byte) (isCurrentAddress ? 1 : 0));
        out.writeByte((byte) (isDetectByGps ? 1 : 0));
        out.writeLong(updatedTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressEntity> CREATOR = new Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel in) {
            return new AddressEntity(in);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
