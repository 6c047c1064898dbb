package com.draralix.ps_wl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import apistub.ApiServer;

import com.draralix.ps_wl.network.RequestHeaders;
import com.draralix.ps_wl.network.RetrofitClient;
import com.draralix.ps_wl.network.models.login.LoginModels;
import com.draralix.ps_wl.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The host's part for tests and the start command: the stub API server, the main looper, started screens. */
public final class AppHost {
    public static final String EMAIL = "fan@example.com";
    public static final String PASSWORD = "Festival#2024";
    private static ApiServer server;

    private AppHost() {
    }

    /** The stub API server, started once per test run, with the app pointed at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** Onboarded and logged in as the server's seeded user, the way LoginActivity stores a login. */
    public static PreferenceHelper logIn() {
        server();
        PreferenceHelper preferences = new PreferenceHelper(app());
        preferences.setOnboardingComplete(true);
        LoginModels.LoginResponse response = RetrofitClient.INSTANCE.getApi()
                .login(RequestHeaders.buildDefaultHeaders(),
                        new LoginModels.LoginRequest(EMAIL, PASSWORD, 252, "android", "host"))
                .blockingFirst();
        preferences.saveLoginResponse(response, true);
        return preferences;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper for about this long, so that answers from the server's threads arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on, running what was posted for that time (the splash's delay, timers). */
    public static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The next activity the app started, created and resumed as the system would, or null. */
    public static Activity startNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) return null;
        return launch(intent);
    }

    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the screen into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
