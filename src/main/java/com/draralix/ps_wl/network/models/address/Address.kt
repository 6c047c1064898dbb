/*
 * Defines Gson-mapped models for three address list responses (country, state and city), each
 * pairing a nullable item list with a success flag and an error object. Items map the snake_case
 * JSON keys to camelCase fields, and state and city items hold the ids of their parent country and
 * state. Each item's toString returns its name, or a "Select …" prompt when the name is null.
 */
package com.draralix.ps_wl.network.models.address

import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

object Address {

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor. Fields missing
     * from the JSON keep their defaults: success reads false, and error falls back to
     * NetworkErrorHandler.context unless the body supplies it.
     */
    data class CountryListResponse(
        @SerializedName("data") @Expose
        val data: List<CountryItem>? = null,

        @SerializedName("success") @Expose
        val success: Boolean = false,

        @SerializedName("error") @Expose
        val error: Model.Error = NetworkErrorHandler.context,
    )

    data class CountryItem(
        @SerializedName("updated_at") @Expose
        val updatedAt: String? = null,
        @SerializedName("country_name") @Expose
        val countryName: String? = null,
        @SerializedName("created_at") @Expose
        val createdAt: String? = null,
        @SerializedName("id") @Expose
        val id: Int? = null,
        @SerializedName("deleted_at") @Expose
        val deletedAt: Any? = null
    ) {
        /**
         * A null countryName yields "Select Country", so an item without a name reads as a prompt
         * wherever its string form is shown.
         */
        override fun toString(): String {
           return countryName ?: "Select Country"
        }
    }

    data class StateListResponse(
        @SerializedName("data") @Expose
        val states: List<StateItem>? = null,

        @SerializedName("success") @Expose
        val success: Boolean = false,

        @SerializedName("error") @Expose
        val error: Model.Error = NetworkErrorHandler.context,
    )


    /**
     * countryId matches the id of the CountryItem this state belongs to.
     */
    data class StateItem(
        @SerializedName("updated_at") @Expose
        val updatedAt: String? = null,
        @SerializedName("state_name") @Expose
        val stateName: String? = null,
        @SerializedName("created_at") @Expose
        val createdAt: String? = null,
        @SerializedName("country_id") @Expose
        val countryId: Int? = null,
        @SerializedName("id") @Expose
        val id: Int? = null,
        @SerializedName("deleted_at") @Expose
        val deletedAt: Any? = null
    ) {
        override fun toString(): String {
            return stateName ?: "Select State"
        }
    }


    data class CityListResponse(
        @SerializedName("data") @Expose
        val cities: List<CityItem>? = null,

        @SerializedName("success") @Expose
        val success: Boolean = false,

        @SerializedName("error") @Expose
        val error: Model.Error = NetworkErrorHandler.context,
    )


    /**
     * countryId and stateId match the ids of the country and state items above this city.
     */
    data class CityItem(
        @SerializedName("updated_at") @Expose
        val updatedAt: String? = null,
        @SerializedName("city_name") @Expose
        val cityName: String? = null,
        @SerializedName("created_at") @Expose
        val createdAt: String? = null,
        @SerializedName("country_id") @Expose
        val countryId: Int? = null,
        @SerializedName("state_id") @Expose
        val stateId: Int? = null,
        @SerializedName("id") @Expose
        val id: Int? = null,
        @SerializedName("deleted_at") @Expose
        val deletedAt: Any? = null
    ) {
        /**
         * Falls back to "Select City" when cityName is null, in the same way as the country and
         * state items.
         */
        override fun toString(): String {
            return cityName ?: "Select City"
        }
    }
}
