/*
 * Holds an hourly forecast block (summary, icon and a list of DataHour entries) and moves it
 * through Android Parcels. The constructor reads the fields in the same order that writeToParcel
 * writes them, so the two must change together.
 */
package alvirix.weather.forecast.storm.radar.shared.models.weather

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

class Hourly private constructor(parcel: Parcel) : Serializable, Parcelable {
    var summary: String? = parcel.readString()
    var icon: String? = parcel.readString()
    /**
     * The !! throws if the parcel holds a null list at this position. writeToParcel never writes
     * null here, because data is non-nullable.
     */
    var data: ArrayList<DataHour> = parcel.createTypedArrayList(DataHour.CREATOR)!!

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.summary)
        parcel.writeString(this.icon)
        parcel.writeTypedList<DataHour>(this.data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Hourly> {
        override fun createFromParcel(parcel: Parcel): Hourly {
            return Hourly(parcel)
        }

        override fun newArray(i: Int): Array<Hourly?> {
            return arrayOfNulls(i)
        }
    }
}
