/*
 * Holds one ticket attendee's checkout form data as a mutable value object: ticket identity,
 * personal and address text, the selected country, state, city and gender items, and the option
 * lists those selections come from. Callers either pass every value to the full constructor or use
 * the mask constructor. The mask constructor swaps chosen arguments for "Select ..." placeholder
 * items, placeholder lists, -1, false or an empty string before delegating to the full
 * constructor. Setters then overwrite single fields in place. equals, hashCode and toString all
 * read the same full set of fields, so any new field has to be added to all three.
 */
package com.draralix.ps_wl.ui.buying.checkout;

import com.draralix.ps_wl.network.models.Model.CountryItem;
import com.draralix.ps_wl.network.models.Model.GenderItem;
import com.draralix.ps_wl.network.models.address.Address;
import com.draralix.ps_wl.utils.EventTicketType;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * No field is final, and every field feeds equals and hashCode. A model whose fields change after
 * it is put in a hash-based set, or used as a map key, will no longer be found there.
 */
public final class TicketAttendeeModel {
    private String ticketName;
    private String ticketType;
    private int attendeeNumber;
    private String attendeeFirstName;
    private String attendeeLastName;
    private String attendeeEmail;
    private String attendeeAddress1;
    private String attendeeAddress2;
    private String attendeeCity;
    private String attendeeState;
    private String attendeeZipCode;
    private String attendeePhoneNumber;
    private String attendeePhoneCode;
    private String attendeeCountryCode;
    /**
     * equals compares this field by reference, unlike the other object fields. When defaulted
     * through the mask constructor it starts as EventTicketType.IN_PERSON.
     */
    private EventTicketType eventTicketType;
    /**
     * The mask constructor can default each selected address item to a new placeholder. The
     * placeholder's label reads "Select Country", "Select State" or "Select City", and its numeric
     * fields are -1.
     */
    private Address.CountryItem country;
    private Address.StateItem state;
    private Address.CityItem city;
    /**
     * These are the option lists for the address pickers. When defaulted, each starts with exactly
     * one element, a fresh placeholder of the matching kind, so a default list is never empty and
     * is not shared with another model.
     */
    private ArrayList<Address.CountryItem> countryList;
    private ArrayList<Address.StateItem> stateList;
    private ArrayList<Address.CityItem> cityList;

    /**
     * The default gender and attendeeCountryName are placeholders with id 0 rather than -1, built
     * with the two-argument constructors of the Model item types.
     */
    private GenderItem gender;
    private CountryItem attendeeCountryName;
    /**
     * The mask constructor never tests the bits for sameAsBuyer, ticketId and variationId
     * (argument positions 23 to 25), so their passed values are always kept, as are the first
     * fourteen arguments.
     */
    private boolean sameAsBuyer;

    private int ticketId;
    private int variationId;
    /**
     * When their mask bits are set, ownerId defaults to -1, isCheckedIn to false and dob to an
     * empty string.
     */
    private int ownerId;
    private boolean isCheckedIn;
    private String dob;

