/*
 * Collects the buyer's details on one checkout page: name, email, phone with a dial code, address,
 * state, country, birthday and gender. It prefills them from the shared attendee and from stored
 * preferences, and writes them back once they pass validation. onViewCreated builds the form
 * through initForm, then onActivityCreated observes survey questions, which decide which fields
 * show, which are required and what validateForm checks. handleNext calls validateForm, which on
 * success runs saveCheckoutData to fill the attendee, sometimes every attendee, and the
 * preferences before the pager moves on. A TextWatcher reformats the phone number by feeding the
 * dial code and the typed text through a libphonenumber AsYouTypeFormatter for the selected
 * region.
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
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.google.i18n.phonenumbers.AsYouTypeFormatter
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.Model
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail
import com.draralix.ps_wl.network.models.tickets.TicketSelling
import com.draralix.ps_wl.ui.BuyingViewModel
import com.draralix.ps_wl.ui.widget.EditTextWidget
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.convertDobToDisplay
import com.draralix.ps_wl.utils.convertUsDateToIso
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.isValidPhoneNumber
import com.draralix.ps_wl.utils.stripPhoneFormatting
import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BuyTicketsCheckOutStepBuyerQuestionsFragment : ViewPagerChildBaseFragment(), View.OnClickListener {

    private lateinit var pageChangeInteractor: ChangePageRequestListener
    /**
     * Per instance: the first successful save copies the buyer's entries onto every attendee in
     * attendeeList. After that, saveCheckoutData copies them only while discountApplied is true. A
     * new fragment instance starts at true again.
     */
    private var isFirstSave = true

    private lateinit var checkoutTicketViewModel: CheckoutViewModel
    private lateinit var eventDataViewModel: BuyingViewModel
    private lateinit var genderList: List<Model.GenderItem>
    private lateinit var stateList: List<Model.StateItem>
    private lateinit var countryNameList: List<Model.CountryItem>
    private lateinit var countryList: List<CheckoutDetail.CountryNameList>
    /**
     * Holds the survey questions received from surveyQuestions. initForm replaces it with an empty
     * list and the observer appends to it, so it must exist before observeViewModels runs; the
     * onViewCreated-then-onActivityCreated order gives that. Each question is matched to a field
     * by the prefix of its question text.
     */
    private lateinit var validateFieldList: MutableList<CheckoutDetail.SurveyQuestion>
    private lateinit var preference: PreferenceHelper
    /**
     * phoneCode is a dial code with a leading plus, such as "+1", and countryCode is the region
     * code it belongs to, such as "US". Both come from one countryDetailList entry and stay empty
     * strings until a country-code selection or one of the restore loops sets them. formatPhone
     * prepends phoneCode to the typed text.
     */
    private var phoneCode: String = ""
    private var countryCode: String = ""
    /**
     * Index into the sorted countryDetailList of the region named by defaultCountryCode;
     * setupCountryCodes applies it to the country-code spinner.
     */
    private var selectedIndex: Int = 0
    /**
     * countrycodeList holds the spinner's display strings and countryDetailList holds the matching
     * entries at the same index, so a spinner position picks the entry that supplies phoneCode and
     * countryCode. A display string reads like "US +1".
     */
    private lateinit var countrycodeList: ArrayList<String>
    private lateinit var countryDetailList: ArrayList<TicketSelling.CountryListDetail>

    /**
     * Box stroke colors for the phone input. The normal list uses a focused color when focused and
     * a normal color otherwise, and the error list uses the error color in both states;
     * showPhoneError swaps between them.
     */
    private lateinit var borderColorStateList: ColorStateList
    private lateinit var borderErrorColorStateList: ColorStateList

    private var countryCodeSelected: Boolean = false
    /**
     * Set by the spinner listeners in initForm: position 0 leaves a flag false and any later
     * position sets it true. When those questions are required, validateForm reads genderSelected,
     * countrySelected and stateSelected instead of the spinners.
     */
    private var genderSelected: Boolean = false
    private var countrySelected: Boolean = false
    private var stateSelected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The parent fragment must implement ChangePageRequestListener; otherwise, or with no
        // parent, the cast throws and creation fails.
        pageChangeInteractor = parentFragment as ChangePageRequestListener
        preference = PreferenceHelper(requireContext())
        // The view models are scoped to the activity, so this page and the other pages under the
        // same activity share one CheckoutViewModel and one BuyingViewModel. That shared instance
        // is how the attendee filled here is seen elsewhere.
        initViewModels()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_sell_tickets_check_out_step_buyer_questions,
            container,
            false
        )
    }

    override fun handleBack() {
        // The entries are saved to preferences before moving back, without being validated.
        savePreferences()
        pageChangeInteractor.onBack()
    }

    override fun handleNext() {
        // The page moves on only when validateForm returned true, and by then the form has been
        // saved.
        if (validateForm()) {
            pageChangeInteractor.onContinue()
        }
    }

    /**
     * Drops every cached view so that lookups after the view is recreated find the new hierarchy
     * rather than views of the destroyed one; onDestroyView calls it.
     */
    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    /**
     * Looks up a view of the fragment's layout by id, caching the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T {
        // A lookup that finds nothing is not cached, so a later call tries again; this covers no
        // view yet or an id absent from the layout. The cast is unchecked, so a wrong T or a null
        // result shows up only where the caller first uses the view.
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView as T
    }

    private fun initViewModels() {
        // ViewModelProviders.of(requireActivity()) needs the fragment to be attached; onCreate is
        // the only caller.
        checkoutTicketViewModel = ViewModelProviders.of(
            requireActivity()
        )[CheckoutViewModel::class.java]
        eventDataViewModel = ViewModelProviders.of(
            requireActivity()
        )[BuyingViewModel::class.java]
    }

    /**
     * Order matters here. The country-code lists are created and filled before the attendee's
     * country code is searched in them, and the attendee's values are written before the adapters
     * and listeners are set. restorePreferences runs last, so the values it writes replace those
     * taken from the attendee.
     */
    private fun initForm() {
        countryDetailList = ArrayList()
        countrycodeList = ArrayList()

        // In a ColorStateList the first matching state set wins. A focused field takes the first
        // color, and every other state falls through to the empty set and takes the second.
        val focuseStates = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )
        val focusedColors = intArrayOf(
            ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_focused),
            ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_normal)
        )
        borderColorStateList = ColorStateList(focuseStates, focusedColors)

        val validFocusStates = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )
        val validFocusedColors = intArrayOf(
            ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_valid),
            ContextCompat.getColor(requireContext(), R.color.color_edit_text_border_valid)
        )
        val borderValidColorStateList = ColorStateList(validFocusStates, validFocusedColors)

        val errorFocusStates = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf()
        )
        val errorFocusedColors = intArrayOf(
            ContextCompat.getColor(requireContext(), R.color.color_error),
            ContextCompat.getColor(requireContext(), R.color.color_error)
        )
        borderErrorColorStateList = ColorStateList(errorFocusStates, errorFocusedColors)

        // Fills countryDetailList and countrycodeList, which the attendee country-code loop below
        // searches; run later, that loop would have nothing to match.
        setupCountryCodes()


        checkoutTicketViewModel.attendee.value?.attendeeFirstName?.let { attendeeFirstName ->
            findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).setText(attendeeFirstName)
        }
        checkoutTicketViewModel.attendee.value?.attendeeLastName?.let { attendeeLastName ->
            findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).setText(attendeeLastName)
        }

        // An attendee email that is present but empty falls back to the signed-in user's email; a
        // null email skips both.
        checkoutTicketViewModel.attendee.value?.attendeeEmail?.let { email ->
            if (email.isNotEmpty()) {
                findViewCached<EditTextWidget>(ViewIds.etEmail).setText(email)
            } else if (preference.isLoggedIn()) {
                findViewCached<EditTextWidget>(ViewIds.etEmail).setText(preference.getUserEmail())
            }

        }

        // Finds the attendee's region code in the sorted list and restores the spinner position,
        // phoneCode, countryCode and a new formatter for that region; for example "US" selects the
        // US entry and sets phoneCode to "+1". The formatter is assigned before the phone text, so
        // the TextWatcher formats the restored number for that region. With no match, the phone
        // field and codes are left as setupCountryCodes left them.
        checkoutTicketViewModel.attendee.value?.attendeeCountryCode?.let { attendeeCountryCode ->
            for ((index, x) in countryDetailList.withIndex()) {
                if (x.countryCode == attendeeCountryCode) {
                    findViewCached<AppCompatSpinner>(ViewIds.spinnerCountryCode).setSelection(index)
                    phoneCode = x.phoneCode
                    countryCode = x.countryCode
                    phoneFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)
                    checkoutTicketViewModel.attendee.value?.attendeePhoneNumber?.let { attendeePhone ->
                        findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).setText(attendeePhone)
                    }
                }
            }
        }

        checkoutTicketViewModel.attendee.value?.attendeeAddress1?.let { attandeeAddressLine1 ->
            findViewCached<EditTextWidget>(ViewIds.etAddress1).setText(attandeeAddressLine1)
        }
        checkoutTicketViewModel.attendee.value?.attendeeCity?.let { attandeeCity ->
            findViewCached<EditTextWidget>(ViewIds.etCity).setText(attandeeCity)
        }
        checkoutTicketViewModel.attendee.value?.attendeeState?.let {
        }
        checkoutTicketViewModel.attendee.value?.attendeeZipCode?.let { attandeeZipCode ->
            findViewCached<EditTextWidget>(ViewIds.etZipCode).setText(attandeeZipCode.toString())
        }

        checkoutTicketViewModel.attendee.value?.attendeeAddress2?.let { attandeeAddressLine2 ->
            findViewCached<EditTextWidget>(ViewIds.etAddress2).setText(attandeeAddressLine2)
        }



        // dob holds the value saveCheckoutData produced with convertUsDateToIso, so
        // convertDobToDisplay turns it back into the text the field shows.
        checkoutTicketViewModel.attendee.value?.dob?.let {
            findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).setText(convertDobToDisplay(it))
        }


        // The spinner lists are rebuilt as new lists filled from the view model's current values.
        // A null or empty value leaves a list empty and its spinner without items.
        validateFieldList = ArrayList()
        val savedGenderList = checkoutTicketViewModel.genders.value
        val savedCountryList = checkoutTicketViewModel.countries.value
        val savedStateList = checkoutTicketViewModel.states.value
        genderList = ArrayList()
        countryList = ArrayList()
        countryNameList = ArrayList()
        stateList = ArrayList()

        if (savedGenderList != null && savedGenderList.isNotEmpty()) {
            (genderList as ArrayList).addAll(savedGenderList)
        }
        if (savedCountryList != null && savedCountryList.isNotEmpty()) {
            (countryList as ArrayList).addAll(savedCountryList)
        }
        if (savedStateList != null && savedStateList.isNotEmpty()) {
            (stateList as ArrayList).addAll(savedStateList)
        }

        // countryNameList is built in the same order as countryList, so one country spinner
        // position indexes both, and the listener below relies on that when it reads
        // countryList[pos]. A null id or countryTitle throws here.
        for (x in countryList) {
            (countryNameList as ArrayList).add(Model.CountryItem(x.id!!, x.countryTitle!!))
        }

        // ArrayAdapter shows each item's toString in the custom_spinner_row layout, and its
        // drop-down rows use custom_drop_spinner_row.
        val genderAdapter = ArrayAdapter(
            requireContext(), R.layout.custom_spinner_row, genderList
        )
        genderAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)
        findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerGender).adapter = genderAdapter

        val countryAdapter = ArrayAdapter(
            requireContext(), R.layout.custom_spinner_row, countryNameList
        )
        countryAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)
        findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).adapter = countryAdapter

        val stateAdapter =
            ArrayAdapter(requireContext(), R.layout.custom_spinner_row, stateList)
        stateAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)
        findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerState).adapter = stateAdapter


        findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerGender).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    pos: Int,
                    p3: Long
                ) {
                    // Position 0 counts as no gender chosen. Any other position clears the
                    // required-error styling that validateForm may have shown: it hides the error
                    // text and restores the normal background and heading color.
                    if(pos != 0) {
                        genderSelected = true
                        findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderRequireError).visibility = View.GONE
                        findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerGender).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_unselected_background)
                        findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_on_background))
                    } else {
                        genderSelected = false
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }

            }
        findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    pos: Int,
                    p3: Long
                ) {
                    // The country title, not the position, picks the state input. "United States"
                    // shows the state spinner row and hides the free-text state field, and any
                    // other country does the reverse. savePreferences and saveCheckoutData compare
                    // the same title when choosing which state value to store.
                    if (countryList[pos].countryTitle == "United States") {
                        findViewCached<EditTextWidget>(ViewIds.etState).visibility = View.GONE
                        findViewCached<LinearLayout>(ViewIds.llBuyerState).visibility = View.VISIBLE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etState).visibility = View.VISIBLE
                        findViewCached<LinearLayout>(ViewIds.llBuyerState).visibility = View.GONE
                    }
                    // As with gender, position 0 counts as no country chosen, and later positions
                    // clear the error styling.
                    if(pos != 0) {
                        countrySelected = true
                        findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryRequireError).visibility = View.GONE
                        findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerCountry).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_unselected_background)
                        findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_on_background))
                    } else {
                        countrySelected = false
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }

            }

        findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerState).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    pos: Int,
                    p3: Long
                ) {
                    // Works like the gender spinner: position 0 means no state chosen, and later
                    // positions clear the state error styling.
                    if (pos > 0) {
                        findViewCached<MaterialTextView>(ViewIds.tvBuyerStateRequireError).visibility = View.GONE
                        stateSelected = true
                        findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerState).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_unselected_background)
                        findViewCached<MaterialTextView>(ViewIds.tvBuyerStateHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_on_background))
                    } else {
                        stateSelected = false
                    }

                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                    //Do nothing
                }

            }
        // Runs after the adapters and listeners are attached, so the positions it restores land in
        // filled spinners.
        restorePreferences()
        findViewCached<MaterialButton>(ViewIds.btn_buyer_info).setOnClickListener(this)
    }

    private fun showBirthdayPicker() {
        val newCalendar = Calendar.getInstance()
        // SimpleDateFormat.parse with a ParsePosition returns null instead of throwing when the
        // text does not fit the pattern, which the let below relies on.
        val dateFormatter: DateFormat =
            SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        val dob = findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).text
        // An empty field, or text not in MM/dd/yyyy form, opens the picker at today's date.
        if (dob != null) {
            if (dob.isNotEmpty()) {
                dateFormatter.parse(dob, ParsePosition(0))?.let { newCalendar.time = it }
            }

        }

        val year = newCalendar.get(Calendar.YEAR)
        val month = newCalendar.get(Calendar.MONTH)
        val day = newCalendar.get(Calendar.DAY_OF_MONTH)

        // DatePickerDialog months are zero-based, hence monthOfYear + 1. Picking 5 March 1990
        // writes "3/5/1990", without zero padding. saveCheckoutData and savePreferences pass this
        // text through convertUsDateToIso.
        val datePickerDialog =
            DatePickerDialog(
                requireContext(),
                { _, selectedYear, monthOfYear, dayOfMonth ->
                    findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).setText(
                        "${monthOfYear + 1}/$dayOfMonth/$selectedYear")
                },
                year,
                month,
                day
            )

        // The picker offers no date later than the moment it is opened.
        datePickerDialog.datePicker.maxDate = Date().time
        datePickerDialog.show()
    }

    /**
     * observeViewModels runs here, after onViewCreated has called initForm, so validateFieldList
     * already exists when the survey-question observer appends to it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModels()
    }

    override fun onClick(v: View?) {
    }

    /**
     * Clears the cache once the view is gone, since its entries point at views of the old
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupPhoneTouchListener then attaches the birthday picker to the inner edit text of the
        // birthday field.
        initForm()
        setupPhoneTouchListener()

    }

    /**
     * Only validateForm calls this, and only after every check has passed. It stores preferences
     * first, then copies the form into the shared attendee; each assignment goes through
     * attendee.value?, so a null attendee skips them. The selectedItem casts need each spinner to
     * hold a selected item, since an empty spinner yields null and the cast throws.
     */
    private fun saveCheckoutData() {

        savePreferences()

        val dob =
            findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).text

        checkoutTicketViewModel.attendee.value?.attendeeFirstName =
            findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).text
        checkoutTicketViewModel.attendee.value?.attendeeLastName =
            findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).text
        checkoutTicketViewModel.attendee.value?.attendeeEmail =
            findViewCached<EditTextWidget>(ViewIds.etEmail).text

        val phoneNumber = findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).text.toString()
        // The attendee keeps the number as stripPhoneFormatting returns it from the displayed,
        // formatted text. phoneCode and countryCode are stored separately alongside it.
        val formatedPhoneNumber = stripPhoneFormatting(phoneNumber)

        checkoutTicketViewModel.attendee.value?.attendeePhoneNumber = formatedPhoneNumber
        checkoutTicketViewModel.attendee.value?.attendeePhoneCode = phoneCode
        checkoutTicketViewModel.attendee.value?.attendeeCountryCode = countryCode
        checkoutTicketViewModel.attendee.value?.attendeeAddress1 =
            findViewCached<EditTextWidget>(ViewIds.etAddress1).text
        checkoutTicketViewModel.attendee.value?.attendeeAddress2 =
            findViewCached<EditTextWidget>(ViewIds.etAddress2).text
        checkoutTicketViewModel.attendee.value?.attendeeCity =
            findViewCached<EditTextWidget>(ViewIds.etCity).text
        // A null or empty zip code is stored as an empty string.
        checkoutTicketViewModel.attendee.value?.attendeeZipCode =
            if (findViewCached<EditTextWidget>(ViewIds.etZipCode).text.isNullOrEmpty()) "" else findViewCached<EditTextWidget>(ViewIds.etZipCode).text
        checkoutTicketViewModel.attendee.value?.gender =
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerGender).selectedItem as Model.GenderItem
        checkoutTicketViewModel.attendee.value?.attendeeCountryName =
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).selectedItem as Model.CountryItem

        // The birthday text, in the month/day/year form the picker writes, is converted through
        // convertUsDateToIso before it is stored.
        checkoutTicketViewModel.attendee.value?.dob = convertUsDateToIso(dob)

        // This comparison reads the attendeeCountryName assigned just above, so the two
        // assignments must keep their order. For "United States" the state is the state spinner
        // item's code; otherwise it is the free-text field.
        if (checkoutTicketViewModel.attendee.value?.attendeeCountryName?.countryTitle == "United States") {
            checkoutTicketViewModel.attendee.value?.attendeeState =
                (findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerState).selectedItem as Model.StateItem).code
        } else {
            checkoutTicketViewModel.attendee.value?.attendeeState =
                findViewCached<EditTextWidget>(ViewIds.etState).text
        }

        // The first save copies the buyer's entries onto every attendee in attendeeList and clears
        // isFirstSave. Later saves overwrite the other attendees only in the branch below.
        if (isFirstSave) {
            isFirstSave = false
            checkoutTicketViewModel.attendeeList.value?.forEach {
                it.attendeeFirstName =
                    findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).text
                it.attendeeLastName =
                    findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).text
                it.attendeeEmail = findViewCached<EditTextWidget>(ViewIds.etEmail).text
                it.attendeePhoneNumber = formatedPhoneNumber
                it.attendeePhoneCode = phoneCode
                it.attendeeCountryCode = countryCode
                it.attendeeAddress1 =
                    findViewCached<EditTextWidget>(ViewIds.etAddress1).text
                it.attendeeAddress2 =
                    findViewCached<EditTextWidget>(ViewIds.etAddress2).text
                it.attendeeCity = findViewCached<EditTextWidget>(ViewIds.etCity).text
                it.attendeeZipCode =
                    if (findViewCached<EditTextWidget>(ViewIds.etZipCode).text.isNullOrEmpty()) "" else findViewCached<EditTextWidget>(ViewIds.etZipCode).text
                it.gender = findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerGender).selectedItem as Model.GenderItem
                it.attendeeCountryName = findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).selectedItem as Model.CountryItem

                it.dob = convertUsDateToIso(dob)

                it.attendeeState = if (it.attendeeCountryName?.countryTitle == "United States") {
                    (findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerState).selectedItem as Model.StateItem).code
                } else {
                    findViewCached<EditTextWidget>(ViewIds.etState).text
                }
            }
        } else {
            // After the first save, the other attendees are overwritten again only while
            // discountApplied is exactly true; a false or null value leaves their entries as they
            // are.
            if (checkoutTicketViewModel.discountApplied.value == true) {
                checkoutTicketViewModel.attendeeList.value?.forEach {
                    it.attendeeFirstName =
                        findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).text
                    it.attendeeLastName =
                        findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).text
                    it.attendeeEmail = findViewCached<EditTextWidget>(ViewIds.etEmail).text
                    it.attendeePhoneNumber = formatedPhoneNumber
                    it.attendeePhoneCode = phoneCode
                    it.attendeeCountryCode = countryCode
                    it.attendeeAddress1 =
                        findViewCached<EditTextWidget>(ViewIds.etAddress1).text
                    it.attendeeAddress2 =
                        findViewCached<EditTextWidget>(ViewIds.etAddress2).text
                    it.attendeeCity = findViewCached<EditTextWidget>(ViewIds.etCity).text
                    it.attendeeZipCode =
                        if (findViewCached<EditTextWidget>(ViewIds.etZipCode).text.isNullOrEmpty()) "" else findViewCached<EditTextWidget>(ViewIds.etZipCode).text
                    it.gender = findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerGender).selectedItem as Model.GenderItem
                    it.attendeeCountryName = findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).selectedItem as Model.CountryItem

                    it.dob = convertUsDateToIso(dob)

                    it.attendeeState =
                        if (it.attendeeCountryName?.countryTitle == "United States") {
                            (findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerState).selectedItem as Model.StateItem).code
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etState).text
                        }
                }
            }
        }
        // submitEnabled becomes true only at the end of a save, after the attendee fields above
        // are written.
        checkoutTicketViewModel.submitEnabled.value = true
    }

    /**
     * Save values to preferences
     */
    private fun savePreferences() {

        // Called from handleBack without validation, and from saveCheckoutData. Text fields are
        // stored as shown, except the phone, which is stripped, and the birthday, which is
        // converted with convertUsDateToIso. Spinners are stored by position, not by item, so
        // restoring them assumes the same list order.
        val phoneNumber = findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).text.toString()
        val formatedPhoneNumber = stripPhoneFormatting(phoneNumber)
        preference.setBuyerFirstName(
            findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).text
        )

        preference.setBuyerLastName(
            findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).text
        )

        preference.setBuyerEmail(
           findViewCached<EditTextWidget>(ViewIds.etEmail).text
        )

        preference.setBuyerPhoneNumber(formatedPhoneNumber)

        // The region code is stored instead of the spinner position, and restorePreferences finds
        // the entry again by that code.
        preference.setBuyerCountryCode(countryCode)
        preference.setBuyerGenderPosition(
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerGender).selectedItemPosition
        )
        preference.setBuyerCountryPosition(
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).selectedItemPosition
        )
        val countryModel =
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).selectedItem as Model.CountryItem
        // For "United States" only the state spinner position is written, and otherwise only the
        // free-text state. The preference not written keeps whatever it held before. The cast
        // needs the country spinner to hold a selected item.
        if (countryModel.countryTitle == "United States") {
            preference.setBuyerStatePosition(findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerState).selectedItemPosition)
        } else {
            preference.setBuyerState(findViewCached<EditTextWidget>(ViewIds.etState).text)
        }
        preference.setBuyerDob(
            convertUsDateToIso(findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).text)
        )

        preference.setBuyerAddress1(findViewCached<EditTextWidget>(ViewIds.etAddress1).text)

        preference.setBuyerAddress2(
            findViewCached<EditTextWidget>(ViewIds.etAddress2).text
        )

        preference.setBuyerCity(
            findViewCached<EditTextWidget>(ViewIds.etCity).text
        )

        preference.setBuyerZipCode(
            findViewCached<EditTextWidget>(ViewIds.etZipCode).text
        )

    }

    /**
     * Load preferences values
     */
    private fun restorePreferences() {

        // Called at the end of initForm. Text fields are set unconditionally from the stored
        // values, so they replace what initForm took from the attendee. Email falls back to the
        // signed-in user's email when the stored one is null or empty, and a null birthday is
        // skipped.
        val firstName = preference.getBuyerFirstName()
        findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).setText(firstName)

        val lastName = preference.getBuyerLastName()
        findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).setText(lastName)

        val email = preference.getBuyerEmail()
        if (email != null && email.isNotEmpty()) {
            findViewCached<EditTextWidget>(ViewIds.etEmail).setText(preference.getBuyerEmail())
        } else if (preference.isLoggedIn()) {
            findViewCached<EditTextWidget>(ViewIds.etEmail).setText(preference.getUserEmail())
        }

        val address1 = preference.getBuyerAddress1()
        findViewCached<EditTextWidget>(ViewIds.etAddress1).setText(address1)

        val address2 = preference.getBuyerAddress2()
        findViewCached<EditTextWidget>(ViewIds.etAddress2).setText(address2)

        val city = preference.getBuyerCity()
        findViewCached<EditTextWidget>(ViewIds.etCity).setText(city)

        val state = preference.getBuyerState()
        findViewCached<EditTextWidget>(ViewIds.etState).setText(state)

        val zipCode = preference.getBuyerZipCode()
        findViewCached<EditTextWidget>(ViewIds.etZipCode).setText(zipCode.toString())

        val dob = preference.getBuyerDob()
        if (dob != null) {
            findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).setText(
                convertDobToDisplay(dob))
        }
        // Without a stored region code, "US" is used. The matching entry sets phoneCode,
        // countryCode and the formatter before the stored number is written, so the TextWatcher
        // formats it for that region. With no match, the phone field and codes are left untouched.
        val countryCodePref = preference.getBuyerCountryCode() ?: "US"

        for ((index, x) in countryDetailList.withIndex()) {
            if (x.countryCode == countryCodePref) {
                findViewCached<AppCompatSpinner>(ViewIds.spinnerCountryCode).setSelection(index)
                phoneCode = x.phoneCode
                countryCode = x.countryCode
                phoneFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)
                val phoneNumber = preference.getBuyerPhoneNumber()
                findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).setText(phoneNumber)

            }
        }
        // -1 means no position is stored and leaves the spinner as it is. A stored position is
        // applied to the current adapter's list.
        val gender = preference.getBuyerGenderPosition()
        if (gender != -1) {
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerGender).setSelection(gender)
        }
        val country = preference.getBuyerCountryPosition()
        if (country != -1) {
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerCountry).setSelection(country)
        }

        val state1 = preference.getBuyerStatePosition()
        if (state1 != -1) {
            findViewCached<AppCompatSpinner>(ViewIds.spinnerBuyerState).setSelection(state1)
        }
    }

    /**
     * Builds the dial-code spinner from every region libphonenumber supports. Each region code
     * gets its dial code from getCountryCodeForRegion and a country name from Locale, and the list
     * is sorted by that name. Each entry then adds a display string such as "US +1" at the same
     * index in countrycodeList. It must run after both lists are created, since it appends to
     * them.
     */
    private fun setupCountryCodes() {
        val regions = PhoneNumberUtil.getInstance().supportedRegions
        val countries: MutableList<TicketSelling.CountryListDetail> = mutableListOf()

        // Map each ISO country code to its phone code
        for (countryCode in regions) {
            val phoneCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(countryCode)
            // displayCountry is localized to the device's default locale, so both the names and
            // the sort order below follow that language.
            val countryName = Locale("", countryCode).displayCountry
            countries.add(
                TicketSelling.CountryListDetail(
                    -1,
                    "+$phoneCode",
                    countryCode,
                    countryName
                )
            )
        }

        // Sort the list by country name
        val sortedCountries = countries.sortedBy { it.countryName }
        // count starts at -1 so that the first entry's index is 0 after the increment.
        var count = -1
        // The preselected entry is the one whose region code equals defaultCountryCode.value. When no
        // entry matches, selectedIndex keeps its previous value, which is 0 at first.
        val countryCodePref = checkoutTicketViewModel.defaultCountryCode.value
        // Convert sorted list to a display-friendly format
        for (country in sortedCountries) {
            count += 1
            if (country.countryCode == countryCodePref) {
                selectedIndex = count
            }
            countryDetailList.add(country)
            countrycodeList.add("${country.countryCode} ${country.phoneCode}")
        }

        val countryCodeAdapter = ArrayAdapter(
            requireContext(), R.layout.country_spinner_row, countrycodeList
        )
        countryCodeAdapter.setDropDownViewResource(R.layout.custom_drop_spinner_row)

        // Set the adapter to the country code spinner
        findViewCached<AppCompatSpinner>(ViewIds.spinnerCountryCode).adapter = countryCodeAdapter
        // selectedIndex is a position in countryDetailList. It matches the adapter because both
        // come from the same sorted loop.
        findViewCached<AppCompatSpinner>(ViewIds.spinnerCountryCode).setSelection(selectedIndex)

        findViewCached<AppCompatSpinner>(ViewIds.spinnerCountryCode).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    p0: AdapterView<*>?,
                    p1: View?,
                    pos: Int,
                    p3: Long
                ) {
                    // Every pick, position 0 included, replaces phoneCode and countryCode with the
                    // entry's values and creates a new formatter for that region. Text already in
                    // the phone field is not reformatted until it changes again.
                    countryCodeSelected = true
                    phoneCode = countryDetailList[pos].phoneCode
                    countryCode = countryDetailList[pos].countryCode
                    phoneFormatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode)
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {

                }
            }

        findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // While the phone error is showing, focus changes keep the heading in the
                    // error color; otherwise setHeadingColor decides.
                    if (findViewCached<MaterialTextView>(ViewIds.tvPhoneError).visibility == View.VISIBLE) {
                        findViewCached<MaterialTextView?>(ViewIds.tvPhoneHeading)?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_error))
                    } else {
                        setHeadingColor(
                            findViewCached<MaterialTextView>(ViewIds.tvPhoneHeading),
                            hasFocus
                        )
                    }

                }

            }

        findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).addTextChangedListener(object :
            TextWatcher {
        // beforeTextChanged sees the characters about to be replaced, so removing any separator
        // stops formatting. onTextChanged sees the newly inserted characters, so typing a
        // separator such as a space or dash does the same. Both skip the changes this watcher
        // makes itself while formattingPhone is true.
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (formattingPhone) {
                return
            }

            // If the user modifies the phone number string, we don't want to auto-format.
            if (!phoneEditFinished && count > 0) {
                if (hasNonSeparator(s, start, count)) {
                    onPhoneEditFinished()
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (formattingPhone) {
                return
            }

            // If the user modifies the phone number string, we don't want to auto-format.
            if (!phoneEditFinished && count > 0) {
                if (hasNonSeparator(s, start, count)) {
                    onPhoneEditFinished()
                }
            }
        }

        // Every edit clears the phone error first. Once formatting has stopped, it resumes only
        // after the field is emptied: length 0 sets phoneEditFinished back to false.
        override fun afterTextChanged(s: Editable) {
            showPhoneError(false)
            if (phoneEditFinished) {
                phoneEditFinished = s.length != 0
                return
            }

            if (formattingPhone) {
                // Return early to avoid recursive formatting.
                return
            }

            // The whole text is replaced with formatPhone's result while formattingPhone is true,
            // so the replacement does not trigger another round of formatting. The cursor moves to
            // the end when the text now equals the result. For example, with "+1" selected, typing
            // the last digit of "2025550123" can give "202-555-0123".
            val start: Int = Selection.getSelectionEnd(s)
            val formatted = formatPhone(s, start)
            if (formatted != null) {
                val sLen = formatted.length
                formattingPhone = true
                s.replace(0, s.length, formatted, 0, formatted.length)
                if (formatted == s.toString()) {
                    Selection.setSelection(s, sLen)
                }
                formattingPhone = false
            }
        }
    })


    }

    private fun setHeadingColor(view: MaterialTextView?, hasFocus: Boolean) {

        val color = if (hasFocus) {
            R.color.color_text
        } else {
            R.color.color_text
        }

        view?.setTextColor(ContextCompat.getColor(requireContext(),color))

    }

    /**
     * phoneEditFinished stops formatting after the user edits separators by hand, and
     * formattingPhone marks replacements made by the watcher itself. phoneFormatter is null until
     * a country code is chosen or restored, and formatChar returns null while it is.
     */
    private var phoneEditFinished = false
    private var formattingPhone = false
    private var phoneFormatter: AsYouTypeFormatter? = null

    /**
     * Feeds one character to the formatter and returns its whole output so far. For the character
     * at the cursor it uses inputDigitAndRememberPosition, so the formatter keeps track of that
     * position.
     */
    private fun formatChar(c: Char, isLast: Boolean): String? {
        return if (isLast) {
            phoneFormatter?.inputDigitAndRememberPosition(c)
        } else {
            phoneFormatter?.inputDigit(c)
        }
    }

    /**
     * Resets the phone formatter and reformats the entire string.
     *
     * This is useful when the user modifies an existing telephone number string, either through
     * cut & paste, or typing within the string.
     *
     * @param text the currently formatted text.
     * @param cursorPosition the cursor position relative to the formatted text.
     * @return the reformatted text without the phone code prefix.
     */
    private fun formatPhone(text: CharSequence, cursorPosition: Int): String {

        // The formatter is cleared, and the dial code plus the whole text is fed again from the
        // start, one non-separator character at a time. Each character is fed only when the next
        // one is found, and the last one after the loop. So hasCursor, set at index cursorPosition
        // - 1, applies to the last non-separator at or before that index. Any failure, including
        // no formatter or no characters at all, makes the result an empty string.
        return try {
            val cursorPositionForNationalText = cursorPosition - 1
            var formatted: String? = null
            phoneFormatter?.clear()

            // The phone code is prepended so the formatter sees the full international number
            val inputStr = "$phoneCode$text"
            val sz = inputStr.length

            var lastNonSeparator = '\u0000'
            var hasCursor = false
            var i = 0
            while (i < sz) {
                val ch = inputStr[i]
                if (PhoneNumberUtils.isNonSeparator(ch)) {
                    if (lastNonSeparator != '\u0000') {
                        formatted = formatChar(lastNonSeparator, hasCursor)
                        hasCursor = false
                    }
                    lastNonSeparator = ch
                }
                if (i == cursorPositionForNationalText) {
                    hasCursor = true
                }
                i += 1
            }
            if (lastNonSeparator != '\u0000') {
                formatted = formatChar(lastNonSeparator, hasCursor)
            }

            // The dial code is cut from the front, together with a following space if there is
            // one: "+1 202-555-0123" with phoneCode "+1" becomes "202-555-0123". When the output
            // is no longer than the dial code, as when only "+1" was fed, the result is empty.
            var str = formatted!!
            if (str.length > phoneCode.length) {
                if (str[phoneCode.length] == ' ') {
                    val length = phoneCode.length + 1
                    str = str.substring(length)
                } else {
                    str = str.substring(phoneCode.length)
                }

            } else {
                str = str.substring(str.length)
            }

            str
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Marks phone editing as finished and clears the formatter state.
     */
    private fun onPhoneEditFinished() {
        // Formatting stays off from here until afterTextChanged sees an empty field.
        phoneEditFinished = true
        phoneFormatter?.clear()
    }

    /**
     * Returns true if the given range of the text contains a separator character.
     */
    private fun hasNonSeparator(text: CharSequence, off: Int, len: Int): Boolean {
        // Checks text[off] through text[off + len - 1], the range the TextWatcher passes. Typing
        // "-" returns true, and typing "5" returns false.
        for (i in off until off + len) {
            val ch = text[i]
            if (!PhoneNumberUtils.isNonSeparator(ch)) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the given phone number error, or clears the phone error state.
     */

    private fun showPhoneError(isValid: Boolean, message: String = "") {
        // isValid set to true shows message as an error: it sets the error text, the error heading
        // color, the error background and the error stroke colors. false hides the error and
        // restores the normal background and stroke; afterTextChanged calls it that way on every
        // edit.
        if (isValid) {

            findViewCached<MaterialTextView>(ViewIds.tvPhoneError).text = message
            findViewCached<MaterialTextView>(ViewIds.tvPhoneError).visibility =
                View.VISIBLE
            findViewCached<MaterialTextView?>(ViewIds.tvPhoneHeading)
                ?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color_error))
            findViewCached<LinearLayout?>(ViewIds.llBuyerPhoneNumber)?.background =
                ContextCompat.getDrawable(requireContext(),R.drawable.spinner_error_background)
            findViewCached<TextInputLayout>(ViewIds.tilPhone).setBoxStrokeColorStateList(
                borderErrorColorStateList
            )

        } else {
            // The heading color is restored only when an error was actually showing, so the call
            // on every edit otherwise leaves the heading alone.
            if (findViewCached<MaterialTextView>(ViewIds.tvPhoneError).visibility == View.VISIBLE) {
                findViewCached<MaterialTextView?>(ViewIds.tvPhoneHeading)
                    ?.setTextColor(
                        ContextCompat.getColor(requireContext(),
                            R.color.color_edit_text_border_focused
                        )
                    )
            }
            findViewCached<LinearLayout?>(ViewIds.llBuyerPhoneNumber)?.background =
                ContextCompat.getDrawable(requireContext(),R.drawable.spinner_unselected_background)
            findViewCached<MaterialTextView>(ViewIds.tvPhoneError).visibility =
                View.GONE
            findViewCached<TextInputLayout>(ViewIds.tilPhone).setBoxStrokeColorStateList(
                borderColorStateList
            )
        }
    }

    /**
     * Every field starts as valid, and only a failed check marks it false. First and last name are
     * checked whenever they hold text, and each survey question with buyerRequired 1 adds its own
     * check. Afterwards a non-empty first name, last name or email is checked again, and a
     * non-empty phone must be valid. Any false entry shows the required-fields alert and returns
     * false; otherwise saveCheckoutData runs and true is returned.
     */
    private fun validateForm(): Boolean {
        val validator = HashMap<String, Boolean>()

        validator["first_name"] = true
        validator["last_name"] = true
        validator["email_id"] = true
        validator["phone"] = true
        validator["home_address_line_1"] = true
        validator["zip_code"] = true
        validator["city"] = true
        validator["state"] = true
        validator["country"] = true
        validator["dob"] = true
        validator["gender"] = true

        if (findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).text.isNotEmpty()) {

            if (!findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).validate(false)) validator["first_name"] =
                false
        }
        if (findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).text.isNotEmpty()) {

            if (!findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).validate(false)) validator["last_name"] =
                false
        }


        // Questions are matched by prefix with startsWith, so any question text that begins with a
        // key such as "state" or "phone" counts as that field. With no questions received, only
        // the format checks around this loop apply.
        if (validateFieldList.isNotEmpty()) {
            for (x in validateFieldList) {
                if (x.question.startsWith("first_name")) {
                    if (x.buyerRequired == 1) {
                        if (!findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).validate(false)) validator["first_name"] =
                            false
                    }
                }
                if (x.question.startsWith("last_name")) {
                    if (x.buyerRequired == 1) {
                        if (!findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).validate(false)) validator["last_name"] =
                            false
                    }
                }
                if (x.question.startsWith("email_id")) {
                    if (x.buyerRequired == 1) {
                        if (!findViewCached<EditTextWidget>(ViewIds.etEmail).validate(false)) validator["email_id"] =
                            false
                    }
                }
                // A required phone fails when the stripped number is empty, or when
                // isValidPhoneNumber rejects it with phoneCode; each case shows its own message.
                if (x.question.startsWith("phone")) {
                    val phone =
                        findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).text.toString()
                    val formatedPhone = stripPhoneFormatting(phone)
                    if (x.buyerRequired == 1) {
                        if (formatedPhone.isEmpty()) {
                            showPhoneError(
                                true,
                                getString(R.string.text_error_phone_required)
                            )
                            validator["phone"] = false
                        } else if (formatedPhone.isNotEmpty() && !isValidPhoneNumber(formatedPhone, phoneCode)) {
                            showPhoneError(
                                true,
                                getString(R.string.text_error_invalid_phone)
                            )
                            validator["phone"] = false
                        }
                    }
                }
                if (x.question.startsWith("home_address_line_1")) {
                    if (x.buyerRequired == 1) {
                        if (!findViewCached<EditTextWidget>(ViewIds.etAddress1).validate(false)) validator["home_address_line_1"] =
                            false
                    }
                }
                if (x.question.startsWith("home_address_line_2")) {
                    if (x.buyerRequired == 1) {
                        // Address line 2 is always optional.
                    }
                }

                if (x.question.startsWith("zip_code")) {
                    if (x.buyerRequired == 1) {
                        if (!findViewCached<EditTextWidget>(ViewIds.etZipCode).validate(false)) validator["zip_code"] =
                            false
                    }
                }

                if (x.question.startsWith("city")) {
                    if (x.buyerRequired == 1) {
                        if (!findViewCached<EditTextWidget>(ViewIds.etCity).validate(false)) validator["city"] =
                            false
                    }
                }
                if (x.question.startsWith("state")) {
                    if (x.buyerRequired == 1) {

                        // The state check depends on which input is showing. The free-text field
                        // is checked through its validate, and the spinner through stateSelected,
                        // which also sets or clears the spinner's error styling.
                        if (findViewCached<EditTextWidget>(ViewIds.etState).visibility == View.VISIBLE) {
                            if (!findViewCached<EditTextWidget>(ViewIds.etState).validate(false)) {
                                validator["state"] = false
                            }
                        } else {
                            if (!stateSelected) {
                                validator["state"] = false
                                findViewCached<MaterialTextView>(ViewIds.tvBuyerStateRequireError).visibility = View.VISIBLE
                                findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerState).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_error_background)
                                findViewCached<MaterialTextView>(ViewIds.tvBuyerStateHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_edit_text_border_error))
                            } else {
                                findViewCached<MaterialTextView>(ViewIds.tvBuyerStateRequireError).visibility = View.GONE
                                findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerState).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_unselected_background)
                                findViewCached<MaterialTextView>(ViewIds.tvBuyerStateHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_on_background))
                            }
                        }
                    }
                }

                // Country and gender are checked through the flags their spinners set, so position
                // 0 fails a required check.
                if (x.question.startsWith("country")) {
                    if (x.buyerRequired == 1) {
                        if (!countrySelected) {
                            validator["country"] = false
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryRequireError).visibility = View.VISIBLE
                            findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerCountry).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_error_background)
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_edit_text_border_error))
                        } else {
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryRequireError).visibility = View.GONE
                            findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerCountry).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_unselected_background)
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_on_background))
                        }

                    }
                }

                if (x.question.startsWith("dob")) {
                    if (x.buyerRequired == 1) {
                        if (!findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).validate(false)) validator["dob"] =
                            false
                    }
                }
                if (x.question.startsWith("gender")) {
                    if (x.buyerRequired == 1) {
                        if (!genderSelected) {
                            validator["gender"] = false
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderRequireError).visibility = View.VISIBLE
                            findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerGender).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_error_background)
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_edit_text_border_error))
                        } else {
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderRequireError).visibility = View.GONE
                            findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerGender).background = ContextCompat.getDrawable(requireContext(), R.drawable.spinner_unselected_background)
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderHeading).setTextColor(ContextCompat.getColor(requireContext(),R.color.color_on_background))
                        }
                    }
                }
            }

        }

        // These run whatever the survey questions say, so text typed into an optional first name,
        // last name or email must still pass validate.
        if (findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).text.isNotEmpty()) {

            if (!findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).validate(false)) validator["first_name"] =
                false
        }
        if (findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).text.isNotEmpty()) {

            if (!findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).validate(false)) validator["last_name"] =
                false
        }
        if (findViewCached<EditTextWidget>(ViewIds.etEmail).text.isNotEmpty()) {

            if (!findViewCached<EditTextWidget>(ViewIds.etEmail).validate(false)) validator["email_id"] =
                false
        }



        val phone =
            findViewCached<TextInputEditText>(ViewIds.etBuyerPhoneNumber).text.toString()
        val formatedPhone = stripPhoneFormatting(phone)


        // The same holds for the phone: an optional phone that is filled in must still be valid
        // for phoneCode, while an empty one passes.
        if (formatedPhone.isNotEmpty()) {
            if (!isValidPhoneNumber(
                    formatedPhone,
                    phoneCode
                )
            ) {
                showPhoneError(true, getString(R.string.text_error_invalid_phone))
                validator["phone"] = false
            }
        }

        // One false entry is enough; for example, a form where only "city" is false still sets
        // isReady to false.
        var isReady = true
        validator.forEach {
            if (!it.value) {
                isReady = false
            }
        }
        if (!isReady) {
            createAlertDialog(
                getString(R.string.text_error_fields_required)
            ).show()
        } else {
            // Saving happens only on success, so handleNext moves on with the data already
            // written.
            saveCheckoutData()
        }
        return isReady
    }

    private fun setupPhoneTouchListener() {
        // Looks up the TextInputEditText inside the birthday widget by ViewIds.etWidget. The cast
        // throws if that child is missing or is of another type.
        val et = findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).findViewById<View>(ViewIds.etWidget) as TextInputEditText
        // Lifting a finger on the field opens the birthday picker. Returning false lets the field
        // handle the touch as usual.
        et.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showBirthdayPicker()
            }
            false
        }
    }

    /** Set Up Observers for ViewModels **/

    private fun observeViewModels() {

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. Null
        // values are ignored, and the ?. skips a missing view.
        eventDataViewModel.eventName.observe(viewLifecycleOwner) {
            if (it != null) {
                findViewCached<MaterialTextView?>(ViewIds.tvEventName)?.text = it
            }
        }

        eventDataViewModel.eventName.observe(viewLifecycleOwner) {
            if (it != null) {
                findViewCached<MaterialTextView?>(ViewIds.tvEventDate)?.text = it
            }

        }

        // A null or empty list is ignored, which keeps earlier questions and visibility. A
        // non-empty list is appended to validateFieldList, and the visibility rules then run over
        // the whole list.
        checkoutTicketViewModel.surveyQuestions.observe(viewLifecycleOwner) {
            if (it != null && it.isNotEmpty()) {
                validateFieldList.addAll(it)
                applyQuestionVisibility()
            }
        }
    }

    /**
     * Show/Hide UI Components Based on survey question
     */
    private fun applyQuestionVisibility() {
        // For each question, a buyerIncluded other than 1 hides the field, and 1 shows it. When
        // shown, a buyerRequired other than 1 adds " (Optional)" to the heading, and 1 marks the
        // field required. Fields with no matching question keep their layout state. Questions are
        // handled in list order, so a later question for the same field wins.
        if (validateFieldList.isNotEmpty()) {
            for (x in validateFieldList) {
                if (x.question.startsWith("first_name")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).setHeading(getString(R.string.text_buyer_first_name_field_title)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etBuyerFirstName).setIsRequired(true)
                        }
                    }

                }
                if (x.question.startsWith("last_name")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).setHeading(getString(R.string.text_buyer_last_name_field_title)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etBuyerLastName).setIsRequired(true)
                        }
                    }
                }
                if (x.question.startsWith("email_id")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etEmail).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etEmail).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etEmail).setHeading(getString(R.string.text_email_your_title)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etEmail).setIsRequired(true)
                        }
                    }
                }

                // The phone row is made of plain layouts, so its visibility, heading text and
                // required marker are set on separate views instead of through a widget.
                if (x.question.startsWith("phone")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<LinearLayout>(ViewIds.llPhoneHeading).visibility = View.GONE
                        findViewCached<LinearLayout>(ViewIds.llBuyerPhoneNumber).visibility = View.GONE
                    } else {
                        findViewCached<LinearLayout>(ViewIds.llPhoneHeading).visibility = View.VISIBLE
                        findViewCached<LinearLayout>(ViewIds.llBuyerPhoneNumber).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<MaterialTextView>(ViewIds.tvPhoneHeading).text = getString(R.string.text_phone_number_field_title) + " (Optional)"
                        } else {
                            findViewCached<MaterialTextView>(ViewIds.tvPhoneRequired).visibility = View.VISIBLE
                        }
                    }
                }

                if (x.question.startsWith("gender")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<LinearLayout>(ViewIds.llBuyerGenderLayout).visibility = View.GONE
                        findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerGender).visibility = View.GONE
                    } else {
                        findViewCached<LinearLayout>(ViewIds.llBuyerGenderLayout).visibility = View.VISIBLE
                        findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerGender).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderHeading).text = "Your gender (Optional)"
                        } else {
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerGenderRequired).visibility = View.VISIBLE
                        }
                    }
                }

                if (x.question.startsWith("home_address_line_1")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etAddress1).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etAddress1).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etAddress1).setHeading(getString(R.string.your_text_home_address_line_1)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etAddress1).setIsRequired(true)
                        }
                    }
                }
                if (x.question.startsWith("home_address_line_2")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etAddress2).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etAddress2).visibility = View.VISIBLE
                        findViewCached<EditTextWidget>(ViewIds.etAddress2).setHeading(getString(R.string.your_text_home_address_line_2)+ " (Optional)")
                    }
                }
                if (x.question.startsWith("zip_code")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etZipCode).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etZipCode).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etZipCode).setHeading(getString(R.string.text_zip_code)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etZipCode).setIsRequired(true)
                        }
                    }
                }
                if (x.question.startsWith("city")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etCity).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etCity).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etCity).setHeading(getString(R.string.text_city)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etCity).setIsRequired(true)
                        }
                    }
                }
                if (x.question.startsWith("country")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerCountry).visibility = View.GONE
                        findViewCached<LinearLayout>(ViewIds.llBuyerCountryLayout).visibility = View.GONE
                    } else {
                        findViewCached<FrameLayout>(ViewIds.frameLayoutBuyerCountry).visibility = View.VISIBLE
                        findViewCached<LinearLayout>(ViewIds.llBuyerCountryLayout).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryHeading).text = getString(R.string.text_country) + " (Optional)"
                        } else {
                            findViewCached<MaterialTextView>(ViewIds.tvBuyerCountryRequired).visibility = View.VISIBLE
                        }
                    }
                }
                // Only the free-text state field is shown or hidden here. The state spinner row
                // keeps the visibility the country listener gave it, and that listener changes the
                // free-text field again whenever a country is selected.
                if (x.question.startsWith("state")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etState).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etState).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etState).setHeading(getString(R.string.text_state)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etState).setIsRequired(true)
                        }
                    }
                }
                if (x.question.startsWith("dob")) {
                    if(x.buyerIncluded != 1) {
                        findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).visibility = View.GONE
                    } else {
                        findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).visibility = View.VISIBLE
                        if(x.buyerRequired != 1) {
                            findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).setHeading(getString(R.string.your_text_dob)+ " (Optional)")
                        } else {
                            findViewCached<EditTextWidget>(ViewIds.etBuyerBirthday).setIsRequired(true)
                        }
                    }

                }

            }

        }
    }
}
