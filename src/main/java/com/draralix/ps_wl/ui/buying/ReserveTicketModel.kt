/*
 * Holds one ticket option for the reservation flow and carries it between Android components as a
 * Parcelable. Most properties are fixed at construction and can only be changed inside the class,
 * while ticketCount, isSelected and isBestAvailable have public setters. writeToParcel and the
 * Parcel constructor form a pair that must write and read the same fields in the same order, and
 * CREATOR exposes that constructor to the framework. equals, hashCode and toString cover every
 * property, so two instances holding the same values compare equal and hash alike.
 */
package com.draralix.ps_wl.ui.buying

import android.os.Parcel
import android.os.Parcelable
import com.draralix.ps_wl.network.models.tickets.TicketSelling
import com.draralix.ps_wl.utils.EventTicketType
import com.draralix.ps_wl.utils.TicketCategory

class ReserveTicketModel(
    ticketId: Int,
    ticketName: String,
    ticketDesc: String,
    ticketCurrency: String,
    ticketPrice: Double,
    ticketCount: Int,
    totalTickets: Int,
    ticketCountVisible: Int,
    ticketDescriptionVisible: Int,
    validateTicketsLimit: Int,
    minTickets: Int = 0,
    maxTickets: Int = 0,
    isCheckedIn: Boolean = false,
    isSelected: Boolean = false,
    isBestAvailable: Boolean = false,
    ticketImage: String,
    eventTicketRow: ArrayList<TicketSelling.TicketsData.RowItemInfo> = ArrayList(),
    eventTicketType: EventTicketType = EventTicketType.NONE,
    eventTicketCategory: TicketCategory = TicketCategory.NORMAL,
    addOnItems: ArrayList<TicketSelling.TicketsData.AddonTicketInfo> = ArrayList(),
    inActiveVariation: Int = 0
) : Parcelable {

    var ticketId = ticketId
        private set
    var ticketName = ticketName
        private set
    var ticketDesc = ticketDesc
        private set
    var ticketCurrency = ticketCurrency
        private set
    var ticketPrice = ticketPrice
        private set
    /**
     * Publicly settable and part of equals and hashCode, so changing it while the instance is a
     * key in a hash-based collection leaves it stored under its old hash.
     */
    var ticketCount = ticketCount
        set
    var totalTickets = totalTickets
        private set
    var ticketCountVisible = ticketCountVisible
        private set
    var ticketDescriptionVisible = ticketDescriptionVisible
        private set
    var validateTicketsLimit = validateTicketsLimit
        private set
    var minTickets = minTickets
        private set
    var maxTickets = maxTickets
        private set
    var isCheckedIn = isCheckedIn
        private set
    /**
     * Publicly settable like ticketCount, with the same effect on equality and hashing.
     */
    var isSelected = isSelected
        set
    var isBestAvailable = isBestAvailable
        set
    var ticketImage = ticketImage
        private set
    var eventTicketRow = eventTicketRow
        private set
    var eventTicketType = eventTicketType
        private set
    var eventTicketCategory = eventTicketCategory
        private set
    var addOnItems = addOnItems
        private set
    var inActiveVariation = inActiveVariation
        private set

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel writes them; a
     * read that is added, removed or moved on one side only shifts every later value. Each string
     * is asserted non-null, so a parcel holding a null string throws here, and booleans come back
     * as true for any non-zero int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        ArrayList<TicketSelling.TicketsData.RowItemInfo>().apply {
            // Each list is prefixed by its element count; a count of 0 yields an empty list.
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Rows use readParcelable, matching writeParcelable on the write side, and a null
                // entry fails the assertion.
                this.add(parcel.readParcelable(TicketSelling.TicketsData.RowItemInfo::class.java.classLoader)!!)
            }
        },
        EventTicketType.valueOf(parcel.readString()!!),
        TicketCategory.valueOf(parcel.readString()!!),
        ArrayList<TicketSelling.TicketsData.AddonTicketInfo>().apply {
            val size = parcel.readInt()
            for (i in 0 until size) {
                // Add-ons are read directly through their CREATOR with no class name in the
                // stream, matching writeToParcel being called on each item; rows and add-ons use
                // different encodings, so neither side can be switched alone.
                this.add(TicketSelling.TicketsData.AddonTicketInfo.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ticketId)
        parcel.writeString(ticketName)
        parcel.writeString(ticketDesc)
        parcel.writeString(ticketCurrency)
        parcel.writeDouble(ticketPrice)
        parcel.writeInt(ticketCount)
        parcel.writeInt(totalTickets)
        parcel.writeInt(ticketCountVisible)
        parcel.writeInt(ticketDescriptionVisible)
        parcel.writeInt(validateTicketsLimit)
        parcel.writeInt(minTickets)
        parcel.writeInt(maxTickets)
        // Booleans are stored as 1 or 0 and read back by the Parcel constructor as != 0.
        parcel.writeInt(if (isCheckedIn) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isBestAvailable) 1 else 0)
        parcel.writeString(ticketImage)
        parcel.writeInt(eventTicketRow.size)
        eventTicketRow.forEach {
            parcel.writeParcelable(it, flags)
        }
        // Enums are stored by name and restored with valueOf, which throws
        // IllegalArgumentException if a constant has been renamed or removed between write and
        // read.
        parcel.writeString(eventTicketType.name)
        parcel.writeString(eventTicketCategory.name)
        parcel.writeInt(addOnItems.size)
        addOnItems.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(inActiveVariation)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, the static field Android looks up to rebuild Parcelable
     * objects; newArray returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<ReserveTicketModel> {
        override fun createFromParcel(parcel: Parcel): ReserveTicketModel {
            return ReserveTicketModel(parcel)
        }

        override fun newArray(size: Int): Array<ReserveTicketModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ReserveTicketModel) return false

        if (this.ticketId != other.ticketId) return false
        if (this.ticketName != other.ticketName) return false
        if (this.ticketDesc != other.ticketDesc) return false
        if (this.ticketCurrency != other.ticketCurrency) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // stays consistent with the Double.hashCode used in hashCode.
        if (this.ticketPrice.compareTo(other.ticketPrice) != 0) return false
        if (this.ticketCount != other.ticketCount) return false
        if (this.totalTickets != other.totalTickets) return false
        if (this.ticketCountVisible != other.ticketCountVisible) return false
        if (this.ticketDescriptionVisible != other.ticketDescriptionVisible) return false
        if (this.validateTicketsLimit != other.validateTicketsLimit) return false
        if (this.minTickets != other.minTickets) return false
        if (this.maxTickets != other.maxTickets) return false
        if (this.isCheckedIn != other.isCheckedIn) return false
        if (this.isSelected != other.isSelected) return false
        if (this.isBestAvailable != other.isBestAvailable) return false
        if (this.ticketImage != other.ticketImage) return false
        // ArrayList equality is element by element in order, so the same items in a different
        // order make the models unequal.
        if (this.eventTicketRow != other.eventTicketRow) return false
        if (this.eventTicketType != other.eventTicketType) return false
        if (this.eventTicketCategory != other.eventTicketCategory) return false
        if (this.addOnItems != other.addOnItems) return false
        return this.inActiveVariation == other.inActiveVariation
    }

    // This function will return an integer
    // value for the object
    override fun hashCode(): Int {
        // A 31-multiplier hash starting from 0; for ticketId = 1 the first step gives 0 * 31 + 1 =
        // 1, and the next gives 1 * 31 + ticketName.hashCode(). Overflow wraps silently, and any
        // field added to equals must also be added here.
        val stateNumber = 31
        var result = 0
        result = result * stateNumber + ticketId
        result = result * stateNumber + ticketName.hashCode()
        result = result * stateNumber + ticketDesc.hashCode()
        result = result * stateNumber + ticketCurrency.hashCode()
        result = result * stateNumber + ticketPrice.hashCode()
        result = result * stateNumber + ticketCount
        result = result * stateNumber + totalTickets
        result = result * stateNumber + ticketCountVisible
        result = result * stateNumber + ticketDescriptionVisible
        result = result * stateNumber + validateTicketsLimit
        result = result * stateNumber + minTickets
        result = result * stateNumber + maxTickets
        result = result * stateNumber + (if (isCheckedIn) 1 else 0)
        result = result * stateNumber + (if (isSelected) 1 else 0)
        result = result * stateNumber + (if (isBestAvailable) 1 else 0)
        result = result * stateNumber + ticketImage.hashCode()
        result = result * stateNumber + eventTicketRow.hashCode()
        result = result * stateNumber + eventTicketType.hashCode()
        result = result * stateNumber + eventTicketCategory.hashCode()
        result = result * stateNumber + addOnItems.hashCode()
        result = result * stateNumber + inActiveVariation.hashCode()
        return result
    }

    /**
     * Lists every property, with the list fields rendered through their own toString.
     */
    override fun toString(): String {
        return "ReserveTicketModel(" +
                "ticketId=$ticketId, " +
                "ticketName=$ticketName, " +
                "ticketDesc=$ticketDesc, " +
                "ticketCurrency=$ticketCurrency, " +
                "ticketPrice=$ticketPrice, " +
                "ticketCount=$ticketCount, " +
                "totalTickets=$totalTickets, " +
                "ticketCountVisible=$ticketCountVisible, " +
                "ticketDescriptionVisible=$ticketDescriptionVisible, " +
                "validateTicketsLimit=$validateTicketsLimit, " +
                "minTickets=$minTickets, " +
                "maxTickets=$maxTickets, " +
                "isCheckedIn=$isCheckedIn, " +
                "isSelected=$isSelected, " +
                "isBestAvailable=$isBestAvailable, " +
                "ticketImage=$ticketImage, " +
                "eventTicketRow=$eventTicketRow, " +
                "eventTicketType=$eventTicketType, " +
                "eventTicketCategory=$eventTicketCategory, " +
                "addOnItems=$addOnItems, " +
                "isInActiveVariation=$inActiveVariation" +
                ")"
    }
}