    /**
     * Stores each argument as given, with no validation or copying. The three lists are held by
     * reference, so later changes to a passed list show up in this model and in its equals and
     * hashCode results.
     */
    public TicketAttendeeModel(String ticketName,
                               String ticketType,
                               int attendeeNumber,

                               String attendeeFirstName,
                               String attendeeLastName,
                               String attendeeEmail,

                               String attendeeAddress1,
                               String attendeeAddress2,
                               String attendeeCity,
                               String attendeeState,
                               String attendeeZipCode,
                               String attendeePhoneNumber,
                               String attendeePhoneCode,
                               String attendeeCountryCode,

                               EventTicketType eventTicketType,

                               Address.CountryItem country,
                               Address.StateItem state,
                               Address.CityItem city,

                               ArrayList<Address.CountryItem> countryList,
                               ArrayList<Address.StateItem> stateList,
                               ArrayList<Address.CityItem> cityList,

                               GenderItem gender,
                               CountryItem attendeeCountryName,

                               boolean sameAsBuyer,
                               int ticketId,
                               int variationId,
                               int ownerId,
                               boolean isCheckedIn,
                               String dob) {

        this.ticketName = ticketName;
        this.ticketType = ticketType;
        this.attendeeNumber = attendeeNumber;

        this.attendeeFirstName = attendeeFirstName;
        this.attendeeLastName = attendeeLastName;
        this.attendeeEmail = attendeeEmail;

        this.attendeeAddress1 = attendeeAddress1;
        this.attendeeAddress2 = attendeeAddress2;
        this.attendeeCity = attendeeCity;
        this.attendeeState = attendeeState;
        this.attendeeZipCode = attendeeZipCode;
        this.attendeePhoneNumber = attendeePhoneNumber;
        this.attendeePhoneCode = attendeePhoneCode;
        this.attendeeCountryCode = attendeeCountryCode;

        this.eventTicketType = eventTicketType;

        this.country = country;
        this.state = state;
        this.city = city;

        this.countryList = countryList;
        this.stateList = stateList;
        this.cityList = cityList;

        this.gender = gender;
        this.attendeeCountryName = attendeeCountryName;

        this.sameAsBuyer = sameAsBuyer;

        this.ticketId = ticketId;
        this.variationId = variationId;

        this.ownerId = ownerId;
        this.isCheckedIn = isCheckedIn;
        this.dob = dob;
    }

    // Each set bit in defaultsMask replaces the argument at that position with its default value.
    public TicketAttendeeModel(
            String ticketName,
            String ticketType,
            int attendeeNumber,
            String attendeeFirstName,
            String attendeeLastName,
            String attendeeEmail,
            String attendeeAddress1,
            String attendeeAddress2,
            String attendeeCity,
            String attendeeState,
            String attendeeZipCode,
            String attendeePhoneNumber,
            String attendeePhoneCode,
            String attendeeCountryCode,
            EventTicketType eventTicketType,
            Address.CountryItem country,
            Address.StateItem state,
            Address.CityItem city,
            ArrayList countryList,
            ArrayList stateList,
            ArrayList cityList,
            GenderItem gender,
            CountryItem attendeeCountryName,
            boolean sameAsBuyer,
            int ticketId,
            int variationId,
            int ownerId,
            boolean isCheckedIn,
            String dob,
            int defaultsMask,
            DefaultConstructorMarker marker) {
        // Worked example: bit n stands for the argument at zero-based position n, so 0x4000 is bit
        // 14 (eventTicketType) and 0x10000000 is bit 28 (dob). A mask of 0x4000 | 0x8000 keeps
        // every other argument but replaces eventTicketType with IN_PERSON and country with a new
        // "Select Country" item. Only bits 14 to 22 and 26 to 28 are tested, any other set bit has
        // no effect, and the marker argument is never read.
        this(
                ticketName,
                ticketType,
                attendeeNumber,
                attendeeFirstName,
                attendeeLastName,
                attendeeEmail,
                attendeeAddress1,
                attendeeAddress2,
                attendeeCity,
                attendeeState,
                attendeeZipCode,
                attendeePhoneNumber,
                attendeePhoneCode,
                attendeeCountryCode,
                (defaultsMask & 0x4000) != 0 ? EventTicketType.IN_PERSON : eventTicketType,
                (defaultsMask & 0x8000) != 0 ? new Address.CountryItem(null, "Select Country", null, -1, null) : country,
                (defaultsMask & 0x10000) != 0 ? new Address.StateItem(null, "Select State", null, -1, -1, null) : state,
                (defaultsMask & 0x20000) != 0 ? new Address.CityItem(null, "Select City", null, -1, -1, -1, null) : city,
                (defaultsMask & 0x40000) != 0 ? CollectionsKt.arrayListOf(new Address.CountryItem(null, "Select Country", null, -1, null)) : countryList,
                (defaultsMask & 0x80000) != 0 ? CollectionsKt.arrayListOf(new Address.StateItem(null, "Select State", null, -1, -1, null)) : stateList,
                (defaultsMask & 0x100000) != 0 ? CollectionsKt.arrayListOf(new Address.CityItem(null, "Select City", null, -1, -1, -1, null)) : cityList,
                (defaultsMask & 0x200000) != 0 ? new GenderItem(0, "Select Gender") : gender,
                (defaultsMask & 0x400000) != 0 ? new CountryItem(0, "Select Country") : attendeeCountryName,
                sameAsBuyer,
                ticketId,
                variationId,
                (defaultsMask & 0x4000000) != 0 ? -1 : ownerId,
                (defaultsMask & 0x8000000) != 0 ? false : isCheckedIn,
                (defaultsMask & 0x10000000) != 0 ? "" : dob);
    }

