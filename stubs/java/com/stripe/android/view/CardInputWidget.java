// Stand-in for Stripe's Android client (com.stripe:stripe-android), which cannot be had here:
// a card entry row built in code (no resources) with fields for card number, expiry (MM/YY),
// CVC and postal code. getCardParams()/getPaymentMethodCreateParams() give the typed card, or
// null while it is incomplete or invalid (number fails the Luhn check or has not 12-19 digits,
// expiry month not 1-12 or in the past, CVC not 3-4 digits, postal code empty while enabled).
package com.stripe.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.CardParams;
import com.stripe.android.model.PaymentMethodCreateParams;

import java.util.Calendar;

public class CardInputWidget extends LinearLayout {
    private final EditText cardNumberEditText;
    private final EditText expiryDateEditText;
    private final EditText cvcEditText;
    private final EditText postalCodeEditText;
    private boolean postalCodeEnabled = true;

    public CardInputWidget(final Context context) {
        this(context, null);
    }

    public CardInputWidget(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardInputWidget(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        cardNumberEditText = addField(context, "Card number", InputType.TYPE_CLASS_NUMBER, 19, 3f);
        expiryDateEditText = addField(context, "MM/YY",
            InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, 5, 1.5f);
        cvcEditText = addField(context, "CVC",
            InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, 4, 1f);
        postalCodeEditText = addField(context, "Postal code",
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, 10, 1.5f);
    }

    private EditText addField(final Context context, final String hint, final int inputType,
                              final int maxLength, final float weight) {
        final EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(inputType);
        field.setSingleLine(true);
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        addView(field, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return field;
    }

    public void setPostalCodeEnabled(final boolean enabled) {
        postalCodeEnabled = enabled;
        postalCodeEditText.setVisibility(enabled ? VISIBLE : GONE);
    }

    public CardParams getCardParams() {
        final String number = cardNumberEditText.getText().toString().replaceAll("[\\s-]", "");
        if (!number.matches("\\d{12,19}") || !passesLuhn(number)) {
            return null;
        }
        // "MM/YY" (or "MMYY"); the year is kept in full, e.g. 27 -> 2027.
        final String expiry = expiryDateEditText.getText().toString().replaceAll("\\s", "");
        final String[] parts = expiry.contains("/")
            ? expiry.split("/", -1)
            : expiry.length() == 4 ? new String[]{expiry.substring(0, 2), expiry.substring(2)} : new String[0];
        if (parts.length != 2 || !parts[0].matches("\\d{1,2}") || !parts[1].matches("\\d{2}")) {
            return null;
        }
        final int expMonth = Integer.parseInt(parts[0]);
        final int expYear = 2000 + Integer.parseInt(parts[1]);
        final Calendar now = Calendar.getInstance();
        final int thisYear = now.get(Calendar.YEAR);
        final int thisMonth = now.get(Calendar.MONTH) + 1;
        if (expMonth < 1 || expMonth > 12 || expYear < thisYear || (expYear == thisYear && expMonth < thisMonth)) {
            return null;
        }
        final String cvc = cvcEditText.getText().toString().trim();
        if (!cvc.matches("\\d{3,4}")) {
            return null;
        }
        if (postalCodeEnabled && postalCodeEditText.getText().toString().trim().isEmpty()) {
            return null;
        }
        return new CardParams(number, expMonth, expYear, cvc);
    }

    public PaymentMethodCreateParams getPaymentMethodCreateParams() {
        final CardParams cardParams = getCardParams();
        return cardParams == null ? null : PaymentMethodCreateParams.createCard(cardParams);
    }

    /** From the right, every second digit is doubled (less 9 when over 9); the sum must end in 0. */
    private static boolean passesLuhn(final String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
