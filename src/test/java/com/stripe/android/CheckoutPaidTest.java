/*
 * Drives a one-ticket card checkout through the Robolectric UI with Stripe's static paid flag and
 * the store's payment switch both on, then checks that the store holds exactly one new paid order
 * at the discounted total and that the screen shows Success. The after-hook turns both switches
 * back off.
 */
package com.stripe.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.draralix.ps_wl.AppHost;
import com.draralix.ps_wl.CheckoutJobsTest;
import com.draralix.ps_wl.event_single_252.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paid path of a card payment: Stripe (the stand-in) confirms, then the order is placed. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaidTest {

    @After
    public void unpaid() {
        // Stripe.paid is static and shared by every test in the process, so leaving it true would
        // make later checkouts succeed.
        Stripe.paid = false;
        AppHost.server().store().setPaymentsSucceed(false);
    }

    @Test
    public void aConfirmedCardPaymentPlacesAPaidOrderForTheDiscountedTotal() {
        // Stripe reads paid when a payment call is made, so it must be set before the checkout
        // starts.
        Stripe.paid = true;
        AppHost.server().store().setPaymentsSucceed(true);
        Activity checkout = CheckoutJobsTest.checkout("General Admission", 1);
        View steps = CheckoutJobsTest.openSteps(checkout);
        CheckoutJobsTest.toPayment(steps, 1);
        CheckoutJobsTest.applyCode(steps, "FEST10");
        assertEquals("$26.85", ((TextView) steps.findViewById(R.id.tvTotal)).getText().toString());
        steps.findViewById(R.id.cbTermsAndCondition).performClick();
        ViewGroup card = steps.findViewById(R.id.cardInputWidget);
        ((TextView) card.getChildAt(0)).setText("4242424242424242");
        ((TextView) card.getChildAt(1)).setText("12/39");
        ((TextView) card.getChildAt(2)).setText("123");
        // Counting first means the check below needs exactly one new order, whatever earlier tests
        // left in the store.
        int before = AppHost.server().store().orders().size();
        CheckoutJobsTest.next(steps);
        AppHost.idle(1500);

        List<JsonObject> orders = AppHost.server().store().orders();
        assertEquals(before + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        assertTrue(order.get("paid").getAsBoolean());
        // A pi_ prefix marks a payment intent id rather than a card token (tok_) or payment method
        // (pm_).
        assertTrue(order.get("payment_reference").getAsString().startsWith("pi_"));
        assertEquals(26.85, order.getAsJsonObject("totals").get("total").getAsDouble(), 0.001);
        assertTrue(CheckoutJobsTest.texts(checkout.getWindow().getDecorView()).contains("Success"));
    }
}