    public final String getAttendeeAddress1() {
        return this.attendeeAddress1;
    }

    /**
     * attendeeNumber is one of the fields that decide equality, so renumbering an attendee also
     * changes its hash.
     */
    public final void setAttendeeNumber(int attendeeNumber) {
        this.attendeeNumber = attendeeNumber;
    }

    public final void setAttendeeCountryName(CountryItem countryItem) {
        this.attendeeCountryName = countryItem;
    }

    public final void setGender(GenderItem genderItem) {
        this.gender = genderItem;
    }

    public final void setAttendeeAddress1(String attendeeAddress1) {
        this.attendeeAddress1 = attendeeAddress1;
    }

    /**
     * Only records the flag; nothing in this class copies buyer data into the attendee fields when
     * it is set.
     */
    public final void setSameAsBuyer(boolean sameAsBuyer) {
        this.sameAsBuyer = sameAsBuyer;
    }

    public final String getAttendeeAddress2() {
        return this.attendeeAddress2;
    }

    public final void setAttendeeAddress2(String attendeeAddress2) {
        this.attendeeAddress2 = attendeeAddress2;
    }

    public final String getAttendeeCity() {
        return this.attendeeCity;
    }

    public final void setAttendeeCity(String attendeeCity) {
        this.attendeeCity = attendeeCity;
    }

    /**
     * The country code is a plain string kept apart from both the selected country item and
     * attendeeCountryName; setting one does not update the others.
     */
    public final String getAttendeeCountryCode() {
        return this.attendeeCountryCode;
    }

    public final void setAttendeeCountryCode(String attendeeCountryCode) {
        this.attendeeCountryCode = attendeeCountryCode;
    }

    /**
     * Returns the Model CountryItem chosen for the attendee, which is a different type from the
     * Address.CountryItem held in the country field.
     */
    public final CountryItem getAttendeeCountryName() {
        return this.attendeeCountryName;
    }

    public final void setAttendeeEmail(String attendeeEmail) {
        this.attendeeEmail = attendeeEmail;
    }

