/*
 * Robolectric tests that run app screens against the stub server from AppHost and check what a
 * failed request turns into: which activity starts next, whether the stored session survives, and
 * what dialog appears. The store behind that server is shared between tests. setUp therefore
 * records its minimum app version, and restoreServer puts that version back and marks the app
 * active after every test. Helpers start activities, click views, read the latest showing
 * AlertDialog and pop started intents from the application shadow one at a time. The last two
 * tests call toNetworkError directly, first with its second argument true and then with it false.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.network.NetworkErrorHandler;
import com.draralix.ps_wl.network.RequestHeaders;
import com.draralix.ps_wl.network.RetrofitClient;
import com.draralix.ps_wl.network.models.Model;
import com.draralix.ps_wl.network.models.login.Logout;
import com.draralix.ps_wl.ui.LockoutActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.login.LoginActivity;
import com.draralix.ps_wl.ui.login.NativeSignUpActivity;
import com.draralix.ps_wl.ui.widget.EditTextWidget;
import com.draralix.ps_wl.utils.PreferenceHelper;

import java.net.ConnectException;
import java.net.UnknownHostException;

import apistub.Store;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** NetworkErrorHandler.toNetworkError, which every screen hands its failed requests to. */
@RunWith(RobolectricTestRunner.class)
public class SessionErrorsTest {
    private Store store;
    private String minAppVersion;

    @Before
    public void setUp() {
        store = AppHost.server().store();
        // Saved so restoreServer can undo the "99.0.0" that the outdated-version test sets.
        minAppVersion = store.getMinAppVersion();
    }

    @After
    public void restoreServer() {
        // Both values are reset after every test, whether or not the test changed them; the active
        // flag is set to true, not to a saved value.
        store.setAppActive(true);
        store.setMinAppVersion(minAppVersion);
    }

