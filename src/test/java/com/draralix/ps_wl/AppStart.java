package com.draralix.ps_wl;

import android.app.Activity;
import android.content.Intent;

import com.draralix.ps_wl.ui.SplashScreenActivity;
import com.draralix.ps_wl.utils.PreferenceHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs the app in its host as a user starts it. It starts the stub
 * API server, boots MainApplication, launches the launcher activity, lets the splash run its 2
 * seconds, follows each screen the app opens, prints its class and texts, and saves a PNG of it
 * under target/screens. -Dstart=fresh (default), onboarded or loggedin picks the starting state.
 * Not part of the test run (its name matches no test pattern); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.server();
        String state = System.getProperty("start", "fresh");
        if (state.equals("onboarded")) new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        if (state.equals("loggedin")) AppHost.logIn();
        Intent launcher = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        if (launcher == null) launcher = new Intent(AppHost.app(), SplashScreenActivity.class);
        Activity screen = AppHost.launch(launcher);
        int shown = 0;
        while (screen != null && shown < 6) {
            AppHost.idle(1500);
            report(screen, ++shown);
            AppHost.advance(Duration.ofSeconds(2));
            AppHost.idle(500);
            screen = AppHost.startNext();
        }
    }

    private static void report(Activity screen, int index) throws Exception {
        String name = index + "-" + screen.getClass().getSimpleName();
        System.out.println("SCREEN " + screen.getClass().getName());
        System.out.println("  texts: " + AppHost.texts(screen));
        System.out.println("  png:   " + AppHost.screenshot(screen, name));
    }
}
