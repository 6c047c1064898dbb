/*
 * Gson-mapped classes describe a social feed reply: a page count, a nullable list of feed items,
 * and success and error status; a separate button pairs an image Int with a URL.
 */
package com.draralix.ps_wl.network.models.social

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import java.util.ArrayList

object SocialMedia {
	data class SocialMediaButton(var image: Int, var url: String)

	data class SocialFeedResponse constructor(
		@Expose @SerializedName(value = "data") val data: Data,

		@Expose @SerializedName(value = "success")
		val success: Boolean = false,

		@Expose @SerializedName(value = "error")
		val error: Model.Error = NetworkErrorHandler.defaultError()

		) {

		/**
		 * The feed list stays null when the reply has no feeds key.
		 */
		data class Data (
			@Expose @SerializedName(value = "total_page")
			val totalPage: Int,

			@Expose @SerializedName(value = "feeds")
			val data : ArrayList<FeedItem>? = null

		)

		/**
		 * Callers must null-check thumbnail and link before using them.
		 */
		data class FeedItem(
			@Expose @SerializedName(value = "title")
			val title: String,

			@Expose @SerializedName(value = "thumbnail")
			val thumbnail: String? = null,

			@Expose @SerializedName(value = "description")
			val description: String,

			@Expose @SerializedName(value = "link")
			val link: String? = null,

			@Expose @SerializedName(value = "published_on")
			val publishedOnTimeStamp: Long
		)
	}
}
