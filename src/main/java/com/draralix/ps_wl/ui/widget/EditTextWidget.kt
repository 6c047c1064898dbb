/*
 * A form field that inflates a heading, a required marker, a Material text input, an error line
 * and an optional character counter, and configures them from XML attributes when it is built.
 * Each edit first passes through onTextChanged, which clears any earlier validation styling and
 * marks the field INVALID. It then passes through afterTextChanged, which inserts separators for
 * the expiry and phone formats. validate() picks a rule from validator, optionally enforces
 * fixedLength, and reports the outcome through setBorderColor. editText.tag holds the last
 * ValidationState, and the focus listener reads it together with the error line's visibility to
 * colour the heading.
 */
package com.draralix.ps_wl.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.utils.dpToPx
import com.draralix.ps_wl.utils.isAlphabeticWithSpaces
import com.draralix.ps_wl.utils.isAlphanumeric
import com.draralix.ps_wl.utils.isPhoneFormatDashed
import com.draralix.ps_wl.utils.isPhoneFormatSpaced
import com.draralix.ps_wl.utils.isValidMonthYear
import com.draralix.ps_wl.utils.isValidName

/**
 * The widget registers itself as a TextWatcher on its own edit text at the end of init, so layout
 * code and callers of setText both trigger the reset in onTextChanged.
 */
class EditTextWidget(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), TextWatcher {

    private val headingView: MaterialTextView
    private val requiredView: MaterialTextView
    private val inputLayout: TextInputLayout
    private val editText: TextInputEditText
    private val errorView: MaterialTextView
    /**
     * Message shown by the error line whenever setBorderColor(false) runs. It starts as the
     * etw_error attribute and is replaced by each setError call.
     */
    private var errorMessage: String

    private val  counterView: MaterialTextView
    /**
     * Read from etw_counter in init. When false, updateCounter does nothing and the counter view
     * stays in its layout-defined visibility.
     */
    private var counterEnabled = false
    /**
     * Read from etw_darkTheme. It chooses between the grey and on-boarding heading colours in
     * applyTextColor, setBorderColor and the focus listener.
     */
    private var isDarkTheme: Boolean = false

    /**
     * Watcher that setTextQuietly detaches while it sets text. It is the widget itself until
     * addTextWatcher replaces it with the most recently added external watcher.
     */
    private var externalTextWatcher: TextWatcher = this

