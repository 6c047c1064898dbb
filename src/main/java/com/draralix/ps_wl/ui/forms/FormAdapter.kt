/*
 * Shows a list of form fields in a RecyclerView, picking one of four row layouts from each field's
 * type and writing user input back into the same FormField objects the caller passed in. Each text
 * row gets a FormFieldWatcher built over the whole field list when the row is created. On each
 * bind, the row tells that watcher which index it now shows, then refills the widget from the
 * field through setTextQuietly. Each dropdown row owns an item list that its spinner adapter
 * shares; binding rebuilds that list with a placeholder first, and a selection writes the chosen
 * id back into the field's answer.
 */
package com.draralix.ps_wl.ui.forms

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.ItemDropdownFormFieldBinding
import com.draralix.ps_wl.binding.ItemHiddenFormFieldBinding
import com.draralix.ps_wl.binding.ItemSingleLineFormFieldBinding
import com.draralix.ps_wl.binding.MultiLineFormFieldBinding
import com.draralix.ps_wl.common.FormFieldWatcher
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.forms.FormModel
import com.draralix.ps_wl.ui.widget.EditTextWidget
import com.draralix.ps_wl.utils.setCapitalizedTextInput
import com.draralix.ps_wl.utils.setDecimalInputType
import com.draralix.ps_wl.utils.setEmailInputType
import com.draralix.ps_wl.utils.setPersonNameInputType
import com.draralix.ps_wl.utils.setPhoneInputType

