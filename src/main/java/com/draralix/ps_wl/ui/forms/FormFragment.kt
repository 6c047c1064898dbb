/*
 * Loads a form template from the server, turns its fields into a list shown through FormAdapter,
 * checks the answers locally and submits them. Control runs from onViewCreated to setupViews,
 * which creates fieldsList and hands it to the adapter. It then goes to fetchTemplate and to
 * handleFormTemplateResponse, which fills that list. A submit click runs validateFields, then
 * submitForm, then handleDynamicFormResponse. fieldsList is shared state: the fragment adds fields
 * and writes error texts into it, then notifies the adapter by index. Requests are held in a
 * CompositeDisposable that is cleared with the view, and a saved flag keeps the success screen
 * across recreation.
 */
package com.draralix.ps_wl.ui.forms

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draralix.ps_wl.binding.FragmentFormBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.forms.FormModel
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.hideKeyboard
import com.draralix.ps_wl.utils.isNumeric
import com.draralix.ps_wl.utils.isPhoneFormatSpaced
import com.draralix.ps_wl.utils.isValidName
import com.draralix.ps_wl.utils.stripNonDigits
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

@SuppressLint("NonConstantResourceId")
class FormFragment : BaseFragment(FormFragment::class.java.simpleName) {

    private var binding: FragmentFormBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window binding is null and
     * the !! throws.
     */
    private val requireBinding get() = binding!!
    private lateinit var preference: PreferenceHelper
    /**
     * Created once in onCreate and only cleared, never disposed, in onDestroyView, so it can still
     * take new requests if the view is created again.
     */
    private var disposables: CompositeDisposable? = null
    private lateinit var networkHelper: NetworkErrorHandler