    /**
     * ColorStateList picks the first state set that matches, and the empty set matches every
     * state, so the focused entry must stay before it. This list gives a distinct focused colour
     * and is used after edits and reset.
     */
    private val defaultStrokeColors = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_focused), // Focused state
            intArrayOf() // Default state
        ),
        intArrayOf(
            ContextCompat.getColor(context, R.color.color_edit_text_border_focused),
            ContextCompat.getColor(context, R.color.color_edit_text_border_normal)
        )
    )

    /**
     * Same colour for focused and unfocused, so a validated field keeps its valid border while the
     * user moves between fields.
     */
    private val validStrokeColors = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_focused), // Focused state
            intArrayOf() // Default state
        ),
        intArrayOf(
            ContextCompat.getColor(context, R.color.color_edit_text_border_valid),
            ContextCompat.getColor(context, R.color.color_edit_text_border_valid)
        )
    )

    /**
     * Error colour in both states, applied by setBorderColor(false) and therefore by every
     * setError call.
     */
    private val errorStrokeColors = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_focused), // Focused state
            intArrayOf() // Default state
        ),
        intArrayOf(
            ContextCompat.getColor(context, R.color.color_error),
            ContextCompat.getColor(context, R.color.color_error)
        )
    )

    /**
     * -1 means no limit has been set through setMaxLength. updateCounter prints this value as the
     * denominator.
     */
    private var maxLength: Int = -1

    companion object {
        /**
         * Stored in editText.tag. onTextChanged, reset and setBorderColor write it, and the focus
         * listener compares against VALID.
         */
        enum class ValidationState {
            VALID, INVALID
        }

        /**
         * The etw_validator attribute is read as an ordinal into values(), so the XML enum values
         * must follow this declaration order. Inserting or reordering entries changes which rule
         * existing layouts select.
         */
        enum class InputType {
            EMAIL, PHONE, NUMBER, TEXT, CARD_EXPIRY_DATE, TEXT_ONLY, FIRST_NAME, LAST_NAME, PHONE_WEB, CVV, CARD,
            HOME_ADDRESS_1, HOME_ADDRESS_2, DOB, ALPHA_NUMERIC
        }
    }

    // Function to apply font color based on the theme
    private fun applyTextColor(textView: MaterialTextView?, hasFocus: Boolean) {
        // Both focus cases resolve to the same colour for a given theme, so the result depends
        // only on isDarkTheme.
        val colorRes = if (isDarkTheme && !hasFocus) {
            R.color.color_grey_background // Dark theme
        } else if(!isDarkTheme && !hasFocus) {
            R.color.color_on_boarding_text      // Light theme
        }else if (isDarkTheme) {
            R.color.color_grey_background
        }else{
            R.color.color_on_boarding_text
        }
        val fontColor = ContextCompat.getColor(context, colorRes)
        textView?.setTextColor(fontColor)
    }


    /**
     * The initializer runs before init, and init always overwrites it from etw_validator, whose
     * default is TEXT. Assigning it later switches the rule validate uses, but the length filters
     * and auto-formatting were chosen from the value at construction.
     */
    var validator: InputType = InputType.TEXT_ONLY

    /**
     * -1 disables the exact-length check. Any other value is compared against the text length only
     * after the format rule has passed.
     */
    private var fixedLength: Int

    fun validate(updateBorder: Boolean = true): Boolean {
        when(validator){
            InputType.EMAIL -> {
                var isValidEmail = Patterns.EMAIL_ADDRESS.matcher(editText.text.toString()).matches()

                // The pattern result is computed first but is ignored for empty input, so the
                // required message wins over the format message.
                if (editText.text?.length==0) {
                    // Set an error message if the field is blank
                    setError(R.string.text_error_email_required)
                    return false
                }
                if (isValidEmail) {
                    if(fixedLength != -1) {
                        isValidEmail =
                            editText.text != null && editText.text!!.length == fixedLength
                    }
                }

                // If the email is valid update the border
                if (isValidEmail && updateBorder) {
                    setBorderColor(isValidEmail)
                }else if (!isValidEmail){ // If the email is invalid then set the border color and set the error message
                    setBorderColor(isValidEmail)
                    setError(R.string.text_error_invalid_email)
                }
                return isValidEmail
            }
            InputType.PHONE -> {
                // PHONE never consults fixedLength. The length filter of 13 set in init and the
                // separators added in afterTextChanged shape the accepted text instead.
                val isValidPhone = editText.text.toString().isPhoneFormatDashed()
                if (editText.text?.length==0) {
                    // Set an error message if the field is empty
                    setError(R.string.text_error_phone_required)
                    return false
                }

                // If the phone is valid, update the border
                if (isValidPhone && updateBorder) {
                    setBorderColor(isValidPhone)
                }else if(!isValidPhone){ // If phone is invalid, set the error message
                    setBorderColor(isValidPhone)
                    setError(R.string.text_error_invalid_phone)
                }
                return isValidPhone
            }
            InputType.NUMBER, InputType.CVV, InputType.CARD -> {
                // Checking if the input is a number
                return try {
                    // toLong rejects empty text, non-digits and values past the Long range (more
                    // than 19 digits) by throwing. A leading minus parses but fails the >= 0 test.
                    // For example, "-5" gives false with the text_invalid_input message.
                    var isValidNumber = editText.text.toString().toLong() >= 0
                    if(isValidNumber) {
                        if(fixedLength != -1) {
                            isValidNumber =
                                editText.text != null && editText.text!!.length == fixedLength
                        }
                    }

                    if (isValidNumber && updateBorder) {
                        setBorderColor(isValidNumber)
                    }else if(!isValidNumber){
                        setBorderColor(isValidNumber)
                        setError(R.string.text_invalid_input)
                    }

                    isValidNumber
                } catch (e: NumberFormatException) {
                    // This path sets no new message, so the error line shows whatever errorMessage
                    // already holds: the etw_error attribute or the last setError text.
                    setBorderColor(false)
                    false
                }
            }
            InputType.TEXT -> {
                // Any non-empty text passes, and the length check below is the only further
                // constraint. The empty check that follows returns before this value is used.
                var isValidText = !TextUtils.isEmpty(editText.text.toString())
                if(editText.text?.length==0){
                    setError(R.string.text_invalid_input)
                    return false
                }

                if(isValidText ){
                    if(fixedLength != -1) {
                        isValidText = editText.text != null && editText.text!!.length == fixedLength
                    }
                }

                if(isValidText && updateBorder) setBorderColor(isValidText)
                else if(!isValidText){
                    setBorderColor(isValidText)
                    setError(R.string.text_invalid_input)
                }
                return isValidText
            }
            InputType.TEXT_ONLY -> {
                // The empty check below runs after this call but returns first, so the result of
                // isAlphabeticWithSpaces on empty text never matters.
                var isValidText = editText.text.toString().isAlphabeticWithSpaces()

                if (TextUtils.isEmpty(editText.text.toString())){
                    setError(R.string.text_error_text_required)
                    return false
                }

                if(isValidText){
                    if(fixedLength != -1){
                        isValidText = editText.text!=null && editText.text!!.length==fixedLength
                    }
                }
                if(isValidText && updateBorder) {
                    setBorderColor(isValidText)
                }
                else if(!isValidText){
                    setBorderColor(isValidText)
                    setError(R.string.text_error_validate_text)
                }
                return isValidText
            }
            InputType.FIRST_NAME -> {
                var isValidFirstName = editText.text.toString().isValidName()
                if(TextUtils.isEmpty(editText.text.toString())){
                    setError(R.string.text_error_first_name_required)

                    return false
                }
                if(isValidFirstName){
                    if(fixedLength != -1){
                        isValidFirstName = editText.text != null && editText.text!!.length==fixedLength
                    }
                }

                if(isValidFirstName  && updateBorder){

                    setBorderColor(isValidFirstName)
                }
                else if(!isValidFirstName){
                    setBorderColor(isValidFirstName)
                    setError(R.string.text_error_validate_text_first)
                }
                return isValidFirstName
            }
            InputType.LAST_NAME -> {
                var isValidLastName = editText.text.toString().isValidName()

                if(TextUtils.isEmpty(editText.text.toString())){
                    setError(R.string.text_error_last_name_required)

                    return false
                }

                if(isValidLastName){
                    if(fixedLength != -1){
                        isValidLastName = editText.text!=null && editText.text!!.length==fixedLength
                    }
                }


                if(isValidLastName && updateBorder){
                    setBorderColor(isValidLastName)

                }
                else if(!isValidLastName){
                    setBorderColor(isValidLastName)
                    setError(R.string.text_error_validate_text_first)
                }
                return isValidLastName
            }
            InputType.PHONE_WEB -> {
                val isValidPhone = editText.text.toString().isPhoneFormatSpaced()

                if (editText.text?.length==0) {
                    // Set an error message if the field is empty
                    setError(R.string.text_error_phone_required)
                    return false
                }

                if (isValidPhone && updateBorder) {
                    // If the phone is valid, update the border color
                    setBorderColor(isValidPhone)
                }else if(!isValidPhone){
                    // If the phone is invalid, set the error message and update the border color
                    setBorderColor(isValidPhone)
                    setError(R.string.text_error_invalid_phone)
                }

                return isValidPhone
            }
            InputType.CARD_EXPIRY_DATE -> {
                // Unlike the other branches, this one has no separate empty check, so empty input
                // is judged by isValidMonthYear alone. fixedLength of 5 would match the "MM/YY"
                // shape produced by afterTextChanged.
                var isValidExpiryDate = editText.text.toString().isValidMonthYear()
                if(isValidExpiryDate){
                    if(fixedLength != -1){
                        isValidExpiryDate = editText.text != null && editText.text!!.length==fixedLength
                    }
                }

                if (isValidExpiryDate && updateBorder) {
                    // If the date is valid, update the border color
                    setBorderColor(isValidExpiryDate)
                }else if(!isValidExpiryDate){
                    // If the date is invalid, set the error message and update the border color
                    setBorderColor(isValidExpiryDate)
                    setError(R.string.text_invalid_date)
                }
                return isValidExpiryDate
            }
            InputType.HOME_ADDRESS_1 -> {
                var isValidHomeAddress1 = !TextUtils.isEmpty(editText.text.toString())
                if(editText.text?.length==0){
                    setError(R.string.text_error_home_address_1_required)
                    return false
                }

                if(isValidHomeAddress1 ){
                    if(fixedLength != -1) {
                        isValidHomeAddress1 = editText.text != null && editText.text!!.length == fixedLength
                    }
                }

                if(isValidHomeAddress1 && updateBorder) setBorderColor(isValidHomeAddress1)
                else if(!isValidHomeAddress1){
                    setBorderColor(isValidHomeAddress1)
                    setError(R.string.text_invalid_input)
                }
                return isValidHomeAddress1
            }
            InputType.HOME_ADDRESS_2 -> {
                var isValidHomeAddress2 = !TextUtils.isEmpty(editText.text.toString())
                if(editText.text?.length==0){
                    setError(R.string.text_error_home_address_2_required)
                    return false
                }

                if(isValidHomeAddress2 ){
                    if(fixedLength != -1) {
                        isValidHomeAddress2 = editText.text != null && editText.text!!.length == fixedLength
                    }
                }

                if(isValidHomeAddress2 && updateBorder) setBorderColor(isValidHomeAddress2)
                else if(!isValidHomeAddress2){
                    setBorderColor(isValidHomeAddress2)
                    setError(R.string.text_invalid_input)
                }
                return isValidHomeAddress2
            }
            InputType.DOB -> {
                var isValidDob = !TextUtils.isEmpty(editText.text.toString())
                if(editText.text?.length==0){
                    setError(R.string.text_error_dob_required)
                    return false
                }

                if(isValidDob ){
                    if(fixedLength != -1) {
                        isValidDob = editText.text != null && editText.text!!.length == fixedLength
                    }
                }

                if(isValidDob && updateBorder) setBorderColor(isValidDob)
                else if(!isValidDob){
                    setBorderColor(isValidDob)
                    setError(R.string.text_invalid_input)
                }
                return isValidDob
            }
            InputType.ALPHA_NUMERIC ->{
                // The fixedLength check here can pin an alphanumeric value to an exact length.
                // Both the empty and the invalid cases show the zip-code message.
                var isValidZipCode = editText.text.toString().isAlphanumeric()
                if(TextUtils.isEmpty(editText.text.toString())){
                    setError(R.string.text_invalid_zip_code)
                    return false
                }
                if(isValidZipCode){
                    if(fixedLength != -1) {
                        isValidZipCode = editText.text != null && editText.text!!.length == fixedLength
                    }
                }
                if(isValidZipCode && updateBorder){
                    setBorderColor(isValidZipCode)
                }else if(!isValidZipCode){
                    setBorderColor(isValidZipCode)
                    setError(R.string.text_invalid_zip_code)
                }
                return isValidZipCode
            }
        }
    }

    /**
     * Single place that applies the valid or invalid look: it sets the tag, error line visibility,
     * stroke list and heading colour. The invalid path reads errorMessage, so it must not run
     * before init assigns that field.
     */
    private fun setBorderColor(isValid: Boolean) {
        if(isValid) {
            editText.tag = ValidationState.VALID
            errorView.visibility = GONE
            inputLayout.setBoxStrokeColorStateList(validStrokeColors)
            // Apply valid state
            headingView.setTextColor(ContextCompat.getColor(context,
                if (isDarkTheme) R.color.color_grey_background else R.color.color_on_boarding_text
            ))
        } else {
            editText.tag = ValidationState.INVALID
            errorView.text = errorMessage
            errorView.visibility = VISIBLE
            inputLayout.setBoxStrokeColorStateList(errorStrokeColors)
            // Apply invalid state
            headingView.setTextColor(ContextCompat.getColor(context, R.color.color_error))
        }
    }

    /**
     * Returns the field to its neutral look without touching the text. The tag becomes INVALID, so
     * a later validate call is needed before the field counts as valid.
     */
    fun reset() {
        editText.tag = ValidationState.INVALID
        errorView.visibility = GONE
        inputLayout.setBoxStrokeColorStateList(defaultStrokeColors)
        // Reset the heading text color to the default state
        applyTextColor(headingView, editText.isFocused)
    }

    var inputType: Int
        get() = editText.inputType
        set(inputType) {
        editText.inputType = inputType
    }

    /**
     * Lets callers apply the outcome of their own checks. Passing false shows the current
     * errorMessage.
     */
    fun setValid(isValid: Boolean) {
        setBorderColor(isValid)
    }

    /**
     * Goes through every attached watcher, so the validation styling is cleared and must be
     * re-established with validate.
     */
    fun setText(text: String?) {
        editText.setText(text)
    }


    fun setText(resId: Int) {
        editText.setText(resId)
    }

    fun setError(resId: Int) {
        setError(resources.getString(resId))
    }

    /**
     * Storing the message before setBorderColor matters, because setBorderColor copies
     * errorMessage into the error line.
     */
    fun setError(text: String) {
        errorMessage = text
        setBorderColor(false)
    }

    fun setFieldEnabled(isEnabled: Boolean) {
        editText.isEnabled = isEnabled
    }

    /**
     * Read-only snapshot of the current text. It is never null, because toString of a null
     * Editable yields "null", and an inflated edit text holds an Editable.
     */
    val text
        get() = this.editText.text.toString()

    fun setHeading(resId: Int) {
        this.setHeading(resources.getString(resId))
    }

    fun setHeading(text: String) {
        this.headingView.text = text
    }

    fun setHint(resId: Int) {
        this.setHint(resources.getString(resId))
    }

    fun setHint(text: String) {
        this.editText.hint = text
    }

    /**
     * Reflects only the marker's visibility, set from etw_required or setIsRequired. validate does
     * not consult it.
     */
    fun getIsRequired() = this.requiredView.visibility == VISIBLE

    fun setIsRequired(isRequired: Boolean) {
        this.requiredView.visibility = if (isRequired) VISIBLE else GONE
    }

    /**
     * Only the last watcher passed here is remembered for setTextQuietly. Earlier ones stay
     * attached and still fire on quiet updates.
     */
    fun addTextWatcher(textWatcher: TextWatcher){
        this.editText.addTextChangedListener(textWatcher)
        this.externalTextWatcher=textWatcher
    }

    /**
     * With editable false, the remembered watcher is detached for the setText call. If no external
     * watcher was added, that watcher is the widget itself, so the styling reset is skipped and
     * the counter is refreshed by hand before the watcher is re-attached. With editable true,
     * every watcher fires normally.
     */
    fun setTextQuietly(str: String?, editable: Boolean) {
        if (!editable) {
            this.editText.removeTextChangedListener(externalTextWatcher)
        }
        editText.setText(str)
        if (!editable){
            updateCounter()
            this.editText.addTextChangedListener(externalTextWatcher)
        }
    }

    fun setMaxLength(length: Int) {
        maxLength = length
        // Replaces every filter on the edit text, including the fixed limits init installs for
        // PHONE, CARD_EXPIRY_DATE and CARD.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        updateCounter()
    }

    private fun updateCounter() {
        if (counterEnabled) {
            // For example, 7 characters with maxLength 20 shows "7/20".
            counterView.text = "${editText.text.toString().length}/${maxLength}"
        }
    }

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_edit_text_widget, this,
                true)
        this.headingView = view.findViewById(R.id.tvEditTextHeading)
        this.requiredView = view.findViewById(R.id.tvEditTextRequired)
        this.inputLayout = view.findViewById(R.id.tilWidget)
        this.editText = view.findViewById(R.id.etWidget)
        this.errorView = view.findViewById(R.id.tvWidgetError)
        this.counterView = view.findViewById(R.id.tvEditTextCounter)

        // The typed array must be recycled, which the finally block guarantees even if an
        // attribute lookup throws.
        val styledAttributes = context.obtainStyledAttributes(attrs,
            R.styleable.EditTextWidget, 0, 0)
        try {
            var showValidBorder = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_validBorder, false)
            var isRequired = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_required, false)
            var heading = styledAttributes.getResourceId(R.styleable.EditTextWidget_etw_heading, R.string.app_name)
            val hint = styledAttributes.getResourceId(R.styleable.EditTextWidget_etw_hint, R.string.text_hint_enter_text)
            val inputType = styledAttributes.getInt(R.styleable.EditTextWidget_etw_inputType, 1)
            val gravity = styledAttributes.getInt(R.styleable.EditTextWidget_etw_gravity, -1)
            val showSoftInputMode = styledAttributes.getInt(R.styleable.EditTextWidget_etw_imeOptions, -1)
            if (gravity != -1) {
                this.editText.gravity = gravity
            }
            if (showSoftInputMode != -1) {
                this.editText.imeOptions = showSoftInputMode
            }
             // An etw_validator value outside the enum's range makes this index throw during
             // inflation.
             validator = InputType.values()[styledAttributes.getInt(R.styleable.EditTextWidget_etw_validator, InputType.TEXT.ordinal)]
            val lines = styledAttributes.getInt(R.styleable.EditTextWidget_etw_lines, 1)
            // Multi-line mode is enabled only for more than one line. Setting both min and max to
            // the same value fixes the visible height at that many lines.
            if (lines > 1) {
                this.editText.setSingleLine(false)
            }
            this.editText.maxLines = lines
            this.editText.minLines = lines
             // Both fixedLength and errorMessage are non-null properties without initializers, so
             // they must be assigned inside this block before construction finishes.
             fixedLength = styledAttributes.getInt(R.styleable.EditTextWidget_etw_fixedLength, -1)
            val enabled = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_enabled, true)
            val focusable = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_focusable, true)
            val showPasswordToggle = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_passwordToggle, false)
            val showDropdownIcon = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_dropdownIcon, false)
            isDarkTheme = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_darkTheme, false)
            this.counterEnabled = styledAttributes.getBoolean(R.styleable.EditTextWidget_etw_counter, false)

            this.editText.inputType = inputType
            this.editText.isEnabled = enabled
            this.editText.isFocusable = focusable

            if (counterEnabled) {
                counterView.visibility = View.VISIBLE
                // The counter is made visible here only when enabled, then filled with the initial
                // count.
                updateCounter()
            }

            // Set the password toggle or dropdown end icon
            if (showPasswordToggle) {
                // The password toggle mode is set before its drawable, so the custom eye icon
                // replaces the mode's default icon.
                this.inputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                this.inputLayout.endIconDrawable =
                    context.getDrawable(R.drawable.eye_password)
            }

            // If both flags are set, this drawable overrides the eye icon while the
            // password-toggle mode set above stays in effect.
            if (showDropdownIcon) {
                this.inputLayout.endIconDrawable =
                    context.getDrawable(R.drawable.drop_arrow)
                this.inputLayout.setEndIconTintList(ColorStateList(
                    arrayOf(intArrayOf()),
                    intArrayOf(ContextCompat.getColor(context, R.color.color_edit_text_font))
                ))
            }

            if (maxLength >= 0) {
                editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            }

            // getDimension returns pixels as a float, so the fallback is also converted to pixels
            // (8dp) before the value is truncated by toInt below.
            val defaultPaddingPx = resources.dpToPx(8)
            val horizontalPadding = styledAttributes.getDimension(R.styleable.EditTextWidget_etw_horizontalPadding, defaultPaddingPx)
            val verticalPadding = styledAttributes.getDimension(R.styleable.EditTextWidget_etw_verticalPadding, defaultPaddingPx)

            val horizontalPaddingPx = horizontalPadding.toInt()
            val verticalPaddingPx = verticalPadding.toInt()

            this.editText.setPadding(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalPaddingPx)

            // The valid path of setBorderColor does not read errorMessage, so it can run before
            // errorMessage is assigned a few lines below.
            if (showValidBorder) {
                this.setBorderColor(showValidBorder)
            }

            val errorMessageResId = styledAttributes.getResourceId(
                R.styleable.EditTextWidget_etw_error, R.string.text_invalid_input)
            errorMessage = resources.getString(errorMessageResId)

            // Each of these replaces the whole filter array. The 13-character limit fits the
            // "(555)555-5555" shape that afterTextChanged builds, and 5 fits "MM/YY".
            if (validator == InputType.PHONE) {
                editText.filters = arrayOf(InputFilter.LengthFilter(13))
            }
            if (validator == InputType.CARD_EXPIRY_DATE) {
                editText.filters = arrayOf(InputFilter.LengthFilter(5))
            }
            if (validator == InputType.CARD) {
                editText.filters = arrayOf(InputFilter.LengthFilter(16))
            }

            this.headingView.text = resources.getString(heading)
            this.setIsRequired(isRequired)
            this.editText.hint = resources.getString(hint)

            // The heading colour on focus change follows a priority: a visible error keeps it red,
            // a VALID tag keeps the theme colour, and otherwise applyTextColor is used.
            this.editText.setOnFocusChangeListener { view1, hasFocus ->
                if (errorView.visibility == View.VISIBLE) {
                    headingView?.setTextColor(ContextCompat.getColor(context, R.color.color_error))
                } else if (editText.tag == ValidationState.VALID) {
                    // Apply valid state
                    headingView?.setTextColor(ContextCompat.getColor(context,
                        if (isDarkTheme) R.color.color_grey_background else R.color.color_on_boarding_text
                    ))
                } else {

                    applyTextColor(headingView, hasFocus)

                }
            }
            // Registered after the attributes are applied, so the setup above does not trigger the
            // reset in onTextChanged.
            this.editText.addTextChangedListener(this)

        } finally {
            styledAttributes.recycle()

        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Any edit, whether typed or set through setText, discards the previous validation result by
     * marking the tag INVALID and restoring the neutral border, heading colour and hidden error.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        editText.tag = ValidationState.INVALID

        // Reset the border color when the text changes
        inputLayout.setBoxStrokeColorStateList(defaultStrokeColors)

        // Reset the heading text color to the default state based on focus
        applyTextColor(headingView, editText.isFocused)
        errorView.visibility = GONE

        updateCounter()
    }

    /**
     * Editing s inside this callback re-enters the watchers, but each insertion lands on a length
     * that no condition matches, so there is no loop. The character checks also stop backspacing
     * onto an exact length from re-inserting a separator.
     */
    override fun afterTextChanged(s: Editable?) {
        if(validator == InputType.CARD_EXPIRY_DATE){
            // When the third character is typed, the slash goes before it. For example, "123"
            // becomes "12/3", and the 5-character filter then allows "12/34".
            if((s.toString().length)==3 && s!=null && s[2]!='/'){
                s.insert(s.length-1,"/")
            }
        }
        if(validator == InputType.PHONE){
            // The parenthesis is added as the first digit arrives: "5" becomes "(5".
            if((s.toString().length)==1 && s!=null && s[0]!='('){
                s.insert(0,"(")
            }
            // The fifth character is pushed behind a closing bracket: "(5555" becomes "(555)5".
            if((s.toString().length)==5 && s!=null && s[4]!=')'){
                s.insert(s.length-1,")")
            }
            // "(555)5555" becomes "(555)555-5", so a full number is "(555)555-5555" at 13
            // characters.
            if((s.toString().length)==9 && s!=null && s[8] != '-'){
                s.insert(s.length-1,"-")
            }
        }
        if(validator == InputType.PHONE_WEB){
            if((s.toString().length)==1 && s!=null && s[0]!='('){
               s.insert(0,"(")
            }
            if((s.toString().length)==5 && s!=null && s[4]!=')'){
                // Here a bracket and a space are inserted, so "(5555" becomes "(555) 5". The dash
                // test below therefore fires at length 10 rather than 9.
                s.insert(s.length-1,") ")
            }
            // "(555) 5555" becomes "(555) 555-5", giving "(555) 555-5555" for a full number, which
            // is the spaced shape validate checks with isPhoneFormatSpaced.
            if((s.toString().length)==10 && s!=null && s[9] != '-'){
                s.insert(s.length-1,"-")
            }
        }
    }
}
