/*
 * Drives the ticket checkout through its real screens under Robolectric and checks the results
 * against the API server's store held by AppHost. The public helpers chain in order: checkout adds
 * tickets and opens the checkout activity, openSteps shows the step pager, and buyer, toPayment,
 * applyCode and completePurchase fill and submit the pages (0 buyer, 1 one form per attendee, 2
 * payment). After each click, AppHost.idle or AppHost.advance lets queued work and server replies
 * land before anything is read. The static home field links the tickets-tab overload to the row
 * lookups and to the result handed back after a purchase.
 */
package com.draralix.ps_wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.ui.buying.BuyTicketsFragment;
import com.draralix.ps_wl.ui.buying.BuyTicketsListFragment;
import com.draralix.ps_wl.ui.buying.PurchaseSuccessfulFragment;
import com.draralix.ps_wl.ui.buying.TimerViewModel;
import com.draralix.ps_wl.ui.buying.checkout.BuyTicketsCheckOutFragment;
import com.draralix.ps_wl.ui.buying.checkout.CheckoutViewModel;
import com.draralix.ps_wl.ui.buying.checkout.GooglePayActivity;
import com.draralix.ps_wl.ui.buying.checkout.TicketsCheckoutActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.widget.EditTextWidget;
import com.draralix.ps_wl.utils.PreferenceHelper;

