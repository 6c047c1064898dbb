/*
 * Shared state for the checkout screens: form fields, card and Google Pay input, amounts, ticket,
 * addon and attendee lists, and signals such as errors, retries and a created sale, each held in
 * its own LiveData. Getters return the field objects themselves, so every screen holding this view
 * model reads and writes the same instances and observes the same changes. Values are set from
 * outside; the only method with logic is reset, which restores a chosen subset of fields between
 * purchases, while everything else persists for the life of the view model.
 */
package com.draralix.ps_wl.ui.buying.checkout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.draralix.ps_wl.network.models.Model;
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail;
import com.draralix.ps_wl.ui.buying.ReserveTicketModel;
import com.draralix.ps_wl.utils.SingleEventLiveData;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds checkout form state and one-shot events for the buying flow. Most fields start with a
 * non-null value. The exceptions are genders, states, countries, surveyQuestions, defaultCountryCode,
 * paymentParams and the event fields, which have no value until one is set.
 */
public final class CheckoutViewModel extends ViewModel {

    /**
     * The String fields from here to apiMinorVersion start as empty strings, so reading them
     * before any input never yields null; googlePayVisible is held as a String, not a Boolean.
     */
    private MutableLiveData<String> cardNetwork = new MutableLiveData<>("");
    private MutableLiveData<String> authMethod = new MutableLiveData<>("");
    private MutableLiveData<String> googlePayVisible = new MutableLiveData<>("");
    private MutableLiveData<String> termsAndConditions = new MutableLiveData<>("");
    private MutableLiveData<String> phone = new MutableLiveData<>("");
    private MutableLiveData<String> currencySymbol = new MutableLiveData<>("");
    private MutableLiveData<String> addressLine2 = new MutableLiveData<>("");
    private MutableLiveData<String> city = new MutableLiveData<>("");
    private MutableLiveData<String> zipCode = new MutableLiveData<>("");
    private MutableLiveData<String> cvc = new MutableLiveData<>("");
    private MutableLiveData<String> apiMinorVersion = new MutableLiveData<>("");
    /**
     * genderIndex starts at 1, not 0, and reset leaves it unchanged even though reset replaces the
     * attendee's gender.
     */
    private MutableLiveData<Integer> genderIndex = new MutableLiveData<>(1);

    /**
     * paymentGatewayTypeStripe and canCheckout both start true.
     */
    private MutableLiveData<Boolean> paymentGatewayTypeStripe = new MutableLiveData<>(true);

    /**
     * Both counts start at 0, and reset does not touch them, so they keep the last values set
     * until replaced.
     */
    private MutableLiveData<Integer> minCount = new MutableLiveData<>(0);
    private MutableLiveData<Integer> maxCount = new MutableLiveData<>(0);

    /**
     * Code that iterates getValue of genders, states or countries must check for null first, since
     * reading them before a list is set gives null.
     */
    private MutableLiveData<List<Model.GenderItem>> genders = new MutableLiveData<>();

    private MutableLiveData<ArrayList<TicketAttendeeModel>> attendeeList = new MutableLiveData<>(new ArrayList<>());
    /**
     * The default attendee is built from positional arguments, so their order must match the
     * TicketAttendeeModel constructor; reset clears many of its fields in place rather than
     * replacing this object.
     */
    private MutableLiveData<TicketAttendeeModel> attendee = new MutableLiveData<>(new TicketAttendeeModel("", "", 0, "", "", "", "", "",
            "", "", "", "", "", "", null, null, null, null, null,
            null, null, null, null, true, -1, -1, 0,
            false, "", 209698816, null));
    private MutableLiveData<List<Model.StateItem>> states = new MutableLiveData<>();
    private MutableLiveData<List<CheckoutDetail.CountryNameList>> countries = new MutableLiveData<>();

    /**
     * These two start at 0.0, and reset returns them to 0.0; they are separate objects from the
     * amounts in CheckoutTotalsViewModel, so setting one does not update the other.
     */
    private MutableLiveData<Double> subtotal = new MutableLiveData<>(0.0);
    private MutableLiveData<Double> totalAmount = new MutableLiveData<>(0.0);

    private SingleEventLiveData<Boolean> checkoutOpen = new SingleEventLiveData<>();
    private SingleEventLiveData<String> errorEvent = new SingleEventLiveData<>();

    private MutableLiveData<Boolean> canCheckout = new MutableLiveData<>(true);

