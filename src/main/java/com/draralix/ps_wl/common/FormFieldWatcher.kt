package com.draralix.ps_wl.common

import android.text.Editable
import android.text.TextWatcher
import com.draralix.ps_wl.network.models.forms.FormModel

/**
 * Writes typed text into the form field at the selected index and clears that field's error.
 */
class FormFieldWatcher(private val formFields: List<FormModel.FormField>) : TextWatcher {
    private var selectedIndex = -1

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val field = formFields.getOrNull(selectedIndex) ?: return
        field.answer = s?.toString() ?: ""
        field.errorText = null
    }
}