class FormAdapter(
    private val context: Context,
    private val formFields: List<FormModel.FormField>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class SingleLineViewHolder(
        val binding: ItemSingleLineFormFieldBinding,
        textChangeListener: FormFieldWatcher,
    ) : FieldViewHolder(binding.root, binding.singleLineInput, textChangeListener)

    class MultilineViewHolder(
        val binding: MultiLineFormFieldBinding,
        textChangeListener: FormFieldWatcher,
    ) : FieldViewHolder(binding.root, binding.multilineInput, textChangeListener, true)

    class DropDownViewHolder(
        val binding: ItemDropdownFormFieldBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Assigned in onCreateViewHolder right after the holder is built and before the spinner
         * receives it; reading it earlier throws.
         */
        lateinit var spinnerAdapter: ArrayAdapter<FormModel.FormTemplateResponse.DropDownItem>
        /**
         * This same list instance is handed to DropDownAdapter, so clearing and refilling it
         * during bind changes what the spinner shows once notifyDataSetChanged runs.
         */
        val items: MutableList<FormModel.FormTemplateResponse.DropDownItem> = mutableListOf()
    }

    class HiddenViewHolder(
        binding: ItemHiddenFormFieldBinding,
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Base for both text rows; the multiline flag is passed into every input-type helper so the
     * keyboard settings keep or drop multi-line entry.
     */
    open class FieldViewHolder(
        rootView: View,
        private val editText: EditTextWidget,
        val textChangeListener: FormFieldWatcher,
        private val multiline: Boolean = false,
    ) : RecyclerView.ViewHolder(rootView) {

        /**
         * Called once per holder from onCreateViewHolder, so each widget keeps one watcher for the
         * holder's life; rebinding only retargets it through setSelectedIndex.
         */
        fun attachListener() {
            editText.addTextWatcher(textChangeListener)
        }

        /**
         * Each branch sets both the keyboard input type and the widget's validator; null or any
         * unlisted type falls to the else branch, giving capitalized text with the TEXT validator.
         */
        fun applyInputType(type: FormModel.FormField.InputType?) {
            when (type) {
                FormModel.FormField.InputType.NAME -> {
                    editText.setPersonNameInputType(multiline)
                    editText.validator = EditTextWidget.Companion.InputType.TEXT_ONLY
                }

                FormModel.FormField.InputType.PHONE -> {
                    editText.setPhoneInputType(multiline)
                    editText.setMaxLength(14)
                    editText.validator = EditTextWidget.Companion.InputType.PHONE_WEB
                }

                FormModel.FormField.InputType.EMAIL -> {
                    editText.setEmailInputType(multiline)
                    editText.validator = EditTextWidget.Companion.InputType.EMAIL
                }

                FormModel.FormField.InputType.NUMBER -> {
                    editText.setDecimalInputType(multiline)
                    editText.validator = EditTextWidget.Companion.InputType.NUMBER
                }

                else -> {
                    editText.setCapitalizedTextInput(multiline)
                    editText.validator = EditTextWidget.Companion.InputType.TEXT
                }
            }
        }
    }

    override fun getItemCount(): Int = formFields.size

    override fun getItemViewType(position: Int): Int {
        // The view type is the ordinal of the field's FieldType, and onCreateViewHolder and
        // onBindViewHolder match on the same ordinals, so all three stay in step if the enum is
        // reordered.
        return formFields[position].type.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the two text branches and the fallback assign this; dropdown and hidden rows return
        // early because they have no text watcher to attach.
        val viewHolder: FieldViewHolder
        when (viewType) {
            FormModel.FormField.FieldType.TEXT_SINGLE_LINE.ordinal -> {
                val binding: ItemSingleLineFormFieldBinding =
                    ItemSingleLineFormFieldBinding.inflate(LayoutInflater.from(context), parent, false)
                // The watcher receives the full list rather than a single field; which entry it
                // edits is chosen later, on each bind.
                viewHolder = SingleLineViewHolder(binding, FormFieldWatcher(formFields))
            }

            FormModel.FormField.FieldType.TEXT_MULTILINE.ordinal -> {
                val binding: MultiLineFormFieldBinding =
                    MultiLineFormFieldBinding.inflate(LayoutInflater.from(context), parent, false)
                viewHolder = MultilineViewHolder(binding, FormFieldWatcher(formFields))
            }

            FormModel.FormField.FieldType.DROPDOWN.ordinal -> {
                val binding: ItemDropdownFormFieldBinding =
                    ItemDropdownFormFieldBinding.inflate(LayoutInflater.from(context), parent, false)
                val dropDownViewHolder = DropDownViewHolder(binding)
                dropDownViewHolder.spinnerAdapter =
                    DropDownAdapter(context, dropDownViewHolder.items).apply {
                        // The closed spinner draws with custom_spinner_row from DropDownAdapter,
                        // while the open list uses this row layout.
                        setDropDownViewResource(R.layout.custom_drop_spinner_row)
                    }
                binding.dropdownSpinner.apply {
                    adapter = dropDownViewHolder.spinnerAdapter
                    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        // Captures the Spinner for its context, because inside this object `this`
                        // refers to the listener.
                        private val spinner = this@apply

                        override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long,
                        ) {
                            // The error is cleared only when the selection changes the stored
                            // answer. A selection that matches the answer leaves a shown error in
                            // place. If the answer is "b" and "b" is no longer among the options,
                            // bind selects index 0, whose id "" differs from "b", so the error is
                            // cleared.
                            if (formFields[dropDownViewHolder.adapterPosition].answer != dropDownViewHolder.items[position].id) {
                                formFields[dropDownViewHolder.adapterPosition].errorText = ""
                                dropDownViewHolder.binding.dropdownError.text = formFields[dropDownViewHolder.adapterPosition].errorText
                                dropDownViewHolder.binding.dropdownFrame.background = ContextCompat.getDrawable(spinner.context, R.drawable.spinner_unselected_background)
                            }
                            // Index 0 is the placeholder added during bind, so choosing it stores
                            // a blank answer; choosing index 2 stores items[2].id.
                            formFields[dropDownViewHolder.adapterPosition].answer = if(position !=0) dropDownViewHolder.items[position].id else ""
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {}
                    }
                }
                return dropDownViewHolder
            }

            // Hidden fields get an empty row, and onBindViewHolder has no branch for them.
            FormModel.FormField.FieldType.HIDDEN.ordinal -> {
                val binding: ItemHiddenFormFieldBinding =
                    ItemHiddenFormFieldBinding.inflate(LayoutInflater.from(context), parent, false)
                return HiddenViewHolder(binding)
            }
            else -> {
                val binding: ItemSingleLineFormFieldBinding =
                    ItemSingleLineFormFieldBinding.inflate(LayoutInflater.from(context), parent, false)
                viewHolder = SingleLineViewHolder(binding, FormFieldWatcher(formFields))
            }
        }
        viewHolder.apply {
            attachListener()
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val formField = formFields[holder.adapterPosition]

        when (getItemViewType(position)) {
            FormModel.FormField.FieldType.TEXT_SINGLE_LINE.ordinal -> {
                (holder as? SingleLineViewHolder)?.apply {
                    // Retargets the watcher to this row's index, so later typing lands in this
                    // field rather than in the one the recycled holder showed before.
                    textChangeListener.setSelectedIndex(adapterPosition)
                    // A blank or null errorText sets nothing below, so any error, text or state
                    // left by the row's previous field has to be cleared here first.
                    binding.singleLineInput.reset()
                    binding.singleLineInput.setTextQuietly(formField.answer, false)
                    binding.singleLineInput.setHeading(formField.title)
                    binding.singleLineInput.setHint(formField.placeholder)
                    binding.singleLineInput.setIsRequired(formField.isRequired)
                    applyInputType(formField.inputDataType)
                    formField.errorText?.let { error ->
                        if (error.isNotBlank()) {
                            binding.singleLineInput.setError(error)
                        }
                    }
                }
            }

            FormModel.FormField.FieldType.TEXT_MULTILINE.ordinal -> {
                (holder as? MultilineViewHolder)?.apply {
                    // As with single-line rows, the watcher is retargeted before the widget is
                    // reset and refilled.
                    textChangeListener.setSelectedIndex(adapterPosition)
                    binding.multilineInput.reset()
                    binding.multilineInput.setTextQuietly(formField.answer, false)
                    binding.multilineInput.setHeading(formField.title)
                    binding.multilineInput.setHint(formField.placeholder)
                    binding.multilineInput.setIsRequired(formField.isRequired)
                    applyInputType(formField.inputDataType)
                    formField.errorText?.let { error ->
                        if (error.isNotBlank()) {
                            binding.multilineInput.setError(error)
                        }
                    }
                }
            }

            FormModel.FormField.FieldType.DROPDOWN.ordinal -> {
                (holder as? DropDownViewHolder)?.apply {
                    // Rebuilt on every bind as a placeholder with id "" followed by the field's
                    // options; three options give four items, and the real choices sit at
                    // positions 1–3.
                    items.clear()
                    items.add(
                        FormModel.FormTemplateResponse.DropDownItem(
                            id = "",
                            text = "Select ${formField.titleForValidation}"
                        )
                    )
                    if (!formField.data.isNullOrEmpty()) {
                        items.addAll(formField.data!!)
                    }
                    // Notifies the spinner before setSelection so that it already knows the new
                    // item count when the index is applied.
                    spinnerAdapter.notifyDataSetChanged()
                    // A blank answer, or one whose id is no longer in the options, shows the
                    // placeholder, not the selection a recycled holder kept.
                    val index = items.indexOfFirst { it.id == formField.answer }
                    binding.dropdownSpinner.setSelection(if (index != -1) index else 0, false)
                    binding.dropdownHeading.text = formField.title
                    binding.dropdownError.text = formField.errorText
                    // One error flag drives both the error text's visibility and the frame
                    // background, so the two never disagree.
                    val isError = !formField.errorText.isNullOrBlank()
                    binding.dropdownError.visibility = if (isError) View.VISIBLE else View.GONE
                    binding.dropdownFrame.background = ContextCompat.getDrawable(context, if (isError) R.drawable.spinner_error_background else R.drawable.spinner_unselected_background)
                    binding.dropdownRequired.visibility = if (formField.isRequired) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Wraps the holder's shared list; each row's label comes from ArrayAdapter's default string
     * conversion of the item.
     */
    private class DropDownAdapter(
        context: Context,
        list: MutableList<FormModel.FormTemplateResponse.DropDownItem>,
    ) :
        ArrayAdapter<FormModel.FormTemplateResponse.DropDownItem>(
            context,
            R.layout.custom_spinner_row,
            list
        )
}
