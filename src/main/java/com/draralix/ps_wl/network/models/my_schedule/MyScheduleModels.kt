/*
 * Holds the data shapes for a schedule screen: JSON-mapped response types and plain state holders
 * with no JSON mapping. MyScheduleResponse wraps an optional list of MyScheduleData, each holding
 * one date's ScheduleItem entries. The var fields (isSelected, isAddedToSchedule, isSaved,
 * schedule) can be changed in place after parsing.
 */
package com.draralix.ps_wl.network.models.my_schedule

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

object MyScheduleModels {


    /**
     * Has no serialization annotations, so it is built in code; isSelected is the only mutable
     * field and marks the chosen date.
     */
    data class Date(
        val day: String = "",
        val month: String = "",
        val date: String = "",
        var isSelected: Boolean = false
    )

    /**
     * Plain holder built in code; isAddedToSchedule is mutable so a flag can change without
     * copying the other fields.
     */
    data class Performer (
        val startDate: String = "",
        val endDate: String = "",
        val performerName: String = "",
        val stageName: String = "",
        var isAddedToSchedule: Boolean = false
    )


    /**
     * Every parameter has a default, so Kotlin also gives a no-arg constructor; when the JSON
     * omits a field, Gson keeps that default.
     */
    data class MyScheduleResponse(
        @Expose @SerializedName("data") val data: List<MyScheduleData>? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.defaultError()
    )

    data class MyScheduleData(
        @Expose @SerializedName("date") val date: String? = null,
        @Expose @SerializedName("schedule") var schedule: List<ScheduleItem>,
        @Expose @SerializedName("date_timestamp") val dateTimestamp: Int,
        @Expose @SerializedName("default_time_added") val defaultTimeAdded: Int,
        var isSelected: Boolean = false

        )

    /**
     * isSaved is an Int rather than a Boolean and is a var, so its value can be changed on the
     * parsed item.
     */
    data class ScheduleItem (
        @Expose @SerializedName("performer_link") val performerLink: String?=null,
        @Expose @SerializedName("performance_start_time") val performanceStartTime: String?=null,
        @Expose @SerializedName("performer_fb_page") val performerFbPage: String?=null,
        @Expose @SerializedName("stage_id") val stageId: Int?=null,
        @Expose @SerializedName("performance_end_date") val performanceEndDate: String?=null,
        @Expose @SerializedName("performer_name") val performerName: String?=null,
        @Expose @SerializedName("performance_start_date") val performanceStartDate: String?=null,
        @Expose @SerializedName("schedule_joinee_id") val scheduleJoineeId: Int,
        @Expose @SerializedName("performance__end_time") val performanceEndTime: String?=null,
        @Expose @SerializedName("is_saved") var isSaved: Int?=null,
        @Expose @SerializedName("stage_name") val stageName: String?=null,
        @Expose @SerializedName("timezone_id") val timezoneId: String?=null,
        @Expose @SerializedName("performance_end_timestamp") val performanceEndTimestamp: Int,
        @Expose @SerializedName("schedule_id") val scheduleId: Int?=null,
        @Expose @SerializedName("app_id") val appId: Int?=null,
        @Expose @SerializedName("performance_timestamp") val performanceTimestamp: Int,
        @Expose @SerializedName("default_time_added") val defaultTimeAdded: Int
    )

}
