/*
 * Checks where SplashScreenActivity sends the user once its delay ends, for each stored state.
 * Nothing stored leads to onboarding, finished onboarding leads to ContinueAsGuest, and a
 * logged-in user goes home. A logged-in user with the config-updated flag goes to login instead.
 * routeAfterSplash builds the splash, moves the clock 1900 ms and checks that nothing has started,
 * then moves it 200 ms more, 2100 in all, and takes the intent.
 */
package com.draralix.ps_wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draralix.ps_wl.ui.SplashScreenActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.login.ContinueAsGuest;
import com.draralix.ps_wl.ui.login.LoginActivity;
import com.draralix.ps_wl.ui.onboarding.OnBoardingActivity;
import com.draralix.ps_wl.utils.PreferenceHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash waits 2 seconds, then routes by the stored state. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent routeAfterSplash() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AppHost.advance(Duration.ofMillis(1900));
        // peek leaves the queue as it is, so an early intent fails here instead of being consumed.
        assertEquals(null, shadowOf(AppHost.app()).peekNextStartedActivity());
        AppHost.advance(Duration.ofMillis(200));
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToOnboarding() {
        assertEquals(OnBoardingActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void onboardedGuestGoesToTheGuestScreenWithoutClose() {
        new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        Intent next = routeAfterSplash();
        assertEquals(ContinueAsGuest.class.getName(), next.getComponent().getClassName());
        // The extra defaults to true in this call, so the check only passes when the splash stores
        // false in it.
        assertFalse(next.getBooleanExtra("showCloseButton", true));
    }

    @Test
    public void loggedInGoesHome() {
        AppHost.logIn();
        assertEquals(HomeActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void reLoginRequiredGoesToLogin() {
        PreferenceHelper preferences = AppHost.logIn();
        // The flag outweighs the stored login: the route is login, not home.
        preferences.setConfigUpdated(true);
        assertEquals(LoginActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
