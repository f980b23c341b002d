/*
 * Bundles one location's forecast (current, hourly and daily blocks plus timezone, coordinates,
 * offset and update time) and carries it across Android Parcels. Instances come only from the
 * private constructor, reached through CREATOR. That constructor reads the fields in the same
 * order writeToParcel writes them, so the two must change together. The offset string feeds the
 * millisecond offset getters.
 */
package alvirix.weather.forecast.storm.radar.shared.models.weather

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class WeatherEntity private constructor(parcel: Parcel) : Serializable, Parcelable {
    var addressFormatted: String?
    var timezone: String?
    var flags: Flags?
    var currently: Currently
    var longitude: String?
    var latitude: String?
    var hourly: Hourly
    var offset: String?
    var daily: Daily
    var updatedTime: Long

    init {
        // These empty values are replaced by the parcel reads below.
        longitude = ""
        latitude = ""
        this.addressFormatted = parcel.readString()
        this.timezone = parcel.readString()
        this.flags = parcel.readParcelable(Flags::class.java.classLoader)
        this.currently = parcel.readParcelable<Currently>(Currently::class.java.classLoader)!!
        this.longitude = parcel.readString()
        this.latitude = parcel.readString()
        this.hourly = parcel.readParcelable<Hourly>(Hourly::class.java.classLoader)!!
        this.offset = parcel.readString()
        this.daily = parcel.readParcelable<Daily>(Daily::class.java.classLoader)!!
        this.updatedTime = parcel.readLong()
    }

    /**
     * Returns 0 when the stored time is later than the device clock, so callers never get a future
     * timestamp.
     */
    val checkUpdatedTime: Long
        get() = // Ensure updatedTime is not in future
            if (updatedTime > System.currentTimeMillis()) {
                0L
            } else updatedTime

    /**
     * The offset is hours stored as text, and multiplying by 3,600,000 gives milliseconds; for
     * example, "5.5" becomes 19,800,000. This throws if offset is null or is not a number.
     */
    val offsetInt: Int
        get() = (java.lang.Float.parseFloat(offset!!) * 3600000L).toInt()

    val offsetLong: Long
        get() = (java.lang.Float.parseFloat(offset!!) * 3600000L).toLong()

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.addressFormatted)
        parcel.writeString(this.timezone)
        parcel.writeParcelable(this.flags, i)
        parcel.writeParcelable(this.currently, i)
        parcel.writeString(this.longitude)
        parcel.writeString(this.latitude)
        parcel.writeParcelable(this.hourly, i)
        parcel.writeString(this.offset)
        parcel.writeParcelable(this.daily, i)
        parcel.writeLong(this.updatedTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WeatherEntity> {
        override fun createFromParcel(parcel: Parcel): WeatherEntity {
            return WeatherEntity(parcel)
        }

        override fun newArray(i: Int): Array<WeatherEntity?> {
            return arrayOfNulls(i)
        }
    }
}
