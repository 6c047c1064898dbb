/*
 * Gson models for the map screen's response, where MapResponse wraps optional MapData, whose list
 * holds one MapsItem per map. The success flag defaults to false, and the error defaults to what
 * NetworkErrorHandler.getContext() returns. MapsItem also implements Parcelable, so writeToParcel
 * and CREATOR must keep the same field order.
 */
package com.draralix.ps_wl.network.models.map

import android.os.Parcel
import android.os.Parcelable
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

object MapModels {

    /**
     * Response model for map screen
     * */
    data class MapResponse(
        @Expose
        @SerializedName("data")
        val data: MapData? = null,
        @Expose
        @SerializedName("success")
        val success: Boolean = false,
        @Expose
        @SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.getContext()
    )

    /**
     * Data models
     * */

    data class MapData(
        @Expose
        @SerializedName("maps")
        val maps: List<MapsItem>? = null,
        @Expose
        @SerializedName("map_theme_type")
        val mapThemeType: Int? = null
    )

    data class MapsItem(
        @Expose
        @SerializedName("map_id")
        val mapId: Int,

        @Expose
        @SerializedName("map_name")
        val mapName: String?,

        @Expose
        @SerializedName("map_image")
        val mapImage: String?
    ) : Parcelable {

        /**
         * Fields are written in the order id, name, image, and createFromParcel reads them back in
         * that same order. Reordering or adding a field here without matching it there would shift
         * every later value.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(mapId)
            parcel.writeString(mapName)
            parcel.writeString(mapImage)
        }

        /**
         * Returning 0 declares that the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A null name shows as an empty string rather than the text "null", and a name such as
         * "Main Stage" prints as exactly that.
         */
        override fun toString(): String {
            return mapName ?: ""
        }

        /**
         * Android looks up a static field named CREATOR to rebuild Parcelable objects, and naming
         * the companion object CREATOR produces that field.
         */
        companion object CREATOR : Parcelable.Creator<MapsItem> {
            override fun createFromParcel(parcel: Parcel): MapsItem {
                return MapsItem(parcel.readInt(), parcel.readString(), parcel.readString())
            }

            /**
             * The array starts all null and is filled later by the caller.
             */
            override fun newArray(size: Int): Array<MapsItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
