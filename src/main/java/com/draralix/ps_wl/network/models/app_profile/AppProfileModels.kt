/*
 * Defines the Gson-mapped bodies for the app profile calls: a check request carrying a user id and
 * an app id, the reply to that check (whether the configuration changed, and its revision), and
 * the reply carrying the full configuration. Each JSON key is bound through SerializedName, and
 * Expose marks the field for a Gson instance built to skip unexposed fields. Both response
 * wrappers share one shape: a nullable data payload, a success flag and an error.
 */
package com.draralix.ps_wl.network.models.app_profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.utils.AccentColor

/**
 * Holds no state of its own; it only groups the model classes under one name.
 */
object AppProfileModels {

    /**
     * Only userId is required, so a caller that leaves appId out sends app_id 252.
     */
    data class CheckAppProfileRequest(
        @Expose @SerializedName("user_id") val userId: Int,
        @Expose @SerializedName("app_id") val appId: Int = 252
    )

    /**
     * Every parameter has a default, so Kotlin gives this class a no-arg constructor and Gson
     * starts from these values. A body without success reads as false, one without data stays
     * null, and one without error keeps NetworkErrorHandler.context.
     */
    data class CheckAppProfileResponse(
        @Expose @SerializedName("data") val data: Result? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.context
    ) {
        /**
         * Both values are read as Int, so isConfigUpdated is a numeric flag; a JSON true or false
         * in that key would not parse into it.
         */
        data class Result(
            @Expose @SerializedName("is_config_updated") val isConfigUpdated: Int,
            @Expose @SerializedName("app_revision") val appRevision: Int
        )
    }

    /**
     * Uses the same defaults as CheckAppProfileResponse, but the JSON key data is bound to the
     * field named result.
     */
    data class AppConfigResponse(
        @Expose @SerializedName("data") val result: AppConfig? = null,
        @Expose @SerializedName("success") val success: Boolean = false,
        @Expose @SerializedName("error") val error: Model.Error = NetworkErrorHandler.context
    )

    /**
     * Unlike the wrappers, appRevision, appEventType and isRssParsable have no defaults, so this
     * class has no no-arg constructor and Gson does not apply the defaults listed here; absent
     * nullable keys still come out null. The is_*_completed fields are numeric flags. Each Any?
     * field takes whatever JSON type arrives, which Gson turns into a String, Double, Boolean,
     * list or map.
     */
    data class AppConfig(
        @Expose @SerializedName("app_revision") val appRevision: Int,
        @Expose @SerializedName("app_type") val appType: Int? = null,
        @Expose @SerializedName("activation_fee_paid") val activationFeePaid: Any? = null,
        @Expose @SerializedName("onboarding_image_urls") val onboardingImageUrls: MutableList<String>? = null,
        @Expose @SerializedName("accent_color") val accentColor: AccentColor? = null,
        @Expose @SerializedName("app_home_icon") val appHomeIcon: String? = null,
        @Expose @SerializedName("app_store_icon") val appStoreIcon: String? = null,
        @Expose @SerializedName("app_status") val appStatus: Int? = null,
        @Expose @SerializedName("schedule_theme_type") val scheduleThemeType: Int? = null,
        @Expose @SerializedName("is_app_marketing_completed") val isAppMarketingCompleted: Int? = null,
        @Expose @SerializedName("map_theme_type") val mapThemeType: Int? = null,
        @Expose @SerializedName("app_id") val appId: Int? = null,
        @Expose @SerializedName("stage_header_image") val stageHeaderImage: String? = null,
        @Expose @SerializedName("video_url") val socialVideoUrl: String? = null,
        @Expose @SerializedName("social_header_image") val socialHeaderImage: String? = null,
        @Expose @SerializedName("is_app_schedule_completed") val isAppScheduleCompleted: Int? = null,
        @Expose @SerializedName("is_app_detail_completed") val isAppDetailCompleted: Int? = null,
        @Expose @SerializedName("map_header_image") val mapHeaderImage: Any? = null,
        @Expose @SerializedName("is_app_map_completed") val isAppMapCompleted: Int? = null,
        @Expose @SerializedName("app_title") val appTitle: String? = null,
        @Expose @SerializedName("is_app_form_completed") val isAppFormCompleted: Int? = null,
        @Expose @SerializedName("is_app_stage_completed") val isAppStageCompleted: Int? = null,
        @Expose @SerializedName("automatic_add_live_event") val automaticAddLiveEvent: Any? = null,
        @Expose @SerializedName("is_app_preview_completed") val isAppPreviewCompleted: Int? = null,
        @Expose @SerializedName("stage_theme_type") val stageThemeType: Int? = null,
        @Expose @SerializedName("user_id") val userId: Int? = null,
        @Expose @SerializedName("screen_logo") val screenLogo: String? = null,
        @Expose @SerializedName("font_page_title") val fontPageTitle: Int? = null,
        @Expose @SerializedName("font_everything_else_title") val fontEverythingElseTitle: Int? = null,
        @Expose @SerializedName("hashtag") val hashtag: String? = null,
        @Expose @SerializedName("fb_url") val fbUrl: String? = null,
        @Expose @SerializedName("twitter_url") val twitterUrl: String? = null,
        @Expose @SerializedName("instagram_url") val instagramUrl: String? = null,
        @Expose @SerializedName("rss_url") val rssUrl: String? = null,
        @Expose @SerializedName("app_event_type") val appEventType: Int,
        @Expose @SerializedName("is_rss_parsable") val isRssParsable: Int,
        @Expose @SerializedName("eventbrite_url") val eventBriteUrl: String? = null,
    )
}
