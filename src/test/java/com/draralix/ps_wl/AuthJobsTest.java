/*
 * Drives the start and account screens in Robolectric against the stub API server from AppHost.
 * Each test checks what a screen shows, which screen it opens next, and what ends up in the
 * preferences and in the server's store. Activities are built directly, and started activities and
 * services are read off the application's shadow. AppHost.idle lets server answers reach the main
 * looper before anything is asserted. Tests that change the shared store put it back in @After or
 * in finally. Two tests move RxJava's io scheduler onto the calling thread to control when answers
 * arrive.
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
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.services.AlertServices;
import com.draralix.ps_wl.ui.LockoutActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.login.ContinueAsGuest;
import com.draralix.ps_wl.ui.login.ForgotPasswordActivity;
import com.draralix.ps_wl.ui.login.LoginActivity;
import com.draralix.ps_wl.ui.login.NativeSignUpActivity;
import com.draralix.ps_wl.ui.onboarding.OnBoardingActivity;
import com.draralix.ps_wl.ui.widget.EditTextWidget;
import com.draralix.ps_wl.utils.PreferenceHelper;

import apistub.Store;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start and account jobs, each run from its screen against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    /**
     * A seeded account whose email is not verified yet. Logging in with it is expected to bring up
     * the resend-verification offer.
     */
    private static final String PENDING = "pending@example.com";
    /**
     * The server and its store are started once per run, so every test sees what earlier tests
     * left in it.
     */
    private Store store;

    @Before
    public void setUp() {
        // The first call starts the server and points the app at it, and later calls return the
        // same server.
        store = AppHost.server().store();
    }

    @After
    public void restoreServer() {
        // Runs even when a test fails partway, so a lockout test cannot leave the app inactive for
        // the tests after it.
        store.setAppActive(true);
    }

    // ----- helpers -----

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked straight away.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(AppHost.app(), type);
    }

    private static Intent next() {
        // Each call consumes one queued intent. A second call returns the one after it, or null.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    private static String nextScreen() {
        Intent next = next();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // checkedPerformClick refuses a view a user could not tap, such as one not shown or
        // disabled. The assert also requires that a click listener ran.
        assertTrue(shadowOf(view).checkedPerformClick());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditTextWidget) activity.findViewById(id)).setText(text);
    }

    /** The error a field shows, or null. */
    private static String fieldError(Activity activity, int id) {
        // Finds the error text inside the field widget. GONE and INVISIBLE both count as no error.
        TextView error = activity.findViewById(id).findViewById(R.id.tvWidgetError);
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    private static AlertDialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Returns only a dialog that is still showing, so a dismissed dialog reads as none.
        return latest != null && latest.isShowing() ? (AlertDialog) latest : null;
    }

    private static String dialogMessage() {
        AlertDialog dialog = dialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(int resId) {
        return AppHost.app().getString(resId);
    }

    private static PreferenceHelper preferences() {
        // Builds a new helper on each call. All helpers read the same preference file, so they see
        // the app's writes.
        return new PreferenceHelper(AppHost.app());
    }

    // ----- 1. onboarding -----

    @Test
    public void onboardingWalksThreePagesThenOpensTheGuestScreenWithoutClose() {
        Activity onboarding = start(OnBoardingActivity.class, intent(OnBoardingActivity.class));
        ViewPager pager = onboarding.findViewById(R.id.vpSlider);
        RadioGroup dots = onboarding.findViewById(R.id.rgSlider);
        assertEquals(3, dots.getChildCount());
        // The dots' ids equal their page positions, so a checked id of 0 means the first page is
        // current.
        assertEquals(0, dots.getCheckedRadioButtonId());

        click(onboarding, R.id.btnNext);
        click(onboarding, R.id.btnNext);
        // Runs the posted work so that the page change has reached the dots.
        AppHost.idle(0);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, dots.getCheckedRadioButtonId());
        // Reaching the last page starts nothing, and only a further Next leaves onboarding.
        assertNull(next());

        click(onboarding, R.id.btnNext);
        assertTrue(preferences().isOnBoardingCompleted());
        Activity guest = AppHost.startNext();
        assertEquals(ContinueAsGuest.class, guest.getClass());
        // When the guest screen is opened straight from onboarding, it hides its close button.
        assertEquals(View.GONE, guest.findViewById(R.id.ibCloseButton).getVisibility());
    }

    // ----- 2. continue as guest -----

    @Test
    public void guestLoadsConfigurationAndStatusThenOpensHome() {
        preferences().setOnboardingComplete(true);
        Activity guest = start(ContinueAsGuest.class, intent(ContinueAsGuest.class).putExtra("showCloseButton", false));
        // The guest screen shows only its own layout: no home tabs or services run behind it.
        assertTrue(((FragmentActivity) guest).getSupportFragmentManager().getFragments().isEmpty());
        // Opening the guest screen starts no service.
        assertNull(shadowOf(AppHost.app()).getNextStartedService());

        click(guest, R.id.btnSignUpLogin);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login is told it was opened from the guest screen through the fromGuestLogin extra.
        assertTrue(login.getBooleanExtra("fromGuestLogin", false));

        click(guest, R.id.tvContinueAsGuest);
        AppHost.idle(1500);
        assertEquals(HomeActivity.class.getName(), nextScreen());
        PreferenceHelper preferences = preferences();
        // Continuing as a guest saved the server's current config revision, so the configuration
        // request ran before home opened.
        assertEquals(store.getConfigRevision(), preferences.getConfigVersion());
        // getShareText holds the store URL from the status response, so this shows the status
        // request ran too.
        assertTrue(preferences.getShareText().endsWith("links/store"));
        // A guest start saves no session token.
        assertNull(preferences.getUserToken());
    }

    // ----- 3. login -----

    @Test
    public void loginStoresTheSessionAndOpensHomeLoggedInWithTheAccentTheme() {
        Activity login = start(LoginActivity.class, intent(LoginActivity.class));
        // The count is taken first, because earlier tests may already have opened sessions for the
        // same user.
        int sessions = store.activeSessions(AppHost.EMAIL);
        type(login, R.id.etEmail, AppHost.EMAIL);
        type(login, R.id.etPassword, AppHost.PASSWORD);
        click(login, R.id.btnLogin);
        AppHost.idle(1500);

        assertEquals(HomeActivity.class.getName(), nextScreen());
        PreferenceHelper preferences = preferences();
        assertTrue(preferences.isLoggedIn());
        assertNotNull(preferences.getUserToken());
        // Exactly one more active session on the server shows the login reached it once.
        assertEquals(sessions + 1, store.activeSessions(AppHost.EMAIL));
        assertEquals(store.getConfigRevision(), preferences.getConfigVersion());

        // The app profile's accent (ORANGE) picks the theme of the next login screen.
        Activity again = start(LoginActivity.class, intent(LoginActivity.class));
        TypedValue accent = new TypedValue();
        // Passing true makes resolveAttribute follow references, so accent.data holds the final
        // colour value.
        again.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true);
        assertEquals(ContextCompat.getColor(again, R.color.color_accent_orange), accent.data);
    }

    @Test
    public void loginIsStoppedByAnEmptyOrMalformedEmailAndAnEmptyPassword() {
        Activity login = start(LoginActivity.class, intent(LoginActivity.class));
        // An empty form shows both field errors, and no screen opens.
        click(login, R.id.btnLogin);
        assertEquals(text(R.string.text_error_email_required), fieldError(login, R.id.etEmail));
        // An empty password shows the wrong-password text rather than a separate "required" text.
        assertEquals(text(R.string.text_error_wrong_password), fieldError(login, R.id.etPassword));

        type(login, R.id.etEmail, "fan@");
        type(login, R.id.etPassword, AppHost.PASSWORD);
        click(login, R.id.btnLogin);
        // An address with nothing after the @ is caught by the local format check.
        assertEquals(text(R.string.text_error_invalid_email), fieldError(login, R.id.etEmail));

        type(login, R.id.etEmail, AppHost.EMAIL);
        type(login, R.id.etPassword, "");
        click(login, R.id.btnLogin);
        // Waits long enough for any request that did go out to answer, so the nulls below show
        // none was sent.
        AppHost.idle(800);
        assertEquals(text(R.string.text_error_wrong_password), fieldError(login, R.id.etPassword));
        assertNull(next());
        assertNull(preferences().getUserToken());
    }

    @Test
    public void aWrongPasswordShowsTheServersFieldError() {
        Activity login = start(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.etEmail, AppHost.EMAIL);
        type(login, R.id.etPassword, "Wrong#2024");
        click(login, R.id.btnLogin);
        AppHost.idle(1500);

        // The server's refusal is shown under both fields, not in a dialog.
        assertEquals("Invalid email or password.", fieldError(login, R.id.etEmail));
        assertEquals("Invalid email or password.", fieldError(login, R.id.etPassword));
        assertNull(next());
        assertNull(preferences().getUserToken());
    }

    @Test
    public void anUnverifiedEmailOffersToResendTheVerificationEmail() {
        // The count is taken before the test, because earlier runs in the same store may have sent
        // mails too.
        int mails = store.verificationMailsSent(PENDING);
        Activity login = start(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.etEmail, PENDING);
        type(login, R.id.etPassword, "Pending#2024");
        click(login, R.id.btnLogin);
        AppHost.idle(1500);

        AlertDialog offer = dialog();
        assertTrue(dialogMessage().startsWith("Please verify your email address."));
        Button resend = offer.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(text(R.string.text_btn_resend_email_verif), resend.getText().toString());
        // The button is clicked directly, because it lives in the dialog's window rather than the
        // activity's.
        resend.performClick();
        AppHost.idle(1500);

        assertEquals(mails + 1, store.verificationMailsSent(PENDING));
        // The latest showing dialog now carries the success message, so the resend reached the
        // server once.
        assertEquals(text(R.string.text_verif_email_success), dialogMessage());
        assertNull(next());
    }

    @Test
    public void loginWithAnOutdatedAppVersionOffersTheUpdate() {
        String minimum = store.getMinAppVersion();
        // A minimum far above any real version makes the server refuse this app's version. The
        // finally block restores it for later tests.
        store.setMinAppVersion("99.0.0");
        try {
            Activity login = start(LoginActivity.class, intent(LoginActivity.class));
            type(login, R.id.etEmail, AppHost.EMAIL);
            type(login, R.id.etPassword, AppHost.PASSWORD);
            click(login, R.id.btnLogin);
            AppHost.idle(1500);
            assertEquals("This version of the app is no longer supported. Please update to continue.", dialogMessage());
            assertEquals(text(R.string.text_update), dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
            // An outdated version keeps the user on the login screen.
            assertNull(next());
        } finally {
            store.setMinAppVersion(minimum);
        }
    }

    // ----- 4. forgot password -----

    @Test
    public void forgotPasswordValidatesSendsTheRecoveryAndGoesBack() {
        Activity forgot = start(ForgotPasswordActivity.class, intent(ForgotPasswordActivity.class));
        click(forgot, R.id.btnRecoverPassword);
        assertEquals(text(R.string.text_error_email_required), fieldError(forgot, R.id.etForgetEmail));
        type(forgot, R.id.etForgetEmail, "fan@example");
        // While the address is malformed the button is disabled, so no click is attempted here.
        assertFalse(forgot.findViewById(R.id.btnRecoverPassword).isEnabled());

        int requests = store.passwordResetRequests(AppHost.EMAIL);
        type(forgot, R.id.etForgetEmail, AppHost.EMAIL);
        click(forgot, R.id.btnRecoverPassword);
        AppHost.idle(1500);
        assertEquals(requests + 1, store.passwordResetRequests(AppHost.EMAIL));
        assertEquals(text(R.string.password_recovery_email_sent), dialogMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the looper so that the dialog's OK can finish the screen.
        AppHost.idle(0);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordForAnUnknownEmailSaysSo() {
        Activity forgot = start(ForgotPasswordActivity.class, intent(ForgotPasswordActivity.class));
        type(forgot, R.id.etForgetEmail, "nobody@example.com");
        click(forgot, R.id.btnRecoverPassword);
        AppHost.idle(1500);
        // An unknown address brings a dialog rather than a field error.
        assertEquals(text(R.string.user_not_exist), dialogMessage());
    }

    // ----- 5. sign up -----

    @Test
    public void signUpRegistersAndLoginFillsInTheEmail() {
        Activity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.btnSignUp);
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        // Login opens sign-up for a result with request code 1005, and that result later fills in
        // the email.
        assertEquals(1005, forResult.requestCode);
        Intent request = forResult.intent;
        // Sign-up is started with the same intent login sent, so its result can be matched back to
        // that request.
        Activity signUp = start(NativeSignUpActivity.class, request);

        click(signUp, R.id.btnSignUp);
        // The terms check runs before the field checks, so only the dialog shows at first.
        assertEquals(text(R.string.terms_and_condition_error), dialogMessage());
        dialog().dismiss();
        click(signUp, R.id.cbTermsAndConditionSignUp);
        click(signUp, R.id.btnSignUp);
        assertEquals(text(R.string.text_error_first_name_required), fieldError(signUp, R.id.etSignUpFirstName));
        assertEquals(text(R.string.text_error_last_name_required), fieldError(signUp, R.id.etSignUpLastName));
        assertEquals(text(R.string.text_error_email_required), fieldError(signUp, R.id.etSignUpEmail));
        assertEquals(text(R.string.text_error_enter_password), fieldError(signUp, R.id.etSignUpPassword));

        // The nanosecond suffix keeps the address unique within the shared store, which keeps
        // accounts made by earlier tests.
        String email = "new" + System.nanoTime() + "@example.com";
        type(signUp, R.id.etSignUpFirstName, "Ada");
        type(signUp, R.id.etSignUpLastName, "Lovelace");
        type(signUp, R.id.etSignUpEmail, email);
        type(signUp, R.id.etSignUpPassword, "Engine#1843");
        click(signUp, R.id.btnSignUp);
        AppHost.idle(1500);

        assertTrue(store.userExists(email));
        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Hands sign-up's result back to login the way the system would after sign-up finishes.
        shadowOf(login).receiveResult(request, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        assertEquals(email, ((EditTextWidget) login.findViewById(R.id.etEmail)).getText());
        assertEquals("An activation email has been sent to the email address you provided.", dialogMessage());
    }

    @Test
    public void signUpWithARegisteredEmailShowsTheServersMessage() {
        Activity signUp = start(NativeSignUpActivity.class, intent(NativeSignUpActivity.class));
        click(signUp, R.id.cbTermsAndConditionSignUp);
        type(signUp, R.id.etSignUpFirstName, "Fan");
        type(signUp, R.id.etSignUpLastName, "Again");
        type(signUp, R.id.etSignUpEmail, AppHost.EMAIL);
        type(signUp, R.id.etSignUpPassword, "Another#2024");
        click(signUp, R.id.btnSignUp);
        AppHost.idle(1500);
        assertEquals("This email is already registered. Please log in.", dialogMessage());
        // When the server refuses the sign-up, the screen stays open.
        assertFalse(signUp.isFinishing());
    }

    // ----- 6. lockout -----

    @Test
    public void anInactiveAppOpensTheLockoutWhoseRetryShowsItsDialogThenClearsTheSessionAndOpensLogin() {
        // Starts logged in with the re-login flag set, then makes the server report the app as
        // inactive.
        AppHost.logIn().setConfigUpdated(true);
        store.setAppActive(false);
        Activity login = start(LoginActivity.class, intent(LoginActivity.class));
        type(login, R.id.etEmail, AppHost.EMAIL);
        type(login, R.id.etPassword, AppHost.PASSWORD);
        click(login, R.id.btnLogin);
        AppHost.idle(1500);
        Activity lockout = AppHost.startNext();
        assertEquals(LockoutActivity.class, lockout.getClass());

        click(lockout, R.id.btnRetry);
        AppHost.idle(1500);
        assertEquals("This App still is in-active, please contact the organiser and try again.", dialogMessage());
        assertNull(next());
        // A retry while the app is still inactive keeps the stored session.
        assertNotNull(preferences().getUserToken());

        store.setAppActive(true);
        dialog().dismiss();
        click(lockout, R.id.btnRetry);
        AppHost.idle(1500);
        assertEquals(LoginActivity.class.getName(), nextScreen());
        // A successful retry clears the session but keeps the onboarding flag, which matches what
        // clearPreferences keeps.
        assertNull(preferences().getUserToken());
        assertTrue(preferences().isOnBoardingCompleted());
    }

    // ----- 7. logout -----

    @Test
    public void logoutEndsTheSessionStopsAlertsAndOpensLogin() {
        AppHost.logIn();
        int sessions = store.activeSessions(AppHost.EMAIL);
        Activity home = start(HomeActivity.class, intent(HomeActivity.class));
        AppHost.idle(500);
        // Discards whatever home started on its own, so that nextScreen below sees only what
        // logout opens.
        next();
        View logout = home.findViewById(ViewIds.tvLogout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        AppHost.idle(1500);

        // Logout ended the session on the server as well as in the preferences.
        assertEquals(sessions - 1, store.activeSessions(AppHost.EMAIL));
        assertNull(preferences().getUserToken());
        assertFalse(preferences().isLoggedIn());
        Intent stopped = shadowOf(AppHost.app()).getNextStoppedService();
        // Logout stops the AlertServices service.
        assertEquals(AlertServices.class.getName(), stopped.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    // ----- 8. a guest start that fails -----

    /**
     * Taps, with requests run on the tapping thread and their answers held on the main looper; the
     * outdated version is refused from the tap on, or only after the configuration has answered.
     */
    private void refuseVersionAfterTap(Activity activity, int id, boolean beforeConfiguration) {
        String minimum = store.getMinAppVersion();
        if (beforeConfiguration) store.setMinAppVersion("99.0.0");
        activity.findViewById(id).performClick();
        // The minimum is raised in both cases before the looper runs. Any request sent after the
        // configuration answer is handled is therefore refused as well.
        store.setMinAppVersion("99.0.0");
        // Delivers the held answers and any request they start, which under the trampoline also
        // runs on this thread.
        AppHost.idle(0);
        // Puts the real minimum back so the next round and later tests start from it.
        store.setMinAppVersion(minimum);
    }

    @Test
    public void guestScreenShowsAFailedConfigurationOrStatusAndDropsItsRequestWhenClosed() {
        preferences().setOnboardingComplete(true);
        // With the trampoline, requests run on the thread that subscribes, so a tap sends its
        // request before performClick returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ActivityController<ContinueAsGuest> controller = Robolectric.buildActivity(ContinueAsGuest.class,
                    intent(ContinueAsGuest.class).putExtra("showCloseButton", false)).setup();
            View loader = controller.get().findViewById(R.id.continueLoaderView);
            for (boolean beforeConfiguration : new boolean[] {true, false}) {
                refuseVersionAfterTap(controller.get(), R.id.tvContinueAsGuest, beforeConfiguration);
                // In both rounds the guest screen shows its own network error text rather than the
                // server's message.
                assertEquals(text(R.string.text_common_network_error), dialogMessage());
                // Once the failure is shown the loader is hidden again, so the screen can be
                // tapped again.
                assertEquals(View.GONE, loader.getVisibility());
                dialog().dismiss();
            }
            assertNull(next());

            controller.get().findViewById(R.id.tvContinueAsGuest).performClick();
            // Destroying the screen before its answers are delivered means that running the looper
            // afterwards opens nothing.
            controller.pause().stop().destroy();
            AppHost.idle(0);
            assertNull(next());
        } finally {
            // Puts RxJava's default schedulers back even when an assert fails, so later tests use
            // the real io scheduler.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void loginsGuestButtonShowsAFailedConfigurationOrStatus() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            Activity login = start(LoginActivity.class, intent(LoginActivity.class));
            for (boolean beforeConfiguration : new boolean[] {true, false}) {
                refuseVersionAfterTap(login, R.id.tvContinueAsGuestLogin, beforeConfiguration);
                // Unlike the guest screen, login shows the server's version message in both
                // rounds.
                assertEquals("This version of the app is no longer supported. Please update to continue.", dialogMessage());
                assertEquals(View.GONE, login.findViewById(R.id.loaderView).getVisibility());
                dialog().dismiss();
            }
            assertNull(next());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