    private static Activity start(Class<? extends Activity> type) {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, new Intent(AppHost.app(), type)).setup().get();
    }

    private static Intent next() {
        // Each call removes the intent it returns, so repeated calls walk the started activities
        // in order and give null once none are left.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // checkedPerformClick fails on a view that is not visible or not enabled, and assertTrue
        // fails when no click listener handled the click.
        assertTrue(shadowOf(view).checkedPerformClick());
    }

    private static AlertDialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null both when no dialog has been shown and when the latest one has been dismissed,
        // which lets tests assert that no dialog is up.
        return latest != null && latest.isShowing() ? (AlertDialog) latest : null;
    }

    private static String dialogMessage() {
        // Throws a NullPointerException when no dialog is showing, so it is only called where a
        // dialog is expected.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static PreferenceHelper preferences() {
        return new PreferenceHelper(AppHost.app());
    }

    private static HttpException http(int code, String body) {
        // A Retrofit HttpException carrying this status and JSON body, as a failed call would
        // deliver it; Response.error rejects codes below 400.
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void anEndedSessionIsClearedAndLoginShowsTheAuthErrorDialog() {
        PreferenceHelper preferences = AppHost.logIn();
        // The server no longer knows the stored session (ended elsewhere).
        RetrofitClient.INSTANCE.getApi().logout(RequestHeaders.buildHeaders(AppHost.app()),
                new Logout.LogoutRequest(preferences.getUserToken(), 252)).blockingFirst();
        // Opening home starts other intents, and the loop pops them so the next() after logout
        // sees only what the failure started.
        Activity home = start(HomeActivity.class);
        AppHost.idle(500);
        while (next() != null) { }
        home.findViewById(ViewIds.tvLogout).performClick();
        AppHost.idle(1500);

        // Exactly one intent follows, the login screen flagged with AUTH_ERROR; the token is
        // cleared, yet onboarding stays complete.
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("AUTH_ERROR", false));
        assertNull(next());
        assertNull(preferences.getUserToken());
        assertTrue(preferences.isOnBoardingCompleted());
        // The dialog appears only once the captured intent is launched, and its message is the
        // logged-out string resource.
        AppHost.launch(login);
        assertEquals(AppHost.app().getString(R.string.text_error_logged_out), dialogMessage());
    }

    @Test
    public void anInactiveAppClearsTheSessionAndOpensTheLockout() {
        PreferenceHelper preferences = AppHost.logIn();
        // From here every request meets an inactive app; the sign-up form is just a screen that
        // sends one.
        store.setAppActive(false);
        Activity signUp = start(NativeSignUpActivity.class);
        click(signUp, R.id.cbTermsAndConditionSignUp);
        ((EditTextWidget) signUp.findViewById(R.id.etSignUpFirstName)).setText("Ada");
        ((EditTextWidget) signUp.findViewById(R.id.etSignUpLastName)).setText("Lovelace");
        ((EditTextWidget) signUp.findViewById(R.id.etSignUpEmail)).setText("locked" + System.nanoTime() + "@example.com");
        ((EditTextWidget) signUp.findViewById(R.id.etSignUpPassword)).setText("Engine#1843");
        // The email gets System.nanoTime() appended, so each run signs up with an address the
        // store has not seen.
        click(signUp, R.id.btnSignUp);
        AppHost.idle(1500);

        // The lockout screen opens with no dialog, and, as with an ended session, the token goes
        // while onboarding stays complete.
        assertEquals(LockoutActivity.class.getName(), next().getComponent().getClassName());
        assertNull(preferences.getUserToken());
        assertTrue(preferences.isOnBoardingCompleted());
        assertNull(dialog());
    }

    @Test
    public void anOutdatedVersionOpensLoginWithTheUpdateDialog() {
        AppHost.logIn();
        // A minimum above the app's own version makes the server reject the next request as
        // outdated.
        store.setMinAppVersion("99.0.0");
        Activity lockout = start(LockoutActivity.class);
        // Retry on the lockout screen is what sends that request.
        click(lockout, R.id.btnRetry);
        AppHost.idle(1500);

        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(preferences().getUserToken());
        AppHost.launch(login);
        // The message is compared with a literal, while the negative button's Close label comes
        // from resources.
        assertEquals("This version of the app is no longer supported. Please update to continue.", dialogMessage());
        assertEquals(AppHost.app().getString(R.string.text_btn_close),
                dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The positive button leads to the store as an ACTION_VIEW intent whose data ends in
        // "links/store"; the local named store below hides the field of that name.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("links/store"));
    }

    @Test
    public void otherErrorsGiveTheServersMessageOrTheGenericOne() {
        NetworkErrorHandler handler = new NetworkErrorHandler(AppHost.app());
        String generic = AppHost.app().getString(R.string.text_common_network_error);

        // A readable JSON error keeps the server's msg and code and is marked as coming from the
        // server.
        Model.NetworkError server = handler.toNetworkError(http(400, "{\"success\":false,\"error\":{\"code\":1060,\"msg\":\"Unknown app.\"}}"), true);
        assertEquals("Unknown app.", server.getMessage());
        assertEquals(1060, server.getCode());
        assertTrue(server.getErrorFromServer());

        // A blank msg, a single space, falls back to the generic network error text.
        assertEquals(generic, handler.toNetworkError(http(500, "{\"success\":false,\"error\":{\"code\":500,\"msg\":\" \"}}"), true).getMessage());
        // A body that is not JSON also gives the generic text, and the code becomes 500 even
        // though the status was 502.
        Model.NetworkError unreadable = handler.toNetworkError(http(502, "<html>Bad gateway</html>"), true);
        assertEquals(generic, unreadable.getMessage());
        assertEquals(500, unreadable.getCode());
        // Connection and host-lookup failures get the generic text and are not marked as coming
        // from the server.
        Model.NetworkError offline = handler.toNetworkError(new ConnectException("refused"), true);
        assertEquals(generic, offline.getMessage());
        assertFalse(offline.getErrorFromServer());
        assertEquals(generic, handler.toNetworkError(new UnknownHostException("no host"), true).getMessage());
        // None of these five failures starts an activity.
        assertNull(next());
    }

    @Test
    public void withoutNavigationTheSessionStatusesComeBackToTheCaller() {
        PreferenceHelper preferences = AppHost.logIn();
        NetworkErrorHandler handler = new NetworkErrorHandler(AppHost.app());
        // With the flag false, 401, 406 and 410 come back as errors carrying their own code,
        // nothing is started and the token stays stored.
        for (int code : new int[]{401, 406, 410}) {
            Model.NetworkError error = handler.toNetworkError(http(code, "{\"success\":false}"), false);
            assertEquals(code, error.getCode());
            assertTrue(error.getErrorFromServer());
        }
        assertNull(next());
        assertNotNull(preferences.getUserToken());
    }
}
