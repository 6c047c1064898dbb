/*
 * Collects answers to the event's attendee questions during ticket checkout, one ticket attendee
 * at a time, inside a pager whose parent fragment drives navigation. The survey questions held by
 * the activity-scoped CheckoutViewModel decide which inputs are visible and which must be filled.
 * showAttendee loads one entry of attendeeList into the views, and saveAttendeeData writes the
 * views back into the entry at currentAttendeeIndex. validateFields gates every forward step, and
 * the parent is told onBack or onContinue when the user leaves the first or last attendee. The
 * phone field is reformatted as the user types, using libphonenumber's AsYouTypeFormatter for the
 * region picked in the country-code spinner.
 */
package com.draralix.ps_wl.ui.buying.checkout

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail
import com.draralix.ps_wl.network.models.tickets.TicketSelling
import com.draralix.ps_wl.ui.BuyingViewModel
import com.draralix.ps_wl.utils.EventTicketType
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.convertDobToDisplay
import com.draralix.ps_wl.utils.convertUsDateToIso
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.isValidPhoneNumber
import com.draralix.ps_wl.utils.ordinalSuffix
import com.draralix.ps_wl.utils.stripPhoneFormatting
import kotlinx.android.synthetic.main.fragment_sell_tickets_check_out_step_attendee_questions.*
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import io.reactivex.disposables.CompositeDisposable

/**
 * The lifecycle order is required: onCreate casts the parent to ChangePageRequestListener and
 * fetches the view models, onViewCreated reads them to build the form, and onActivityCreated
 * attaches the observers. The parent fragment must implement ChangePageRequestListener, or the
 * cast in onCreate throws.
 */
class BuyTicketsCheckOutStepAttendeeQuestionsFragment : ViewPagerChildBaseFragment() {

    // <editor-fold desc="Fields">
    private var submitRequested = false
    /**
     * Set once in onCreate from parentFragment; handleBack and handleNext use it to leave this
     * page at either end of the attendee list.
     */
    private lateinit var pageChangeInteractor: ChangePageRequestListener
    private lateinit var checkoutTicketViewModel: CheckoutViewModel
    private lateinit var eventDataViewModel: BuyingViewModel
    /**
     * Position in attendeeList of the entry on screen. showAttendee assigns it only after loading
     * the new entry, so the save at the top of showAttendee still writes to the entry being left.
     */
    private var currentAttendeeIndex = 0
    /**
     * The same list object held by checkoutTicketViewModel.attendeeList, because the reference is
     * assigned, not copied. Entries are edited in place, so saved answers are visible through the
     * view model without posting a new value.
     */
    private lateinit var attendeeList: ArrayList<TicketAttendeeModel>
    /**
     * True only when the gender spinner sits on a position other than 0, which every spinner here
     * treats as the empty choice; validateFields reads it for required gender questions.
     */
    private var genderSelected = false
    /**
     * Same rule as genderSelected, for the country spinner; showAttendee recomputes it from the
     * loaded entry and the spinner listener updates it on each pick.
     */
    private var countrySelected = false
    /**
     * Same rule for the US state spinner; validateFields uses it only while the free-text state
     * field is hidden.
     */
    private var stateSelected = false
    private lateinit var genderList: ArrayList<Model.GenderItem>
    /**
     * Copy of the survey questions; both applyQuestionVisibility and validateFields match each one
     * by substring of its question text, not by an id.
     */
    private lateinit var validateFieldList: ArrayList<CheckoutDetail.SurveyQuestion>
    /**
     * Set by both the country and the state questions, so whichever of them comes later in
     * validateFieldList decides the final value; it gates the buyer-copy of address fields and the
     * state inputs.
     */
    private var addressFieldsIncluded = false
    private var dobIncluded = false
    private var genderIncluded = false
    /**
     * Position of region "US" in the country-code spinner, used as its starting selection before
     * an attendee is loaded.
     */
    private var defaultCountryIndex = 0
    /**
     * Dialling prefix such as "+1" from the selected spinner row; it is prefixed to the number
     * before formatting and passed to isValidPhoneNumber.
     */
    private var phoneCode = ""
    /**
     * Region code of the selected row, such as "US"; it picks the AsYouTypeFormatter and is saved
     * as the attendee's country code.
     */
    private var countryCode = ""
    /**
     * True only while afterTextChanged replaces the phone text, so the callbacks that replacement
     * triggers skip their own formatting and separator checks.
     */
    private var isFormatting = false
    private lateinit var stateList: ArrayList<Model.StateItem>
    private var currencySymbol: String? = null
    private lateinit var countryDetailList: ArrayList<TicketSelling.CountryListDetail>
    private lateinit var countrycodeList: ArrayList<String>
    private lateinit var countryList: ArrayList<CheckoutDetail.CountryNameList>
    private lateinit var countryNameList: ArrayList<Model.CountryItem>

    /**
     * Used for the phone box stroke while an error is shown; both states hold color_error, so
     * focus does not change it.
     */
    private lateinit var borderErrorColorStateList: ColorStateList
    /**
     * Normal phone box stroke: focused color when focused, normal border color otherwise; restored
     * when the phone error is hidden.
     */
    private lateinit var borderColorStateList: ColorStateList

    /**
     * Created in onCreate and cleared in onDestroyView.
     */
    private lateinit var disposable: CompositeDisposable
    // </editor-fold>

    // <editor-fold desc="Public API">
    override fun handleBack() {
        // At the first attendee this hands control to the parent through onBack; any later
        // attendee steps back one entry without saving, so edits on the current page are kept only
        // when moving forward.
        if (currentAttendeeIndex == 0) {
            pageChangeInteractor.onBack()
        } else {
            currentAttendeeIndex -= 1
            showAttendee(currentAttendeeIndex, false)
            nsvRoot.scrollTo(0, 0)
        }
    }

    override fun handleNext() {
        // On the last attendee, valid answers are saved before onContinue is called, so the parent
        // sees the final attendee's data. On earlier attendees showAttendee saves the current
        // entry because forward is true.
        if (currentAttendeeIndex == attendeeList.size - 1) {
            if (validateFields()) {
                saveAttendeeData()
                pageChangeInteractor.onContinue()
            }
        } else {
            if (validateFields()) {
                showAttendee(currentAttendeeIndex + 1, true)
                nsvRoot.scrollTo(0, 0)
            }
        }
    }
    // </editor-fold>

