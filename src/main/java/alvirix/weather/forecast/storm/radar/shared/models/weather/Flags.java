/*
 * Carries the forecast's units string through serialization or a Parcel. The parcel holds that one
 * string and nothing else.
 */
package alvirix.weather.forecast.storm.radar.shared.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;


/** The forecast's flags (its units). */
public class Flags implements Serializable, Parcelable {
    private String units;

    public Flags() {
    }

    /**
     * Reads the single string written by writeToParcel. A null units value survives the round trip
     * as null.
     */
    protected Flags(Parcel in) {
        units = in.readString();
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(units);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Flags> CREATOR = new Creator<Flags>() {
        @Override
        public Flags createFromParcel(Parcel in) {
            return new Flags(in);
        }

        @Override
        public Flags[] newArray(int size) {
            return new Flags[size];
        }
    };
}
