package app.map.marker

import android.os.Parcel
import android.os.Parcelable

/**
 * Position of a map marker (degrees), handed to the marker dialog in its arguments.
 */
data class MarkerLocation(val lat: Double, val lng: Double) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(lat)
        dest.writeDouble(lng)
    }

    companion object CREATOR : Parcelable.Creator<MarkerLocation> {
        override fun createFromParcel(source: Parcel): MarkerLocation = MarkerLocation(source.readDouble(), source.readDouble())

        override fun newArray(size: Int): Array<MarkerLocation?> = arrayOfNulls(size)
    }
}
