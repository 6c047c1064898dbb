package com.draralix.ps_wl.network.models.tickets

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Nested ticket data types for seat items, add-on ticket variations and per-ticket cart data.
class TicketSelling {

    class TicketsData {

        /**
         * Seat details from the server, plus the local isSelected flag used for picking seats.
         */
        data class SeatItemInfo(
            @SerializedName("seat_id")
            @Expose
            val seatId: Int,

            @SerializedName("seat_no")
            @Expose
            val seatNo: Int? = null,

            @SerializedName("ticket_id")
            @Expose
            val ticketId: Int? = null,

            @SerializedName("seat_category")
            @Expose
            val seatCategory: Int? = null,

            @SerializedName("seat_status")
            @Expose
            var seatStatus: Int? = null,

            @SerializedName("is_seat_locked")
            @Expose
            val isSeatLocked: Int? = null,

            var isSelected: Boolean

        ) : Parcelable {

            /**
             * Field order here must match the argument order in CREATOR.createFromParcel exactly;
             * adding, removing or reordering a write without the matching read shifts every later
             * value.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(seatId)
                // A nullable Int is written as a 0/1 presence flag, followed by the value only
                // when present, so null survives the round trip instead of turning into 0.
                parcel.writeInt(if (seatNo == null) 0 else 1)
                if (seatNo != null) {
                    parcel.writeInt(seatNo)
                }
                parcel.writeInt(if (ticketId == null) 0 else 1)
                if (ticketId != null) {
                    parcel.writeInt(ticketId)
                }
                parcel.writeInt(if (seatCategory == null) 0 else 1)
                if (seatCategory != null) {
                    parcel.writeInt(seatCategory)
                }
                parcel.writeInt(if (seatStatus == null) 0 else 1)
                if (seatStatus != null) {
                    // seatStatus is a var, so smart cast does not apply and the value is forced
                    // non-null here after the check.
                    parcel.writeInt(seatStatus!!)
                }
                parcel.writeInt(if (isSeatLocked == null) 0 else 1)
                if (isSeatLocked != null) {
                    parcel.writeInt(isSeatLocked)
                }
                // isSelected is not serialized by Gson, so it travels only through the parcel; it
                // is stored as 1 for true and 0 for false.
                parcel.writeInt(if (isSelected) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<SeatItemInfo> {
                    // The reads below rely on Kotlin evaluating arguments left to right, so each
                    // flag is read just before its optional value.
                    override fun createFromParcel(parcel: Parcel): SeatItemInfo {
                        // Each nullable value is preceded by a 0/1 presence flag
                        return SeatItemInfo(
                            parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            parcel.readInt() != 0
                        )
                    }

                    override fun newArray(size: Int): Array<SeatItemInfo?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * One add-on ticket variation with its price, plus local selection state: whether it is
         * chosen, how many, and the price for that choice.
         */
        data class AddonTicketInfo(

            @SerializedName("variation_id")
            @Expose
            val variationId: Int,

            @SerializedName("variation_image")
            @Expose
            val variationImage: String? = null,

            @SerializedName("price")
            @Expose
            val variationPrice: Double,

            @SerializedName("variation_title")
            @Expose
            val variationName: String? = null,

            @SerializedName("quantity")
            @Expose
            val variationQuantity: Int? = null,

            @SerializedName("ticket_id")
            @Expose
            val ticketId: Int? = null,

            var variationSelected: Boolean = false,

            var variationSelectedQuantity: Int,

            var selectedVariationPrice: Double = 0.0

        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The write order must stay in step with createFromParcel: id, image, price, name,
                // quantity, ticket id, selected flag, selected quantity, selected price.
                parcel.writeInt(variationId)
                // Nullable strings go through writeString directly because the parcel already
                // keeps null, so they need no presence flag.
                parcel.writeString(variationImage)
                parcel.writeDouble(variationPrice)
                parcel.writeString(variationName)
                // Only the nullable Ints get a 0/1 flag; for example, a null quantity writes 0,
                // while quantity 3 writes 1 then 3.
                parcel.writeInt(if (variationQuantity == null) 0 else 1)
                if (variationQuantity != null) {
                    parcel.writeInt(variationQuantity)
                }
                parcel.writeInt(if (ticketId == null) 0 else 1)
                if (ticketId != null) {
                    parcel.writeInt(ticketId)
                }
                // The last three fields are local selection state with no SerializedName, so they
                // are filled in by the parcel and not by the JSON.
                parcel.writeInt(if (variationSelected) 1 else 0)
                parcel.writeInt(variationSelectedQuantity)
                parcel.writeDouble(selectedVariationPrice)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<AddonTicketInfo> {
                    override fun createFromParcel(parcel: Parcel): AddonTicketInfo {
                        // Each nullable Int is preceded by a 0/1 presence flag
                        return AddonTicketInfo(
                            parcel.readInt(),
                            parcel.readString(),
                            parcel.readDouble(),
                            parcel.readString(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            if (parcel.readInt() == 0) null else parcel.readInt(),
                            parcel.readInt() != 0,
                            parcel.readInt(),
                            parcel.readDouble()
                        )
                    }

                    override fun newArray(size: Int): Array<AddonTicketInfo?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

    /**
     * Per-ticket cart entry; ticketType defaults to an empty string and variations may be null
     * when the ticket has none.
     */
    data class TicketData(
        @SerializedName("ticket_id")
        @Expose
        val ticketId: Int,

        @SerializedName("quantity")
        @Expose
        val quantity: Int,

        @SerializedName("ticket_type")
        @Expose
        val ticketType: String = "",

        @SerializedName("variations")
        @Expose
        val variations: ArrayList<CreateTicketCartRequest.VariationCartItem>? = null
    )
}