    /**
     * The same instance is passed to FormAdapter in setupViews. The fragment only changes it in
     * place and then notifies the adapter, so assigning a new list here would leave the adapter
     * showing the old one.
     */
    private lateinit var fieldsList: MutableList<FormModel.FormField>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference = PreferenceHelper(requireContext())
        networkHelper = NetworkErrorHandler(requireContext())
        disposables = CompositeDisposable()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFormBinding.inflate(inflater, container, false)
        return this.requireBinding.root
    }

    /**
     * Clearing the disposables stops responses that arrive after the view is gone. Without this,
     * their handlers would reach requireBinding and throw.
     */
    override fun onDestroyView() {
        binding = null
        disposables?.clear()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Remembering that the success view was showing lets a recreated fragment skip reloading
        // the template, so a sent form is not shown for filling in again. Without a view (its view
        // destroyed on the back stack) there is nothing to remember.
        binding?.let { outState.putBoolean(FORM_SENT_STATE, it.successLayout.isVisible) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupTitle()

        // A restored true flag brings back the success view. In that case setupViews and
        // fetchTemplate are skipped, so fieldsList stays uninitialised and the submit button gets
        // no listener.
        requireBinding.successLayout.isVisible = savedInstanceState?.getBoolean(FORM_SENT_STATE, false) ?: false

        if (!requireBinding.successLayout.isVisible) {
            // Must come before fetchTemplate, because the template handler adds to fieldsList and
            // only setupViews initialises it.
            setupViews()
            fetchTemplate()
        }
    }

    // Fetch templates
    private fun fetchTemplate() {
        showLoading()

        // With no network the loader is hidden and nothing else happens, so the list stays empty.
        if (!networkHelper.isNetworkAvailable()) {
            hideLoading()
            return
        }

        // The call is subscribed on the io scheduler and observed on the main thread, so both
        // handlers can touch views. Without arguments the template id falls back to -1.
        val request = RetrofitClient.instance.api.getFormTemplates(
            header = RequestHeaders.buildHeaders(requireContext()),
            userId = preference.getToken(),
            templateId = arguments?.getInt(ARG_TEMPLATE_ID) ?: -1
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.onTemplateResponse(it) }, { this.onTemplateError(it) })

        // Registered here so onDestroyView can cancel it.
        disposables?.add(request)
    }

    private fun setupTitle() {
        setTitleAndToggle(arguments?.getString(ARG_TEMPLATE_NAME) ?: "Form Name", false)
    }

    private fun setupViews() {
        this.fieldsList = mutableListOf()

        requireBinding.dynamicFormList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = FormAdapter(requireContext(), this@FormFragment.fieldsList)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Runs on every scroll callback, so any scrolling of the list closes the soft
                    // keyboard.
                    requireActivity().hideKeyboard()
                }
            })
        }

        requireBinding.submitButton.setOnClickListener(this::onSubmitClick)
    }

    // Network
    private fun showLoading() {
        requireBinding.formLoader.root.isVisible = true
    }

    private fun hideLoading() {
        requireBinding.formLoader.root.isVisible = false
    }

    private fun onTemplateResponse(result: FormModel.FormTemplateResponse?) {
        handleFormTemplateResponse(result)
    }

    private fun onTemplateError(e: Throwable) {
        e.printStackTrace()
        // isBack is true because the form cannot be filled without its template. The dialog's
        // button closes the screen.
        showError(e, true)
    }

    private fun onSubmitResponse(result: FormModel.DynamicFormResponse?) {
        handleDynamicFormResponse(result)
    }

    private fun onSubmitError(e: Throwable) {
        e.printStackTrace()
        // isBack is false, so the dialog only informs and the filled-in form stays open for
        // another try.
        showError(e, false)
    }

    private fun showError(e: Throwable?, isBack: Boolean) {
        e?.let {
            // A dialog appears only when toNetworkError returns non-null. Either way the loader is
            // hidden at the end.
            networkHelper.toNetworkError(e)?.let { error ->
                val errorMessage = error.message
                when {
                    isBack -> createAlertDialog(
                        message = errorMessage,
                        buttonText = getString(R.string.text_btn_go_back),
                        positiveListener = DialogInterface.OnClickListener(::onGoBackClick),
                        cancelable = false
                    ).show()
                    else -> createAlertDialog(message = errorMessage).show()
                }
            }
        }

        hideLoading()
    }

    private fun showMessage(message: String?, isBack: Boolean) {
        // A null or blank message becomes the generic processing error. This is why
        // showMessage("", true) still shows readable text.
        val alertMessage = message.takeUnless { it.isNullOrBlank() } ?: getString(R.string.text_common_processing_error)

        when {
            // Not cancelable, and its button closes the screen. This is used when the form cannot
            // be shown at all.
            isBack -> createAlertDialog(
                message = alertMessage,
                positiveListener = DialogInterface.OnClickListener(::onCloseClick),
                cancelable = false
            ).show()
            else -> createAlertDialog(message = alertMessage).show()
        }

        hideLoading()
    }

    private fun handleDynamicFormResponse(response: FormModel.DynamicFormResponse?) {
        // A null response shows nothing and only hides the loader.
        response?.let {
            when {
                response.success -> {
                    requireBinding.successLayout.isVisible = true
                    setTitleAndToggle("", false)
                }
                // Each errors entry is a map from field id to message, and it is matched to the
                // first field whose id is a key in it. Example: with errors [{"email": "taken"}]
                // and field ids [name, email], index 1 gets errorText "taken" and only row 1 is
                // redrawn. Each unmatched entry opens its own generic dialog. Null data or an
                // empty errors list shows nothing.
                response.error.code == 1117 -> {
                    // Assigning error to view
                    response.data?.let {
                        response.data.errors?.takeIf { errorFields -> errorFields.isNotEmpty() }?.forEach { field ->
                            val fieldIndex = fieldsList.indexOfFirst { field.containsKey(it.id) }
                            if (fieldIndex!= -1){
                                fieldsList[fieldIndex]?.errorText = field.getValue(fieldsList[fieldIndex].id)
                                requireBinding.dynamicFormList.adapter?.notifyItemChanged(fieldIndex)
                            } else {
                                showMessage(getString(R.string.text_common_processing_error), false)
                            }
                        }
                    }
                }
                else -> showMessage(NetworkErrorHandler.getErrorMessage(response.error), false)
            }
        }

        hideLoading()
    }

    private fun handleFormTemplateResponse(response: FormModel.FormTemplateResponse?) {
        response?.let {
            when {
                response.success -> {
                    // also returns the template itself, so the trailing ?: fires only when data or
                    // template is null.
                    response.data?.template?.also { responseContent ->
                        responseContent.content?.formId // TODO We have no use for it now
                        setTitle(responseContent.content?.formName ?: "Form Name")
                        requireBinding.submitButton.text = responseContent.content?.submitButtonName
                        // One FormField is built per non-null template field, in server order. A
                        // missing id or title becomes "", and a missing placeholder becomes the
                        // default hint.
                        responseContent.content?.fields?.filterNotNull()?.forEach { field ->
                            val fieldId = field.id ?: ""
                            val titleText = field.titleText ?: ""
                            val hintText = field.placeHolderText ?: getString(R.string.text_hint_enter_text)
                            // A hidden field is always typed HIDDEN, whatever type the server
                            // sent.
                            val fieldType = if (field.hideInputField) FormModel.FormField.FieldType.HIDDEN else field.type
                            val data = mutableListOf<FormModel.FormTemplateResponse.DropDownItem>()
                                    .apply { field.data?.let(::addAll) }
                            val dataType = field.dataType
                            val inputDataType = parseInputType(field.validation)
                            // Only an exact "required" entry in the validation list makes the
                            // field mandatory.
                            val isRequired = field.validation?.let { "required" in it } ?: false
                            val titleForValidation = field.titleForValidation
                            val answer = when {
                                // A hidden field keeps the server's selectedValue as its answer,
                                // so it is still sent on submit. Every visible field starts blank.
                                field.hideInputField -> field.selectedValue
                                else -> ""
                            }
                            val fieldVal = FormModel.FormField(
                                id = fieldId,
                                title = titleText,
                                placeholder = hintText,
                                type = fieldType,
                                data = data,
                                dataType = dataType,
                                inputDataType = inputDataType,
                                isRequired = isRequired,
                                errorText = null,
                                titleForValidation = titleForValidation,
                                answer = answer,
                                validation = field.validation,
                                isHidden = field.hideInputField
                            )

                            fieldsList.add(fieldVal)
                        }
                        // A template without a fields list gets a dialog that closes the screen.
                        // The adapter below is still notified.
                        if (responseContent.content?.fields == null) {
                            showMessage("", true)
                        }
                        // Called once after all fields are added, rather than once per insert.
                        requireBinding.dynamicFormList.adapter?.notifyDataSetChanged()
                    } ?: showMessage("", true)
                }
                else -> showMessage(NetworkErrorHandler.getErrorMessage(response.error), true)
            }
        }

        hideLoading()
    }

    private fun submitForm() {
        showLoading()

        // As in fetchTemplate, with no network the loader is hidden and nothing is sent.
        if (!networkHelper.isNetworkAvailable()) {
            hideLoading()
            return
        }

        // Every field is included, hidden ones too, in the same order as fieldsList.
        val fieldInputItems = mutableListOf<FormModel.DynamicFormRequest.FieldInputsItem>().apply {

            fieldsList.forEach {
                // Phone answers are sent as digits only, so "555 123 4567" becomes "5551234567".
                // Dropdown answers (item ids) go in value_id, all others in value_text.
                val fieldAns = when (it.inputDataType) {
                    FormModel.FormField.InputType.PHONE -> it.answer.stripNonDigits()
                    else -> it.answer
                }
                this += FormModel.DynamicFormRequest.FieldInputsItem(
                    fieldId = it.id,
                    valueText = fieldAns.takeIf { _ -> it.type != FormModel.FormField.FieldType.DROPDOWN },
                    valueId = fieldAns.takeIf { _ -> it.type == FormModel.FormField.FieldType.DROPDOWN }
                )
            }
        }

        val request = RetrofitClient.instance.api.submitDynamicForm(
            header = RequestHeaders.buildHeaders(requireContext()),
            request = FormModel.DynamicFormRequest(
                userId = preference.getToken(),
                templateId = arguments?.getInt(ARG_TEMPLATE_ID) ?: -1,
                fieldInputs = fieldInputItems
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ this.onSubmitResponse(it) }, { this.onSubmitError(it) })

        disposables?.add(request)
    }

    private fun onSubmitClick(view: View) {
        when {
            // A failed validation sends nothing, and the error texts are already on the fields.
            validateFields() -> submitForm()
        }
    }

    private fun onCloseClick(dialog: DialogInterface, which: Int) {
        closeScreen()
    }

    private fun onGoBackClick(dialog: DialogInterface, which: Int) {
        closeScreen()
    }

    // The first recognised rule in the list decides the input type
    private fun parseInputType(validation: List<String?>?): FormModel.FormField.InputType? {
        validation?.forEach { rule ->
            when (rule) {
                "name" -> return FormModel.FormField.InputType.NAME
                "digit" -> return FormModel.FormField.InputType.NUMBER
                "email" -> return FormModel.FormField.InputType.EMAIL
                "phone" -> return FormModel.FormField.InputType.PHONE
            }
        }
        // No list, or no recognised rule (for example only "required"), gives null, so
        // validateFields applies no format check. Example: ["required", "phone", "digit"] gives
        // PHONE.
        return null
    }

    private fun validateFields(): Boolean {
        // The fold never stops early, so every failing field gets its errorText and a redraw in
        // one pass. The result is true only if all fields pass. Example: a blank required name and
        // the email "x@" both get errors, and false is returned.
        return fieldsList.foldIndexed(true) { index, allPassed, field ->
            field.takeUnless { it.isHidden }?.run {
                when {
                    isRequired && answer.isBlank() -> {

                        // Example: with titleForValidation "Email", the text is "Email is
                        // required".
                        field.errorText = "${field.titleForValidation} is required"
                        requireBinding.dynamicFormList.adapter?.notifyItemChanged(index)
                        allPassed and false
                    }
                    // Optional blank answers skip the format checks and pass, while any non-blank
                    // answer is checked by its input type.
                    answer.isNotBlank() -> {
                        when (inputDataType) {
                            FormModel.FormField.InputType.NAME -> {
                                val passed = field.answer.isValidName()
                                if (!passed) {
                                    field.errorText = field.titleForValidation + " " + getString(R.string.text_error_validate_text_first)
                                    requireBinding.dynamicFormList.adapter?.notifyItemChanged(index)
                                }
                                allPassed and passed
                            }
                            FormModel.FormField.InputType.PHONE -> {
                                // The answer is checked as typed, with spaces. submitForm strips
                                // it to digits only when sending.
                                val passed = field.answer.isPhoneFormatSpaced()
                                if (!passed) {
                                    field.errorText = getString(R.string.text_error_invalid_phone)
                                    requireBinding.dynamicFormList.adapter?.notifyItemChanged(index)
                                }
                                allPassed and passed
                            }
                            FormModel.FormField.InputType.EMAIL -> {
                                val passed = Patterns.EMAIL_ADDRESS.matcher(field.answer).matches()
                                if (!passed) {
                                    field.errorText = getString(R.string.text_error_invalid_email)
                                    requireBinding.dynamicFormList.adapter?.notifyItemChanged(index)
                                }
                                allPassed and passed
                            }
                            FormModel.FormField.InputType.NUMBER -> {
                                val passed = field.answer.isNumeric()
                                if (!passed) {
                                    field.errorText = getString(R.string.text_error_nan)
                                    requireBinding.dynamicFormList.adapter?.notifyItemChanged(index)
                                }
                                allPassed and passed
                            }
                            else -> {
                                allPassed and true
                            }
                        }
                    }
                    else -> allPassed and true
                }
            } ?: allPassed and true
        }
    }

    companion object {

        /**
         * These keys match the intent extra names that FormActivity reads and passes to
         * newInstance.
         */
        private const val ARG_TEMPLATE_ID  = "arg_template_id"
        private const val ARG_TEMPLATE_NAME = "arg_template_name"
        /**
         * Written in onSaveInstanceState and read in onViewCreated.
         */
        private const val FORM_SENT_STATE = "FORM_SENT_STATE"

        /**
         * The id and name go into the fragment arguments, so they are still there when the system
         * recreates the fragment.
         */
        fun newInstance(templateId: Int, templateName: String): FormFragment {
            return FormFragment().also {
                it.arguments = Bundle().apply {
                    putInt(ARG_TEMPLATE_ID, templateId)
                    putString(ARG_TEMPLATE_NAME, templateName)
                }
            }
        }
    }
}