    // <editor-fold desc="Lifecycle">
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sell_tickets_check_out_step_attendee_questions, container, false)
    }

    /**
     * loadAttendeeList must run before setupViews, because setupViews ends with showAttendee,
     * which indexes attendeeList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindBirthdayTouch()
        loadAttendeeList()
        setupViews()
        bindClickListeners()
    }

    private fun loadAttendeeList() {
        // The !! throws if the view model has no attendee list yet; an empty list makes the first
        // showAttendee(0) throw IndexOutOfBoundsException.
        attendeeList = checkoutTicketViewModel.attendeeList.value!!
    }

    private fun bindBirthdayTouch() {
        // Returning false leaves the touch to the EditText's own handling; the picker opens only
        // on ACTION_UP, so one tap opens one dialog rather than one per touch event.
        etTicketOwnerBirthday.findViewById<TextInputEditText>(R.id.etWidget).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showDatePicker()
            }
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again when it is recreated.
        observeViewModels()
    }
    // </editor-fold>

    // <editor-fold desc="Setup">
    private fun bindClickListeners() {
        // Copies the buyer details held in checkoutTicketViewModel.attendee into the current
        // attendee's form. Each null field is skipped by its let, and the address, birth date,
        // gender and country fields are copied only when their question is shown.
        btnSameInfo.setOnClickListener {

            checkoutTicketViewModel.attendee.value?.attendeeFirstName?.let {
                etTicketOwnerFirstName.setTextQuietly(it, false)
            }

            checkoutTicketViewModel.attendee.value?.attendeeLastName?.let {
                etTicketOwnerLastName.setTextQuietly(it, false)
            }

            checkoutTicketViewModel.attendee.value?.attendeeEmail?.let {
                etTicketOwnerEmail.setTextQuietly(it, false)
            }

            checkoutTicketViewModel.attendee.value?.attendeeCountryCode?.let {
                // The loop finds the spinner row whose region equals the buyer's country code and
                // sets phoneCode and countryCode directly, so they are right before the spinner
                // listener runs. The phone number is filled only on a match, with setText, so the
                // TextWatcher reformats it.
                for (i in countryDetailList.indices) {
                    if (countryDetailList[i].countryCode == it) {
                        spinnerTicketOwnerCountryCode.setSelection(i)
                        phoneCode = countryDetailList[i].phoneCode
                        countryCode = countryDetailList[i].countryCode
                        checkoutTicketViewModel.attendee.value?.attendeePhoneNumber?.let {
                            etTicketOwnerPhoneNumber.setText(it)
                        }
                    }
                }
            }

            checkoutTicketViewModel.attendee.value?.attendeeAddress1?.let {
                if (addressFieldsIncluded){
                    etTicketOwnerAddress1.setTextQuietly(it, false)
                }
            }

            checkoutTicketViewModel.attendee.value?.attendeeCity?.let {
                if (addressFieldsIncluded){
                    etTicketOwnerCity.setTextQuietly(it, false)
                }
            }

            checkoutTicketViewModel.attendee.value?.attendeeState?.let {
                if (addressFieldsIncluded){
                    etTicketOwnerState.setTextQuietly(it, false)
                }
            }

            checkoutTicketViewModel.attendee.value?.attendeeZipCode?.let {
                if (addressFieldsIncluded){
                    etTicketOwnerZipCode.setTextQuietly(it, false)
                }
            }

            checkoutTicketViewModel.attendee.value?.attendeeAddress2?.let {
                if (addressFieldsIncluded){
                    etTicketOwnerAddress2.setTextQuietly(it, false)
                }
            }

            checkoutTicketViewModel.attendee.value?.dob?.let {
                if (dobIncluded){
                    // The stored birth date goes through convertDobToDisplay first, the same
                    // conversion showAttendee uses, so the field holds the display form that
                    // showDatePicker and saveAttendeeData expect.
                    etTicketOwnerBirthday.setTextQuietly(convertDobToDisplay(it), false)
                }
            }

            checkoutTicketViewModel.attendee.value?.gender?.let {
                if (genderIncluded){
                    // indexOf depends on equals of the buyer's GenderItem matching an item in
                    // genderList; showAttendee matches by id instead.
                    spinnerGender.setSelection(genderList.indexOf(it))
                }
            }

            checkoutTicketViewModel.attendee.value?.attendeeCountryName?.let {
                if (addressFieldsIncluded){
                    spinnerCountry.setSelection(countryNameList.indexOf(it))
                }
            }
        }

        btnNextTicket.setOnClickListener {
            handleNext()
        }
    }

    private fun observeViewModels() {
        // The null-safe calls let a late emission reach a view that the synthetic accessor no
        // longer finds.
        eventDataViewModel.eventName.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                tvEventName?.let { it.text = event }
            }
        }

        eventDataViewModel.eventDate.observe(viewLifecycleOwner) { date ->
            if (date != null) {
                tvEventDate?.let { it.text = date }
            }
        }

        checkoutTicketViewModel.currencySymbol.observe(viewLifecycleOwner) {
            currencySymbol = it
        }

        // Acts as a one-shot signal: the current attendee is shown again without saving, then the
        // flag is set back to false. That write calls this observer again with false, which does
        // nothing, so the reset cannot loop.
        checkoutTicketViewModel.submitEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                showAttendee(currentAttendeeIndex, false)
                checkoutTicketViewModel.submitEnabled.value = false
            }
        }
    }

    private fun initViewModels() {
        // Scoped to the activity, so this page, its parent and the other checkout pages share the
        // same CheckoutViewModel and BuyingViewModel instances.
        checkoutTicketViewModel = ViewModelProviders.of(requireActivity()).get(CheckoutViewModel::class.java)
        eventDataViewModel = ViewModelProviders.of(requireActivity()).get(BuyingViewModel::class.java)
    }

    /**
     * Builds every part of the form from view model data: border colors, the phone country-code
     * list, the gender, country and state spinners and their listeners, the question visibility,
     * and finally the current attendee. Spinner positions refer to the lists filled here, so those
     * lists must not change while the adapters hold them.
     */
    private fun setupViews() {
        countryDetailList = ArrayList()
        countrycodeList = ArrayList()
        // A ColorStateList uses the first state set that matches. The focused entry comes first,
        // and the empty int array matches any state, so unfocused boxes take the second color.
        val state = arrayOf(
                intArrayOf(
                        android.R.attr.state_focused // focused
                ),
                intArrayOf()
        )
        val countryColors =
                intArrayOf(
                        ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_focused),
                        ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_normal)
                )
        borderColorStateList = ColorStateList(state, countryColors)
        val state2 = arrayOf(
                intArrayOf(
                        android.R.attr.state_focused // focused
                ),
                intArrayOf()
        )
        val countryColors2 =
                intArrayOf(
                        ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_valid),
                        ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_valid)
                )
        val borderColorStateList2 = ColorStateList(state2, countryColors2)

        val state3 = arrayOf(
                intArrayOf(
                        android.R.attr.state_focused // focused
                ),
                intArrayOf()
        )
        val countryColors3 =
                intArrayOf(
                        ContextCompat.getColor(requireContext(), R.color.color_error), ContextCompat.getColor(requireContext(), R.color.color_error)
                )

        borderErrorColorStateList = ColorStateList(state3, countryColors3)
        setupPhoneCountryCodes()
        // A null or empty questions value leaves validateFieldList empty, so no question changes
        // visibility and validateFields runs only its checks for filled optional fields.
        var list = checkoutTicketViewModel.surveyQuestions.value
        validateFieldList = ArrayList()
        var genderListData = checkoutTicketViewModel.genders.value
        genderList = ArrayList()

        if (!list.isNullOrEmpty()) {
            validateFieldList.addAll(list)
        }

        if (!genderListData.isNullOrEmpty()) {
            genderList.addAll(genderListData)
        }

        var catList = checkoutTicketViewModel.countries.value
        var newData = checkoutTicketViewModel.countries.value.toString()

        countryList = ArrayList()
        countryNameList = ArrayList()

        // countryList and countryNameList are filled one-to-one in the same order, so a spinner
        // position indexes both; the country listener depends on that.
        if (!catList.isNullOrEmpty()) {
            countryList.addAll(catList)
        }

        for (d in countryList){
            // The !! on id and countryTitle throws when the view model holds a country without
            // either value.
            var countryNameListItem = Model.CountryItem(d.id!!, d.countryTitle!!)
            countryNameList.add(countryNameListItem)
        }

        // ArrayAdapter shows each item through its toString, so the spinner text comes from the
        // model classes.
        var genderAdapter = ArrayAdapter(requireContext(), R.layout.custom_spinner_row, genderList)
        genderAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)
        spinnerGender.adapter = genderAdapter

        var countryAdapter = ArrayAdapter(requireContext(), R.layout.custom_spinner_row, countryNameList)
        countryAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)
        spinnerCountry.adapter = countryAdapter

        spinnerGender.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // Position 0 is treated as no choice. Picking a real gender clears the
                        // error styling set by validateFields; going back to 0 only clears the
                        // flag and does not bring the error styling back.
                        if (position != 0) {
                            genderSelected = true
                            tvGenderRequireError.visibility = View.GONE
                            frameLayoutGender.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.spinner_unselected_background
                            )
                            tvGenderHeading.setTextColor(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            R.color.color_on_background
                                    )
                            )
                        } else {
                            genderSelected = false
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

        spinnerCountry.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // The state input follows the picked country: a US pick shows the state
                        // spinner and hides the free-text field, and any other pick does the
                        // opposite. Unlike showAttendee, this runs regardless of
                        // addressFieldsIncluded.
                        if (countryList[position].countryTitle == "United States") {
                            etTicketOwnerState.visibility = View.GONE
                            llTicketOwnerState.visibility = View.VISIBLE
                        } else {
                            etTicketOwnerState.visibility = View.VISIBLE
                            llTicketOwnerState.visibility = View.GONE
                        }

                        // Same placeholder rule as gender: only a non-zero position counts as a
                        // chosen country and clears its error styling.
                        if (position != 0) {
                            countrySelected = true
                            tvCountryRequireError.visibility = View.GONE
                            frameLayoutCountry.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.spinner_unselected_background
                            )
                            tvCountryHeading.setTextColor(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            R.color.color_on_background
                                    )
                            )
                        } else {
                            countrySelected = false
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

        // A null states value leaves the state spinner empty; saveAttendeeData then gets a null
        // selectedItem when a US country is saved.
        var stateListData = checkoutTicketViewModel.states.value
        stateList = ArrayList()

        if (!stateListData.isNullOrEmpty()) {
            stateList.addAll(stateListData)
        }

        var stateAdapter = ArrayAdapter(requireContext(), R.layout.custom_spinner_row, stateList)
        stateAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)
        spinnerTicketOwnerState.adapter = stateAdapter

        spinnerTicketOwnerState.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        // Non-zero position marks a state as chosen and clears the error styling
                        // that validateFields sets on the state spinner.
                        if (position != 0) {
                            stateSelected = true
                            tvTicketOwnerStateRequireError.visibility = View.GONE
                            frameLayoutTicketOwnerState.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.spinner_unselected_background
                            )
                            tvTicketOwnerStateHeading.setTextColor(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            R.color.color_on_background
                                    )
                            )
                        } else {
                            stateSelected = false
                        }
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }

        listOf(
                etTicketOwnerFirstName,
                etTicketOwnerLastName,
                etTicketOwnerEmail
        )

        // Must run before showAttendee, which builds every heading from the required marks and
        // visibility set here.
        applyQuestionVisibility()

        showAttendee(currentAttendeeIndex, false)
    }

    /**
     * Each question is matched by substring, so one question text can reach more than one branch.
     * Required marks are only ever set to true here, never cleared. The flags are overwritten per
     * question: with country included and a later state question not included,
     * addressFieldsIncluded ends false.
     */
    private fun applyQuestionVisibility() {
        for (question in validateFieldList) {

            if (question.question.contains("first_name")) {
                if (question.attendeeIncluded == 1) {
                    etTicketOwnerFirstName.visibility = View.VISIBLE
                    if (question.attendeeRequired == 1) {
                        etTicketOwnerFirstName.setIsRequired(true)
                    }
                } else {
                    etTicketOwnerFirstName.visibility = View.GONE
                }
            }
            if (question.question.contains("last_name")) {
                if (question.attendeeIncluded == 1) {
                    etTicketOwnerLastName.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        etTicketOwnerLastName.setIsRequired(true)
                    }
                } else {
                    etTicketOwnerLastName.visibility = View.GONE
                }
            }
            if (question.question.contains("email_id")) {
                if (question.attendeeIncluded == 1) {
                    etTicketOwnerEmail.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        etTicketOwnerEmail.setIsRequired(true)
                    }
                } else {
                    etTicketOwnerEmail.visibility = View.GONE
                }
            }
            if (question.question.contains("phone")) {
                if (question.attendeeIncluded == 1) {
                    llTicketOwnerPhoneHeading.visibility = View.VISIBLE
                    llTicketOwnerPhoneHeading.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        tvTicketOwnerPhoneRequired.visibility = View.VISIBLE
                    }
                } else {
                    llTicketOwnerPhoneHeading.visibility = View.GONE
                    llTicketOwnerPhoneHeading.visibility = View.GONE
                }
            }
            if (question.question.contains("gender")) {
                if (question.attendeeIncluded == 1) {
                    llGenderLayout.visibility = View.VISIBLE
                    frameLayoutGender.visibility = View.VISIBLE
                    genderIncluded = true

                    if (question.attendeeRequired == 1){
                        tvGenderRequired.visibility = View.VISIBLE
                    }
                } else {
                    genderIncluded = false
                    llGenderLayout.visibility = View.GONE
                    frameLayoutGender.visibility = View.GONE
                }
            }
            // Only the first address line gets its visibility and required mark from its question;
            // the second line's visibility comes from the layout.
            if (question.question.contains("home_address_line_1")) {
                if (question.attendeeIncluded == 1) {
                    etTicketOwnerAddress1.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        etTicketOwnerAddress1.setIsRequired(true)
                    }
                } else {
                    etTicketOwnerAddress1.visibility = View.GONE
                }
            }
            if (question.question.contains("home_address_line_2")) {
                if (question.attendeeIncluded == 1) {
                } else {
                }
            }
            if (question.question.contains("zip_code")) {
                if (question.attendeeIncluded == 1) {
                    etTicketOwnerZipCode.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        etTicketOwnerZipCode.setIsRequired(true)
                    }
                } else {
                    etTicketOwnerZipCode.visibility = View.GONE
                }
            }
            if (question.question.contains("city")) {
                if (question.attendeeIncluded == 1) {
                    etTicketOwnerCity.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        etTicketOwnerCity.setIsRequired(true)
                    }
                } else {
                    etTicketOwnerCity.visibility = View.GONE
                }
            }
            // Shows the country spinner and, through addressFieldsIncluded, allows the state
            // inputs and the buyer-copy of address fields.
            if (question.question.contains("country")) {
                if (question.attendeeIncluded == 1) {
                    addressFieldsIncluded = true
                    llCountryLayout.visibility = View.VISIBLE
                    frameLayoutCountry.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        tvCountryRequired.visibility = View.VISIBLE
                    }
                } else {
                    addressFieldsIncluded = false
                    llCountryLayout.visibility = View.GONE
                    frameLayoutCountry.visibility = View.GONE
                }
            }
            // The free-text state field is made visible here, but showAttendee later resets both
            // state inputs from the loaded entry's country and addressFieldsIncluded.
            if (question.question.contains("state")) {
                if (question.attendeeIncluded == 1) {
                    etTicketOwnerState.visibility = View.VISIBLE
                    addressFieldsIncluded = true

                    if (question.attendeeRequired == 1){
                        etTicketOwnerState.setIsRequired(true)
                    }
                } else {
                    addressFieldsIncluded = false
                    etTicketOwnerState.visibility = View.GONE
                }
            }
            // dobIncluded also controls whether the buyer's birth date is copied by the same-info
            // button.
            if (question.question.contains("dob")) {
                if (question.attendeeIncluded == 1) {
                    dobIncluded = true
                    etTicketOwnerBirthday.visibility = View.VISIBLE

                    if (question.attendeeRequired == 1){
                        etTicketOwnerBirthday.setIsRequired(true)
                    }
                } else {
                    dobIncluded = false
                    etTicketOwnerBirthday.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows or hides the phone error text, heading color, box background and stroke together. When
     * hiding, the heading color is reset only if the error was visible, so an untouched heading
     * keeps its current color. err defaults to an empty string for the hide call.
     */
    private fun showPhoneError(show: Boolean, err: String = "") {
        if (show) {
            tvTicketOwnerPhoneError.text = err
            tvTicketOwnerPhoneError.visibility = View.VISIBLE
            tvTicketOwnerPhoneHeading?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_error))
            llAttendeePhoneNumber?.background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_error_background)
            tilTicketOwnerPhone.setBoxStrokeColorStateList(borderErrorColorStateList)
        } else {
            if (tvTicketOwnerPhoneError.visibility == View.VISIBLE) {
                tvTicketOwnerPhoneHeading?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text))
            }
            llAttendeePhoneNumber?.background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_unselected_background)
            tvTicketOwnerPhoneError.visibility = View.GONE
            tilTicketOwnerPhone.setBoxStrokeColorStateList(borderColorStateList)
        }
    }

    /**
     * Loads one attendee into the form. With forward true, the current entry is saved first, while
     * currentAttendeeIndex still names the entry being left. The method then sets headings, the
     * phone region, every field, the spinners and the state inputs, and moves the index last.
     */
    private fun showAttendee(attendeeIndex: Int, forward: Boolean) {
        if (forward) {
            saveAttendeeData()
        }
        etTicketOwnerFirstName.requestFocus()
        val ticketCount = attendeeIndex + 1
        ordinalSuffix(ticketCount)
        tvTicketCount.text = "1"
        tvTicketName.text = attendeeList[attendeeIndex].ticketName
        tvTicketType.text = attendeeList[attendeeIndex].ticketType

        // Headings follow the required marks set by applyQuestionVisibility: a field not required
        // gets " (Optional)", for example "Email (Optional)".
        etTicketOwnerFirstName.setHeading(if (etTicketOwnerFirstName.getIsRequired()) "First Name" else "First Name (Optional)")
        etTicketOwnerLastName.setHeading(if (etTicketOwnerLastName.getIsRequired()) "Last Name" else "Last Name (Optional)")
        etTicketOwnerEmail.setHeading(if (etTicketOwnerEmail.getIsRequired()) "Email" else "Email (Optional)")


        tvTicketOwnerPhoneHeading.text = if (tvTicketOwnerPhoneRequired.visibility == View.VISIBLE) "Phone Number" else "Phone Number (Optional)"

        etTicketOwnerAddress1.setHeading(if (etTicketOwnerAddress1.getIsRequired()) getString(R.string.text_home_address_line_1) else getString(
                R.string.text_home_address_line_1
        ) + " (Optional)")
        etTicketOwnerCity.setHeading(if (etTicketOwnerCity.getIsRequired()) getString(R.string.city) else getString(
                R.string.city
        ) + " (Optional)")
        etTicketOwnerState.setHeading(if (etTicketOwnerState.getIsRequired()) getString(R.string.state) else getString(
                R.string.state
        ) + " (Optional)")
        tvTicketOwnerStateHeading.text = if (tvTicketOwnerStateRequired.visibility == View.VISIBLE) getString(
                R.string.state
        ) else getString(R.string.state) + " (Optional)"
        tvCountryHeading.text = if (tvCountryRequireError.visibility == View.VISIBLE) getString(
                R.string.text_country
        ) else getString(
                R.string.text_country
        ) + " (Optional)"
        etTicketOwnerZipCode.setHeading(if (etTicketOwnerZipCode.getIsRequired()) getString(R.string.text_zip_code) else getString(
                R.string.text_zip_code
        ) + " (Optional)")
        etTicketOwnerAddress2.setHeading(getString(R.string.text_home_address_line_2) + " (Optional)")
        etTicketOwnerBirthday.setHeading(if (etTicketOwnerBirthday.getIsRequired()) "Date of Birth" else "Date of Birth (Optional)")


        tvGenderHeading.text = if (tvGenderRequired.visibility == View.VISIBLE) "Gender" else "Gender (Optional)"
        tvCountryHeading.text = if (tvCountryRequired.visibility == View.VISIBLE) getString(R.string.text_country) else getString(
                R.string.text_country
        ) + " (Optional)"

        // Online and in-person-and-online tickets get the virtual icon at the end of the ticket
        // name; the other types clear every compound drawable, so an icon from a previous attendee
        // does not stay.
        when (attendeeList[attendeeIndex].eventTicketType) {
            EventTicketType.IN_PERSON, EventTicketType.NONE ->
                tvTicketName.setCompoundDrawables(
                        null,
                        null,
                        null,
                        null
                )
            EventTicketType.ONLINE, EventTicketType.IN_PERSON_AND_ONLINE ->
                tvTicketName.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_virtual),
                        null
                )
        }

        "Attendee Country Code 1:- ${attendeeList[attendeeIndex].attendeeCountryCode}"

        // An empty country code becomes "US" and is written into the entry itself, so a later save
        // keeps it even if the spinner is never touched.
        if (attendeeList[attendeeIndex].attendeeCountryCode.isEmpty()) {
            attendeeList[attendeeIndex].attendeeCountryCode = "US"
        }

        // The loop does not break, so the last matching row wins; selectedItem stays -1 when no
        // row matches. The formatter for the new region is created before setText, because setText
        // triggers the TextWatcher, which formats with phoneFormatter.
        var selectedItem = -1

        for (i in countryDetailList.indices) {
            if (countryDetailList[i].countryCode == attendeeList[attendeeIndex].attendeeCountryCode) {
                phoneCode = countryDetailList[i].phoneCode
                countryCode = countryDetailList[i].countryCode
                phoneFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)
                etTicketOwnerPhoneNumber.setText(attendeeList[attendeeIndex].attendeePhoneNumber)
                selectedItem = i
            }
        }
        spinnerTicketOwnerCountryCode.setSelection(selectedItem)


        // Each field is reset and then filled quietly, so the previous attendee's text and state
        // do not carry over to this one.
        etTicketOwnerFirstName.reset()
        etTicketOwnerFirstName.setTextQuietly(attendeeList[attendeeIndex].attendeeFirstName, false)
        etTicketOwnerLastName.reset()
        etTicketOwnerLastName.setTextQuietly(attendeeList[attendeeIndex].attendeeLastName, false)
        etTicketOwnerEmail.reset()
        etTicketOwnerEmail.setTextQuietly(attendeeList[attendeeIndex].attendeeEmail, false)
        etTicketOwnerAddress1.reset()
        etTicketOwnerAddress1.setTextQuietly(attendeeList[attendeeIndex].attendeeAddress1, false)
        etTicketOwnerCity.reset()
        etTicketOwnerCity.setTextQuietly(attendeeList[attendeeIndex].attendeeCity, false)
        etTicketOwnerState.reset()
        etTicketOwnerState.setTextQuietly(attendeeList[attendeeIndex].attendeeState, false)
        etTicketOwnerZipCode.reset()
        etTicketOwnerZipCode.setTextQuietly(attendeeList[attendeeIndex].attendeeZipCode.toString(), false)
        etTicketOwnerAddress2.reset()
        etTicketOwnerAddress2.setTextQuietly(attendeeList[attendeeIndex].attendeeAddress2, false)

        etTicketOwnerBirthday.reset()
        etTicketOwnerBirthday.setTextQuietly(convertDobToDisplay(attendeeList[attendeeIndex].dob), false)

        // Gender is matched by id. A missing match (-1) selects position 0, and both -1 and 0
        // leave the flag false. For example, a match at index 3 selects row 3 and marks gender as
        // chosen.
        var genderSelected = genderList.indexOfFirst { attendeeList[attendeeIndex].gender.id == it.id }
        this.genderSelected = genderSelected != -1 && genderSelected != 0
        spinnerGender.setSelection(if (genderSelected == -1) 0 else genderSelected)

        // Country is matched by id in the same way; the position found is also valid for
        // countryList because both lists share order.
        var countrySelected = countryNameList.indexOfFirst { attendeeList[attendeeIndex].attendeeCountryName.id == it.id }
        this.countrySelected = countrySelected != -1 && countrySelected != 0
        spinnerCountry.setSelection(if (countrySelected == -1) 0 else countrySelected)

        // The state is matched by its code against the saved attendeeState, which saveAttendeeData
        // writes as a code only for US addresses.
        var stateSelected = stateList.indexOfFirst { attendeeList[attendeeIndex].attendeeState == it.code }
        this.stateSelected = stateSelected != -1 && stateSelected != 0
        spinnerTicketOwnerState.setSelection(if (stateSelected == -1) 0 else stateSelected)

        // For a US address the state spinner is shown only when address fields are included;
        // otherwise the free-text field follows the same flag. Both stay hidden when address
        // fields are not included.
        if (attendeeList[attendeeIndex].attendeeCountryName.countryTitle == "United States") {
            llTicketOwnerState.visibility = if (addressFieldsIncluded) View.VISIBLE else View.GONE
            etTicketOwnerState.visibility = View.GONE
        } else {
            llTicketOwnerState.visibility = View.GONE
            etTicketOwnerState.visibility = if (addressFieldsIncluded) View.VISIBLE else View.GONE
        }

        currentAttendeeIndex = attendeeIndex

        // The last attendee gets the proceed label, matching handleNext, which calls onContinue
        // instead of moving on at that index.
        btnNextTicket.text = if (attendeeIndex == attendeeList.size - 1) getString(
                R.string.text_btn_proceed
        ) else resources.getString(
                R.string.text_btn_next_ticket
        )
    }

    /**
     * Builds the country-code spinner from libphonenumber's supported regions. Each entry gets id
     * -1, "+" plus the region's calling code, the region code and the region's display name in the
     * default locale. For example, region "US" with calling code 1 becomes "+1" and the spinner
     * row "US +1".
     */
    private fun setupPhoneCountryCodes() {
        //Phone Country Codes Setup
        val allCountries = ArrayList<TicketSelling.CountryListDetail>()
        for (country in PhoneNumberUtil.getInstance().supportedRegions) {
            val countryCodeForRegion = PhoneNumberUtil.getInstance().getCountryCodeForRegion(country)
            val displayCountry = Locale("", country).displayCountry
            allCountries.add(TicketSelling.CountryListDetail(-1, "+" + countryCodeForRegion, country, displayCountry))
        }

        // Counts positions in sorted order so defaultCountryIndex matches the row where "US"
        // lands.
        var indexCounterr = -1

        // The comparator returns 0 for every pair, and sortedWith is a stable sort, so the rows
        // keep the iteration order of supportedRegions.
        for (counter in allCountries.sortedWith(AttendeeQuestionsCountryComparator())) {
            indexCounterr += 1

            if (counter.countryCode == "US") {
                defaultCountryIndex = indexCounterr
            }

            countryDetailList.add(counter)
            countrycodeList.add(counter.countryCode + " " + counter.phoneCode)
        }

        val codeAdapter = ArrayAdapter(
                requireContext(),
                R.layout.country_spinner_row,
                countrycodeList
        )

        codeAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)
        spinnerTicketOwnerCountryCode.adapter = codeAdapter
        // Starts on "US"; showAttendee later moves the spinner to the loaded attendee's country
        // code.
        spinnerTicketOwnerCountryCode.setSelection(defaultCountryIndex)

        spinnerTicketOwnerCountryCode.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long) {
                        // A new formatter is created per pick, so the next reformat uses the
                        // chosen region's rules and phoneCode.
                        phoneCode = countryDetailList[position].phoneCode
                        countryCode = countryDetailList[position].countryCode
                        phoneFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }

        val phoneView = etTicketOwnerPhoneNumber
        phoneView.setOnFocusChangeListener { _, hasFocus ->
            setLabelColor(tvTicketOwnerPhoneHeading, hasFocus)
        }

        // Any separator (a character isNonSeparator rejects) in removed or inserted text turns on
        // submitRequested, which stops auto-formatting. For example, pasting "555-1234" contains
        // '-', so the field keeps the text as typed. Checks are skipped while isFormatting, so the
        // spaces the formatter inserts never trigger it.
        phoneView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (!isFormatting && !submitRequested && count > 0 && containsSeparator(s, start, count)) {
                    requestSubmit()
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!isFormatting && !submitRequested && count > 0 && containsSeparator(s, start, count)) {
                    requestSubmit()
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Any edit hides the phone error, so an error from validateFields disappears as
                // soon as the user changes the number.
                showPhoneError(false)
                // While submitRequested is set, formatting is skipped; the flag clears only when
                // the field becomes empty, so clearing the field turns auto-formatting back on.
                if (submitRequested) {
                    submitRequested = s.length != 0
                    return
                }

                if (isFormatting) {
                    return
                }

                // Every change is formatted from scratch from the whole text. Empty text yields
                // "", which replaces the empty field with itself.
                val newTextString = formatPhoneInput(s, Selection.getSelectionEnd(s))
                if (newTextString != null) {
                    val formattedLength = newTextString.length
                    "" + formattedLength

                    // replace calls the watcher again recursively. isFormatting makes those nested
                    // calls return early, so the formatter's output is not formatted again and its
                    // separators do not trigger requestSubmit.
                    isFormatting = true
                    s.replace(0, s.length, newTextString, 0, newTextString.length)
                    // When the text matches the formatted string, the cursor moves to the end of
                    // it, so typing continues after the last digit.
                    if (newTextString == s.toString()) {
                        Selection.setSelection(s, formattedLength)
                    }
                    isFormatting = false
                }
            }
        })
    }

    private fun setLabelColor(labelView: MaterialTextView?, hasFocus: Boolean) {
        labelView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text))
    }
    //</editor-fold>

    //<editor-fold desc="Functions">
    //Use Number Formatter to format user's phone
    private var phoneFormatter : AsYouTypeFormatter? = null

    /**
     * The formatter is cleared and fed the whole number again on each call, prefixed with
     * phoneCode so it formats in international form. Each non-separator character is fed one step
     * late, so the last one is fed after the loop. phoneFormatter must already exist: with no
     * formatter, formatCharacter returns null and the !! below throws.
     */
    private fun formatPhoneInput(s: CharSequence, cursorPosition: Int): String? {
        val deleteBackspace = cursorPosition - 1
        phoneFormatter?.clear()
        if (phoneCode.isNotEmpty()  && s.isNotEmpty() ) {
            // the phone code is fed to the formatter ahead of the typed number
            val withPhoneCode = phoneCode + s
            val length = withPhoneCode.length
            withPhoneCode.toString()
            withPhoneCode.length.toString()
            var formatted: String? = null
            // Character code 0 is the sentinel for no pending character; the first real character
            // is only stored.
            var lastNonDelimiter = 0.toChar()
            var hasCursor = false
            var i = 0
            while (i < length) {
                val currentChar = withPhoneCode[i++]
                // got a non-delimiter, feed the previously saved one
                if (PhoneNumberUtils.isNonSeparator(currentChar)) {
                    if (lastNonDelimiter.code != 0) {
                        formatted = formatCharacter(lastNonDelimiter, hasCursor)
                        hasCursor = false
                    }
                    lastNonDelimiter = currentChar
                }
                // Marks the character at deleteBackspace, counted over the prefixed string, so the
                // next fed character uses inputDigitAndRememberPosition.
                if (i - 1 == deleteBackspace) {
                    hasCursor = true
                }
            }
            if (lastNonDelimiter.code != 0) {
                "" + lastNonDelimiter
                formatted = formatCharacter(lastNonDelimiter, hasCursor)
            }

            val newString = formatted!!
            // strip the phone code (and the space after it) from the formatted number
            return newString.substring(if (newString.length > phoneCode.length) {
                if (newString[phoneCode.length] == ' ') phoneCode.length + 1 else phoneCode.length
            } else newString.length)
        }
        return ""
    }

    // Feeds one digit to the as-you-type formatter, remembering the cursor position when asked
    private fun formatCharacter(c: Char, hasCursor: Boolean): String? {
        // inputDigitAndRememberPosition makes the formatter track where that character lands in
        // its output, which inputDigit does not do.
        return if (hasCursor) phoneFormatter?.inputDigitAndRememberPosition(c) else phoneFormatter?.inputDigit(c)
    }

    /**
     * Returns true when the range holds a separator character, meaning a
     * character that isNonSeparator rejects.
     */
    private fun containsSeparator(chars: CharSequence, start: Int, length: Int): Boolean {
        // Checks only the range [start, start + length), so callers pass the changed span. For
        // example, in "555 1" the range start 3, length 1 covers the space and returns true.
        val end = start + length
        for (i in start until end) {
            if (!PhoneNumberUtils.isNonSeparator(chars[i])) {
                return true
            }
        }
        return false
    }

    /**
     * Checks every question without stopping at the first failure, so all invalid inputs get their
     * error styling at once. Required checks come from the questions; afterwards, filled first
     * name, last name, phone and email are validated even when optional. One alert is shown if
     * anything failed.
     */
    private fun validateFields(): Boolean {
        var isValid = true

        // The number is normalized once, and both the required check and the later filled-field
        // check use this value.
        val normalizedPhoneNumber = stripPhoneFormatting(etTicketOwnerPhoneNumber.text.toString())

        for (question in validateFieldList) {
            if (question.question.contains("first_name")) {
                if (question.attendeeRequired == 1){
                    if (!etTicketOwnerFirstName.validate(false)) {
                        isValid = false
                    }
                }
            }

            if (question.question.contains("last_name")) {
                if (question.attendeeRequired == 1){
                    if (!etTicketOwnerLastName.validate(false)) {
                        isValid = false
                    }
                }
            }

            if (question.question.contains("email_id")) {
                if (question.attendeeRequired == 1){
                    if (!etTicketOwnerEmail.validate(false)) {
                        isValid = false
                    }
                }
            }

            if (question.question.contains("phone")) {
                if (question.attendeeRequired == 1){
                    when {
                        // -------- Case 1: empty (required) --------
                        normalizedPhoneNumber.length < 1 -> {
                            showPhoneError(true, getString(R.string.text_error_phone_required))
                            isValid = false
                        }

                        // -------- Case 2: non-empty but invalid --------
                        normalizedPhoneNumber.length > 0 && !normalizedPhoneNumber.isValidPhoneNumber(phoneCode) -> {
                            showPhoneError(true, getString(R.string.text_error_invalid_phone))
                            isValid = false
                        }
                    }
                }
            }

            if (question.question.contains("home_address_line_1")) {
                if (question.attendeeRequired == 1){
                    if (!etTicketOwnerAddress1.validate(false)) {
                        isValid = false
                    }
                }
            }
            if (question.question.contains("home_address_line_2")) {
                if (question.attendeeRequired == 1){
                    if (!etTicketOwnerAddress2.validate(false)) {
                        isValid = false
                    }
                }
            }
            if (question.question.contains("zip_code")) {
                if (question.attendeeRequired == 1){
                    if (!etTicketOwnerZipCode.validate(false)) {
                        isValid = false
                    }
                }
            }
            if (question.question.contains("city")) {
                if (question.attendeeRequired == 1){
                    if (!etTicketOwnerCity.validate(false)) {
                        isValid = false
                    }
                }
            }
            // The state check follows the visible input: the free-text field is validated through
            // its widget, and otherwise the spinner's stateSelected flag decides and the error
            // styling is set by hand.
            if (question.question.contains("state")){
                if (question.attendeeRequired == 1){
                    if (etTicketOwnerState.visibility == View.VISIBLE){
                        if (!etTicketOwnerState.validate(false)) {
                            isValid = false
                        }
                    } else {
                        if (stateSelected) {
                            tvTicketOwnerStateRequireError.visibility = View.GONE
                            frameLayoutTicketOwnerState.background = ContextCompat.getDrawable(requireContext(),
                                    R.drawable.spinner_unselected_background
                            )
                            tvTicketOwnerStateHeading.setTextColor(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            R.color.color_on_background
                                    )
                            )
                        } else {
                            tvTicketOwnerStateRequireError.visibility = View.VISIBLE
                            frameLayoutTicketOwnerState.background = ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.spinner_error_background
                            )
                            tvTicketOwnerStateHeading.setTextColor(
                                    ContextCompat.getColor(
                                            requireContext(),
                                            R.color.color_edit_text_border_error
                                    )
                            )
                            isValid = false
                        }
                    }
                }
            }

            // Country has no widget validation; the spinner flag alone decides, and both outcomes
            // update the styling so a fixed error clears on the next attempt.
            if (question.question.contains("country")){
                if (question.attendeeRequired == 1){
                    if (!countrySelected) {
                        tvCountryRequireError.visibility = View.VISIBLE
                        frameLayoutCountry.background = ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.spinner_error_background
                        )
                        tvCountryHeading.setTextColor(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_edit_text_border_error
                                )
                        )
                        isValid = false
                    } else {
                        tvCountryRequireError.visibility = View.GONE
                        frameLayoutCountry.background = ContextCompat.getDrawable(requireContext(),
                                R.drawable.spinner_unselected_background
                        )
                        tvCountryHeading.setTextColor(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_on_background
                                )
                        )
                    }
                }
            }
            if (question.question.contains("dob")) {
               if (question.attendeeRequired == 1){
                   if (!etTicketOwnerBirthday.validate(false)) {
                       isValid = false
                   }
               }
            }

            // Gender follows the same pattern as country, using genderSelected from the spinner
            // listener or from showAttendee.
            if (question.question.contains("gender")){
                if (question.attendeeRequired == 1){
                    if (!genderSelected) {
                        tvGenderRequireError.visibility = View.VISIBLE
                        frameLayoutGender.background = ContextCompat.getDrawable(requireContext(),
                                R.drawable.spinner_error_background
                        )
                        tvGenderHeading.setTextColor(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_edit_text_border_error
                                )
                        )
                        isValid = false
                    } else {
                        tvGenderRequireError.visibility = View.GONE
                        frameLayoutGender.background = ContextCompat.getDrawable(requireContext(),
                                R.drawable.spinner_unselected_background
                        )
                        tvGenderHeading.setTextColor(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.color_on_background
                                )
                        )
                    }
                }
            }
        }

        // Optional fields still block progress when filled with something that fails their own
        // validation.
        if (etTicketOwnerFirstName.text.isNotEmpty()) {
            if (!etTicketOwnerFirstName.validate(false)) {
                isValid = false
            }
        }

        if (etTicketOwnerLastName.text.isNotEmpty()) {
            if (!etTicketOwnerLastName.validate(false)) {
                isValid = false
            }
        }

        // Any non-empty number must be valid for the selected prefix, whether or not the phone
        // question is required.
        if (normalizedPhoneNumber.isNotEmpty()) {
            if (!normalizedPhoneNumber.isValidPhoneNumber(phoneCode)) {
                showPhoneError(true, getString(R.string.text_error_invalid_phone))
                isValid = false
            }
        }

        if (etTicketOwnerEmail.text.isNotEmpty()) {
            if (!etTicketOwnerEmail.validate(false)) {
                isValid = false
            }
        }

        // One dialog is shown per failed attempt, whatever the number of failed fields.
        if (!isValid){
            val dialogr = createAlertDialog(getString(R.string.text_error_fields_required))
            dialogr.show()
        }
        return isValid
    }

    /**
     * Clearing the formatter here drops the digits it has collected; formatPhoneInput clears it
     * again anyway before its next use.
     */
    private fun requestSubmit() {
        submitRequested = true
        phoneFormatter?.clear()
    }

    /**
     * Opens a date picker that starts on today or on the field's current date and writes the pick
     * back as month/day/year.
     */
    private fun showDatePicker() {

        val calendar = Calendar.getInstance()
        val dobFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())

        // ✅ Pre-fill existing date if available
        val text = etTicketOwnerBirthday.text

        // The field is parsed as MM/dd/yyyy, the same pattern the picker writes; text in any other
        // shape leaves the picker at today's date.
        if (!text.isNullOrEmpty()) {
            dobFormat.parse(text, ParsePosition(0))?.let { calendar.time = it }
        }

        // Calendar.MONTH is zero-based, and the picker takes the same zero-based month, so no
        // adjustment is needed here.
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(
                requireContext(),
                { _, selectedYear, selectedMonth, selectedDay ->

                    val selectedDate = "${selectedMonth + 1}/$selectedDay/$selectedYear"
                    // setText rather than a quiet set, so the field's own text handling runs on
                    // the new value.
                    etTicketOwnerBirthday.setText(selectedDate)

                },
                year,
                month,
                day
        )

        // ❌ Disable future dates
        datePicker.datePicker.maxDate = Date().time

        datePicker.show()
    }
    //</editor-fold>

    private fun saveAttendeeData() {
        // Writes the form into the entry at currentAttendeeIndex, so it must run before that index
        // changes. Callers are handleNext on the last attendee and showAttendee when moving
        // forward.
        attendeeList[currentAttendeeIndex].attendeeFirstName = etTicketOwnerFirstName.text
        attendeeList[currentAttendeeIndex].attendeeLastName = etTicketOwnerLastName.text
        attendeeList[currentAttendeeIndex].attendeeEmail = etTicketOwnerEmail.text
        // The number is stored without formatting; the prefix and region are stored in separate
        // fields from the current spinner selection.
        attendeeList[currentAttendeeIndex].attendeePhoneNumber = stripPhoneFormatting(
            etTicketOwnerPhoneNumber.text.toString()
        )
        attendeeList[currentAttendeeIndex].attendeePhoneCode = phoneCode
        attendeeList[currentAttendeeIndex].attendeeCountryCode = countryCode
        attendeeList[currentAttendeeIndex].attendeeAddress1 = etTicketOwnerAddress1.text
        attendeeList[currentAttendeeIndex].attendeeAddress2 = etTicketOwnerAddress2.text
        attendeeList[currentAttendeeIndex].attendeeCity = etTicketOwnerCity.text


        // A null or empty zip is stored as "".
        val zip = etTicketOwnerZipCode.text
        attendeeList[currentAttendeeIndex].attendeeZipCode =
            if (zip.isNullOrEmpty()) "" else zip


        // The selected items are cast to non-null types, so an empty spinner (null selectedItem)
        // throws here.
        attendeeList[currentAttendeeIndex].gender = spinnerGender.selectedItem as Model.GenderItem
        attendeeList[currentAttendeeIndex].attendeeCountryName = spinnerCountry.selectedItem as Model.CountryItem
        // The field holds the picker's month/day/year text; it is stored after convertUsDateToIso,
        // the form the app keeps for birth dates.
        attendeeList[currentAttendeeIndex].dob = convertUsDateToIso(etTicketOwnerBirthday.text)

        // A US address stores the selected state's code, which showAttendee matches by code; any
        // other country stores the free-text field.
        attendeeList[currentAttendeeIndex].attendeeState = if (attendeeList[currentAttendeeIndex].attendeeCountryName.countryTitle == "United States") {
            (spinnerTicketOwnerState.selectedItem as Model.StateItem).code
        } else {
            etTicketOwnerState.text
        }
    }

    /**
     * Every pair compares as equal.
     */
    class AttendeeQuestionsCountryComparator : Comparator<TicketSelling.CountryListDetail> {
        override fun compare(p0: TicketSelling.CountryListDetail?, p1: TicketSelling.CountryListDetail?): Int {
            return 0
        }
    }

    /**
     * The parent listener and view models are obtained here because onViewCreated uses them
     * immediately. A parent that is null or does not implement ChangePageRequestListener makes the
     * cast throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disposable = CompositeDisposable()
        NetworkErrorHandler(requireContext())
        PreferenceHelper(requireContext())
        pageChangeInteractor = parentFragment as ChangePageRequestListener
        initViewModels()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes what the container holds but leaves it usable, so it can take new
        // disposables if the view is recreated on the same fragment instance.
        disposable.clear()
    }
}