    /**
     * paymentParams holds a String, not a Stripe params object; that object is kept in
     * paymentMethodCreateParams.
     */
    private MutableLiveData<String> paymentParams = new MutableLiveData<>();

    /**
     * checkoutItems starts as an empty list, and reset keeps its contents, so items from a
     * previous checkout stay until a caller sets a new list.
     */
    private MutableLiveData<ArrayList<CheckoutDetailModel>> checkoutItems = new MutableLiveData<>(new ArrayList<>());
    private MutableLiveData<List<CheckoutDetail.SurveyQuestion>> surveyQuestions = new MutableLiveData<>();
    private MutableLiveData<String> defaultCountryCode = new MutableLiveData<>();
    /**
     * The default discount is an empty code with zero amounts, a false flag, an empty list and 0;
     * reset installs an equal value built with a fresh list.
     */
    private MutableLiveData<Model.DiscountCode> discountCode = new MutableLiveData<>(new Model.DiscountCode("", 0.0, 0.0, 0.0, 0.0, 0.0, false, new ArrayList<>(), 0));
    /**
     * ticketId starts at 1, and reset sets it back to 1, not 0.
     */
    private MutableLiveData<Integer> ticketId = new MutableLiveData<>(1);

    /**
     * quantity starts at 0 on creation but becomes null after reset, so the two starting states
     * differ.
     */
    private MutableLiveData<Integer> quantity = new MutableLiveData<>(0);
    /**
     * cartId starts at 0, and reset does not clear it, so it carries into the next checkout unless
     * set again.
     */
    private MutableLiveData<Integer> cartId = new MutableLiveData<>(0);
    private MutableLiveData<ArrayList<ReserveTicketModel>> ticketList = new MutableLiveData<>(new ArrayList<>());
    private MutableLiveData<String> discountMessage = new MutableLiveData<>("");

    private SingleEventLiveData<String> refundPolicy = new SingleEventLiveData<>();

    private MutableLiveData<ArrayList<String>> addonNames = new MutableLiveData<>(new ArrayList<>());
    private MutableLiveData<ArrayList<String>> selectedAddons = new MutableLiveData<>(new ArrayList<>());
    /**
     * reset rebuilds discountCode but leaves discountApplied, discountMessage and
     * discountCodeValid untouched, so they keep their last values into the next checkout.
     */
    private MutableLiveData<Boolean> discountApplied = new MutableLiveData<>(false);

    private SingleEventLiveData<Boolean> ticketSaleCreated = new SingleEventLiveData<>();
    private SingleEventLiveData<Boolean> retryEvent = new SingleEventLiveData<>();

    /**
     * submitEnabled starts false, so anything bound to it stays disabled until a caller sets true.
     */
    private MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>(false);
    private SingleEventLiveData<Boolean> discountCodeValid = new SingleEventLiveData<>();

    /**
     * timeLimit holds no value until set, and reset sets it to 0.
     */
    private SingleEventLiveData<Integer> timeLimit = new SingleEventLiveData<>();

    /**
     * State the steps share with BuyTicketsCheckOutFragment. None of these has a value until one is
     * set.
     */
    private MutableLiveData<Integer> paymentType = new MutableLiveData<>();
    private MutableLiveData<Boolean> cardPaymentSelected = new MutableLiveData<>();
    /**
     * reset clears cvc but not cardNumber, cardExpiry or cardHolderName, so these keep their last
     * values into the next checkout.
     */
    private MutableLiveData<String> cardNumber = new MutableLiveData<>();
    private MutableLiveData<String> cardExpiry = new MutableLiveData<>();
    /**
     * Holds the Stripe PaymentMethodCreateParams object itself, and reset does not clear it.
     */
    private MutableLiveData<PaymentMethodCreateParams> paymentMethodCreateParams = new MutableLiveData<>();
    private MutableLiveData<String> cardHolderName = new MutableLiveData<>();
    private MutableLiveData<Integer> paymentOption = new MutableLiveData<>();
    /**
     * Unlike serviceFee in CheckoutTotalsViewModel, which starts at 0.0, this one gives null from
     * getValue until it is set.
     */
    private MutableLiveData<Double> serviceFee = new MutableLiveData<>();
    private MutableLiveData<Boolean> splitPaymentEnabled = new MutableLiveData<>();
    private MutableLiveData<Integer> googlePayStatus = new MutableLiveData<>();
    private SingleEventLiveData<String> discountCodeInput = new SingleEventLiveData<>();
    /**
     * The Google Pay result JSON that the payment step receives from GooglePayActivity.
     */
    private SingleEventLiveData<String> googlePayPaymentData = new SingleEventLiveData<>();
    private MutableLiveData<Boolean> nextButtonVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> skipAttendee = new MutableLiveData<>();

