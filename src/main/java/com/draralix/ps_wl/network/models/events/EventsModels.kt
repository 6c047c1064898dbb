/*
 * Gson-mapped data classes for an events API: fetching an event list, saving an event, and
 * removing one. Each property's @SerializedName gives its JSON key, and @Expose marks it for
 * serialization. A SaveEventRequest goes out, and the server replies with a SaveEventResponse
 * carrying a joinee id. Every response type pairs a success flag with a Model.Error.
 */
package com.draralix.ps_wl.network.models.events

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object EventsModels {

    /**
     * Wraps the event list. Without a payload, data stays null, success defaults to false, and
     * error falls back to whatever NetworkErrorHandler.getContext() returns.
     */
    data class EventResponse(

        @field:Expose
        @field:SerializedName("data")
        val data: EventData? = null,

        @field:Expose
        @field:SerializedName("success")
        val success: Boolean = false,

        @field:Expose
        @field:SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.getContext()

    )

    data class EventData(

        @field:Expose
        @field:SerializedName("code")
        val code: Int? = null,

        @field:Expose
        @field:SerializedName("events")
        val events: List<EventsItem>? = null

    )

    /**
     * eventJoineeId and isSaved are var, so a listed item can be updated in place after a save or
     * a remove. isSaved is an Int, not a Boolean. Some property names differ from their keys:
     * appEventType reads "event_type" and eventAddress reads "address".
     */
    data class EventsItem(

        @field:Expose
        @field:SerializedName("image")
        val image: String? = null,

        @field:Expose
        @field:SerializedName("event_id")
        val eventId: Long,

        @field:Expose
        @field:SerializedName("event_joinee_id")
        var eventJoineeId: Int,

        @field:Expose
        @field:SerializedName("is_saved")
        var isSaved: Int? = null,

        @field:Expose
        @field:SerializedName("event_title")
        val eventTitle: String? = null,

        @field:Expose
        @field:SerializedName("event_start_timestamp")
        val eventStartTimestamp: Int,

        @field:Expose
        @field:SerializedName("event_start_date")
        val eventStartDate: String? = null,

        @field:Expose
        @field:SerializedName("event_status")
        val eventStatus: Int? = null,

        @field:Expose
        @field:SerializedName("event_type")
        val appEventType: Int,

        @field:Expose
        @field:SerializedName("eventbrite_url")
        val eventBriteUrl: String? = null,

        @field:Expose
        @field:SerializedName("address")
        val eventAddress: String? = null

    )

    /**
     * eventId is a Long, matching EventsItem.eventId, so an item's id can be passed straight
     * through. userId may be null.
     */
    data class SaveEventRequest(

        @field:Expose
        @field:SerializedName("user_id")
        val userId: String?,

        @field:Expose
        @field:SerializedName("app_id")
        val appId: Int,

        @field:Expose
        @field:SerializedName("event_id")
        val eventId: Long

    )

    data class SaveEventResponse(

        @field:Expose
        @field:SerializedName("data")
        val data: SavedEventData? = null,

        @field:Expose
        @field:SerializedName("success")
        val success: Boolean = false,

        @field:Expose
        @field:SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.getContext()

    ) {

        // Holds the joinee id returned by a save. It is nullable, so callers must handle a missing
        // value.
        data class SavedEventData(
            @field:Expose
            @field:SerializedName("event_joinee_id")
            val eventJoineeId: Int? = null
        )

    }

    /**
     * A remove reply carries only success and error, with no data payload.
     */
    data class RemoveEventResponse(

        @field:Expose
        @field:SerializedName("success")
        val success: Boolean = false,

        @field:Expose
        @field:SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.getContext()

    )

    /**
     * Unlike the other classes, Event has no JSON annotations. Both fields default to empty
     * strings.
     */
    data class Event(
        val eventName : String="",
        val eventImageURl : String=""
    )

}
