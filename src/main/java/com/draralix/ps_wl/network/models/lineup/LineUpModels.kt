/*
 * Gson-mapped models for the line-up (performance schedule) API, plus one plain row type for
 * display. LineUpResponse wraps paged LineUpData, whose schedule holds ScheduleItem entries.
 * Saving an entry sends SaveLineUpEventRequest and gets back a schedule_joinee_id in
 * SaveLineUpEventData. Removing sends RemoveLineUpEventRequest and gets back only success and
 * error. Every serialized property carries @Expose, so these classes still map fully if Gson is
 * set to skip unannotated fields.
 */
package com.draralix.ps_wl.network.models.lineup

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object LineUpModels {
    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor. When a payload omits
     * "error", the value from NetworkErrorHandler.defaultError() remains, and success stays false.
     */
    data class LineUpResponse(
        @SerializedName("data")
        @Expose
        val data: LineUpData? = null,
        @SerializedName("success")
        @Expose
        val success: Boolean = false,
        @SerializedName("error")
        @Expose
        val error: Model.Error = NetworkErrorHandler.defaultError()
    )

    /**
     * All paging fields are nullable, so callers must handle a missing next_page or total_page.
     */
    data class LineUpData(
        @SerializedName("next_page")
        @Expose
        val nextPage: Int? = null,
        @SerializedName("schedule")
        @Expose
        val schedule: List<ScheduleItem>? = null,
        @SerializedName("schedule_theme_type")
        @Expose
        val scheduleThemeType: String? = null,
        @SerializedName("total_page")
        @Expose
        val totalPage: Int? = null,
        @SerializedName("total_record")
        @Expose
        val totalRecord: Int? = null
    )

    /**
     * scheduleId and scheduleJoineeId have no defaults, so this class has no no-arg constructor.
     * isSaved and scheduleJoineeId are var, so an item can be updated in place, for example with
     * the id returned in SaveLineUpEventData.
     */
    data class ScheduleItem(
        @SerializedName("performer_link")
        @Expose
        val performerLink: String? = null,
        @SerializedName("performance_start_time")
        @Expose
        val performanceStartTime: String? = null,
        @SerializedName("performer_fb_page")
        @Expose
        val performerFbPage: String? = null,
        @SerializedName("stage_name")
        @Expose
        val stageName: String? = null,
        @SerializedName("stage_id")
        @Expose
        val stageId: Int? = null,
        @SerializedName("performance_end_date")
        @Expose
        val performanceEndDate: String? = null,
        @SerializedName("performer_name")
        @Expose
        val performerName: String? = null,
        @SerializedName("performance_start_date")
        @Expose
        val performanceStartDate: String? = null,
        @SerializedName("performance_end_time")
        @Expose
        val performanceEndTime: String? = null,
        @SerializedName("is_saved")
        @Expose
        var isSaved: Int? = null,
        @SerializedName("performance_end_timestamp")
        @Expose
        val performanceEndTimestamp: Int? = null,
        @SerializedName("schedule_id")
        @Expose
        val scheduleId: Int,
        @SerializedName("schedule_joinee_id")
        @Expose
        var scheduleJoineeId: Int,
        @SerializedName("app_id")
        @Expose
        val appId: Int? = null,
        @SerializedName("performance_timestamp")
        @Expose
        val performanceTimestamp: Int? = null,
        @SerializedName("default_time_added")
        @Expose
        val defaultTimeAdded: Int? = null
    )

    /**
     * userId is a nullable String here, while RemoveLineUpEventRequest takes an Int.
     */
    data class SaveLineUpEventRequest(
        @SerializedName("user_id")
        @Expose
        val userId: String?,
        @SerializedName("app_id")
        @Expose
        val appId: Int,
        @SerializedName("schedule_id")
        @Expose
        val scheduleId: Int
    )

    data class SaveLineUpEventResponse(
        @SerializedName("data")
        @Expose
        val data: SaveLineUpEventData? = null,
        @SerializedName("success")
        @Expose
        val success: Boolean = false,
        @SerializedName("error")
        @Expose
        val error: Model.Error = NetworkErrorHandler.defaultError()
    )

    /**
     * Carries the joinee id the server assigns to the saved entry.
     */
    data class SaveLineUpEventData(
        @SerializedName("schedule_joinee_id")
        @Expose
        val scheduleJoineeId: Int
    )

    /**
     * Targets the entry by offer_id rather than schedule_id.
     */
    data class RemoveLineUpEventRequest(
        @SerializedName("user_id")
        @Expose
        val userId: Int,
        @SerializedName("app_id")
        @Expose
        val appId: Int,
        @SerializedName("offer_id")
        @Expose
        val offerId: Int
    )

    data class RemoveLineUpEventResponse(
        @SerializedName("success")
        @Expose
        val success: Boolean = false,
        @SerializedName("error")
        @Expose
        val error: Model.Error = NetworkErrorHandler.defaultError()
    )

    /**
     * Only viewType is required; the text fields default to empty strings.
     */
    data class LineUp(val artistName: String = "", val time: String = "", val date: String = "", val day: String = "", val month: String = "", val viewType: LineUpViewType)

    /**
     * value gives each constant a distinct Int code: 1 for DATE_VIEW and 2 for ARTIST_VIEW.
     */
    enum class LineUpViewType(val value: Int) {
        DATE_VIEW(1),
        ARTIST_VIEW(2)
    }
}
