/*
 * Data classes that the network layer fills from JSON through Gson, with each @SerializedName
 * giving the JSON key a field maps to. VersionLockoutError, its Data and Error are Parcelable so
 * they can be put into an Intent or Bundle. The order of fields written to a Parcel must match the
 * order read back. The item classes are dropdown entries, and DiscountCode holds a price
 * breakdown.
 */
package com.draralix.ps_wl.network.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.models.tickets.TicketSelling

object Model {

    data class VersionLockoutError(@Expose @SerializedName("data") var data: Data, @Expose @SerializedName("success") var success: Boolean, @Expose @SerializedName("error") var error: Error) :
        Parcelable {
        /**
         * Reads in the same order writeToParcel writes: Data, then the success int, then Error.
         * Reordering either side misreads every later field.
         */
        constructor(parcel: Parcel) : this(
            Data.CREATOR.createFromParcel(parcel),
            parcel.readInt() != 0,
            Error.CREATOR.createFromParcel(parcel)
        )

        data class Data(@Expose @SerializedName("store_url_google") var storeUrl: String = "") : Parcelable {
            // The !! expects a non-null string, which writeToParcel writes only while storeUrl is
            // non-null.
            constructor(parcel: Parcel) : this(parcel.readString()!!)

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(storeUrl)
            }

            override fun describeContents(): Int {
                return 0
            }

            // Naming the companion CREATOR gives the class the static CREATOR field that Android
            // looks up when it unparcels.
            companion object CREATOR : Parcelable.Creator<Data> {
                override fun createFromParcel(parcel: Parcel): Data {
                    return Data(parcel)
                }

                override fun newArray(size: Int): Array<Data?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The nested objects are written inline, with no class name, so the constructor reads
            // them back directly through their CREATORs.
            data.writeToParcel(parcel, flags)
            // The Boolean is stored as an int, so true becomes 1 and false becomes 0; on reading,
            // any nonzero value counts as true.
            parcel.writeInt(if (success) 1 else 0)
            error.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<VersionLockoutError> {
            override fun createFromParcel(parcel: Parcel): VersionLockoutError {
                return VersionLockoutError(parcel)
            }

            override fun newArray(size: Int): Array<VersionLockoutError?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ServerError(@Expose @SerializedName("success") var success: Boolean, @Expose @SerializedName("error") var error: Error)

    data class GeneralResponse(@Expose @SerializedName("success") val success: Boolean, @Expose @SerializedName("error") val error: Error)

    /**
     * The defaults, code -1 and a generic message, apply only when an Error is built without
     * arguments.
     */
    data class Error(
        @Expose @SerializedName("code") var code: Int = -1,
        @Expose @SerializedName("msg") var message: String = "Something went wrong."
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(code)
            parcel.writeString(message)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                return Error(parcel)
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Has no Gson annotations and is built in code; errorFromServer tells server errors apart from
     * local failures.
     */
    data class NetworkError(
        var errorFromServer: Boolean,
        var message: String,
        var code: Int
    )

    data class GenderItem(
        @Expose val id: Int,
        @Expose val genderTitle: String
    ) {
        /**
         * Returns only the title, so views that show items through toString, such as ArrayAdapter,
         * display the title.
         */
        override fun toString(): String {
            return genderTitle
        }
    }

    data class CountryItem(
        @Expose val id: Int,
        @Expose val countryTitle: String
    ) {
        override fun toString(): String {
            return countryTitle
        }
    }

    data class StateItem(
        @Expose val code: String,
        @Expose val stateTitle: String
    ) {
        override fun toString(): String {
            return stateTitle
        }
    }

    /**
     * pricePerTicketList has no default, so every construction must pass it; discountApplyType
     * stays null unless it is set.
     */
    data class DiscountCode(
        var discountCode: String = "",
        var subTotal: Double = 0.0,
        var discount: Double = 0.0,
        var tax: Double = 0.0,
        var serviceFee: Double = 0.0,
        var total: Double = 0.0,
        var applied: Boolean = false,
        var pricePerTicketList: List<TicketSelling.PricePerTicketList>,
        var discountApplyType: Int? = null
    )
}