    /**
     * Every field is already set by its initializer before this body runs, and the body changes
     * none of them.
     */
    public CheckoutViewModel() {
        // Created but never stored
        new MutableLiveData<>(new ArrayList<>());
        new MutableLiveData<>(0.0);
        new MutableLiveData<>(0.0);
        new MutableLiveData<>(0.0);
        new MutableLiveData<>(0.0);
        new MutableLiveData<>(0.0);
        new MutableLiveData<>(0.0);
        new MutableLiveData<>(false);
    }

    public MutableLiveData<String> getCardNetwork() {
        return cardNetwork;
    }

    public MutableLiveData<Boolean> getPaymentGatewayTypeStripe() {
        return paymentGatewayTypeStripe;
    }

    public MutableLiveData<String> getPaymentParams() {
        return paymentParams;
    }

    public MutableLiveData<Integer> getTicketId() {
        return ticketId;
    }

    public MutableLiveData<Boolean> getCanCheckout() {
        return canCheckout;
    }

    public MutableLiveData<String> getPhone() {
        return phone;
    }

    public MutableLiveData<ArrayList<ReserveTicketModel>> getTicketList() {
        return ticketList;
    }

    public MutableLiveData<Integer> getQuantity() {
        return quantity;
    }

    public MutableLiveData<Boolean> getDiscountApplied() {
        return discountApplied;
    }

    public MutableLiveData<List<Model.StateItem>> getStates() {
        return states;
    }

    public MutableLiveData<List<CheckoutDetail.SurveyQuestion>> getSurveyQuestions() {
        return surveyQuestions;
    }

    public MutableLiveData<String> getTermsAndConditions() {
        return termsAndConditions;
    }

    public SingleEventLiveData<Integer> getTimeLimit() {
        return timeLimit;
    }

    public MutableLiveData<String> getGooglePayVisible() {
        return googlePayVisible;
    }

    public SingleEventLiveData<Boolean> getCheckoutOpen() {
        return checkoutOpen;
    }

    public SingleEventLiveData<Boolean> getTicketSaleCreated() {
        return ticketSaleCreated;
    }

    public MutableLiveData<Boolean> getSubmitEnabled() {
        return submitEnabled;
    }

    /**
     * Clears only part of the state for a new checkout. Only the fields set below change; every
     * other value, the lists and the event fields among them, is kept through a reset.
     */
    public void reset() {
        // setValue must run on the main thread, so reset must too; each call notifies active
        // observers at once, so an observer of ticketId still sees the old subtotal and
        // totalAmount.
        ticketId.setValue(1);
        subtotal.setValue(0.0);
        totalAmount.setValue(0.0);
        // Of the address fields only addressLine2 is cleared; city and phone keep their values.
        addressLine2.setValue("");

        zipCode.setValue("");
        cvc.setValue("");
        // quantity is set to null, not 0, so its observers must handle null. timeLimit emits 0
        // separately.
        quantity.setValue(null);
        timeLimit.setValue(0);

        // A new DiscountCode object is set even when the current one already holds the defaults,
        // and setValue notifies observers each time.
        discountCode.setValue(new Model.DiscountCode("", 0.0, 0.0, 0.0, 0.0, 0.0, false, new ArrayList<>(), 0));
        // The attendee is changed in place without setValue, so attendee observers get no
        // notification from reset and see the cleared fields only when they next read the value.
        // When no attendee is set, nothing here is cleared.
        TicketAttendeeModel currentAttendee = attendee.getValue();
        if (currentAttendee != null) {
            currentAttendee.setTicketName("");
            currentAttendee.setTicketType("");
            currentAttendee.setAttendeeEmail("");
            currentAttendee.setAttendeeFirstName("");
            currentAttendee.setAttendeeLastName("");
            currentAttendee.setAttendeeNumber(0);
            currentAttendee.setAttendeePhoneNumber("");
            currentAttendee.setAttendeeAddress1("");
            currentAttendee.setAttendeeAddress2("");
            currentAttendee.setDob("");
            // The gender becomes a new GenderItem of 0 and an empty string, and genderIndex is not
            // updated to match.
            currentAttendee.setGender(new Model.GenderItem(0, ""));
            // Attendee fields not set here keep their values through reset.
            currentAttendee.setSameAsBuyer(true);

        }
    }

