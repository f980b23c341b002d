/*
 * Groups the forecast's day entries with a summary and an icon, and can be serialized or
 * parcelled. The list is parcelled element by element through DataDay's own format.
 */
package alvirix.weather.forecast.storm.radar.shared.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;


/** The days of the forecast. */
public class Daily implements Serializable, Parcelable {
    private String summary;
    private String icon;
    private ArrayList<DataDay> data;

    public Daily() {
    }

    protected Daily(Parcel in) {
        summary = in.readString();
        icon = in.readString();
        // Must mirror writeTypedList below. A list written as null comes back null; otherwise
        // DataDay.CREATOR rebuilds each element.
        data = in.createTypedArrayList(DataDay.CREATOR);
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

    public ArrayList<DataDay> getData() {
        return data;
    }

    public void setData(ArrayList<DataDay> data) {
        this.data = data;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(summary);
        out.writeString(icon);
        // Writes the size and then each DataDay through its writeToParcel, so DataDay's field
        // order is part of this format too.
        out.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Daily> CREATOR = new Creator<Daily>() {
        @Override
        public Daily createFromParcel(Parcel in) {
            return new Daily(in);
        }

        @Override
        public Daily[] newArray(int size) {
            return new Daily[size];
        }
    };
}