    /**
     * Compares fields one by one in declaration order and returns false at the first mismatch.
     * Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first value,
     * so string, item and list fields compare by content while primitives use ==.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof TicketAttendeeModel)) {
            return false;
        } else {
            TicketAttendeeModel ticketAttendeeModel = (TicketAttendeeModel) object;
            if (!Intrinsics.areEqual(this.ticketName, ticketAttendeeModel.ticketName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.ticketType, ticketAttendeeModel.ticketType)) {
                return false;
            } else if (this.attendeeNumber != ticketAttendeeModel.attendeeNumber) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeFirstName, ticketAttendeeModel.attendeeFirstName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeLastName, ticketAttendeeModel.attendeeLastName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeEmail, ticketAttendeeModel.attendeeEmail)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeAddress1, ticketAttendeeModel.attendeeAddress1)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeAddress2, ticketAttendeeModel.attendeeAddress2)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeCity, ticketAttendeeModel.attendeeCity)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeState, ticketAttendeeModel.attendeeState)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeZipCode, ticketAttendeeModel.attendeeZipCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeePhoneNumber, ticketAttendeeModel.attendeePhoneNumber)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeePhoneCode, ticketAttendeeModel.attendeePhoneCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeCountryCode, ticketAttendeeModel.attendeeCountryCode)) {
                return false;
            } else if (this.eventTicketType != ticketAttendeeModel.eventTicketType) {
                return false;
            } else if (!Intrinsics.areEqual(this.country, ticketAttendeeModel.country)) {
                return false;
            } else if (!Intrinsics.areEqual(this.state, ticketAttendeeModel.state)) {
                return false;
            } else if (!Intrinsics.areEqual(this.city, ticketAttendeeModel.city)) {
                return false;
            } else if (!Intrinsics.areEqual(this.countryList, ticketAttendeeModel.countryList)) {
                return false;
            } else if (!Intrinsics.areEqual(this.stateList, ticketAttendeeModel.stateList)) {
                return false;
            } else if (!Intrinsics.areEqual(this.cityList, ticketAttendeeModel.cityList)) {
                return false;
            } else if (!Intrinsics.areEqual(this.gender, ticketAttendeeModel.gender)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attendeeCountryName, ticketAttendeeModel.attendeeCountryName)) {
                return false;
            } else if (this.sameAsBuyer != ticketAttendeeModel.sameAsBuyer) {
                return false;
            } else if (this.ticketId != ticketAttendeeModel.ticketId) {
                return false;
            } else if (this.variationId != ticketAttendeeModel.variationId) {
                return false;
            } else if (this.ownerId != ticketAttendeeModel.ownerId) {
                return false;
            } else if (this.isCheckedIn != ticketAttendeeModel.isCheckedIn) {
                return false;
            } else if (!Intrinsics.areEqual(this.dob, ticketAttendeeModel.dob)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final String getAttendeeFirstName() {
        return this.attendeeFirstName;
    }

    public final void setAttendeeFirstName(String attendeeFirstName) {
        this.attendeeFirstName = attendeeFirstName;
    }

    public final String getAttendeeEmail() {
        return this.attendeeEmail;
    }

    public final void setAttendeeLastName(String attendeeLastName) {
        this.attendeeLastName = attendeeLastName;
    }

    public final String getAttendeeLastName() {
        return this.attendeeLastName;
    }

    public final void setAttendeePhoneCode(String attendeePhoneCode) {
        this.attendeePhoneCode = attendeePhoneCode;
    }

    /**
     * Folds every field into one int by multiplying the running result by 31 and adding the next
     * field's hash, with int overflow wrapping silently; booleans add 1 or 0. For example, if
     * ticketName hashes to 2 and ticketType to 5, the value after two steps is 2 * 31 + 5 = 67.
     * Each reference field is dereferenced directly, so hashCode requires all of them to be
     * non-null, whereas equals accepts nulls.
     */
    @Override
    public int hashCode() {
        int result = this.ticketName.hashCode();
        result = result * 31 + this.ticketType.hashCode();
        result = result * 31 + this.attendeeNumber;
        result = result * 31 + this.attendeeFirstName.hashCode();
        result = result * 31 + this.attendeeLastName.hashCode();
        result = result * 31 + this.attendeeEmail.hashCode();
        result = result * 31 + this.attendeeAddress1.hashCode();
        result = result * 31 + this.attendeeAddress2.hashCode();
        result = result * 31 + this.attendeeCity.hashCode();
        result = result * 31 + this.attendeeState.hashCode();
        result = result * 31 + this.attendeeZipCode.hashCode();
        result = result * 31 + this.attendeePhoneNumber.hashCode();
        result = result * 31 + this.attendeePhoneCode.hashCode();
        result = result * 31 + this.attendeeCountryCode.hashCode();
        result = result * 31 + this.eventTicketType.hashCode();
        result = result * 31 + this.country.hashCode();
        result = result * 31 + this.state.hashCode();
        result = result * 31 + this.city.hashCode();
        result = result * 31 + this.countryList.hashCode();
        result = result * 31 + this.stateList.hashCode();
        result = result * 31 + this.cityList.hashCode();
        result = result * 31 + this.gender.hashCode();
        result = result * 31 + this.attendeeCountryName.hashCode();
        result = result * 31 + (this.sameAsBuyer ? 1 : 0);
        result = result * 31 + this.ticketId;
        result = result * 31 + this.variationId;
        result = result * 31 + this.ownerId;
        result = result * 31 + (this.isCheckedIn ? 1 : 0);
        return result * 31 + this.dob.hashCode();
    }

