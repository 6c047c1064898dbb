/*
 * Drives HomeActivity under Robolectric against the app's test server and checks what the user
 * sees: which bottom-tab fragment is shown, where an app_destination extra leads, the header
 * poster or video, the side drawer's rows and actions, the delayed config check, and the settings
 * and forms screens. Each test sets login state, preference values or server store flags, builds
 * the activity, then idles or polls the main looper until server answers have arrived before
 * asserting. Helpers reach the tab fragments through HomeFragment's child fragment manager, read
 * drawer rows by their title text, and pop started activities from the shadow application. The
 * server flags, Rx scheduler hook and stored playback position that tests change are put back
 * after each test.
 */
package com.draralix.ps_wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralix.ps_wl.common.PlaybackPositionStore;
import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.network.RequestHeaders;
import com.draralix.ps_wl.network.RetrofitClient;
import com.draralix.ps_wl.ui.alerts.AlertsActivity;
import com.draralix.ps_wl.ui.buying.TicketsFragment;
import com.draralix.ps_wl.ui.events.EventsFragment;
import com.draralix.ps_wl.ui.forms.FormActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.home.HomeFragment;
import com.draralix.ps_wl.ui.line_up.LineUpFragment;
import com.draralix.ps_wl.ui.login.ContinueAsGuest;
import com.draralix.ps_wl.ui.login.LoginActivity;
import com.draralix.ps_wl.ui.login.NativeSignUpActivity;
import com.draralix.ps_wl.ui.map.MapFragment;
import com.draralix.ps_wl.ui.my_schedule.MyScheduleFragment;
import com.draralix.ps_wl.ui.schedule_multi_event.ScheduleFragment;
import com.draralix.ps_wl.ui.social.SocialActivity;
import com.draralix.ps_wl.utils.PreferenceHelper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Home: bottom tabs, destinations, header media, drawer, config check; settings and the forms list. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final int configRevision = AppHost.server().store().getConfigRevision();

    /**
     * Undoes everything tests in this class may change: the inactive app, the raised config
     * revision, unlisted forms 601 and 602, the TestScheduler hook, and the 42.5 s position the
     * YouTube test stores.
     */
    @After
    public void putServerBack() {
        AppHost.server().store().setAppActive(true);
        AppHost.server().store().setConfigRevision(configRevision);
        AppHost.server().store().setFormListed(601, true);
        AppHost.server().store().setFormListed(602, true);
        RxJavaPlugins.reset();
        PlaybackPositionStore.setSeconds(0f);
    }

    // ---------------------------------------------------------------- helpers

    private static ActivityController<HomeActivity> homeController(Intent intent) {
        // Touches the server before building the activity, so whatever AppHost.server() prepares
        // is already in place when onCreate sends its first requests.
        AppHost.server();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // setup() only runs the lifecycle; the idle gives the answers to requests made during
        // start-up time to reach the main thread.
        AppHost.idle(300);
        return controller;
    }

    private static HomeActivity home(Integer destination) {
        Intent intent = new Intent(AppHost.app(), HomeActivity.class);
        // A null destination leaves the extra out entirely, which is how a plain launch with no
        // push arrives.
        if (destination != null) intent.putExtra("app_destination", destination);
        return homeController(intent).get();
    }

    /**
     * Writes into the "app_preferences" file the app reads; the value's type picks the put method,
     * and anything that is neither Boolean nor Integer is cast to String.
     */
    private static void prefs(String key, Object value) {
        android.content.SharedPreferences.Editor e = AppHost.app()
                .getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else e.putString(key, (String) value);
        // commit() writes synchronously, so the activity built right after sees the value.
        e.commit();
    }

    /**
     * The tab fragments live inside HomeFragment, not in the activity's own fragment manager, so
     * lookups by tag have to go through its child manager.
     */
    private static FragmentManager tabs(HomeActivity activity) {
        return ((HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer))
                .getChildFragmentManager();
    }

    private static List<Fragment> shownTabs(HomeActivity activity) {
        List<Fragment> shown = new ArrayList<>();
        // A tab counts as shown only when it is added and not hidden; tabs left behind by
        // switching stay in the manager but hidden, so this list should hold exactly one fragment.
        for (Fragment f : tabs(activity).getFragments()) if (f.isAdded() && !f.isHidden()) shown.add(f);
        return shown;
    }

    private static Class<?> shownTab(HomeActivity activity) {
        List<Fragment> shown = shownTabs(activity);
        // Fails with the list of shown fragments in the message when zero or several tabs are
        // visible at once.
        assertEquals("one tab shown: " + shown, 1, shown.size());
        return shown.get(0).getClass();
    }

    private static void tapTab(HomeActivity activity, int itemId) {
        // Clicking the bottom menu item's view goes through the navigation listener; the idle lets
        // the fragment transaction it commits run.
        activity.findViewById(itemId).performClick();
        AppHost.idle(200);
    }

    private static String nextStarted() {
        // getNextStartedActivity removes the intent from the queue, so two calls in a row see two
        // different starts; null means nothing was started since the last read or clear.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Runs the main looper until the condition holds (answers from the server arrive), at most 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // Gives up silently after 10 s; the caller's own assertion then reports the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) AppHost.idle(50);
        // One more idle after the condition holds lets work queued by that same answer, such as
        // view updates, finish.
        AppHost.idle(50);
    }

    /** Opens the drawer with the shown tab's drawer button and returns its list once the forms request has answered. */
    private static RecyclerView openDrawer(HomeActivity activity) {
        ((View) shownTabs(activity).get(0).getView().findViewById(R.id.ibDrawer)).performClick();
        // Robolectric draws no frames, so the slide never settles: the app's lock shows it asked to open.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.END));
        // The wait ends either on the no-forms label becoming visible or on the adapter holding an
        // item of view type 2, whichever comes first.
        RecyclerView list = activity.findViewById(R.id.rvNavigationDrawer);
        waitFor(() -> shown(activity.findViewById(R.id.tvNoForms)) || hasShareRow(list));
        return list;
    }

    private static boolean hasShareRow(RecyclerView list) {
        // Scans adapter items rather than attached child views, so it sees rows even before they
        // have been laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) if (list.getAdapter().getItemViewType(i) == 2) return true;
        return false;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads only the child views RecyclerView has laid out, so the list reflects rows on
        // screen, in display order.
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvActionTitle)).getText().toString());
        return out;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvActionTitle)).getText().toString().equals(title))
                return list.getChildAt(i);
        // The error lists the titles that are present, which shows at once which row is missing or
        // renamed.
        throw new AssertionError("no drawer row " + title + " in " + rows(list));
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    // ---------------------------------------------------------------- 1. bottom navigation

    @Test
    public void bottomTabsSwitchAndKeepTheirStateAcrossTheTicketsTab() {
        // Logged in, a single-event home opens on the line-up tab.
        AppHost.logIn();
        HomeActivity activity = home(null);
        Fragment lineUp = tabs(activity).findFragmentByTag("LineUpFragment");
        assertEquals(List.of(lineUp), shownTabs(activity));

        tapTab(activity, R.id.action_tickets);
        Fragment tickets = tabs(activity).findFragmentByTag("TicketsFragment");
        assertTrue(tickets instanceof TicketsFragment);
        assertEquals(List.of(tickets), shownTabs(activity));

        // Going to line-up and back must show the very same TicketsFragment instance, proving the
        // tab is hidden and reshown rather than recreated.
        tapTab(activity, R.id.action_lineup);
        tapTab(activity, R.id.action_tickets);
        assertEquals(List.of(tickets), shownTabs(activity));
        tapTab(activity, R.id.action_map);
        assertEquals(MapFragment.class, shownTab(activity));
        tapTab(activity, R.id.action_my_schedule);
        assertEquals(MyScheduleFragment.class, shownTab(activity));
        // Returning to line-up after three other tabs still finds the first LineUpFragment
        // instance.
        tapTab(activity, R.id.action_lineup);
        assertEquals(List.of(lineUp), shownTabs(activity));
    }

    @Test
    public void multiEventAppShowsEventsAndScheduleTabs() {
        AppHost.logIn();
        // With app_type 2 the bottom menu holds events, tickets, schedule, map and social in that
        // order, and the first tab is events.
        prefs("app_type", 2);
        HomeActivity activity = home(null);
        BottomNavigationView nav = activity.findViewById(R.id.btmNav);
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < nav.getMenu().size(); i++) items.add(nav.getMenu().getItem(i).getItemId());
        assertEquals(List.of(R.id.action_events, R.id.action_tickets, R.id.action_schedule, R.id.action_map,
                R.id.action_social), items);
        assertEquals(EventsFragment.class, shownTab(activity));

        tapTab(activity, R.id.action_schedule);
        assertEquals(ScheduleFragment.class, shownTab(activity));
    }

    @Test
    public void guestOpeningAPersonalTabGetsTheGuestScreen() {
        // Not logged in: only onboarding is marked complete, so home opens as a guest.
        AppHost.server();
        new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        HomeActivity activity = home(null);
        // Drops activity starts made while building home, so the next read sees only what the tab
        // tap starts.
        shadowOf(AppHost.app()).clearNextStartedActivities();

        tapTab(activity, R.id.action_my_schedule);
        assertEquals(ContinueAsGuest.class.getName(), nextStarted());
        // The personal tab is never created and the selection stays on line-up; the guest gets the
        // ContinueAsGuest screen instead.
        assertNull(tabs(activity).findFragmentByTag("MyScheduleFragment"));
        assertEquals(LineUpFragment.class, shownTab(activity));

        // Same check for the multi-event layout, where the schedule tab is the guarded one and
        // events stays shown.
        prefs("app_type", 2);
        activity = home(null);
        shadowOf(AppHost.app()).clearNextStartedActivities();
        tapTab(activity, R.id.action_schedule);
        assertEquals(ContinueAsGuest.class.getName(), nextStarted());
        assertEquals(EventsFragment.class, shownTab(activity));
    }

    @Test
    public void aDestinationHandedInOpensItsTabOrScreen() {
        AppHost.logIn();
        // Destination 204 lands on the map tab and also selects the map item, as the next two
        // assertions check.
        ActivityController<HomeActivity> controller = homeController(
                new Intent(AppHost.app(), HomeActivity.class).putExtra("app_destination", 204));
        HomeActivity activity = controller.get();
        assertEquals(MapFragment.class, shownTab(activity));
        assertEquals(R.id.action_map, ((BottomNavigationView) activity.findViewById(R.id.btmNav)).getSelectedItemId());
        shadowOf(AppHost.app()).clearNextStartedActivities();

        // A push tapped while home is open arrives as a new intent.
        controller.newIntent(new Intent(AppHost.app(), HomeActivity.class).putExtra("app_destination", 203));
        // 203 switches the open home to the my-schedule tab.
        AppHost.idle(200);
        assertEquals(MyScheduleFragment.class, shownTab(activity));
        // 208 and 205 start separate screens (alerts and social) instead of switching tabs, so the
        // shown tab stays my-schedule.
        controller.newIntent(new Intent(AppHost.app(), HomeActivity.class).putExtra("app_destination", 208));
        assertEquals(AlertsActivity.class.getName(), nextStarted());
        controller.newIntent(new Intent(AppHost.app(), HomeActivity.class).putExtra("app_destination", 205));
        assertEquals(SocialActivity.class.getName(), nextStarted());
        assertEquals(MyScheduleFragment.class, shownTab(activity));

        prefs("app_type", 2);
        // In the multi-event app, destination 207 leaves home on the events tab.
        assertEquals(EventsFragment.class, shownTab(home(207)));
    }

    // ---------------------------------------------------------------- 2. header media

    @Test
    public void headerShowsThePosterWhenNoVideoIsConfigured() {
        AppHost.logIn();
        HomeActivity activity = home(null);
        ImageView poster = activity.findViewById(R.id.ivAppbarBg);
        // The poster loads asynchronously, so the test polls until a drawable is set before
        // checking visibility.
        waitFor(() -> poster.getDrawable() != null);
        assertTrue(shown(poster));
        assertNotNull(poster.getDrawable());
        assertFalse(shown(activity.findViewById(R.id.exoPlayer)));
        assertFalse(shown(activity.findViewById(R.id.yTPlayerView)));
    }

    @Test
    public void headerVideoPlaysPausesWithTheScreenAndATapPlaysIt() {
        AppHost.logIn();
        // A video_url pointing at an mp4 on the test server makes home use the ExoPlayer view and
        // hide the poster.
        prefs("video_url", AppHost.server().baseUrl() + "links/header.mp4");
        ActivityController<HomeActivity> controller = homeController(new Intent(AppHost.app(), HomeActivity.class));
        HomeActivity activity = controller.get();
        PlayerView playerView = activity.findViewById(R.id.exoPlayer);
        assertTrue(shown(playerView));
        assertFalse(shown(activity.findViewById(R.id.ivAppbarBg)));
        Player player = playerView.getPlayer();
        assertNotNull(player);
        assertTrue(player.getPlayWhenReady());

        // Pausing the activity stops playback and resuming restarts it, both through
        // playWhenReady.
        controller.pause();
        assertFalse(player.getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayWhenReady());

        // With playback stopped by hand, a tap on the player container turns playWhenReady back
        // on.
        player.setPlayWhenReady(false);
        activity.findViewById(R.id.flVideoPlayerContainer).performClick();
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void youTubeHeaderKeepsItsPositionAcrossPauseAndResume() {
        AppHost.logIn();
        // A YouTube watch URL selects the YouTube player view instead of the poster or ExoPlayer.
        prefs("video_url", "https://www.youtube.com/watch?v=abcDEF12345");
        ActivityController<HomeActivity> controller = homeController(new Intent(AppHost.app(), HomeActivity.class));
        HomeActivity activity = controller.get();
        assertTrue(shown(activity.findViewById(R.id.yTPlayerView)));
        assertFalse(shown(activity.findViewById(R.id.ivAppbarBg)));
        assertFalse(shown(activity.findViewById(R.id.exoPlayer)));

        // The player page starts once the network is up, then reports back through its bridge.
        AppHost.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets the connectivity receiver react and load the player page into the WebView.
        AppHost.idle(200);
        WebView web = findWebView(activity.findViewById(R.id.yTPlayerView));
        // The test calls the page's JavaScript interface directly, standing in for the page's
        // callbacks: API ready, player ready, then a current time of 42.5 s.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        AppHost.idle(100);
        bridge.sendReady();
        AppHost.idle(100);
        // Player commands reach the page as javascript: URLs loaded into the WebView, so the last
        // loaded URL shows the latest command.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("playVideo()"));
        bridge.sendVideoCurrentTime("42.5");
        AppHost.idle(100);

        // On pause the last reported time, 42.5, is saved in PlaybackPositionStore and a
        // pauseVideo() call is sent.
        controller.pause();
        AppHost.idle(100);
        assertEquals(42.5f, PlaybackPositionStore.getSeconds(), 0.001f);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("pauseVideo()"));

        controller.resume();
        String seek = null;
        // Tasks run one at a time because a later playVideo() load replaces the seekTo URL;
        // checking after each task catches the seek before it is overwritten.
        while (seek == null && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.contains("seekTo(")) seek = url;
        }
        assertNotNull(seek);
        // The seek goes back to the saved 42.5 s, and playback resumes after it.
        assertTrue(seek, seek.contains("seekTo(42.5"));
        AppHost.idle(100);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("playVideo()"));
    }

    private static WebView findWebView(View view) {
        // Depth-first search through the view tree; returns the first WebView found or null.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 3. drawer

    @Test
    public void drawerListsTheServersFormsAndAFormOpensIt() {
        // Logged in with default server data: both form templates listed, social enabled.
        AppHost.logIn();
        HomeActivity activity = home(null);
        RecyclerView list = openDrawer(activity);
        // Order matters here: Social, Contact Us, Share, then the server's Volunteer Application
        // form.
        assertEquals(List.of("Social", "Contact Us", "Share", "Volunteer Application"), rows(list));
        assertTrue(shown(activity.findViewById(R.id.tvLogout)));
        assertFalse(shown(activity.findViewById(R.id.tvLogin)));
        assertFalse(shown(activity.findViewById(R.id.tvSignUp)));
        assertEquals("Version 7.0.7", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(shown(activity.findViewById(R.id.tvVersion)));
        // Cleared so the form row's start is the next intent read.
        shadowOf(AppHost.app()).clearNextStartedActivities();

        row(list, "Volunteer Application").performClick();
        Intent form = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(FormActivity.class.getName(), form.getComponent().getClassName());
        // The form row passes its template id 602 and its title to FormActivity.
        assertEquals(602, form.getIntExtra("arg_template_id", -1));
        assertEquals("Volunteer Application", form.getStringExtra("arg_template_name"));

        row(list, "Social").performClick();
        assertEquals(SocialActivity.class.getName(), nextStarted());
    }

    @Test
    public void shareOpensAChooserWithTheConfiguredText() {
        PreferenceHelper preferences = AppHost.logIn();
        // Fetches the app status for app 252 from the server and saves it before home starts, so
        // the share row has configured text to send.
        preferences.saveAppStatus(RetrofitClient.INSTANCE.getApi()
                .getAppStatus(RequestHeaders.buildDefaultHeaders(), 252).blockingFirst());
        HomeActivity activity = home(null);
        RecyclerView list = openDrawer(activity);
        shadowOf(AppHost.app()).clearNextStartedActivities();

        row(list, "Share").performClick();
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the server's base URL plus links/store, wrapped in an ACTION_SEND
        // inside a chooser.
        assertEquals(AppHost.server().baseUrl() + "links/store", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void drawerWithoutFormsOrSocialStillOffersShare() {
        AppHost.logIn();
        // Social turned off and both server forms unlisted leave Share as the only row, alongside
        // the no-forms label.
        prefs("social_disabled", true);
        AppHost.server().store().setFormListed(601, false);
        AppHost.server().store().setFormListed(602, false);
        HomeActivity activity = home(null);
        RecyclerView list = openDrawer(activity);
        assertEquals(List.of("Share"), rows(list));
        assertTrue(shown(activity.findViewById(R.id.tvNoForms)));
    }

    @Test
    public void drawerKeepsSocialAndSaysNoFormsWhenTheFormsRequestFails() {
        AppHost.logIn();
        // With the app marked inactive on the server the drawer holds only Social, with no Share
        // row, so openDrawer's wait ends on the no-forms label.
        AppHost.server().store().setAppActive(false);
        HomeActivity activity = home(null);
        RecyclerView list = openDrawer(activity);
        assertEquals(List.of("Social"), rows(list));
        assertTrue(shown(activity.findViewById(R.id.tvNoForms)));
    }

    @Test
    public void guestDrawerOffersLoginAndSignUp() {
        // Guest again: the drawer shows login and sign-up, and hides logout and the version line.
        AppHost.server();
        new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        HomeActivity activity = home(null);
        openDrawer(activity);
        assertTrue(shown(activity.findViewById(R.id.tvLogin)));
        assertTrue(shown(activity.findViewById(R.id.tvSignUp)));
        assertFalse(shown(activity.findViewById(R.id.tvLogout)));
        assertFalse(shown(activity.findViewById(R.id.tvVersion)));
        shadowOf(AppHost.app()).clearNextStartedActivities();

        activity.findViewById(R.id.tvLogin).performClick();
        Intent login = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login started from the drawer gets showCloseButton true.
        assertTrue(login.getBooleanExtra("showCloseButton", false));
        activity.findViewById(R.id.tvSignUp).performClick();
        assertEquals(NativeSignUpActivity.class.getName(), nextStarted());
    }

    @Test
    public void drawerLogoutEndsTheSessionAndOpensLogin() {
        PreferenceHelper preferences = AppHost.logIn();
        // The count before logout; a working logout ends exactly one of this user's server
        // sessions.
        int sessions = AppHost.server().store().activeSessions(AppHost.EMAIL);
        HomeActivity activity = home(null);
        openDrawer(activity);
        shadowOf(AppHost.app()).clearNextStartedActivities();

        activity.findViewById(R.id.tvLogout).performClick();
        // Login starts only after the logout request has been answered, so the test polls for the
        // start without consuming it.
        waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertFalse(preferences.isLoggedIn());
        assertNull(preferences.getUserToken());
        assertEquals(sessions - 1, AppHost.server().store().activeSessions(AppHost.EMAIL));
    }

    @Test
    public void configCheckAfterStartAsksForTheNewerConfiguration() {
        // Replacing the computation scheduler with a TestScheduler makes the delayed config check
        // fire only when the test advances virtual time.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        PreferenceHelper preferences = AppHost.logIn();

        // Same revision as the server: 5 virtual seconds pass and no re-login is flagged.
        home(null);
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        AppHost.idle(1000);
        assertFalse(preferences.isReLoginRequired());

        // After the server's revision is raised, a new home's check has not fired at 4 s (clock at
        // 9 s) but flags re-login once one more second passes (clock at 10 s), i.e. 5 s after that
        // home started.
        AppHost.server().store().setConfigRevision(configRevision + 1);
        home(null);
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        AppHost.idle(300);
        assertFalse(preferences.isReLoginRequired());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitFor(preferences::isReLoginRequired);
        assertTrue(preferences.isReLoginRequired());
    }

    // ---------------------------------------------------------------- 8. settings and the forms list

    private static Intent byName(String className) {
        // Builds the intent from a class name and asserts the manifest resolves it, so a misnamed
        // or undeclared activity fails here with its name.
        Intent intent = new Intent().setClassName(AppHost.app(), className);
        assertNotNull(className, AppHost.app().getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // Sends a real down/up pair at (2, 2), 50 ms apart, through the view's touch handling
        // rather than calling performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        AppHost.idle(100);
    }

    @Test
    public void settingsTogglesAnswerAndTheLogoutRowLogsOut() {
        PreferenceHelper preferences = AppHost.logIn();
        // Settings is started by class name and must show the "Settings" text.
        android.app.Activity settings = AppHost.launch(byName("com.draralix.ps_wl.ui.settings.SettingsActivity"));
        AppHost.idle(200);
        assertTrue(AppHost.texts(settings).contains("Settings"));
        RecyclerView list = settings.findViewById(R.id.rvSettings);
        // Fifteen rows; the first holds the title, subtitle and a switch.
        assertEquals(15, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Title", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tvSubtitle)).getText().toString().startsWith("This a long subtitle"));

        com.google.android.material.switchmaterial.SwitchMaterial toggle = first.findViewById(R.id.switchSetting);
        // Each touch flips the switch and shows a toast naming the new state.
        touch(toggle);
        assertTrue(toggle.isChecked());
        assertEquals("Setting active", ShadowToast.getTextOfLatestToast());
        touch(toggle);
        assertFalse(toggle.isChecked());
        assertEquals("Setting inactive", ShadowToast.getTextOfLatestToast());

        // Scrolls so the holder for position 14, the last row, is bound; its logout button then
        // clears login and token.
        list.scrollToPosition(14);
        AppHost.idle(200);
        list.findViewHolderForAdapterPosition(14).itemView.findViewById(R.id.btnLogout).performClick();
        assertFalse(preferences.isLoggedIn());
        assertNull(preferences.getUserToken());
    }

    @Test
    public void formsListOpensWhenStartedByName() {
        AppHost.logIn();
        // The forms list is started by class name and must show the "Forms" text.
        android.app.Activity forms = AppHost.launch(byName("com.draralix.ps_wl.ui.forms.FormListActivity"));
        AppHost.idle(200);
        assertTrue(AppHost.texts(forms).contains("Forms"));
    }
}
