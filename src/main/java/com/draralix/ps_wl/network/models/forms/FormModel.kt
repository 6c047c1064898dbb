/*
 * Gson models for a form flow: listing app forms, fetching one template whose fields describe the
 * inputs, sending the filled-in field values, and reading back per-field errors. Each response
 * pairs a nullable data payload with a success flag that defaults to false and an error that
 * defaults to NetworkErrorHandler.getContext(). FieldsItem.type is parsed through
 * FormField.FieldType, which ties the wire model to FormField, the app-side model that carries no
 * serialization annotations.
 */
package com.draralix.ps_wl.network.models.forms

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model

/**
 * Only groups the models; it holds no state.
 */
object FormModel {

    /* Form Template Response */

    data class FormTemplateResponse(
        @Expose @SerializedName("data")
        val data: Data? = null,

        @Expose @SerializedName("success")
        val success: Boolean = false,

        @Expose @SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.getContext()
    ) {
        /**
         * The "templates" key is read as a single TemplatesItem object, not as a list.
         */
        data class Data(
            @Expose @SerializedName("templates")
            val template: TemplatesItem? = null
        )

        data class Content(
            @Expose @SerializedName("form_id")
            val formId: String? = null,

            @Expose @SerializedName("fields")
            val fields: List<FieldsItem?>? = null,

            @Expose @SerializedName("form_name")
            val formName: String? = null,

            @Expose @SerializedName("submit_button_name")
            val submitButtonName: String? = null
        )

        data class TemplatesItem(
            @Expose @SerializedName("template_title")
            val templateTitle: String? = null,
            @Expose @SerializedName("template_id")
            val templateId: Int? = null,
            @Expose @SerializedName("content")
            val content: Content? = null
        )

        data class DropDownItem(
            @Expose @SerializedName("id")
            val id: String,

            @Expose @SerializedName("text")
            val text: String
        ) {
            /**
             * Code that renders an item through toString shows its text label, never its id.
             */
            override fun toString(): String {
                return text
            }
        }

        /**
         * Because type has no default, this class has no no-argument constructor, so Gson creates
         * it without running the constructor. The defaults below then apply only when the class is
         * built in Kotlin. A parsed field without a "selected_value" key can therefore hold null
         * despite the non-null type.
         */
        data class FieldsItem(
            @Expose @SerializedName("replace_dynamic_data")
            val replaceDynamicData: Boolean? = null,

            @Expose @SerializedName("data")
            val data: List<DropDownItem>? = null,

            @Expose @SerializedName("title_for_validation")
            val titleForValidation: String? = null,

            @Expose @SerializedName("dynamic_db_tag")
            val dynamicDbTag: String? = null,

            @Expose @SerializedName("title_text")
            val titleText: String? = null,

            @Expose @SerializedName("data_type")
            val dataType: String? = null,

            @Expose @SerializedName("id")
            val id: String? = null,

            @Expose @SerializedName("place_holder_text")
            val placeHolderText: String? = null,

            @Expose @SerializedName("hide_input_field")
            val hideInputField: Boolean = false,

            @Expose @SerializedName("selected_value")
            val selectedValue: String = "",

            @Expose @SerializedName("type")
            val type: FormField.FieldType,

            @Expose @SerializedName("validation")
            val validation: List<String?>? = null
        )
    }


    /* App Forms */
    data class AppFormsResponse(
        @Expose @SerializedName("data")
        val data: Result? = null,

        @Expose @SerializedName("success")
        val success: Boolean = false,

        @Expose @SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.getContext()
    ) {
        /**
         * Both properties are non-null and have no defaults. Gson still fills them by reflection,
         * so a missing key leaves null in them.
         */
        data class AppForm(
            @Expose @SerializedName("template_id")
            val templateId: Int,

            @Expose @SerializedName("template_title")
            val templateTitle: String
        )

        data class Result(
            @Expose @SerializedName("app_form")
            val appForms: List<AppForm?>? = null
        )
    }

    /* Dynamic Form Request */
    data class DynamicFormRequest(
        @Expose @SerializedName("user_id")
        val userId: String?,

        @Expose @SerializedName("template_id")
        val templateId: Int,

        @Expose @SerializedName("recruit_ambassador")
        val recruitAmbassador: Int? = null,

        @Expose @SerializedName("field_inputs")
        val fieldInputs: List<FieldInputsItem?>,

        @Expose @SerializedName("app_id")
        val appId: Int = 252
    ) {
        /**
         * Every value, including the boolean and the id array, is sent as a string. By default
         * Gson skips null properties when serializing, so only the keys that were set appear in
         * the request.
         */
        data class FieldInputsItem(
            @Expose @SerializedName("field_id")
            val fieldId: String? = null,

            @Expose @SerializedName("value_text")
            val valueText: String? = null,

            @Expose @SerializedName("value_id_array")
            val valueIdArray: String? = null,

            @Expose @SerializedName("value_bool")
            val valueBool: String? = null,

            @Expose @SerializedName("value_id")
            val valueId: String? = null
        )
    }

    /**
     * On a failed submission, data.errors holds one string-to-string map per error entry. This
     * response shares the default-error shape of the other responses.
     */
    data class DynamicFormResponse(
        @Expose @SerializedName("data")
        val data: Errors? = null,

        @Expose @SerializedName("success")
        val success: Boolean = false,

        @Expose @SerializedName("error")
        val error: Model.Error = NetworkErrorHandler.getContext()
    ) {
        /**
         * errors has no default, so its list is whatever Gson reads, or null when the key is
         * absent.
         */
        data class Errors(
            @Expose @SerializedName("errors")
            val errors: List<Map<String, String>>
        )
    }

    /**
     * Built by app code rather than Gson. type, errorText, answer, validation and isHidden are
     * var, so a form screen can update them in place as the user edits and validates.
     */
    data class FormField(
        val id: String,
        val title: String,
        val placeholder: String,
        var type: FieldType,
        val data: List<FormTemplateResponse.DropDownItem>? = null,
        val dataType: String? = null,
        val inputDataType: InputType? = null,
        val isRequired: Boolean = false,
        var errorText: String? = null,
        var answer: String,
        var titleForValidation: String? = null,
        var validation: List<String?>? = null,
        var isHidden: Boolean = false
    ) {
        enum class FieldType {
            @SerializedName("text_single_line")
            TEXT_SINGLE_LINE,

            @SerializedName("text_multiline")
            TEXT_MULTILINE,

            @SerializedName("dropdown")
            DROPDOWN,

            @SerializedName("hidden")
            HIDDEN
        }

        enum class InputType {
            NAME, PHONE, EMAIL, NUMBER
        }
    }
}