    public MutableLiveData<Integer> getMaxCount() {
        return maxCount;
    }

    public MutableLiveData<Integer> getMinCount() {
        return minCount;
    }

    public MutableLiveData<ArrayList<TicketAttendeeModel>> getAttendeeList() {
        return attendeeList;
    }

    public MutableLiveData<ArrayList<String>> getAddonNames() {
        return addonNames;
    }

    public MutableLiveData<TicketAttendeeModel> getAttendee() {
        return attendee;
    }

    public MutableLiveData<ArrayList<String>> getSelectedAddons() {
        return selectedAddons;
    }

    public MutableLiveData<String> getAddressLine2() {
        return addressLine2;
    }

    public MutableLiveData<Integer> getCartId() {
        return cartId;
    }

    public MutableLiveData<Double> getTotalAmount() {
        return totalAmount;
    }

    public MutableLiveData<ArrayList<CheckoutDetailModel>> getCheckoutItems() {
        return checkoutItems;
    }

    public MutableLiveData<String> getDiscountMessage() {
        return discountMessage;
    }

    public MutableLiveData<List<CheckoutDetail.CountryNameList>> getCountries() {
        return countries;
    }

    public MutableLiveData<String> getApiMinorVersion() {
        return apiMinorVersion;
    }

    public MutableLiveData<String> getCurrencySymbol() {
        return currencySymbol;
    }

    public MutableLiveData<String> getCvc() {
        return cvc;
    }

    public MutableLiveData<String> getDefaultCountryCode() {
        return defaultCountryCode;
    }

    public MutableLiveData<Model.DiscountCode> getDiscountCode() {
        return discountCode;
    }

    public SingleEventLiveData<String> getErrorEvent() {
        return errorEvent;
    }

    public SingleEventLiveData<Boolean> getRetryEvent() {
        return retryEvent;
    }

    public MutableLiveData<String> getCity() {
        return city;
    }

    public MutableLiveData<String> getZipCode() {
        return zipCode;
    }

    public MutableLiveData<List<Model.GenderItem>> getGenders() {
        return genders;
    }

    public SingleEventLiveData<String> getRefundPolicy() {
        return refundPolicy;
    }

    public MutableLiveData<Integer> getGenderIndex() {
        return genderIndex;
    }

    public SingleEventLiveData<Boolean> getDiscountCodeValid() {
        return discountCodeValid;
    }

    public MutableLiveData<String> getAuthMethod() {
        return authMethod;
    }

    public MutableLiveData<Integer> getPaymentType() {
        return paymentType;
    }

    public MutableLiveData<Boolean> getCardPaymentSelected() {
        return cardPaymentSelected;
    }

    public MutableLiveData<String> getCardNumber() {
        return cardNumber;
    }

    public MutableLiveData<String> getCardExpiry() {
        return cardExpiry;
    }

    public MutableLiveData<PaymentMethodCreateParams> getPaymentMethodCreateParams() {
        return paymentMethodCreateParams;
    }

    public MutableLiveData<String> getCardHolderName() {
        return cardHolderName;
    }

    public MutableLiveData<Integer> getPaymentOption() {
        return paymentOption;
    }

    public MutableLiveData<Double> getServiceFee() {
        return serviceFee;
    }

    public MutableLiveData<Boolean> getSplitPaymentEnabled() {
        return splitPaymentEnabled;
    }

    public MutableLiveData<Integer> getGooglePayStatus() {
        return googlePayStatus;
    }

    public SingleEventLiveData<String> getDiscountCodeInput() {
        return discountCodeInput;
    }

    /**
     * googlePayPaymentData carries the raw String, not a parsed object.
     */
    public SingleEventLiveData<String> getGooglePayPaymentData() {
        return googlePayPaymentData;
    }

    public MutableLiveData<Boolean> getNextButtonVisible() {
        return nextButtonVisible;
    }

    /**
     * skipAttendee and nextButtonVisible have no value until set, so a caller that unboxes
     * getValue before then gets a NullPointerException.
     */
    public MutableLiveData<Boolean> getSkipAttendee() {
        return skipAttendee;
    }


}
