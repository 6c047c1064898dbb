/*
 * Drives the schedule-related tabs of HomeActivity end to end under Robolectric against the server
 * from AppHost.server(), checking both the screen and that server's Store after each tap. Most
 * tests build home through home(), which logs in, or passes the guest screen, and removes the
 * user's saves for event 252 through the app's own Retrofit API. Rows are reached with row(),
 * action() and performer(), and settle() must follow each tap so that answers arrive and dialogs
 * and animations finish. putTheServerBack runs after every test and undoes the Store and RxJava
 * changes tests make, so no test leaks state into the next.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import apistub.Store;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.network.NetworkApis;
import com.draralix.ps_wl.network.RequestHeaders;
import com.draralix.ps_wl.network.RetrofitClient;
import com.draralix.ps_wl.network.models.events.EventsModels;
import com.draralix.ps_wl.network.models.lineup.LineUpModels;
import com.draralix.ps_wl.network.models.map.MapModels;
import com.draralix.ps_wl.network.models.my_schedule.MyScheduleModels;
import com.draralix.ps_wl.ui.alerts.AlertsActivity;
import com.draralix.ps_wl.ui.buying.checkout.TicketsCheckoutActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.home.HomeFragment;
import com.draralix.ps_wl.ui.login.ContinueAsGuest;
import com.draralix.ps_wl.ui.map.detail.MapDetailActivity;
import com.draralix.ps_wl.ui.map.detail.MapDetailFragment;
import com.draralix.ps_wl.ui.my_schedule.MyScheduleDateAdapter;
import com.draralix.ps_wl.ui.my_schedule.MyScheduleFragment;
import com.draralix.ps_wl.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Events, the multi-event schedule, line-up, my schedule and maps, run from their tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ScheduleJobsTest {
    private static final String ADDED = " has been added to \u201CMy schedule\u201D.";
    /**
     * Set by home() or AppHost.logIn(); token() and the cleanup read it, and it stays null in a
     * test that never builds home.
     */
    private PreferenceHelper preferences;

    /**
     * Undoes what tests change in shared state: RxJava error and scheduler hooks, app type 2 for
     * the events screens, and map 402 unlisted by aSingleMapOpensByItself.
     */
    @After
    public void putTheServerBack() {
        RxJavaPlugins.reset();
        store().setAppType(1);
        store().setMapListed(402, true);
        // Skips the cleanup when no test set preferences or there is no login token.
        if (preferences != null && token() != null) dropSaved();
    }

    /** Removes what the seeded user has saved, as another device of theirs would. */
    private void dropSaved() {
        // Lists event 252's events for the user and removes each one marked saved by its joinee
        // id; blockingFirst waits for every call, and Integer.valueOf(1).equals treats a null
        // isSaved as not saved.
        for (EventsModels.EventsItem e : api().getEventListForMobile(headers(), token(), 252).blockingFirst().getData().getEvents())
            if (Integer.valueOf(1).equals(e.isSaved())) api().removeEvent(headers(), token(), 252, e.getEventJoineeId()).blockingFirst();
        // Performances are removed the same way but by their schedule joinee id through their own
        // endpoint.
        for (LineUpModels.ScheduleItem p : api().getAppEventList(headers(), token(), 252).blockingFirst().getData().getSchedule())
            if (Integer.valueOf(1).equals(p.isSaved())) api().removeScheduleEvent(headers(), token(), 252, p.getScheduleJoineeId()).blockingFirst();
    }

    @Test
    public void eventsTabListsSavesRemovesAndOpensEachEventByItsType() {
        // App type 2 gives home the events and schedule tabs used below; putTheServerBack sets it
        // back to 1.
        store().setAppType(2);
        HomeActivity home = home(true);
        Fragment events = tab(home, "EventsFragment");
        assertTrue(AppHost.texts(home).containsAll(List.of("Summer Sound Festival 2026", "07/17/2026", "04:00 PM",
                "Riverside Park, Austin, TX", "Opening Night Warm-up", "Closing Brunch")));
        // With events listed, the empty-state text stays hidden.
        assertEquals(View.GONE, events.requireView().findViewById(R.id.tvNoEventFound).getVisibility());

        // A first tap on row 0's action button saves event 9001; the dialog, the store and the
        // icon must all agree.
        action(row(events, 0)).performClick();
        settle();
        assertEquals("Summer Sound Festival 2026" + ADDED, dialogMessage());
        assertEquals(Set.of(9001L), store().savedEventIds(AppHost.EMAIL));
        assertEquals(R.drawable.ic_schedule_remove, icon(row(events, 0)));

        // A second tap on the same button removes the save, and the icon flips back.
        action(row(events, 0)).performClick();
        settle();
        assertEquals(Set.of(), store().savedEventIds(AppHost.EMAIL));
        assertEquals(R.drawable.ic_schedule_add, icon(row(events, 0)));

        // Tapping the row itself, not its button, starts checkout with the event's name and id as
        // extras.
        row(events, 0).performClick();
        Intent checkout = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(TicketsCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("Summer Sound Festival 2026", checkout.getStringExtra("ARG_EVENT_NAME"));
        assertEquals(9001L, checkout.getLongExtra("ARG_EVENT_ID", -1));
        // Robolectric only records the started intent, so it is launched by hand; the ticket list
        // must hold event 9001's tickets and not the brunch's.
        Activity festival = AppHost.launch(checkout);
        settle();
        List<String> tickets = AppHost.texts(festival);
        assertTrue(tickets.toString(), tickets.containsAll(List.of("General Admission", "VIP Pass")) && !tickets.contains("Brunch Seat"));
        festival.findViewById(R.id.ibDrawer).performClick();
        festival.findViewById(R.id.ivAlertsIcon).performClick();
        assertEquals(AlertsActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        // Two General Admission tickets give a total of $50.00, so each costs $25.00 in the
        // server's data.
        Activity lines = CheckoutJobsTest.checkout(festival, "General Admission", 2);
        assertEquals(List.of("2 x General Admission", "$50.00", "Checkout"), AppHost.texts(lines));
        View steps = CheckoutJobsTest.openSteps(lines);
        // The checkout steps open on page 0, Buyer Info.
        assertEquals(0, ((ViewPager) steps.findViewById(R.id.ticketCheckoutViewPager)).getCurrentItem());
        assertTrue(texts(steps).contains("Buyer Info"));
        // Row 1, event 9002, opens a browser view intent on the server's link for it instead of
        // checkout.
        row(events, 1).performClick();
        assertBrowserOpened(AppHost.server().baseUrl() + "links/eventbrite-9002");
    }

    @Test
    public void multiEventScheduleListsSavedEventsAndRemovalsReachEventsBothWays() {
        store().setAppType(2);
        HomeActivity home = home(true);
        Fragment events = tab(home, "EventsFragment");
        // Saves rows 0 and 2, events 9001 and 9003, so the schedule has two entries and row 1,
        // 9002, stays out.
        action(row(events, 0)).performClick();
        settle();
        action(row(events, 2)).performClick();
        settle();

        Fragment schedule = showTab(home, R.id.action_schedule, "ScheduleFragment");
        List<String> texts = AppHost.texts(home);
        assertTrue(texts.containsAll(List.of("Summer Sound Festival 2026", "Closing Brunch", "07/20/2026")));
        assertFalse(texts.contains("Opening Night Warm-up"));
        // Schedule row 1 is the brunch, 9003, and its checkout shows only its own ticket type.
        row(schedule, 1).performClick();
        Intent checkout = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(TicketsCheckoutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(9003L, checkout.getLongExtra("ARG_EVENT_ID", -1));
        List<String> brunch = AppHost.texts(AppHost.launch(checkout));
        assertTrue(brunch.toString(), brunch.contains("Brunch Seat") && !brunch.contains("General Admission"));

        // A removal made in the schedule must show as unsaved in the events tab after switching
        // back, with no refresh.
        action(row(schedule, 1)).performClick();
        settle();
        assertEquals(Set.of(9001L), store().savedEventIds(AppHost.EMAIL));
        showTab(home, R.id.action_events, "EventsFragment");
        assertEquals(R.drawable.ic_schedule_add, icon(row(events, 2)));
        assertEquals(R.drawable.ic_schedule_remove, icon(row(events, 0)));

        // Removing the last save from the events tab empties the schedule, which then shows its
        // empty text.
        action(row(events, 0)).performClick();
        settle();
        showTab(home, R.id.action_schedule, "ScheduleFragment");
        assertEquals(0, list(schedule).getAdapter().getItemCount());
        TextView empty = schedule.requireView().findViewById(R.id.tvNoEventFound);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No schedule found", empty.getText().toString());
    }

    @Test
    public void anEmptyScheduleSaysSoAndPullToRefreshBringsSavesMadeElsewhereToScheduleAndEvents() throws Exception {
        store().setAppType(2);
        HomeActivity home = home(true);
        Fragment schedule = showTab(home, R.id.action_schedule, "ScheduleFragment");
        // An empty schedule shows a dialog as well as the in-page empty text.
        assertEquals("You have not saved any events yet.", dialogMessage());
        assertEquals(View.VISIBLE, schedule.requireView().findViewById(R.id.tvNoEventFound).getVisibility());

        // Saves 9003 straight through the API, as another device would; the open screen learns of
        // it only on refresh.
        api().saveEvent(headers(), new EventsModels.SaveEventRequest(token(), 252, 9003L)).blockingFirst();
        pullToRefresh(schedule);
        assertEquals(1, list(schedule).getAdapter().getItemCount());
        assertTrue(AppHost.texts(home).contains("Closing Brunch"));
        assertEquals(View.GONE, schedule.requireView().findViewById(R.id.tvNoEventFound).getVisibility());
        Fragment events = showTab(home, R.id.action_events, "EventsFragment");
        // The events tab keeps its old icon until it is refreshed too, so each tab's refresh is
        // checked on its own.
        assertEquals(R.drawable.ic_schedule_add, icon(row(events, 2)));
        pullToRefresh(events);
        assertEquals(R.drawable.ic_schedule_remove, icon(row(events, 2)));
    }

    @Test
    public void lineUpTabSavesAndRemovesAPerformanceAndOpensThePerformer() {
        HomeActivity home = home(true);
        Fragment lineUp = tab(home, "LineUpFragment");
        // Row 1 is Luna Park, performance 302; texts gives date, time, name and stage in view
        // order.
        assertEquals(List.of("07/17/2026", "07:30 PM", "Luna Park", "River Stage"), texts(row(lineUp, 1)));
        assertEquals(List.of("TBD", "TBD", "Local Talent Showcase", "Untitled Stage"), texts(row(lineUp, 8)));

        // The save dialog names the performer, and the store holds schedule id 302.
        action(row(lineUp, 1)).performClick();
        settle();
        assertEquals("Luna Park" + ADDED, dialogMessage());
        assertEquals(Set.of(302), store().savedScheduleIds(AppHost.EMAIL));
        assertEquals(R.drawable.ic_schedule_remove, icon(row(lineUp, 1)));

        action(row(lineUp, 1)).performClick();
        settle();
        assertEquals(Set.of(), store().savedScheduleIds(AppHost.EMAIL));
        assertEquals(R.drawable.ic_schedule_add, icon(row(lineUp, 1)));

        // Row 0 opens the Night Owls link in a browser.
        row(lineUp, 0).performClick();
        assertBrowserOpened(AppHost.server().baseUrl() + "links/night-owls");
    }

    @Test
    public void savingAPerformanceWithoutAFixedTimeAsksFirst() {
        HomeActivity home = home(true);
        Fragment lineUp = tab(home, "LineUpFragment");
        // Row 7, performance 308, has no date or time.
        assertEquals(List.of("TBD", "TBD", "Surprise Guest", "Tent Stage"), texts(row(lineUp, 7)));

        // For such a row the save first asks; the negative button must send nothing.
        action(row(lineUp, 7)).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(Set.of(), store().savedScheduleIds(AppHost.EMAIL));

        // A second attempt, confirmed with the positive button, saves 308.
        action(row(lineUp, 7)).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Set.of(308), store().savedScheduleIds(AppHost.EMAIL));
        assertEquals(R.drawable.ic_schedule_remove, icon(row(lineUp, 7)));
    }

    @Test
    public void guestsGetTheGuestScreenFromTheSaveIcons() {
        // home(false) passes the guest screen, so a save tap starts ContinueAsGuest instead of
        // sending a request.
        HomeActivity home = home(false);
        action(row(tab(home, "LineUpFragment"), 1)).performClick();
        assertEquals(ContinueAsGuest.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        // The same check on the events tab under app type 2, with a fresh guest home; the icon
        // must stay unsaved.
        store().setAppType(2);
        home = home(false);
        action(row(tab(home, "EventsFragment"), 0)).performClick();
        assertEquals(ContinueAsGuest.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.ic_schedule_add, icon(row(tab(home, "EventsFragment"), 0)));
    }

    @Test
    public void myScheduleGroupsSavedPerformancesByDayAndRemovesThem() {
        HomeActivity home = home(true);
        // Saved out of order through the API, so the screen must group them by day, order each day
        // by time and put 308, which has no time, last under To be decided.
        for (int id : new int[]{304, 308, 302, 301}) saveElsewhere(id);
        Fragment mine = showTab(home, R.id.action_my_schedule, "MyScheduleFragment");
        assertEquals(List.of("Jul 17", "06:00 PM", "The Night Owls", "Main Stage", "07:30 PM", "Luna Park", "River Stage",
                "Jul 18", "05:00 PM", "DJ Sundown", "Tent Stage",
                "To be decided", "TBD", "Surprise Guest", "Tent Stage"), texts(list(mine)));

        // performer(day, position) reaches a day row's inner list; performer 0 of Jul 17 opens the
        // Night Owls link.
        performer(mine, 0, 0).performClick();
        assertBrowserOpened(AppHost.server().baseUrl() + "links/night-owls");

        // Removing Luna Park, 302, drops it from both the store and the list.
        action(performer(mine, 0, 1)).performClick();
        settle();
        assertEquals(Set.of(301, 304, 308), store().savedScheduleIds(AppHost.EMAIL));
        assertFalse(texts(list(mine)).contains("Luna Park"));
    }

    @Test
    public void removalsInMyScheduleStillHitTheRightItemOnceADayIsEmpty() {
        HomeActivity home = home(true);
        // 302 is Jul 17's only performance, so its removal empties that day and Jul 18 becomes row
        // 0; the second removal then checks that position 1 of the new row 0 hits Velvet Echo,
        // 305, and not an item from the old layout.
        for (int id : new int[]{302, 304, 305}) saveElsewhere(id);
        Fragment mine = showTab(home, R.id.action_my_schedule, "MyScheduleFragment");
        action(performer(mine, 0, 0)).performClick();
        settle();
        assertEquals(List.of("Jul 18", "05:00 PM", "DJ Sundown", "Tent Stage", "08:00 PM", "Velvet Echo", "Main Stage"),
                texts(list(mine)));

        action(performer(mine, 0, 1)).performClick();
        settle();
        assertEquals(Set.of(304), store().savedScheduleIds(AppHost.EMAIL));
        assertEquals(List.of("Jul 18", "05:00 PM", "DJ Sundown", "Tent Stage"), texts(list(mine)));
    }

    @Test
    public void removalsInMyScheduleShowInLineUpAndBack() {
        HomeActivity home = home(true);
        Fragment lineUp = tab(home, "LineUpFragment");
        // Saves 301 and 302 from the line-up, then removes 301 in My schedule and checks that the
        // line-up shows it unsaved.
        action(row(lineUp, 0)).performClick();
        settle();
        action(row(lineUp, 1)).performClick();
        settle();
        Fragment mine = showTab(home, R.id.action_my_schedule, "MyScheduleFragment");

        action(performer(mine, 0, 0)).performClick();
        settle();
        showTab(home, R.id.action_lineup, "LineUpFragment");
        assertEquals(R.drawable.ic_schedule_add, icon(row(lineUp, 0)));

        // Removing 302 from the line-up must leave My schedule empty, with its empty text shown.
        action(row(lineUp, 1)).performClick();
        settle();
        assertEquals(Set.of(), store().savedScheduleIds(AppHost.EMAIL));
        showTab(home, R.id.action_my_schedule, "MyScheduleFragment");
        assertEquals(List.of(), texts(list(mine)));
        assertEquals(View.VISIBLE, mine.requireView().findViewById(R.id.tvNoMyScheduleEventFound).getVisibility());
    }

    @Test
    public void myScheduleRefreshShowsPerformancesRemovedElsewhereAsGone() throws Exception {
        HomeActivity home = home(true);
        saveElsewhere(301);
        Fragment mine = showTab(home, R.id.action_my_schedule, "MyScheduleFragment");
        assertTrue(texts(list(mine)).contains("The Night Owls"));

        // Removes the saves behind the screen's back; only the pull to refresh makes the list
        // catch up.
        dropSaved();
        pullToRefresh(mine);
        assertEquals(List.of(), texts(list(mine)));
        assertEquals(View.VISIBLE, mine.requireView().findViewById(R.id.tvNoMyScheduleEventFound).getVisibility());
        assertEquals("Your schedule is empty. Add performances from the line-up.", dialogMessage());
    }

    @Test
    public void leavingLineUpOrMyScheduleWhileTheirRequestsRunCrashesNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Sends RxJava errors that reach no subscriber into crashes, so any error after the screen
        // is gone fails the final assert.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Logs in and clears saves by hand because the test needs the controller, which home()
        // doesn't return.
        preferences = AppHost.logIn();
        dropSaved();
        ActivityController<HomeActivity> home = homeToLeave();
        // Taps save, then destroys the activity before settle lets the answer arrive.
        action(row(tab(home.get(), "LineUpFragment"), 1)).performClick();
        home.pause().stop().destroy();
        settle();
        assertEquals(List.of(), crashes);

        home = homeToLeave();
        // startRefresh leaves the My schedule request running while the activity is destroyed.
        startRefresh(showTab(home.get(), R.id.action_my_schedule, "MyScheduleFragment"));
        home.pause().stop().destroy();
        settle();
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aMyScheduleDayWithoutAnyTimeShowsNoOtherDaysDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second day has a null date and a zero time.
        MyScheduleDateAdapter days = new MyScheduleDateAdapter(activity, List.of(
                new MyScheduleModels.MyScheduleData("2026-07-17", List.of(), 1784246400, 0, false),
                new MyScheduleModels.MyScheduleData(null, List.of(), 0, 0, false)), new MyScheduleFragment());
        MyScheduleDateAdapter.DateViewHolder holder = days.onCreateViewHolder(new FrameLayout(activity), 0);
        days.onBindViewHolder(holder, 0);
        assertEquals("Jul 17", holder.getBinding().dateText.getText().toString());
        // Rebinding the holder that showed Jul 17 to that day must clear the date and not leave
        // Jul 17.
        days.onBindViewHolder(holder, 1);
        assertEquals("", holder.getBinding().dateText.getText().toString());
    }

    /** Home as the logged-in user, kept with its controller so that the user can leave it. */
    private static ActivityController<HomeActivity> homeToLeave() {
        // Built with buildActivity rather than AppHost.launch so that the test keeps the
        // controller and can pause, stop and destroy home.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(AppHost.app(), HomeActivity.class)).setup();
        settle();
        return home;
    }

    @Test
    public void offlineTheScreensSaySoAndSendNothing() throws Exception {
        HomeActivity home = home(true);
        Fragment lineUp = tab(home, "LineUpFragment");
        ConnectivityManager connectivity = (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the shadowed active network disconnected, so the screens below meet a device with
        // no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        String offline = home.getString(R.string.text_error_no_internet_connection);

        // The save must show the no-internet message, reach no server and keep the icon unsaved.
        action(row(lineUp, 1)).performClick();
        settle();
        assertEquals(offline, dialogMessage());
        assertEquals(Set.of(), store().savedScheduleIds(AppHost.EMAIL));
        assertEquals(R.drawable.ic_schedule_add, icon(row(lineUp, 1)));

        // Dismissing it means the next check passes only if the map tab shows a dialog of its own.
        ShadowDialog.getLatestDialog().dismiss();
        Fragment maps = showTab(home, R.id.action_map, "MapFragment");
        assertEquals(offline, dialogMessage());
        assertEquals(View.VISIBLE, maps.requireView().findViewById(R.id.tvNoMapFound).getVisibility());
    }

    @Test
    public void mapsTabListsTheMapsAndTheDetailPagesThroughThem() {
        HomeActivity home = home(true);
        Fragment maps = showTab(home, R.id.action_map, "MapFragment");
        assertEquals(List.of("Festival Grounds", "Parking & Shuttles"), texts(list(maps)));
        assertNotNull(((ImageView) row(maps, 1).findViewById(R.id.imgMap)).getDrawable());

        // Row 1's button opens the detail on the second map, so page 1 and its dot are selected.
        row(maps, 1).findViewById(R.id.btnText).performClick();
        MapDetailActivity detail = (MapDetailActivity) AppHost.startNext();
        settle();
        RadioGroup dots = detail.findViewById(R.id.rgPages);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        TextView title = detail.findViewById(R.id.tvToolbarTitle);
        assertEquals(2, dots.getChildCount());
        // The dots' ids match page indexes, so id 1 is the second dot.
        assertEquals(1, dots.getCheckedRadioButtonId());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Parking & Shuttles", title.getText().toString());
        // Every page the pager has built must have loaded its image.
        for (int i = 0; i < pager.getChildCount(); i++)
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.bIVMapImg)).getDrawable());

        // Paging and tapping dots must keep each other in step both ways, with the title following
        // the page.
        pager.setCurrentItem(0);
        settle();
        assertEquals(0, dots.getCheckedRadioButtonId());
        assertEquals("Festival Grounds", title.getText().toString());
        dots.getChildAt(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Parking & Shuttles", title.getText().toString());

        detail.findViewById(R.id.ibClose).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aSingleMapOpensByItself() {
        // Unlisting map 402 leaves only 401, so the tab skips its list and opens the detail with a
        // one-map list.
        store().setMapListed(402, false);
        HomeActivity home = home(true);
        showTab(home, R.id.action_map, "MapFragment");
        Intent detail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(MapDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(401, detail.getIntExtra("ARG_SELECTED_MAP", 0));
        List<MapModels.MapsItem> maps = detail.getParcelableArrayListExtra("ARG_MAP_LIST");
        assertEquals(1, maps.size());
        // No other activity was started after the detail.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void aTurnedMapDetailShowsItsPagesOnce() {
        HomeActivity home = home(true);
        row(showTab(home, R.id.action_map, "MapFragment"), 1).findViewById(R.id.btnText).performClick();
        ActivityController<MapDetailActivity> detail =
                Robolectric.buildActivity(MapDetailActivity.class, shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        settle();
        // recreate runs a configuration change; the detail must not add a second MapDetailFragment
        // and must keep the selected map's title.
        detail.recreate();
        settle();
        assertEquals(1, detail.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MapDetailFragment).count());
        assertEquals("Parking & Shuttles", ((TextView) detail.get().findViewById(R.id.tvToolbarTitle)).getText().toString());
    }

    @Test
    public void answersArrivingAfterTheScheduleOrMapsTabIsGoneAreDropped() {
        store().setAppType(2);
        preferences = AppHost.logIn();
        dropSaved();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        for (int tab : new int[]{R.id.action_schedule, R.id.action_map}) {
            ActivityController<HomeActivity> home = homeToLeave();
            // The io scheduler is swapped for a TestScheduler, so work the tab click puts on io
            // waits until triggerActions, after home is gone.
            TestScheduler held = new TestScheduler();
            RxJavaPlugins.setIoSchedulerHandler(s -> held);
            home.get().findViewById(tab).performClick();
            // Lets the click's main-thread work run up to the point of scheduling on io.
            AppHost.idle(100);
            home.pause().stop().destroy();
            // Restores the default io scheduler before the held work runs, so its follow-up work
            // isn't held again.
            RxJavaPlugins.setIoSchedulerHandler(null);
            held.triggerActions();
            settle();
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aRecycledEventRowShowsNoDateTimeOrPlaceOfTheEventBoundBefore() {
        store().setAppType(2);
        HomeActivity home = home(true);
        // Saves 9001 and 9004, so in both lists row 0 has a date, time and place while the last
        // row, 9004, has none.
        for (long id : new long[]{9001L, 9004L}) api().saveEvent(headers(), new EventsModels.SaveEventRequest(token(), 252, id)).blockingFirst();
        for (Fragment tab : List.of(tab(home, "EventsFragment"), showTab(home, R.id.action_schedule, "ScheduleFragment"))) {
            RecyclerView.Adapter adapter = list(tab).getAdapter();
            // Binds one holder to row 0, then to the last row, as recycling would; only the name
            // may remain, with 9001's date, time and place cleared.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list(tab), 0);
            adapter.bindViewHolder(holder, 0);
            adapter.bindViewHolder(holder, adapter.getItemCount() - 1);
            assertEquals(List.of("Artist Meet & Greet (date to be announced)"), texts(holder.itemView));
        }
    }

    @Test
    public void tapsOnAScheduleRowBeingRemovedAreIgnored() {
        store().setAppType(2);
        HomeActivity home = home(true);
        for (long id : new long[]{9001L, 9003L}) api().saveEvent(headers(), new EventsModels.SaveEventRequest(token(), 252, id)).blockingFirst();
        Fragment schedule = showTab(home, R.id.action_schedule, "ScheduleFragment");
        View first = row(schedule, 0);
        // Starts removing row 0, then taps the row and its button again before settle; both taps
        // must be ignored, leaving only 9003 saved.
        action(first).performClick();
        AppHost.idle(500);
        first.performClick();
        action(first).performClick();
        settle();
        assertEquals(Set.of(9003L), store().savedEventIds(AppHost.EMAIL));
        assertEquals(List.of("Closing Brunch", "07/20/2026", "11:00 AM", "Riverside Park Pavilion, Austin, TX"), texts(list(schedule)));
    }

    /* ------------------------------ helpers ------------------------------ */

    private static Store store() {
        // The server's Store, which tests set up and inspect directly rather than through the API.
        return AppHost.server().store();
    }

    private static NetworkApis api() {
        // The same Retrofit API object the app uses, so calls made here reach the same server.
        return RetrofitClient.INSTANCE.getApi();
    }

    private static java.util.Map<String, String> headers() {
        return RequestHeaders.buildDefaultHeaders();
    }

    private String token() {
        // Needs preferences set first, by home() or AppHost.logIn().
        return preferences.getAuthToken();
    }

    /** Saved on another device: the app learns of it only from the server. */
    private void saveElsewhere(int scheduleId) {
        // Blocks until the server answers, so the next step sees the save.
        api().saveScheduleEvent(headers(), new LineUpModels.SaveLineUpEventRequest(token(), 252, scheduleId)).blockingFirst();
    }

    /** Home, logged in as the seeded user or as a guest who went through the guest screen. */
    private HomeActivity home(boolean loggedIn) {
        AppHost.server();
        if (loggedIn) {
            preferences = AppHost.logIn();
            // Removes saves left by an earlier test, so every logged-in test starts with nothing
            // saved.
            dropSaved();
            HomeActivity home = (HomeActivity) AppHost.launch(new Intent(AppHost.app(), HomeActivity.class));
            settle();
            return home;
        }
        // A guest: onboarding marked done and no login, then the guest screen's continue link
        // leads to home.
        preferences = new PreferenceHelper(AppHost.app());
        preferences.setOnboardingComplete(true);
        ContinueAsGuest guest = (ContinueAsGuest) AppHost.launch(
                new Intent(AppHost.app(), ContinueAsGuest.class).putExtra("showCloseButton", false));
        guest.findViewById(R.id.tvContinueAsGuest).performClick();
        settle();
        HomeActivity home = (HomeActivity) AppHost.startNext();
        settle();
        return home;
    }

    private static Fragment tab(HomeActivity home, String tag) {
        // Tabs are children of HomeFragment, so their tags are looked up in its child
        // FragmentManager; a tab not yet shown gives null.
        HomeFragment homeFragment = (HomeFragment) home.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer);
        return homeFragment.getChildFragmentManager().findFragmentByTag(tag);
    }

    private static Fragment showTab(HomeActivity home, int itemId, String tag) {
        // Taps the menu item, then settles so the tab's first request has answered.
        home.findViewById(itemId).performClick();
        settle();
        return tab(home, tag);
    }

    /** Lets the server answer, then runs the looper on past animations. */
    private static void settle() {
        // Idles for the server's answers, moves the clock one second so delayed posts and
        // animations come due, then idles again to run what they released.
        AppHost.idle(500);
        AppHost.advance(Duration.ofSeconds(1));
        AppHost.idle(100);
    }

    private static RecyclerView list(Fragment fragment) {
        View list = fragment.requireView().findViewById(R.id.rvList);
        // Uses rvList where a screen has it, otherwise My schedule's day list, rvDateList.
        return list != null ? (RecyclerView) list : fragment.requireView().findViewById(R.id.rvDateList);
    }

    private static View row(Fragment fragment, int position) {
        RecyclerView list = list(fragment);
        // Scrolls first because findViewHolderForAdapterPosition gives null for a row that isn't
        // laid out; the tall screen in @Config keeps most rows on screen anyway.
        list.scrollToPosition(position);
        AppHost.idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A performer row of My schedule: the day's row, then the performer in its inner list. */
    private static View performer(Fragment fragment, int day, int position) {
        RecyclerView inner = row(fragment, day).findViewById(R.id.rvMySchedule);
        // The inner list isn't scrolled, so the position must already be laid out.
        return inner.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View action(View row) {
        return row.findViewById(R.id.fabActionEventButton);
    }

    private static int icon(View row) {
        // Tells icons apart by the drawable resource Robolectric records they were made from, e.g.
        // ic_schedule_add against ic_schedule_remove.
        return shadowOf(((ImageView) action(row)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> texts(View view) {
        List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips a view that isn't visible together with its children, so texts holds only what the
        // user could see, in depth-first view order.
        if (view.getVisibility() != View.VISIBLE) return;
        // Drops blank texts and trims the rest.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
            out.add(((TextView) view).getText().toString().trim());
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when no dialog was shown or the latest was dismissed, so an assert can't read
        // an old dialog.
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void assertBrowserOpened(String url) {
        // Takes the next started intent off the queue, so it must come right after the tap.
        Intent view = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    /** The user's pull on the list: SwipeRefreshLayout hands it to the listener the screen set. */
    private static void pullToRefresh(Fragment fragment) throws Exception {
        startRefresh(fragment);
        settle();
    }

    /** Pulls to refresh and leaves the request on its way. */
    private static void startRefresh(Fragment fragment) throws Exception {
        SwipeRefreshLayout layout = fragment.requireView().findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field and calls it as the pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
