/*
 * Checks the push side of the app under Robolectric: FCM messages turned into notifications and
 * where tapping them leads, device tokens being stored locally and sent to the test server, the
 * token refresh service, and the alert polling service with its toolbar dot. Messages are fed
 * straight into a freshly built FcmNotificationService, and notifications are read back from the
 * shadow NotificationManager. Accounts are created through the real API client against the test
 * server, and the server store is queried to confirm tokens and sessions. Started and stopped
 * services and sent broadcasts are popped from the shadow application's queues, so each read
 * consumes what it returns.
 */
package com.draralix.ps_wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.network.RequestHeaders;
import com.draralix.ps_wl.network.RetrofitClient;
import com.draralix.ps_wl.network.models.login.LoginModels;
import com.draralix.ps_wl.network.models.login.SignUpModel;
import com.draralix.ps_wl.notifications.FcmNotificationService;
import com.draralix.ps_wl.services.AlertServices;
import com.draralix.ps_wl.services.RefreshFCMToken;
import com.draralix.ps_wl.ui.SplashScreenActivity;
import com.draralix.ps_wl.ui.alerts.AlertsActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.login.LoginActivity;
import com.draralix.ps_wl.ui.my_schedule.MyScheduleFragment;
import com.draralix.ps_wl.ui.social.SocialActivity;
import com.draralix.ps_wl.utils.PreferenceHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** Pushes, device tokens, the token refresh service and alert polling. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    // ----- helpers -----

    /** A new verified account on the server; returns its email. */
    private static String newUser() {
        AppHost.server();
        // A random 8-character part keeps each test's email unique on a shared server store.
        String email = "push-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        RetrofitClient.INSTANCE.getApi().registerUser(RequestHeaders.buildDefaultHeaders(),
                new SignUpModel.SignUpRequest("Pat", "Push", email, "Secret#123", 3)).blockingFirst();
        // Marking the email verified on the server lets a later login succeed without a
        // verification step.
        AppHost.server().store().setEmailVerified(email, true);
        new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        return email;
    }

    /** A new account, logged in as the app stores a login; returns its email. */
    private static String logInNewUser() {
        String email = newUser();
        // Logs in for app 252 over the API and stores the response the same way the app's own
        // login would.
        new PreferenceHelper(AppHost.app()).saveLoginResponse(RetrofitClient.INSTANCE.getApi()
                .login(RequestHeaders.buildDefaultHeaders(), new LoginModels.LoginRequest(email, "Secret#123", 252, "android", "host"))
                .blockingFirst(), true);
        return email;
    }

    private static void push(Map<String, String> data) {
        // A new service instance per push; onMessageReceived is called directly instead of through
        // Firebase delivery.
        Robolectric.buildService(FcmNotificationService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Title, message and app id 252 are always set; a null argument leaves its key out of the map
     * altogether.
     */
    private static Map<String, String> payload(String linkType, String destination, String link) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Stage change");
        data.put("message", "The headliner moves to the main stage.");
        data.put("app_id", "252");
        if (linkType != null) data.put("link_type", linkType);
        if (destination != null) data.put("app_destination", destination);
        if (link != null) data.put("external_link", link);
        return data;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The pushes the user sees: every posted notification that is not a group summary. */
    private static List<Notification> shown() {
        List<Notification> out = new ArrayList<>();
        for (Notification n : notifications().getAllNotifications())
            if ((n.flags & Notification.FLAG_GROUP_SUMMARY) == 0) out.add(n);
        return out;
    }

    private static Intent tap(Notification notification) {
        assertNotNull("the notification opens something", notification.contentIntent);
        // Returns the intent saved inside the content PendingIntent, which is what tapping would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static List<Intent> alertBroadcasts() {
        List<Intent> out = new ArrayList<>();
        for (Intent i : shadowOf(AppHost.app()).getBroadcastIntents())
            if ("NEW_ALERT_BROADCAST".equals(i.getAction())) out.add(i);
        return out;
    }

    private static List<String> startedServices() {
        List<String> out = new ArrayList<>();
        // Drains the queue of started services, so a second call returns only services started
        // since.
        Intent i;
        while ((i = shadowOf(AppHost.app()).getNextStartedService()) != null) out.add(i.getComponent().getClassName());
        return out;
    }

    private static String fcmToken() {
        // The locally stored token the app keeps under fcm_token in app_preferences.
        return AppHost.app().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getString("fcm_token", null);
    }

    private static String instanceToken() {
        // The token Firebase hands out on this device, which login and the refresh service are
        // expected to send.
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    private static View alertDot(FragmentActivity home) {
        // Takes the first activity-level fragment as HomeFragment and returns the dot view from
        // its first visible tab.
        Fragment homeFragment = home.getSupportFragmentManager().getFragments().get(0);
        for (Fragment tab : homeFragment.getChildFragmentManager().getFragments())
            if (tab.isVisible()) return tab.requireView().findViewById(R.id.ivAlertsDotIcon);
        throw new AssertionError("no visible tab");
    }

    /** Waits up to the given time for the broadcast count to reach n. */
    private static void awaitBroadcasts(int n, long millis) {
        // Polls in 100 ms idles and returns quietly on timeout; the caller's assertions report a
        // shortfall.
        long end = System.currentTimeMillis() + millis;
        while (alertBroadcasts().size() < n && System.currentTimeMillis() < end) AppHost.idle(100);
    }

    // ----- 1. a push becomes a notification that opens home at its destination -----

    @Test
    public void pushBecomesOneNotificationThatOpensHomeAtItsTab() {
        AppHost.logIn();
        // Starting the splash screen creates the default notification channel the assertion then
        // looks up.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        String channel = AppHost.app().getString(R.string.default_notification_channel_id);
        assertNotNull(AppHost.app().getSystemService(NotificationManager.class).getNotificationChannel(channel));

        // Link type 1 with destination 3 turns into an intent carrying app_destination 203, which
        // opens home on the my-schedule tab.
        push(payload("1", "3", null));

        List<Notification> shown = shown();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(channel, notification.getChannelId());
        assertEquals("Stage change", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = tap(notification);
        assertEquals(203, open.getIntExtra("app_destination", -1));

        // Launching the tapped intent must give HomeActivity with my-schedule both selected and
        // visible.
        FragmentActivity home = (FragmentActivity) AppHost.launch(open);
        AppHost.idle(200);
        assertEquals(HomeActivity.class, home.getClass());
        BottomNavigationView tabs = home.findViewById(R.id.btmNav);
        assertEquals(R.id.action_my_schedule, tabs.getSelectedItemId());
        Fragment homeFragment = home.getSupportFragmentManager().getFragments().get(0);
        Fragment mySchedule = homeFragment.getChildFragmentManager().findFragmentByTag("MyScheduleFragment");
        assertTrue(mySchedule instanceof MyScheduleFragment && mySchedule.isVisible());
    }

    @Test
    public void eachPushIsOneNotificationGroupedUnderOneSummary() {
        AppHost.logIn();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Two pushes give two visible notifications plus one group summary, three in all, sharing
        // one non-null group key.
        push(payload("1", "1", null));
        push(payload("3", null, null));

        List<Notification> shown = shown();
        assertEquals(2, shown.size());
        assertEquals(3, notifications().size());
        for (Notification n : notifications().getAllNotifications())
            assertEquals(shown.get(0).getGroup(), n.getGroup());
        assertNotNull(shown.get(0).getGroup());
    }

    @Test
    public void tappingAPushWhileHomeIsOpenSwitchesItsTab() {
        AppHost.logIn();
        ActivityController<HomeActivity> home =
                Robolectric.buildActivity(HomeActivity.class).setup();
        // Destination 4 delivered to an already open home switches it to the map tab.
        push(payload("1", "4", null));
        home.newIntent(tap(shown().get(0)));
        AppHost.idle(200);
        assertEquals(R.id.action_map, ((BottomNavigationView) home.get().findViewById(R.id.btmNav)).getSelectedItemId());
    }

    @Test
    public void linkPushOpensTheUrlAndOtherTypesOpenHome() {
        AppHost.logIn();
        push(payload("2", null, "festival.example.com/news"));
        Intent link = tap(shown().get(0));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://festival.example.com/news", link.getDataString());

        // Type 3 opens home with no app_destination extra.
        push(payload("3", null, null));
        Intent home = tap(shown().get(1));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.hasExtra("app_destination"));
    }

    @Test
    public void alertAndSocialPushesOpenTheirScreensFromHome() {
        AppHost.logIn();
        // Destination 6 makes the launched home start AlertsActivity, and destination 5 starts
        // SocialActivity.
        push(payload("1", "6", null));
        AppHost.launch(tap(shown().get(0)));
        assertEquals(AlertsActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());

        push(payload("1", "5", null));
        AppHost.launch(tap(shown().get(1)));
        assertEquals(SocialActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushWhileLoggedOutIsDropped() {
        // Logged out, only onboarding marked done: nothing is posted, not even a group summary.
        new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        push(payload("1", "3", null));
        assertEquals(0, notifications().size());
    }

    // ----- 2. a new device token is stored and sent -----

    @Test
    public void loginSendsTheDeviceTokenToTheServer() {
        String email = newUser();
        // Logs in through the real login form so the app's own post-login steps run.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(ViewIds.etEmail).findViewById(R.id.etWidget)).setText(email);
        ((EditText) login.findViewById(ViewIds.etPassword).findViewById(R.id.etWidget)).setText("Secret#123");
        login.findViewById(ViewIds.btnLogin).performClick();
        AppHost.idle(1000);

        assertEquals(HomeActivity.class.getName(), shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
        // After login the server has the Firebase instance token for this user and the same token
        // is stored locally.
        assertTrue(AppHost.server().store().deviceTokens(email).contains(instanceToken()));
        assertEquals(instanceToken(), fcmToken());
    }

    @Test
    public void newTokenIsStoredAndSentWhenLoggedIn() {
        AppHost.logIn();
        String token = "new-" + UUID.randomUUID();
        // Logged in, a new token is stored locally and sent to the server for the logged-in user.
        Robolectric.buildService(FcmNotificationService.class).create().get().onNewToken(token);
        AppHost.idle(500);
        assertEquals(token, fcmToken());
        assertTrue(AppHost.server().store().deviceTokens(AppHost.EMAIL).contains(token));
    }

    @Test
    public void newTokenWhileLoggedOutIsStoredOnly() {
        AppHost.server();
        String token = "guest-" + UUID.randomUUID();
        // With no login the token is still stored locally but the server gets nothing for the test
        // user.
        Robolectric.buildService(FcmNotificationService.class).create().get().onNewToken(token);
        AppHost.idle(300);
        assertEquals(token, fcmToken());
        assertFalse(AppHost.server().store().deviceTokens(AppHost.EMAIL).contains(token));
    }

    // ----- 3. the token refresh service -----

    @Test
    public void homeStartsTheRefreshServiceWhichRunsInTheForegroundAndSendsTheToken() {
        String email = logInNewUser();
        // Building home starts RefreshFCMToken, seen in the started-services queue.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(startedServices().contains(RefreshFCMToken.class.getName()));

        ServiceController<RefreshFCMToken> refresh = Robolectric.buildService(RefreshFCMToken.class,
                new Intent(AppHost.app(), RefreshFCMToken.class)).create().startCommand(0, 1);
        Notification foreground = shadowOf(refresh.get()).getLastForegroundNotification();
        assertNotNull(foreground);
        assertEquals(2, shadowOf(refresh.get()).getLastForegroundNotificationId());
        assertFalse(shadowOf(refresh.get()).isForegroundStopped());

        // The upload is asynchronous, so the server is polled for up to 3 s before the final
        // check.
        long end = System.currentTimeMillis() + 3000;
        while (!AppHost.server().store().deviceTokens(email).contains(instanceToken()) && System.currentTimeMillis() < end)
            AppHost.idle(100);
        assertTrue(AppHost.server().store().deviceTokens(email).contains(instanceToken()));
        assertEquals(instanceToken(), fcmToken());
        refresh.destroy();
    }

    // ----- 4. alert polling -----

    @Test
    public void alertPollingShowsAndHidesTheToolbarDot() {
        logInNewUser();
        // A new user has three unread offers, so the first poll broadcasts a count of 3 and the
        // dot shows.
        FragmentActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(startedServices().contains(AlertServices.class.getName()));
        ServiceController<AlertServices> alerts = Robolectric.buildService(AlertServices.class).create();

        awaitBroadcasts(1, 3000);
        assertEquals(3, alertBroadcasts().get(0).getIntExtra("NEW_NOTIFICATION_COUNT", -1));
        assertEquals(View.VISIBLE, alertDot(home).getVisibility());

        // The user reads every new offer; the next poll, five seconds on, clears the dot.
        String user = new PreferenceHelper(AppHost.app()).getPushId();
        // Fetching the detail of offers 501, 502 and 503 marks them read, so the next poll, within
        // 7 s, broadcasts 0 and hides the dot.
        for (int offer : new int[]{501, 502, 503})
            RetrofitClient.INSTANCE.getApi().getOfferDetail(RequestHeaders.buildHeaders(AppHost.app()), user, 252, offer).blockingFirst();
        awaitBroadcasts(2, 7000);
        assertEquals(0, alertBroadcasts().get(1).getIntExtra("NEW_NOTIFICATION_COUNT", -1));
        assertEquals(View.GONE, alertDot(home).getVisibility());
        alerts.destroy();
    }

    @Test
    public void logoutStopsPollingAndAStoppedServicePollsNoMore() {
        AppHost.logIn();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ServiceController<AlertServices> alerts = Robolectric.buildService(AlertServices.class).create();
        awaitBroadcasts(1, 3000);

        // Logout from the drawer must stop AlertServices.
        home.findViewById(ViewIds.tvLogout).performClick();
        AppHost.idle(500);
        Intent stopped = shadowOf(AppHost.app()).getNextStoppedService();
        assertEquals(AlertServices.class.getName(), stopped.getComponent().getClassName());
        alerts.destroy();
        // After the service is destroyed, 6 s of idling must add no further alert broadcasts.
        int polls = alertBroadcasts().size();
        AppHost.idle(6000);
        assertEquals(polls, alertBroadcasts().size());
    }

    @Test
    public void guestHomeStartsAServiceThatNeitherPollsNorCrashesOnStop() {
        new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        AppHost.server();
        // A guest home still starts AlertServices, but it sends no alert broadcast and starts no
        // activity.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(startedServices().contains(AlertServices.class.getName()));
        ServiceController<AlertServices> alerts = Robolectric.buildService(AlertServices.class).create().startCommand(0, 1);
        AppHost.idle(1000);
        assertTrue(alertBroadcasts().isEmpty());
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        // Destroying home stops the service without throwing.
        home.destroy();
        assertEquals(AlertServices.class.getName(), shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
        alerts.destroy();
    }

    @Test
    public void linkPushWithoutALinkIsStillShown() {
        AppHost.logIn();
        // A link push with no link still posts its notification with the usual title.
        push(payload("2", null, null));
        assertEquals(1, shown().size());
        assertEquals("Stage change", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