    public final String getAttendeePhoneCode() {
        return this.attendeePhoneCode;
    }

    public final void setAttendeePhoneNumber(String attendeePhoneNumber) {
        this.attendeePhoneNumber = attendeePhoneNumber;
    }

    public final String getAttendeePhoneNumber() {
        return this.attendeePhoneNumber;
    }

    public final void setAttendeeState(String attendeeState) {
        this.attendeeState = attendeeState;
    }

    public final String getAttendeeState() {
        return this.attendeeState;
    }

    public final void setAttendeeZipCode(String attendeeZipCode) {
        this.attendeeZipCode = attendeeZipCode;
    }

    public final String getAttendeeZipCode() {
        return this.attendeeZipCode;
    }

    /**
     * dob is stored as free text. Its mask default is an empty string rather than null, so
     * hashCode can still dereference it on a defaulted model.
     */
    public final void setDob(String dob) {
        this.dob = dob;
    }

    public final String getDob() {
        return this.dob;
    }

    public final void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    /**
     * Returns whatever instance was stored. When the mask default was used, that instance is
     * IN_PERSON, and no setter in this class replaces it afterwards.
     */
    public final EventTicketType getEventTicketType() {
        return this.eventTicketType;
    }

    public final void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public final GenderItem getGender() {
        return this.gender;
    }

    /**
     * No setter in this class changes ticketId, and the mask constructor never defaults it, so it
     * always holds the value the creator passed.
     */
    public final int getTicketId() {
        return this.ticketId;
    }

    public final String getTicketName() {
        return this.ticketName;
    }

    public final String getTicketType() {
        return this.ticketType;
    }

    @Override
    public String toString() {
        // Builds one string listing every field as name=value in declaration order, using each
        // object's own toString. Placeholder items and whole option lists are printed in full, and
        // personal details such as email, phone number and dob appear in the output.
        return "TicketAttendeeModel(ticketName=" + this.ticketName + ", ticketType=" + this.ticketType + ", attendeeNumber=" + this.attendeeNumber + ", attendeeFirstName=" + this.attendeeFirstName + ", attendeeLastName=" + this.attendeeLastName + ", attendeeEmail=" + this.attendeeEmail + ", attendeeAddress1=" + this.attendeeAddress1 + ", attendeeAddress2=" + this.attendeeAddress2 + ", attendeeCity=" + this.attendeeCity + ", attendeeState=" + this.attendeeState + ", attendeeZipCode=" + this.attendeeZipCode + ", attendeePhoneNumber=" + this.attendeePhoneNumber + ", attendeePhoneCode=" + this.attendeePhoneCode + ", attendeeCountryCode=" + this.attendeeCountryCode + ", eventTicketType=" + this.eventTicketType + ", country=" + this.country + ", state=" + this.state + ", city=" + this.city + ", countryList=" + this.countryList + ", stateList=" + this.stateList + ", cityList=" + this.cityList + ", gender=" + this.gender + ", attendeeCountryName=" + this.attendeeCountryName + ", sameAsBuyer=" + this.sameAsBuyer + ", ticketId=" + this.ticketId + ", variationId=" + this.variationId + ", ownerId=" + this.ownerId + ", isCheckedIn=" + this.isCheckedIn + ", dob=" + this.dob + ')';
    }
}
