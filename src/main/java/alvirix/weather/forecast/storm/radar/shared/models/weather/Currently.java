package alvirix.weather.forecast.storm.radar.shared.models.weather;

import android.os.Parcel;

/** The current conditions of the Dark-Sky-shaped forecast: the same fields as an hour. */
public class Currently extends DataHour {

    public Currently() {
    }

    /** The conditions of one forecast hour, taken as the current ones. */
    public Currently(DataHour hour) {
        // Copies every field of the hour; later changes to either object don't reach the other.
        super(hour);
    }

    /**
     * Reads the DataHour layout, since Currently adds no fields of its own.
     */
    protected Currently(Parcel in) {
        super(in);
    }

    public static final Creator<Currently> CREATOR = new Creator<Currently>() {
        @Override
        public Currently createFromParcel(Parcel in) {
            return new Currently(in);
        }

        @Override
        public Currently[] newArray(int size) {
            return new Currently[size];
        }
    };
}
