/*
 * Robolectric tests of the tickets tab in HomeActivity, run against the stub server's store for
 * one event. Each test logs in and opens the tab through ticketsTab, then finds list rows by
 * ticket name. It works the seat map, add-on options and password dialogs through ShadowDialog and
 * presses Next, which holds a cart on the server and starts TicketsCheckoutActivity with a CART_ID
 * extra. cartLines reads that cart back from the store, and line flattens each entry into a string
 * such as "101x2 seats[] options{}". Expected stock is read from the store before tapping, so the
 * "remaining" checks are relative. Tests that hold carts or change server data undo it in a
 * finally block, and releaseCarts deletes the user's cart after every test.
 */
package com.draralix.ps_wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.network.RequestHeaders;
import com.draralix.ps_wl.network.RetrofitClient;
import com.draralix.ps_wl.network.models.checkout_detail.CheckoutDetail;
import com.draralix.ps_wl.network.models.tickets.TicketSelling.CreateTicketCartRequest;
import com.draralix.ps_wl.ui.BuyingViewModel;
import com.draralix.ps_wl.ui.buying.ReserveTicketModel;
import com.draralix.ps_wl.ui.buying.checkout.CheckoutTotalsViewModel;
import com.draralix.ps_wl.ui.buying.checkout.CheckoutViewModel;
import com.draralix.ps_wl.ui.buying.checkout.TicketsCheckoutActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.widget.EditTextWidget;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tickets tab: list, limits, seats, add-on options, password, best seats, and Next into checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class TicketsJobsTest {
    /**
     * The event that every cart request and store lookup uses. row() searches only the list's
     * current children, which a RecyclerView keeps to what fits the window, so the tall screen
     * qualifier on the class sets how many ticket rows it can find.
     */
    private static final long EVENT = 9001L;
    /**
     * Names as tvTicketName shows them; the cart checks tie GA to ticket 101, VIP to 102, SEATS to
     * 103 and MERCH to 104.
     */
    private static final String GA = "General Admission", VIP = "VIP Pass", SEATS = "Reserved Grandstand - Section A",
            MERCH = "Festival Merch", PARKING = "Parking Pass", STREAM = "Livestream Access";

    /** Carts this user or a test held stay on the server for the run: let them go. */
    @After
    public void releaseCarts() {
        // Sends the logged-in user's headers and no cart id, unlike release, which sends default
        // headers and a specific cart.
        RetrofitClient.INSTANCE.getApi().deleteCart(RequestHeaders.buildHeaders(AppHost.app()), EVENT, null).blockingFirst();
    }

    /**
     * The waits after launch and after the tab click let the home screen and then the ticket list
     * load before a test looks at them.
     */
    private static HomeActivity ticketsTab() {
        AppHost.logIn();
        HomeActivity activity = (HomeActivity) AppHost.launch(new Intent(AppHost.app(), HomeActivity.class));
        AppHost.idle(300);
        activity.findViewById(R.id.action_tickets).performClick();
        AppHost.idle(800);
        return activity;
    }

    private static View row(Activity a, String name) {
        ViewGroup list = a.findViewById(R.id.rvTickets);
        for (int i = 0; i < list.getChildCount(); i++) {
            View widget = list.getChildAt(i).findViewById(R.id.ticketWidget);
            // Matches the name exactly on each laid-out row, and gives null when search has hidden
            // the ticket or its row is not a child.
            if (text(widget, R.id.tvTicketName).equals(name)) return widget;
        }
        return null;
    }

    private static int available(int ticketId) {
        // Read from the server rather than the screen, so the shown "remaining" can be checked
        // against it.
        return AppHost.server().store().ticketAvailable(ticketId);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        // Every tap is followed by 200 ms of idle, so the screen can be checked right after it.
        AppHost.idle(200);
    }

    private static void plus(Activity a, String ticket, int times) {
        for (int i = 0; i < times; i++) tap(row(a, ticket).findViewById(R.id.btnPlus));
    }

    /** The Next button the user sees: the black one when shown, as it is drawn over the other. */
    private static Intent next(Activity a) {
        View black = a.findViewById(R.id.btnNextBlack);
        tap(black.getVisibility() == View.VISIBLE ? black : a.findViewById(R.id.btnNext));
        AppHost.idle(1200);
        // Null when Next starts nothing, which is how the tests detect a refused order.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static JsonArray cartLines(Intent checkout) {
        // A missing CART_ID reads as 0, and the ACTIVE check makes a removed or released cart fail
        // here.
        JsonObject cart = AppHost.server().store().cart(checkout.getIntExtra("CART_ID", 0));
        assertEquals("ACTIVE", cart.get("status").getAsString());
        return cart.getAsJsonArray("lines");
    }

    private static String line(JsonArray lines, int i) {
        JsonObject l = lines.get(i).getAsJsonObject();
        // Values print as JSON: ticket_id 104, quantity 3 and variations {"2001":2,"2003":1} give
        // "104x3 seats[] options{"2001":2,"2003":1}".
        return l.get("ticket_id") + "x" + l.get("quantity") + " seats" + l.get("seats") + " options" + l.get("variations");
    }

    private static Dialog dialog() {
        // Unlike the session tests, this returns the latest dialog even after it has been
        // dismissed.
        return ShadowDialog.getLatestDialog();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view is skipped along with all its children, so texts lists only what the user
        // can see.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static List<String> dialogTexts() {
        // Starts from the decor view, so the whole dialog window is searched.
        return texts(dialog().getWindow().getDecorView());
    }

    /** The seat with this number in the given row of the seat map, as the user can tap it now. */
    private static View seat(Dialog map, int row, String number) {
        // The first child of layoutSeat holds one child per seat row, with row 0 being the first.
        ViewGroup rows = (ViewGroup) ((ViewGroup) map.findViewById(R.id.layoutSeat)).getChildAt(0);
        // Seats are found by label: the tests turn a first-row seat id into its label by
        // subtracting 1000 and a second-row id by subtracting 1010, so 1003 is "3" and 1012 is
        // "2".
        return visibleText((ViewGroup) rows.getChildAt(row), number);
    }

    /** The first seat from this one on in its row that is free on the server (A3 is taken in the seed). */
    private static int freeSeat(int firstInRow) {
        int id = firstInRow;
        while (AppHost.server().store().seatStatus(id) != 1) id++;
        return id;
    }

    private static View visibleText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) continue;
            // Searches visible children depth-first, and the first exact text match wins.
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) return child;
            if (child instanceof ViewGroup) {
                View found = visibleText((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View option(Dialog options, String name) {
        ViewGroup list = options.findViewById(R.id.rvAddOnsList);
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.tvVariationName).equals(name)) return list.getChildAt(i);
        return null;
    }

    private static Dialog openOptions(Activity a, String ticket) {
        // The same tap opens whichever dialog the row has: add-on options for MERCH, the seat map
        // for SEATS.
        tap(row(a, ticket).findViewById(R.id.tvTicketDropImage));
        return dialog();
    }

    private static int holdVip(int quantity) {
        ArrayList<CreateTicketCartRequest.TicketCartItem> items = new ArrayList<>();
        // A separate cart for ticket 102 sent with default headers instead of the user's, acting
        // as another buyer's hold; its cart id is returned so it can be released.
        items.add(new CreateTicketCartRequest.TicketCartItem(quantity, 102, null, null));
        return RetrofitClient.INSTANCE.getApi().createTicketCart(RequestHeaders.buildDefaultHeaders(),
                new CreateTicketCartRequest(null, EVENT, items)).blockingFirst().getResult().getCartId();
    }

    private static int holdSeat(int seatId) {
        // The request takes an ArrayList, so the immutable List.of is copied into one.
        ArrayList<Integer> seats = new ArrayList<>(List.of(seatId));
        ArrayList<CreateTicketCartRequest.TicketCartItem> items = new ArrayList<>();
        items.add(new CreateTicketCartRequest.TicketCartItem(1, 103, seats, null));
        return RetrofitClient.INSTANCE.getApi().createTicketCart(RequestHeaders.buildDefaultHeaders(),
                new CreateTicketCartRequest(null, EVENT, items)).blockingFirst().getResult().getCartId();
    }

    private static void release(int cartId) {
        RetrofitClient.INSTANCE.getApi().deleteCart(RequestHeaders.buildDefaultHeaders(), EVENT, cartId).blockingFirst();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void ticketsListShowsPricesAndSearchAndCountsFollowPlusAndMinus() {
        // If the store reports 20 left, three pluses and one minus show a count of 2 and "18
        // remaining": the row subtracts the chosen count.
        HomeActivity a = ticketsTab();
        int left = available(101);
        assertEquals("$25.00", text(row(a, GA), R.id.tvTicketPrice));
        assertEquals(left + " remaining", text(row(a, GA), R.id.tvTicketsLeft));
        plus(a, GA, 3);
        tap(row(a, GA).findViewById(R.id.btnMinus));
        assertEquals("2", text(row(a, GA), R.id.tvTicketCount));
        assertEquals((left - 2) + " remaining", text(row(a, GA), R.id.tvTicketsLeft));

        ((TextView) a.findViewById(R.id.etSearch)).setText("vip");
        // Typing "vip" keeps the VIP row and drops GA, so the search ignores case.
        AppHost.idle(800);
        assertNull(row(a, GA));
        assertEquals("$80.00", text(row(a, VIP), R.id.tvTicketPrice));
    }

    @Test
    public void seatMapPicksAndDropsSeatsButNotTakenOnes() {
        HomeActivity a = ticketsTab();
        // Free seats in the first two rows, looked up on the server when the test runs.
        int left = available(103), inA = freeSeat(1001), inB = freeSeat(1011);
        tap(row(a, SEATS).findViewById(R.id.tvTicketDropImage));
        Dialog map = dialog();
        tap(seat(map, 0, String.valueOf(inA - 1000)));
        // Seat 3 of the first row is taken, so tapping it adds nothing: two seats at $45 make $90.
        tap(seat(map, 0, "3"));
        tap(seat(map, 1, String.valueOf(inB - 1010)));
        assertEquals("2 Tickets ($90.00) added so far.", text(map.getWindow().getDecorView(), R.id.tvSelectedTickets));
        // Tapping a picked seat again drops it, leaving one seat and $45.
        tap(seat(map, 0, String.valueOf(inA - 1000)));
        assertEquals("1 Tickets ($45.00) added so far.", text(map.getWindow().getDecorView(), R.id.tvSelectedTickets));
        tap(map.findViewById(R.id.btnSelect));
        assertFalse(map.isShowing());
        // Once Select closes the map, the remaining count drops by the one seat kept.
        assertEquals((left - 1) + " remaining", text(row(a, SEATS), R.id.tvTicketsLeft));

        JsonArray lines = cartLines(next(a));
        assertEquals(1, lines.size());
        // Only the second-row seat reaches the cart.
        assertEquals("103x1 seats[" + inB + "] options{}", line(lines, 0));
    }

    @Test
    public void chosenOptionsOfAnAddOnReachTheCart() {
        HomeActivity a = ticketsTab();
        Dialog options = openOptions(a, MERCH);
        tap(option(options, "T-Shirt (S)").findViewById(R.id.btnAddOnPlus));
        tap(option(options, "T-Shirt (S)").findViewById(R.id.btnAddOnPlus));
        tap(option(options, "Poster").findViewById(R.id.btnAddOnPlus));
        // Two S shirts and a poster already make three, so the M shirt is refused with the option
        // maximum and its count stays 0.
        tap(option(options, "T-Shirt (M)").findViewById(R.id.btnAddOnPlus));
        assertTrue(dialogTexts().contains("You have reached the maximum number of items for this option."));
        // Dismissing the message leaves the options dialog, still held in options, in use.
        dialog().dismiss();
        assertEquals("0", text(option(options, "T-Shirt (M)"), R.id.tvVariationCount));
        tap(options.findViewById(R.id.btnAddOnSelect));
        assertFalse(options.isShowing());
        // Stock falls by the three chosen items, 2 plus 1.
        assertEquals((available(104) - 3) + " remaining", text(row(a, MERCH), R.id.tvTicketsLeft));

        JsonArray lines = cartLines(next(a));
        // Each variation is keyed by its id with its own count: 2001 twice for the S shirt, 2003
        // once for the poster.
        assertEquals("104x3 seats[] options{\"2001\":2,\"2003\":1}", line(lines, 0));
    }

    @Test
    public void passwordRevealsHiddenTicketsAndAWrongOneShowsTheServersMessage() {
        HomeActivity a = ticketsTab();
        // Before any password is entered, the hidden ticket has no row.
        assertNull(row(a, "Backstage Crew Pass"));
        tap(a.findViewById(R.id.tvPasswordTicket));
        ((TextView) dialog().findViewById(R.id.etPasswordDialog)).setText("guess");
        tap(dialog().findViewById(R.id.btnTicketSubmit));
        AppHost.idle(500);
        // A wrong password keeps the ticket hidden and shows the server's message in a dialog.
        assertTrue(dialogTexts().contains("The password you entered is incorrect."));
        dialog().dismiss();

        tap(a.findViewById(R.id.tvPasswordTicket));
        ((TextView) dialog().findViewById(R.id.etPasswordDialog)).setText("backstage2026");
        tap(dialog().findViewById(R.id.btnTicketSubmit));
        AppHost.idle(500);
        // After the right one, the hidden ticket is listed at $120.00 alongside the public
        // tickets.
        assertEquals("$120.00", text(row(a, "Backstage Crew Pass"), R.id.tvTicketPrice));
        assertNotNull(row(a, GA));
    }

    @Test
    public void bestAvailableSeatsForATypedQuantityArePickedOnTheSeatMap() {
        HomeActivity a = ticketsTab();
        ((EditTextWidget) a.findViewById(R.id.etTicketQuantity)).setText("3");
        // Submitting a typed quantity opens the seat map with that many seats already picked: 3 at
        // $45 make $135.
        tap(a.findViewById(R.id.btnSubmit));
        AppHost.idle(500);
        Dialog map = dialog();
        assertEquals("3 Tickets ($135.00) added so far.", text(map.getWindow().getDecorView(), R.id.tvSelectedTickets));
        tap(map.findViewById(R.id.btnSelect));

        JsonObject line = cartLines(next(a)).get(0).getAsJsonObject();
        assertEquals(103, line.get("ticket_id").getAsInt());
        // The three seats sit on one line for ticket 103.
        assertEquals(3, line.getAsJsonArray("seats").size());
    }

    @Test
    public void nextHoldsTheCartAndOpensCheckoutWithEventCartTotalsCountriesAndQuestions() {
        HomeActivity a = ticketsTab();
        // Two GA at $25 make the 50.0 subtotal; the 58.12 total is that plus 4.13 tax plus 3.99
        // the test does not break down.
        plus(a, GA, 2);
        Intent intent = next(a);
        assertEquals(TicketsCheckoutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101x2 seats[] options{}", line(cartLines(intent), 0));

        // Checkout is launched from the very intent Next started, and its ViewModels are read from
        // that activity.
        ViewModelStoreOwner checkout = (ViewModelStoreOwner) AppHost.launch(intent);
        AppHost.idle(500);
        CheckoutViewModel cvm = new ViewModelProvider(checkout).get(CheckoutViewModel.class);
        CheckoutTotalsViewModel totals = new ViewModelProvider(checkout).get(CheckoutTotalsViewModel.class);
        assertEquals(Long.valueOf(EVENT), new ViewModelProvider(checkout).get(BuyingViewModel.class).getEventId().getValue());
        assertEquals(Integer.valueOf(intent.getIntExtra("CART_ID", 0)), cvm.getCartId().getValue());
        ReserveTicketModel chosen = cvm.getTicketList().getValue().get(0);
        assertEquals(GA + " x" + 2, chosen.getTicketName() + " x" + chosen.getTicketCount());
        assertEquals(58.12, totals.getTotal().getValue(), 0.001);      // shown as Total
        assertEquals(50.0, totals.getSubtotal().getValue(), 0.001);    // shown as Subtotal
        assertEquals(4.13, totals.getTax().getValue(), 0.001);         // shown as Taxes
        List<CheckoutDetail.CountryNameList> countries = cvm.getCountries().getValue();
        // Five countries and twelve questions come from the store's data for this event.
        assertEquals(5, countries.size());
        assertEquals("United States", countries.get(1).getCountryName());
        assertEquals(12, cvm.getSurveyQuestions().getValue().size());
        assertEquals("US", cvm.getDefaultCountryCode().getValue());
        assertEquals(Integer.valueOf(10), cvm.getTimeLimit().getValue());
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void plusAndNextKeepThePerOrderMaximum() {
        HomeActivity a = ticketsTab();
        // Parking stops at 2 per option, and the third tap shows the option maximum message.
        plus(a, PARKING, 3);
        assertEquals("2", text(row(a, PARKING), R.id.tvTicketCount));
        assertTrue(dialogTexts().contains("You have reached the maximum number of items for this option."));
        dialog().dismiss();
        // Eleven taps on GA stop at 10 and show the per-order message.
        plus(a, GA, 11);
        assertEquals("10", text(row(a, GA), R.id.tvTicketCount));
        assertTrue(dialogTexts().contains("You have reached the maximum number of tickets for this order."));
        dialog().dismiss();

        // This one counts against its stock only: Next checks its maximum.
        plus(a, STREAM, 6);
        // Plus lets all six through; Next then refuses them with a message ending in a newline and
        // starts nothing.
        assertEquals("6", text(row(a, STREAM), R.id.tvTicketCount));
        assertNull(next(a));
        assertTrue(dialogTexts().contains("There can be atmost 5 Livestream Access tickets in an order.\n"));
    }

    @Test
    public void nothingChosenOrAnOptionBroughtBackToZeroIsNoOrder() {
        HomeActivity a = ticketsTab();
        // With nothing chosen, Next shows a toast and starts nothing.
        assertNull(next(a));
        assertEquals("Please add tickets to continue.", ShadowToast.getTextOfLatestToast());

        plus(a, PARKING, 1);
        // A ticket brought back to zero is left out, so the cart holds only the GA line.
        tap(row(a, PARKING).findViewById(R.id.btnMinus));
        plus(a, GA, 1);
        JsonArray lines = cartLines(next(a));
        assertEquals(1, lines.size());
        assertEquals("101x1 seats[] options{}", line(lines, 0));
    }

    @Test
    public void reopenedOptionsKeepTheEarlierChoice() {
        HomeActivity a = ticketsTab();
        Dialog options = openOptions(a, MERCH);
        tap(option(options, "T-Shirt (S)").findViewById(R.id.btnAddOnPlus));
        tap(options.findViewById(R.id.btnAddOnSelect));
        // Reopening shows the earlier S count, and adding a poster then gives 104x2 with one of
        // each.
        options = openOptions(a, MERCH);
        assertEquals("1", text(option(options, "T-Shirt (S)"), R.id.tvVariationCount));
        tap(option(options, "Poster").findViewById(R.id.btnAddOnPlus));
        tap(options.findViewById(R.id.btnAddOnSelect));

        assertEquals("104x2 seats[] options{\"2001\":1,\"2003\":1}", line(cartLines(next(a)), 0));
    }

    @Test
    public void ticketsHiddenBySearchStayInTheCart() {
        HomeActivity a = ticketsTab();
        // GA is chosen before the search hides its row; it still leads the cart, ahead of VIP.
        plus(a, GA, 2);
        ((TextView) a.findViewById(R.id.etSearch)).setText("vip");
        AppHost.idle(800);
        plus(a, VIP, 1);
        JsonArray lines = cartLines(next(a));
        assertEquals(2, lines.size());
        assertEquals("101x2 seats[] options{}", line(lines, 0));
        assertEquals("102x1 seats[] options{}", line(lines, 1));
    }

    @Test
    public void nextAgainSendsEachCountryAndQuestionOnceAndReplacesTheCart() {
        HomeActivity a = ticketsTab();
        plus(a, GA, 1);
        Intent first = next(a);
        // A second Next marks the first cart REMOVED and holds a new one with one line, not two,
        // while the country and question lists keep their counts of 5 and 12.
        Intent second = next(a);
        assertEquals("REMOVED", AppHost.server().store().cart(first.getIntExtra("CART_ID", 0)).get("status").getAsString());
        assertEquals(1, cartLines(second).size());
        assertEquals(5, second.getParcelableArrayListExtra("COUNTRY_NAME_LIST").size());
        assertEquals(12, second.getParcelableArrayListExtra("SURVEY_QUESTION_LIST").size());
    }

    @Test
    public void checkoutOpensForAnEventWithoutQuestions() {
        // setSurveyQuestions returns the list it replaces, and the finally block puts that list
        // back.
        JsonArray questions = AppHost.server().store().setSurveyQuestions(EVENT, new JsonArray());
        try {
            HomeActivity a = ticketsTab();
            plus(a, GA, 1);
            Intent intent = next(a);
            assertEquals(TicketsCheckoutActivity.class.getName(), intent.getComponent().getClassName());
            // The extra is still present, only empty.
            assertEquals(0, intent.getParcelableArrayListExtra("SURVEY_QUESTION_LIST").size());
        } finally {
            AppHost.server().store().setSurveyQuestions(EVENT, questions);
        }
    }

    @Test
    public void stockHeldByOthersLimitsPlusShowsSoldOutAndARefusedCartShowsTheServersMessage() {
        // Holding all but one VIP elsewhere leaves "1 remaining". more stays 0 until a second
        // hold, so finally releases only what was held.
        int held = holdVip(available(102) - 1), more = 0;
        try {
            HomeActivity a = ticketsTab();
            assertEquals("1 remaining", text(row(a, VIP), R.id.tvTicketsLeft));
            // The second plus is refused: the count stays 1 and none are left.
            plus(a, VIP, 2);
            assertEquals("1", text(row(a, VIP), R.id.tvTicketCount));
            assertEquals("0 remaining", text(row(a, VIP), R.id.tvTicketsLeft));

            // The last unit is held after the list loaded, so the server refuses Next's cart with
            // its own message.
            more = holdVip(1);
            assertNull(next(a));
            assertTrue(dialogTexts().contains("Only 0 VIP Pass tickets are left."));

            // A fresh load of the tab shows the VIP row as Sold out.
            a = ticketsTab();
            assertTrue(texts(row(a, VIP)).contains("Sold out"));
        } finally {
            release(held);
            if (more != 0) release(more);
        }
    }

    @Test
    public void offlineTheTabShowsNoTicketsFound() {
        ConnectivityManager network = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tab shows its empty state and hides Next.
        shadowOf(network).setActiveNetworkInfo(null);
        HomeActivity a = ticketsTab();
        assertEquals("No tickets found", text(a.getWindow().getDecorView(), R.id.tvEmptyStateView));
        assertEquals(View.GONE, a.findViewById(R.id.btnNext).getVisibility());
    }

    @Test
    public void aSeatFreedSinceTheListLoadedAndPickedAsBestIsShownPickedAndCanBeDropped() {
        // The seat is held while the list loads and released before the best-seat request, which
        // then picks it.
        int free = freeSeat(1001), held = holdSeat(free);
        HomeActivity a = ticketsTab();
        release(held);
        ((EditTextWidget) a.findViewById(R.id.etTicketQuantity)).setText("1");
        tap(a.findViewById(R.id.btnSubmit));
        AppHost.idle(500);
        Dialog map = dialog();
        assertEquals("1 Tickets ($45.00) added so far.", text(map.getWindow().getDecorView(), R.id.tvSelectedTickets));
        // Tapping it drops it like any picked seat, back to 0 and $0.00.
        tap(seat(map, 0, String.valueOf(free - 1000)));
        assertEquals("0 Tickets ($0.00) added so far.", text(map.getWindow().getDecorView(), R.id.tvSelectedTickets));
    }

    @Test
    public void leavingTheTicketsWhileTheyLoadCrashesNothing() {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver, such as a response reaching a disposed subscriber, are
        // collected here instead of being thrown; reset restores the default handler for later
        // tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            AppHost.logIn();
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                    new Intent(AppHost.app(), HomeActivity.class)).setup();
            AppHost.idle(300);
            synchronized (AppHost.server().store()) {   // the server answers once the user has left
                home.get().findViewById(R.id.action_tickets).performClick();
                AppHost.idle(300);
                // Pause, stop and destroy all happen inside the lock, so the activity is gone
                // before the lock is released.
                home.pause().stop().destroy();
            }
            // Once the lock is released the late response arrives, and no error may have reached
            // the handler.
            AppHost.idle(800);
            assertEquals(List.of(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aRedrawnOptionsListKeepsTheCountsChosenSinceItOpened() {
        HomeActivity a = ticketsTab();
        Dialog options = openOptions(a, MERCH);
        tap(option(options, "T-Shirt (S)").findViewById(R.id.btnAddOnPlus));
        tap(option(options, "T-Shirt (S)").findViewById(R.id.btnAddOnPlus));
        tap(options.findViewById(R.id.btnAddOnSelect));
        options = openOptions(a, MERCH);
        // S goes from 2 to 1 before the redraw; afterwards S must still show 1 and Poster 0, and
        // only 2001:1 reaches the cart.
        tap(option(options, "T-Shirt (S)").findViewById(R.id.btnAddOnMinus));
        // The rows are bound again, as after scrolling them away and back.
        ((RecyclerView) options.findViewById(R.id.rvAddOnsList)).getAdapter().notifyDataSetChanged();
        AppHost.idle(200);
        assertEquals("1", text(option(options, "T-Shirt (S)"), R.id.tvVariationCount));
        assertEquals("0", text(option(options, "Poster"), R.id.tvVariationCount));
        tap(options.findViewById(R.id.btnAddOnSelect));

        assertEquals("104x1 seats[] options{\"2001\":1}", line(cartLines(next(a)), 0));
    }
}