import apistub.Store;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Checkout, as a logged-in fan reaches it from the tickets tab: the ticket lines, then the buyer,
 * attendee and payment steps against the stub API server, the hold timer, and the order.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /** The home screen whose tickets tab started the checkout (for the result it gets back). */
    private static Activity home;

    /** Tickets tab: adds COUNT of the named ticket with its plus button, taps Next, opens the checkout. */
    public static Activity checkout(String ticket, int count) {
        // Logs in first so the buyer email is known and the checkout opens at the ticket lines.
        AppHost.logIn();
        home = AppHost.launch(new Intent(AppHost.app(), HomeActivity.class));
        // Waits for the home screen to settle before switching to the tickets tab, then waits
        // again so the ticket list is laid out before its rows are searched.
        AppHost.idle(800);
        ((BottomNavigationView) home.findViewById(R.id.btmNav)).setSelectedItemId(R.id.action_tickets);
        AppHost.idle(1200);
        // Keeps the home activity in the static field so row(String) and the success test can
        // reach the same tickets list later.
        return checkout(home, ticket, count);
    }

    /** A screen's ticket list: adds COUNT of the named ticket with its plus button, taps Next, opens the checkout. */
    public static Activity checkout(Activity tickets, String ticket, int count) {
        // Each click adds one ticket, so COUNT clicks give COUNT tickets; with 0 only Next is
        // tapped.
        for (int i = 0; i < count; i++) row(tickets, ticket).findViewById(R.id.btnPlus).performClick();
        tickets.findViewById(R.id.btnNext).performClick();
        AppHost.idle(2500);
        // The checkout is taken as the next activity AppHost starts after Next; a null result
        // fails the assertion just below.
        Activity checkout = AppHost.startNext();
        assertNotNull("checkout opened", checkout);
        AppHost.idle(300);
        return checkout;
    }

    private static View row(String title) {
        return row(home, title);
    }

    /**
     * Matches the whole ticket name against each row now attached to the RecyclerView, so a row
     * scrolled out of view is not found and the lookup throws.
     */
    private static View row(Activity tickets, String title) {
        RecyclerView list = tickets.findViewById(R.id.rvTickets);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvTicketName);
            if (name != null && title.contentEquals(name.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no ticket " + title);
    }

    private static String remaining(String ticket) {
        // Takes the first visible text ending in " remaining" and drops that suffix, so "12
        // remaining" gives "12".
        for (String t : texts(row(ticket))) if (t.endsWith(" remaining")) return t.replace(" remaining", "");
        throw new AssertionError("no stock shown for " + ticket);
    }

    /** The ticket lines' Checkout button, then the steps once checkout_detail answered. */
    public static View openSteps(Activity checkout) {
        checkout.findViewById(R.id.btnBuyTicketsCheckout).performClick();
        AppHost.idle(1200);
        return stepsView(checkout);
    }

    private static List<Fragment> shown(Activity checkout) {
        // The step fragments are children of the fragment tagged BuyTicketsFrag, so this list
        // holds both the ticket lines and the step pages.
        return ((FragmentActivity) checkout).getSupportFragmentManager().findFragmentByTag("BuyTicketsFrag")
                .getChildFragmentManager().getFragments();
    }

    private static View stepsView(Activity checkout) {
        for (Fragment f : shown(checkout)) if (f instanceof BuyTicketsCheckOutFragment) return f.getView();
        throw new AssertionError("no checkout steps");
    }

    private static int page(View steps) {
        return ((ViewPager) steps.findViewById(R.id.ticketCheckoutViewPager)).getCurrentItem();
    }

    /**
     * The short idle lets the page change or dialog triggered by Next appear before callers read
     * the pager or dialog.
     */
    public static void next(View steps) {
        steps.findViewById(R.id.btnNext).performClick();
        AppHost.idle(300);
    }

    private static void back(View steps) {
        steps.findViewById(R.id.btnBack).performClick();
        AppHost.idle(300);
    }

    private static void type(View steps, int id, String text) {
        ((EditTextWidget) steps.findViewById(id)).setText(text);
    }

    /** Names and phone on the buyer step (the email comes from the login), then Next. */
    public static void buyer(View steps) {
        type(steps, R.id.etBuyerFirstName, "Ana");
        type(steps, R.id.etBuyerLastName, "Lopez");
        ((TextView) steps.findViewById(R.id.etBuyerPhoneNumber)).setText("2025550123");
        next(steps);
    }

    /** Buyer, then Next through each attendee (filled with the buyer's details) to the payment step. */
    public static void toPayment(View steps, int attendees) {
        buyer(steps);
        // Each Next on page 1 moves to the next attendee form; only after the last one does the
        // pager reach page 2, the payment step.
        for (int i = 0; i < attendees; i++) next(steps);
        assertEquals(2, page(steps));
    }

    /** Accepts the terms and completes the purchase; returns the number of orders before it. */
    private static int completePurchase(View steps) {
        steps.findViewById(R.id.cbTermsAndCondition).performClick();
        // Counts orders before submitting, so callers can check by comparison whether one order
        // was added.
        int before = AppHost.server().store().orders().size();
        next(steps);
        AppHost.idle(1200);
        return before;
    }

    public static void applyCode(View steps, String code) {
        type(steps, R.id.etDiscount, code);
        steps.findViewById(R.id.btnDiscountCode).performClick();
        AppHost.idle(1200);
    }

    /** The message of the dialog on screen, or null. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is closed, which lets tests
        // assert that no dialog appeared.
        if (d == null || !d.isShowing()) return null;
        TextView message = d.findViewById(android.R.id.message);
        // Dialogs without the standard message view are read as all their visible texts joined
        // with spaces.
        return message == null ? String.join(" ", texts(d.getWindow().getDecorView())) : message.getText().toString();
    }

    private static void dismissDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) d.dismiss();
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible view returns at once, so nothing beneath a hidden or gone container is
        // collected.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Texts are trimmed and blank ones skipped; the walk is depth first, so texts come out in
        // layout order.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
            out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    private static String text(View steps, int id) {
        return ((TextView) steps.findViewById(id)).getText().toString();
    }

    private static String cartStatus(Activity checkout) {
        // Reads the cart id from the checkout intent's CART_ID extra (-1 when absent) and asks the
        // store for that cart's status.
        return AppHost.server().store().cart(checkout.getIntent().getIntExtra("CART_ID", -1)).get("status").getAsString();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void timerCountsDownAndAtZeroRemovesTheCartAndClosesCheckout() {
        Activity checkout = checkout("General Admission", 1);
        View steps = openSteps(checkout);
        AppHost.advance(Duration.ofSeconds(90));
        // After 90 seconds the display reads 8:30, which implies a ten-minute hold (600 − 90 = 510
        // s); 29 and 31 seconds allow for tick timing.
        assertTrue(text(steps, R.id.tvCountdownTimer).matches("8 minutes (29|30|31) seconds"));
        assertEquals("ACTIVE", cartStatus(checkout));

        // Nine more minutes bring the elapsed time to 10:30, past the limit, so the expiry dialog
        // is showing.
        AppHost.advance(Duration.ofMinutes(9));
        assertEquals("Your time limit has expired, please try ordering again.", dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(800);
        // Confirming the expiry removes the cart on the server, finishes the checkout and reports
        // RESULT_OK to the caller.
        assertEquals("REMOVED", cartStatus(checkout));
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
    }

    @Test
    public void closingCheckoutRemovesTheCart() {
        Activity checkout = checkout("General Admission", 1);
        View steps = openSteps(checkout);
        // The close button removes the cart, just as expiry does.
        steps.findViewById(R.id.ibClose).performClick();
        AppHost.idle(800);
        assertEquals("REMOVED", cartStatus(checkout));
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void buyerStepChecksRequiredAnswersSavesThemAndMovesOnAndBack() {
        View steps = openSteps(checkout("General Admission", 1));
        assertTrue(texts(steps).contains("First Name"));
        // With nothing filled, Next shows the required-fields message and stays on page 0.
        next(steps);
        assertEquals("Please fill in all required fields.", dialog());
        assertEquals(0, page(steps));
        dismissDialog();

        type(steps, R.id.etAddress1, "1 Main St");
        ((Spinner) steps.findViewById(R.id.spinnerBuyerCountry)).setSelection(1);
        buyer(steps);
        assertEquals(1, page(steps));
        PreferenceHelper saved = new PreferenceHelper(AppHost.app());
        assertEquals("Ana", saved.getBuyerFirstName());
        assertEquals("2025550123", saved.getBuyerPhoneNumber());
        assertEquals("US", saved.getBuyerCountryCode());
        assertEquals("1 Main St", saved.getBuyerAddress1());
        assertEquals(1, saved.getBuyerCountryPosition());

        back(steps);
        assertEquals(0, page(steps));

        // A second checkout shows the buyer answers saved in preferences in its fields.
        View again = openSteps(checkout("General Admission", 1));
        assertEquals("Lopez", ((EditTextWidget) again.findViewById(R.id.etBuyerLastName)).getText());
        assertEquals("United States", ((Spinner) again.findViewById(R.id.spinnerBuyerCountry)).getSelectedItem().toString());
    }

    @Test
    public void attendeeStepHasOneFormPerTicketAndSameInfoCopiesTheBuyer() {
        Activity checkout = checkout("General Admission", 2);
        View steps = openSteps(checkout);
        buyer(steps);
        assertEquals(1, page(steps));
        type(steps, R.id.etTicketOwnerFirstName, "Ben");
        // Same info overwrites the attendee name typed just before ("Ben") with the buyer's
        // ("Ana").
        steps.findViewById(R.id.btnSameInfo).performClick();
        assertEquals("Ana", ((EditTextWidget) steps.findViewById(R.id.etTicketOwnerFirstName)).getText());

        next(steps);
        // With two tickets, the first Next on page 1 shows the second attendee form rather than
        // the payment page.
        assertEquals(1, page(steps));
        type(steps, R.id.etTicketOwnerFirstName, "Cara");
        type(steps, R.id.etTicketOwnerLastName, "Diaz");
        next(steps);
        assertEquals(2, page(steps));
        back(steps);
        assertEquals(1, page(steps));
        back(steps);
        back(steps);
        assertEquals(0, page(steps));

        // Three Nexts pass the buyer and both attendee forms again, so the answers kept across
        // going back are what gets submitted.
        next(steps);
        next(steps);
        next(steps);
        // FREEPASS is applied so the order can complete without a card.
        applyCode(steps, "FREEPASS");
        int before = completePurchase(steps);
        List<JsonObject> orders = AppHost.server().store().orders();
        assertEquals(before + 1, orders.size());
        String owners = orders.get(orders.size() - 1).get("ticket_owner_data").toString();
        // The placed order keeps the first attendee copied from the buyer and the second typed by
        // hand.
        assertTrue(owners, owners.contains("\"Ana\"") && owners.contains("\"Cara\"") && owners.contains("\"Diaz\""));
    }

    @Test
    public void paymentStepShowsTheTotalsAndADiscountCodeRepricesThem() {
        View steps = openSteps(checkout("General Admission", 2));
        toPayment(steps, 2);
        // Two tickets give a $50.00 subtotal; 50.00 + 4.13 taxes + 3.99 fee = 58.12.
        assertEquals("$50.00", text(steps, R.id.tvSubTotal));
        assertEquals("$4.13", text(steps, R.id.tvTaxes));
        assertEquals("$3.99", text(steps, R.id.tvServiceFee));
        assertEquals("$58.12", text(steps, R.id.tvTotal));
        // The Google Pay choice stays hidden here, so the card is the payment used.
        assertEquals(View.GONE, steps.findViewById(R.id.rbGooglepay).getVisibility());

        applyCode(steps, "FEST10");
        assertEquals("$50.00", text(steps, R.id.tvSubTotal));
        // FEST10 takes $5.00 off $50.00 and the taxes drop to $3.71; 50.00 − 5.00 + 3.71 + 3.99 =
        // 52.70, and the fee is unchanged.
        assertEquals("($5.00)", text(steps, R.id.tvDiscount));
        assertEquals("$3.71", text(steps, R.id.tvTaxes));
        assertEquals("$3.99", text(steps, R.id.tvServiceFee));
        assertEquals("$52.70", text(steps, R.id.tvTotal));
    }

    @Test
    public void cardPaymentNeedsTheTermsAndAnswersUnpaidWithoutAnOrder() {
        Activity checkout = checkout("General Admission", 1);
        View steps = openSteps(checkout);
        toPayment(steps, 1);
        // Tapping the terms text opens the terms in a dialog.
        steps.findViewById(R.id.tvTermsCondition).performClick();
        String terms = dialog();
        assertTrue(terms, terms.contains("Tickets are non-transferable.") && terms.contains("Refunds are available until 7 days"));
        dismissDialog();

        int before = AppHost.server().store().orders().size();
        next(steps);
        // The checks run in order: terms first, then the card fields, each showing its own
        // message.
        assertEquals("Please accept the terms and conditions.", dialog());
        dismissDialog();
        steps.findViewById(R.id.cbTermsAndCondition).performClick();
        next(steps);
        assertEquals("Please fill in all required fields.", dialog());
        dismissDialog();

        ViewGroup card = steps.findViewById(R.id.cardInputWidget);
        ((TextView) card.getChildAt(0)).setText("4242424242424242");
        ((TextView) card.getChildAt(1)).setText("12/39");
        ((TextView) card.getChildAt(2)).setText("123");
        next(steps);
        AppHost.idle(1500);
        // With the card filled, the payment service reports it is unavailable; no order is placed,
        // the cart stays active and the checkout stays open.
        assertEquals("Payments are not available: this build has no payment service", dialog());
        assertEquals(before, AppHost.server().store().orders().size());
        assertEquals("ACTIVE", cartStatus(checkout));
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void freeOrderIsPlacedShowsSuccessAndClosingRefreshesTheTickets() {
        // Records the stock before the purchase so the refreshed list can be checked against it
        // less one.
        int stock = AppHost.server().store().ticketAvailable(106);
        Activity checkout = checkout("Community Pass", 1);
        View steps = openSteps(checkout);
        toPayment(steps, 1);
        // This ticket totals $0.00, so it completes with no card.
        assertEquals("$0.00", text(steps, R.id.tvTotal));
        int before = completePurchase(steps);

        List<JsonObject> orders = AppHost.server().store().orders();
        assertEquals(before + 1, orders.size());
        // A free order is stored with paid set to false.
        assertFalse(orders.get(orders.size() - 1).get("paid").getAsBoolean());
        Fragment success = shown(checkout).stream().filter(f -> f instanceof PurchaseSuccessfulFragment).findFirst().orElse(null);
        assertNotNull(success);
        assertTrue(texts(success.getView()).contains("Success"));

        success.getView().findViewById(R.id.llBackToBuyTickets).performClick();
        assertTrue(checkout.isFinishing());
        // Hands the checkout's result to the home screen as an activity result, which reloads the
        // tickets list.
        shadowOf(home).receiveResult(checkout.getIntent(), shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        AppHost.idle(1200);
        // After the reload, the selected count is back to 0 and the remaining stock is one lower.
        assertEquals("0", ((TextView) row("Community Pass").findViewById(R.id.tvTicketCount)).getText().toString());
        assertEquals((stock - 1) + "", remaining("Community Pass"));
    }

    @Test
    public void loggedInBuyerFirstSeesTheTicketLinesAndComesBackToThem() {
        Activity checkout = checkout("General Admission", 2);
        // Before the steps open, the checkout shows only the ticket line, its price and the
        // Checkout button.
        assertEquals(List.of("2 x General Admission", "$50.00", "Checkout"), AppHost.texts(checkout));
        View steps = openSteps(checkout);
        assertEquals(0, page(steps));
        // Back on page 0 returns to the ticket lines, which leaves the list fragment shown, hides
        // the steps and keeps the activity open.
        back(steps);
        back(steps);
        AppHost.idle(500);
        Fragment list = shown(checkout).stream().filter(f -> f instanceof BuyTicketsListFragment && !f.isHidden())
                .findFirst().orElse(null);
        assertNotNull(list);
        assertTrue(shown(checkout).stream().filter(f -> f instanceof BuyTicketsCheckOutFragment).allMatch(Fragment::isHidden));
        assertFalse(checkout.isFinishing());
    }

    // ------------------------------------------------------- rules and error paths

    @Test
    public void buyerStepRejectsAMalformedEmailOrPhone() {
        View steps = openSteps(checkout("General Admission", 1));
        // A malformed email blocks the buyer step with the same required-fields message.
        type(steps, R.id.etEmail, "fan@");
        buyer(steps);
        assertEquals("Please fill in all required fields.", dialog());
        assertEquals(0, page(steps));
        dismissDialog();

        type(steps, R.id.etEmail, "fan@example.com");
        ((TextView) steps.findViewById(R.id.etBuyerPhoneNumber)).setText("12");
        next(steps);
        assertEquals("Please enter a valid phone number", text(steps, R.id.tvPhoneError));
        assertEquals(0, page(steps));
    }

    @Test
    public void codesThatDoNotApplyLeaveThePriceAndPerTicketCodesRepriceTheLines() {
        View steps = openSteps(checkout("VIP Pass", 1));
        toPayment(steps, 1);
        assertEquals("$89.09", text(steps, R.id.tvTotal));
        // Codes that do not apply show no dialog and leave the $89.09 total as it was.
        applyCode(steps, "OLDCODE5");
        assertEquals(null, dialog());
        assertEquals("$89.09", text(steps, R.id.tvTotal));
        applyCode(steps, "FEST-NONE");
        assertEquals(null, dialog());
        assertEquals("$89.09", text(steps, R.id.tvTotal));

        // VIPSAVE20 reprices the line itself to $60.00, and the taxes ($4.95) and total ($67.44)
        // are recomputed from that.
        applyCode(steps, "VIPSAVE20");
        assertTrue(texts(steps.findViewById(R.id.rvCheckOutPaymentList)).contains("$60.00"));
        assertEquals("$60.00", text(steps, R.id.tvSubTotal));
        assertEquals("$4.95", text(steps, R.id.tvTaxes));
        assertEquals("$67.44", text(steps, R.id.tvTotal));
    }

    @Test
    public void aPerTicketCodeThatMakesTheTotalZeroPlacesAFreeOrder() {
        View steps = openSteps(checkout("Parking Pass", 1));
        toPayment(steps, 1);
        // A per-ticket code that brings the total to zero lets the order complete, and the order
        // stores the code.
        applyCode(steps, "PARKFREE");
        assertEquals("$0.00", text(steps, R.id.tvTotal));
        int before = completePurchase(steps);
        List<JsonObject> orders = AppHost.server().store().orders();
        assertEquals(before + 1, orders.size());
        assertEquals("PARKFREE", orders.get(orders.size() - 1).get("discount_code").getAsString());
    }

    @Test
    public void aSaleTheServerRefusesShowsItsReasonAndPlacesNoOrder() {
        Activity checkout = checkout("Community Pass", 1);
        View steps = openSteps(checkout);
        Spinner country = steps.findViewById(R.id.spinnerBuyerCountry);
        // Picks Canada by its label, so the test does not depend on where it sits in the list.
        for (int i = 0; i < country.getCount(); i++) if ("Canada".equals(country.getItemAtPosition(i).toString())) country.setSelection(i);
        type(steps, R.id.etState, "Atlantis");
        toPayment(steps, 1);
        int before = completePurchase(steps);
        // The server refuses the sale, and its reason appears as the dialog; no order is added,
        // the cart stays active and no success page is shown.
        assertEquals("Please choose a valid state.", dialog());
        assertEquals(before, AppHost.server().store().orders().size());
        assertEquals("ACTIVE", cartStatus(checkout));
        assertTrue(shown(checkout).stream().noneMatch(f -> f instanceof PurchaseSuccessfulFragment));
    }

    @Test
    public void backToTheTicketLinesAndCheckoutAgainKeepsOneOfEach() {
        Activity checkout = checkout("General Admission", 1);
        View steps = openSteps(checkout);
        back(steps);
        back(steps);
        AppHost.idle(500);
        openSteps(checkout);
        // After going back and opening the steps again, exactly two fragments exist, the list and
        // one steps screen, with no duplicate.
        assertEquals(2, shown(checkout).size());
    }

    @Test
    public void aTimerStartedAgainRunsAloneFromTheNewStart() {
        TimerViewModel timer = new TimerViewModel();
        List<Boolean> running = new ArrayList<>();
        // Records the second element of each timer state; any false recorded fails the test.
        timer.getTimerLiveData().observeForever(state -> running.add(state.getSecond()));
        timer.startTimer(10);
        // The timer is started again 5 minutes in, then 6 more minutes pass: 11 minutes from the
        // first start but only 6 from the new one, so a first run still counting would report
        // false.
        AppHost.advance(Duration.ofMinutes(5).plusMillis(500));
        timer.startTimer(10);
        AppHost.advance(Duration.ofMinutes(6));
        assertFalse(running.isEmpty());
        assertFalse(running.contains(false));
    }

    @Test
    public void aRotatedCheckoutKeepsOneStepScreenAndTheAttendeeAnswers() {
        Activity first = checkout("General Admission", 2);
        // Builds its own controller from the first checkout's intent so the activity can be
        // recreated the way a rotation does.
        ActivityController<TicketsCheckoutActivity> controller =
                Robolectric.buildActivity(TicketsCheckoutActivity.class, first.getIntent()).setup();
        View steps = openSteps(controller.get());
        buyer(steps);
        type(steps, R.id.etTicketOwnerFirstName, "Cara");
        next(steps);

        FragmentActivity rotated = controller.recreate().get();
        AppHost.idle(1200);
        // After recreation there is exactly one BuyTicketsFragment, and the attendee answer
        // survives in the CheckoutViewModel.
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BuyTicketsFragment).count());
        CheckoutViewModel checkout = new ViewModelProvider(rotated).get(CheckoutViewModel.class);
        assertEquals("Cara", checkout.getAttendeeList().getValue().get(0).getAttendeeFirstName());
    }

    @Test
    public void aBirthdayTypedInAnotherFormStillOpensThePicker() {
        Store store = AppHost.server().store();
        // The array returned here is the one the finally block puts back, so the store ends with
        // its questions as they were.
        JsonArray seeded = store.setSurveyQuestions(9001, new JsonArray());
        JsonArray questions = seeded.deepCopy();
        for (JsonElement q : questions)
            if ("dob".equals(q.getAsJsonObject().get("question").getAsString())) q.getAsJsonObject().addProperty("attendee_included", 1);
        store.setSurveyQuestions(9001, questions);
        try {
            View steps = openSteps(checkout("General Admission", 1));
            touchBirthday(steps, R.id.etBuyerBirthday);
            buyer(steps);
            touchBirthday(steps, R.id.etTicketOwnerBirthday);
        } finally {
            store.setSurveyQuestions(9001, seeded);
        }
    }

    /** Types a birthday as year-month-day, taps the field again: the date picker opens. */
    private static void touchBirthday(View steps, int id) {
        // The birthday widget holds its editable text in a child with id etWidget.
        TextView field = steps.findViewById(id).findViewById(R.id.etWidget);
        field.setText("1990-05-14");
        // A touch release on the field must open the date picker even though the field already
        // holds a date in year-month-day form.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AppHost.idle(200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        dismissDialog();
        // Clears the field so the buyer step's later checks do not see the typed date.
        field.setText("");
    }

    @Test
    public void completingWithGooglePayChosenOpensGooglePayAndKeepsTheCart() {
        Activity checkout = checkout("General Admission", 1);
        View steps = openSteps(checkout);
        toPayment(steps, 1);
        // The stand-in wallet is never ready, so the choice a device with Google Pay offers is made directly.
        ((RadioButton) steps.findViewById(R.id.rbGooglepay)).setChecked(true);
        int before = completePurchase(steps);
        // With Google Pay chosen, completing starts GooglePayActivity instead of placing an order;
        // the cart stays active.
        assertEquals(GooglePayActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, AppHost.server().store().orders().size());
        assertEquals("ACTIVE", cartStatus(checkout));
    }
}
