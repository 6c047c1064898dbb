/*
 * Robolectric tests that drive the alerts, offer-redemption, dynamic-form and social screens with
 * real clicks, touches and scrolls. Each test then checks both the views and what the stub
 * server's store recorded. Most tests start with logInNewUser, which registers and logs in a fresh
 * account through the Retrofit API so per-account server state from one test cannot affect
 * another. They then launch a screen through AppHost and idle before reading it. Shared helpers
 * find views by id or text in the visible view tree, scroll RecyclerView rows into view before
 * touching them, and read the latest showing dialog. Tests that change server form fields or
 * RxJava plugins undo the change in finally blocks.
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
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.draralix.ps_wl.event_single_252.R;
import com.draralix.ps_wl.network.RequestHeaders;
import com.draralix.ps_wl.network.RetrofitClient;
import com.draralix.ps_wl.network.models.alerts.AlertsModel;
import com.draralix.ps_wl.network.models.login.LoginModels;
import com.draralix.ps_wl.network.models.login.SignUpModel;
import com.draralix.ps_wl.ui.alerts.AlertsActivity;
import com.draralix.ps_wl.ui.alerts.RedeemOfferActivity;
import com.draralix.ps_wl.ui.forms.FormActivity;
import com.draralix.ps_wl.ui.home.HomeActivity;
import com.draralix.ps_wl.ui.login.ContinueAsGuest;
import com.draralix.ps_wl.ui.social.SocialActivity;
import com.draralix.ps_wl.utils.PreferenceHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Alerts, redeeming an offer, forms and social, run from their screens against the stub API server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ContentJobsTest {
    /**
     * Shared by every test in the JVM and combined with System.nanoTime in logInNewUser so that
     * each registered email is unique.
     */
    private static int users;

    // ------------------------------------------------------------------ alerts

    @Test
    public void bellOpensAlerts_anActiveOfferOpensRedeem_anExpiredOneIsRemoved() {
        // The returned email is the key for the per-account removed and redeemed offer ids checked
        // later.
        String email = logInNewUser();
        Activity home = AppHost.launch(new Intent(AppHost.app(), HomeActivity.class));
        AppHost.idle(1000);
        // visible() skips hidden views, so index 0 is a bell icon that is actually shown even if
        // the id exists elsewhere in the tree.
        visible(home, R.id.ivAlertsIcon).get(0).performClick();
        Activity alerts = AppHost.startNext();
        assertTrue(alerts instanceof AlertsActivity);
        AppHost.idle(1000);
        List<String> texts = AppHost.texts(alerts);
        assertTrue(texts.toString(), texts.containsAll(List.of("Free Drink Voucher", "Early Bird Food Deal", "Rain Update")));

        // The click records a started intent, and getNextStartedActivity consumes it, so a later
        // call returns null unless something else is started.
        row(alerts, "Free Drink Voucher").performClick();
        Intent redeem = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(RedeemOfferActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("Free Drink Voucher", redeem.getStringExtra("title"));
        assertEquals("Show this screen at any bar for one free soft drink.", redeem.getStringExtra("message"));
        // The default of 0 makes a missing extra fail the assertion instead of matching.
        assertEquals(501, redeem.getIntExtra("offer_id", 0));

        // The close button inside the row removes the alert; the test checks the server store, the
        // list and the absence of an error dialog.
        row(alerts, "Early Bird Food Deal").findViewById(R.id.ibCloseButton).performClick();
        AppHost.idle(1000);
        assertTrue(AppHost.server().store().removedOfferIds(email).contains(504));
        assertFalse(AppHost.texts(alerts).contains("Early Bird Food Deal"));
        assertNull(dialog());

        // This removes offer 505 for the same account behind the screen's back, so only a refresh
        // can make it disappear.
        removeOnAnotherDevice(505);
        // The refresh listener is called directly rather than by simulating a drag gesture.
        pullToRefresh(alerts.findViewById(R.id.swipeRefresh));
        AppHost.idle(1000);
        assertFalse(AppHost.texts(alerts).contains("Rain Update"));
        // The offer that was not removed still shows, so the refresh replaced the list rather than
        // clearing it.
        assertTrue(AppHost.texts(alerts).contains("Free Drink Voucher"));
    }

    @Test
    public void onlyAnActiveOfferOpensRedeem() {
        logInNewUser();
        Activity alerts = AppHost.launch(new Intent(AppHost.app(), AlertsActivity.class));
        AppHost.idle(1000);
        // Neither of these rows is an active offer, so neither click may start the redeem screen.
        row(alerts, "Gates Open at 4 PM").performClick();
        row(alerts, "Early Bird Food Deal").performClick();
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }

    @Test
    public void removingAnAlertTheServerHasAlreadyRemovedDropsItWithoutAnError() {
        String email = logInNewUser();
        Activity alerts = AppHost.launch(new Intent(AppHost.app(), AlertsActivity.class));
        AppHost.idle(1000);
        // The server already dropped 504, so the screen's own remove request gets an
        // already-removed answer that must still take the row out.
        removeOnAnotherDevice(504); // so the server answers 1316
        row(alerts, "Early Bird Food Deal").findViewById(R.id.ibCloseButton).performClick();
        AppHost.idle(1000);
        assertNull(dialog());
        assertFalse(AppHost.texts(alerts).contains("Early Bird Food Deal"));
        assertTrue(AppHost.texts(alerts).contains("Free Drink Voucher"));
        // A size of 1 shows that the screen's failed remove did not record a second id.
        assertEquals(1, AppHost.server().store().removedOfferIds(email).size());
    }

    @Test
    public void guestTappingTheBellGetsTheGuestScreen() {
        // The stub server is obtained without logging in, so the home screen runs as a guest with
        // onboarding already marked done.
        AppHost.server();
        new PreferenceHelper(AppHost.app()).setOnboardingComplete(true);
        Activity home = AppHost.launch(new Intent(AppHost.app(), HomeActivity.class));
        AppHost.idle(1000);
        visible(home, R.id.ivAlertsIcon).get(0).performClick();
        assertEquals(ContinueAsGuest.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ redeem an offer

    @Test
    public void redeemShowsTheOffer_redeemsIt_andCloses() {
        String email = logInNewUser();
        // openOffer passes an empty title and message, so the offer texts asserted here must come
        // from the server's offer details.
        Activity redeem = openOffer(502);
        List<String> texts = AppHost.texts(redeem);
        assertTrue(texts.toString(), texts.contains("20% Off Merch") && texts.contains("Save 20% at the merch tent today."));

        redeem.findViewById(R.id.btnRedeem).performClick();
        AppHost.idle(1000);
        assertTrue(AppHost.server().store().redeemedOfferIds(email).contains(502));
        // After redeeming, the confirm layout is hidden and the redeemed layout shows, still
        // titled with the offer.
        assertEquals(View.GONE, redeem.findViewById(R.id.clConfirmRedeemLayout).getVisibility());
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.clRedeemOfferLayout).getVisibility());
        assertEquals("20% Off Merch", ((TextView) redeem.findViewById(R.id.tvTitle1)).getText().toString());

        redeem.findViewById(R.id.btnClose).performClick();
        assertTrue(redeem.isFinishing());
    }

    @Test
    public void serverRefusalsShowTheirMessage_anUnavailableOfferClosesOnOk() {
        logInNewUser();
        Activity redeem = openOffer(501);
        redeem.findViewById(R.id.btnRedeem).performClick();
        AppHost.idle(1000);
        // A second redeem of the same offer is refused by the server; OK on this refusal leaves
        // the screen open, unlike the unavailable offer below.
        redeem.findViewById(R.id.btnRedeem).performClick();
        AppHost.idle(1000);
        assertEquals("You have already redeemed this offer.", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        assertFalse(redeem.isFinishing());

        // Offer 506 is refused while it loads, and OK on that dialog finishes the screen.
        Activity unavailable = openOffer(506);
        assertEquals("This offer is no longer available.", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        assertTrue(unavailable.isFinishing());
    }

    @Test
    public void aSwipeLeftOrDownClosesTheOffer_aSwipeRightOrATapDoesNot() {
        logInNewUser();
        Activity redeem = openOffer(501);
        // Right by 100 px; the next swipe goes up by 100 px; the third moves 30 px left and 10 px
        // down, which counts as a tap. None of these may close the screen.
        swipe(redeem, 150, 300, 250, 300);
        swipe(redeem, 150, 300, 150, 200);
        swipe(redeem, 150, 300, 120, 310);
        assertFalse(redeem.isFinishing());
        // Left by 100 px closes it.
        swipe(redeem, 150, 300, 50, 300);
        assertTrue(redeem.isFinishing());

        Activity down = openOffer(501);
        // Down by 100 px closes it as well.
        swipe(down, 150, 200, 150, 300);
        assertTrue(down.isFinishing());
    }

    // ------------------------------------------------------------------ forms

    @Test
    public void formLoadsItsFields_validAnswersAreSent_theSuccessViewCloses() {
        String email = logInNewUser();
        Activity form = openForm(601, "Contact Us");
        RecyclerView list = form.findViewById(R.id.rvDynamicForm);
        assertEquals("Contact the Organisers", ((TextView) form.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals("Send Message", ((TextView) form.findViewById(R.id.btnSubmit)).getText().toString());
        // Seven adapter items, though only positions 0 to 4 are answered here.
        assertEquals(7, list.getAdapter().getItemCount());
        type(field(list, 0), "Casey Content");
        type(field(list, 1), email);
        type(field(list, 2), "5551234567");
        // The topic is chosen by its label, but the submission carries the option id, which the
        // assertion below checks as "2".
        choose(list, 3, "Lost & Found");
        type(field(list, 4), "I left my jacket at the main stage.");
        // The count taken before submitting locates the new submission at index sent, even when
        // earlier tests left entries in the store.
        int sent = AppHost.server().store().formSubmissions().size();

        form.findViewById(R.id.btnSubmit).performClick();
        AppHost.idle(1000);
        List<JsonObject> submissions = AppHost.server().store().formSubmissions();
        assertEquals(sent + 1, submissions.size());
        JsonObject values = submissions.get(sent).getAsJsonObject("values");
        assertEquals("Casey Content", values.get("full_name").getAsString());
        assertEquals("5551234567", values.get("phone").getAsString());
        assertEquals("2", values.get("topic").getAsString());
        assertEquals("I left my jacket at the main stage.", values.get("message").getAsString());
        // source and account_email were never typed, yet they are expected in the submitted
        // values.
        assertEquals("mobile_app", values.get("source").getAsString());
        assertEquals(email, values.get("account_email").getAsString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.successView).getVisibility());

        form.findViewById(R.id.ibClose).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a small phone: the message field is first shown after the check
    public void invalidAnswersShowTheirRuleOnTheField_andNothingIsSent() {
        logInNewUser();
        int sent = AppHost.server().store().formSubmissions().size();
        Activity form = openForm(601, "Contact Us");
        RecyclerView list = form.findViewById(R.id.rvDynamicForm);
        form.findViewById(R.id.btnSubmit).performClick();
        dbg(form, "after click");
        // Validation runs on submit, so the errors must be shown without any server round trip.
        AppHost.idle(200);
        dbg(form, "after idle");
        assertEquals("Full Name is required", error(list, 0));
        dbg(form, "after 0");
        error(list, 3);
        dbg(form, "after 3");
        // On this small screen row 4 must be laid out before its error can be read.
        list.scrollToPosition(4);
        dbg(form, "after scroll");
        AppHost.idle(0);
        dbg(form, "after scroll idle");
        assertEquals("Email is required", error(list, 1));
        // The phone field has no required rule, so leaving it empty shows no error.
        assertNull(error(list, 2));
        assertEquals("Topic is required", error(list, 3));
        assertEquals("Message is required", error(list, 4));

        // Each value breaks a different rule: the name has digits, the email has no domain dot,
        // and the phone has too few digits.
        type(field(list, 0), "R2 D2");
        type(field(list, 1), "casey@example");
        type(field(list, 2), "555123");
        form.findViewById(R.id.btnSubmit).performClick();
        AppHost.idle(200);
        assertEquals("Full Name contains characters that are not allowed", error(list, 0));
        assertEquals("Please enter a valid email address", error(list, 1));
        assertEquals("Please enter a valid phone number", error(list, 2));
        // An unchanged count shows that an invalid form never reaches the server.
        assertEquals(sent, AppHost.server().store().formSubmissions().size());
    }

    @Test
    public void serverFieldErrorsAppearOnTheirFields_oneForAnUnknownFieldGivesAMessage() {
        logInNewUser();
        Activity form = openForm(603, "Ambassador Sign-up");
        RecyclerView list = form.findViewById(R.id.rvDynamicForm);
        // Position 0 was the handle field when the form loaded, so "casey" is sent as the handle.
        type(field(list, 0), "casey");
        // Meanwhile the organiser adds a required field before it and wants an email as the handle.
        JsonArray fields = JsonParser.parseString("[{\"id\":\"referrer\",\"type\":\"text_single_line\",\"title_text\":\"Referrer\","
                + "\"validation\":[\"required\"]},{\"id\":\"handle\",\"type\":\"text_single_line\","
                + "\"title_text\":\"Social Handle\",\"validation\":[\"required\",\"email\"]}]").getAsJsonArray();
        // setFormFields returns the previous fields, which finally restores so later tests see the
        // original template even if submitting throws.
        JsonArray before = AppHost.server().store().setFormFields(603, fields);
        try {
            form.findViewById(R.id.btnSubmit).performClick();
            AppHost.idle(1000);
        } finally {
            AppHost.server().store().setFormFields(603, before);
        }
        // The server's email error for the handle lands on row 0. The error for "referrer", a
        // field the screen does not know, can only be reported as the generic processing-error
        // message.
        assertEquals("Please enter a valid email address", error(list, 0));
        assertEquals(AppHost.app().getString(R.string.text_common_processing_error), message(dialog()));
        // The success view stays hidden when the server rejects the answers.
        assertEquals(View.GONE, form.findViewById(R.id.successView).getVisibility());
    }

    @Test
    public void aFormThatCannotLoadSaysSo_andItsButtonGoesBack() {
        logInNewUser();
        // 699 is a template id the stub server cannot serve, so loading fails and the screen shows
        // the server's message.
        Activity form = openForm(699, "Gone");
        assertEquals("This form is no longer available.", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle(0);
        assertTrue(form.isFinishing());
    }

    // ------------------------------------------------------------------ social

    @Test
    public void socialButtonsAndHashtagOpenLinks_aPostOpensAndGoBackReturns() {
        // With RSS parsing set, the social screen shows posts in-app; the blog-mode test below
        // leaves it unset.
        AppHost.logIn().setRssParsable(1);
        Activity social = AppHost.launch(new Intent(AppHost.app(), SocialActivity.class));
        AppHost.idle(1000);
        String base = AppHost.server().baseUrl();

        RecyclerView buttons = social.findViewById(R.id.rvSocialMedia);
        assertEquals(3, buttons.getAdapter().getItemCount());
        // The third button opens its link, which is served under the stub server's base URL.
        buttons.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(base + "links/facebook", nextView());

        social.findViewById(R.id.tvHashTag).performClick();
        // The hashtag tap offers a choice of platforms; item 1 opens that platform's tag page,
        // with the tag written without '#'.
        AlertDialog platforms = dialog();
        assertEquals("Twitter", platforms.getListView().getAdapter().getItem(0).toString());
        assertEquals("Instagram", platforms.getListView().getAdapter().getItem(1).toString());
        platforms.getListView().performItemClick(null, 1, 1);
        assertEquals("https://www.instagram.com/explore/tags/SummerSound/", nextView());

        RecyclerView feed = social.findViewById(R.id.rvList);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebView post = social.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, post.getVisibility());
        // The post is loaded with loadDataWithBaseURL, and its HTML markup is kept, as the bold
        // tag shows.
        assertTrue(shadowOf(post).getLastLoadDataWithBaseURL().data.contains("Line-up announced!"));
        assertTrue(shadowOf(post).getLastLoadDataWithBaseURL().data.contains("<b>Aurora Lights</b>"));

        // Going back hides the post and shows the list container again.
        social.findViewById(R.id.btnGoBack).performClick();
        assertEquals(View.GONE, post.getVisibility());
        assertEquals(View.VISIBLE, social.findViewById(R.id.swipeRefresh).getVisibility());
    }

    @Test
    public void aGuestsFeedPagesInOnScroll_eachPageOnce_andAPostOpens() {
        AppHost.server();
        PreferenceHelper guest = new PreferenceHelper(AppHost.app());
        guest.setOnboardingComplete(true);
        guest.setRssParsable(1);
        Activity social = AppHost.launch(new Intent(AppHost.app(), SocialActivity.class));
        AppHost.idle(1000);
        RecyclerView feed = social.findViewById(R.id.rvList);
        // The first page holds 3 posts.
        assertEquals(3, feed.getAdapter().getItemCount());
        // At the end of page 1, and there again while page 2 is on its way.
        feed.scrollBy(0, 10000);
        // Scrolling away from the end and back reaches the end a second time while page 2 is still
        // pending; 5 items (3 + 2) means page 2 was appended once.
        feed.scrollBy(0, -1);
        feed.scrollBy(0, 1);
        AppHost.idle(1000);
        assertEquals(5, feed.getAdapter().getItemCount());
        // Reaching the end of the last page adds nothing, so the count stays at 5.
        feed.scrollBy(0, 10000);
        AppHost.idle(1000);
        assertEquals(5, feed.getAdapter().getItemCount());
        assertEquals(View.GONE, social.findViewById(R.id.tvNoPostsFound).getVisibility());
        // The first row is scrolled back and idled so its holder is bound before it is clicked.
        feed.scrollToPosition(0);
        AppHost.idle(200);
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, social.findViewById(R.id.webView).getVisibility());
    }

    @Test
    public void theSocialTabInBlogModeOpensTheBlog() {
        AppHost.logIn();
        Activity home = AppHost.launch(new Intent(AppHost.app(), HomeActivity.class));
        AppHost.idle(1000);
        ((BottomNavigationView) home.findViewById(R.id.btmNav)).setSelectedItemId(R.id.action_social);
        AppHost.idle(1000);
        assertTrue(AppHost.texts(home).contains("#SummerSound"));
        visible(home, R.id.openBlog).get(0).performClick();
        // In blog mode the button opens the RSS link outside the app instead of showing posts.
        assertEquals(AppHost.server().baseUrl() + "links/rss", nextView());
    }

    // ------------------------------------------------------------------ leaving, recycling

    @Test
    public void leavingAScreenWhileItsRequestIsOnItsWayCrashesNothing() {
        logInNewUser();
        new PreferenceHelper(AppHost.app()).setRssParsable(1);
        TestScheduler io = new TestScheduler(); // holds each request until the screen is gone
        List<Throwable> crashes = new ArrayList<>(); // on a phone these end the app
        // RxJava sends undeliverable errors to this handler; collecting them lets the test assert
        // that there were none.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // All Schedulers.io() work is routed to the TestScheduler, so requests complete only when
        // triggerActions runs.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            // leave destroys each screen before releasing its held request, so the response
            // arrives at a screen that is gone.
            leave(Robolectric.buildActivity(AlertsActivity.class).setup(), io);
            leave(Robolectric.buildActivity(FormActivity.class, new Intent(AppHost.app(), FormActivity.class)
                    .putExtra("arg_template_id", 601).putExtra("arg_template_name", "Contact Us")).setup(), io);
            leave(Robolectric.buildActivity(SocialActivity.class).setup(), io);
            Intent offer = new Intent(AppHost.app(), RedeemOfferActivity.class).putExtra("offer_id", 502);
            leave(Robolectric.buildActivity(RedeemOfferActivity.class, offer).setup(), io);
            // This redeem screen is allowed to finish loading first, so its pending request at
            // leave time is the redeem itself.
            ActivityController<RedeemOfferActivity> redeem = Robolectric.buildActivity(RedeemOfferActivity.class, offer).setup();
            io.triggerActions();
            AppHost.idle(300);
            redeem.get().findViewById(R.id.btnRedeem).performClick();
            leave(redeem, io);
        } finally {
            // reset restores the default schedulers and error handler for the other tests.
            RxJavaPlugins.reset();
        }
        // An empty list means that no response delivered after destruction raised an error.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aTapOnAnAlertBeingRemovedDoesNothing() {
        logInNewUser();
        Activity alerts = AppHost.launch(new Intent(AppHost.app(), AlertsActivity.class));
        AppHost.idle(1000);
        // The reference is kept because the row can no longer be found by its text once removal
        // starts.
        View removed = row(alerts, "Early Bird Food Deal");
        removed.findViewById(R.id.ibCloseButton).performClick();
        AppHost.idle(1000);
        removed.performClick(); // while it fades out
        removed.findViewById(R.id.ibCloseButton).performClick();
        // Neither the click on the row nor a second close starts anything, and the other alert is
        // untouched.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
        assertTrue(AppHost.texts(alerts).contains("Free Drink Voucher"));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aDropdownShowsItsOwnAnswer_notOneLeftOnItsRecycledRow() {
        logInNewUser();
        // A dropdown first, six notes and a dropdown last give a list long enough that, on this
        // small screen, the first row's view is recycled for the last one.
        StringBuilder fields = new StringBuilder("[" + dropdown("day", "Day", "Friday", "Saturday"));
        for (int i = 1; i <= 6; i++) fields.append(",{\"id\":\"note").append(i).append("\",\"type\":\"text_single_line\",\"title_text\":\"Note\"}");
        fields.append(",").append(dropdown("size", "Size", "Small", "Medium")).append("]");
        // The custom fields are served only while the form loads, then the template is restored.
        JsonArray before = AppHost.server().store().setFormFields(603, JsonParser.parseString(fields.toString()).getAsJsonArray());
        Activity form;
        try {
            form = openForm(603, "Ambassador Sign-up");
        } finally {
            AppHost.server().store().setFormFields(603, before);
        }
        RecyclerView list = form.findViewById(R.id.rvDynamicForm);
        choose(list, 0, "Saturday");
        // Twenty steps of 100 px, each idled, make the list bind and recycle rows along the way.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 100);
            AppHost.idle(0);
        }
        // Position 7 is the size dropdown: 0 is the day dropdown and 1 to 6 are the notes.
        Spinner size = row(list, 7).findViewById(R.id.spinnerDropdown);
        // An unanswered dropdown shows its prompt, "Select " followed by its title, not the
        // "Saturday" left from the row it reused.
        assertEquals("Select Size", size.getSelectedItem().toString());
    }

    @Test
    public void nameAndEmailFieldsAreTextFieldsWithTheirKeyboards() {
        logInNewUser();
        RecyclerView list = openForm(601, "Contact Us").findViewById(R.id.rvDynamicForm);
        // Masking keeps only the class and variation bits, so flags such as capitalisation do not
        // affect the comparison.
        int mask = InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION;
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, field(list, 0).getInputType() & mask);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field(list, 1).getInputType() & mask);
    }

    // ------------------------------------------------------------------ helpers
    private static void leave(ActivityController<?> screen, TestScheduler io) {
        // The lifecycle runs in its normal order; triggerActions afterwards delivers the held
        // responses to the destroyed screen.
        screen.pause().stop().destroy();
        io.triggerActions();
        AppHost.idle(300);
    }

    private static String dropdown(String id, String title, String first, String second) {
        // Builds one dropdown field whose two options have the ids "1" and "2"; the title is also
        // used as the validation title.
        return "{\"id\":\"" + id + "\",\"type\":\"dropdown\",\"title_text\":\"" + title + "\",\"title_for_validation\":\""
                + title + "\",\"data\":[{\"id\":\"1\",\"text\":\"" + first + "\"},{\"id\":\"2\",\"text\":\"" + second + "\"}]}";
    }

    private static void dbg(Activity form, String at) {
        try {
            Object f = ((androidx.fragment.app.FragmentActivity) form).getSupportFragmentManager().getFragments().get(0);
            java.lang.reflect.Field fl = f.getClass().getDeclaredField("fieldsList");
            fl.setAccessible(true);
            java.util.List<?> l = (java.util.List<?>) fl.get(f);
            System.out.println("DBG " + at + " " + l.get(4));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /** Registers, verifies and logs in a new user, stored as the app stores a login; returns the email. */
    private static String logInNewUser() {
        // The server is obtained first, before the API client sends any request.
        AppHost.server();
        // For example, the third call gives "content3.<nanoTime>@example.com".
        String email = "content" + (++users) + "." + System.nanoTime() + "@example.com";
        RetrofitClient.INSTANCE.getApi().registerUser(RequestHeaders.buildDefaultHeaders(),
                new SignUpModel.SignUpRequest("Casey", "Content", email, "Secret#1", 1)).blockingFirst();
        // Marking the email verified in the store skips the verification email so that the login
        // below succeeds.
        AppHost.server().store().setEmailVerified(email, true);
        PreferenceHelper preferences = new PreferenceHelper(AppHost.app());
        preferences.setOnboardingComplete(true);
        // The login response is saved as the app saves a real login, so screens treat the account
        // as logged in.
        preferences.saveLoginResponse(RetrofitClient.INSTANCE.getApi().login(RequestHeaders.buildDefaultHeaders(),
                new LoginModels.LoginRequest(email, "Secret#1", 252, "android", "host")).blockingFirst(), true);
        return email;
    }

    private static void removeOnAnotherDevice(int offerId) {
        // The saved token makes the removal act for the same account the screen shows.
        RetrofitClient.INSTANCE.getApi().removeOfferAlert(RequestHeaders.buildDefaultHeaders(),
                new AlertsModel.RemoveAlertRequest(new PreferenceHelper(AppHost.app()).getToken(), 252, offerId)).blockingFirst();
    }

    /** What a completed pull does: the layout calls the listener the screen set. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            // mListener is a private field of SwipeRefreshLayout; if the library renames it, the
            // lookup fails and IllegalStateException is thrown.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Refreshing is set first, as a real pull would do, before the screen's listener runs.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Activity openOffer(int offerId) {
        Activity redeem = AppHost.launch(new Intent(AppHost.app(), RedeemOfferActivity.class)
                .putExtra("title", "").putExtra("message", "").putExtra("offer_id", offerId));
        AppHost.idle(1000);
        return redeem;
    }

    private static Activity openForm(int templateId, String name) {
        Activity form = AppHost.launch(new Intent(AppHost.app(), FormActivity.class)
                .putExtra("arg_template_id", templateId).putExtra("arg_template_name", name));
        AppHost.idle(1000);
        return form;
    }

    private static void swipe(Activity activity, float x1, float y1, float x2, float y2) {
        // Both events share down time t, and the up event is 100 ms later. No move events are
        // sent, so the screen decides from the down and up points alone, in activity coordinates.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /** The form row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Off-screen rows have no view holder, so the list is scrolled and idled first; otherwise
        // the lookup returns null and itemView throws.
        list.scrollToPosition(position);
        AppHost.idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static EditText field(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.etWidget);
    }

    /** Types key by key, as the phone formatting expects. */
    private static void type(EditText field, String text) {
        // Appending one character at a time sends each keystroke through the field's text
        // watchers, unlike setting the whole text.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
    }

    private static void choose(RecyclerView list, int position, String option) {
        Spinner spinner = row(list, position).findViewById(R.id.spinnerDropdown);
        // The loop goes on after a match, so with duplicate labels the last one wins; if nothing
        // matches, the selection is left unchanged.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(option)) spinner.setSelection(i);
        }
        AppHost.idle(0);
    }

    /** The error shown on the form row at this position, or null. */
    private static String error(RecyclerView list, int position) {
        View row = row(list, position);
        TextView error = row.findViewById(R.id.tvWidgetError);
        // Dropdown rows keep their error in a different view id.
        if (error == null) error = row.findViewById(R.id.tvDropDownError);
        // A hidden error counts as no error.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    /** The list row of the activity that shows this text. */
    private static View row(Activity activity, String text) {
        // NO_ID collects every visible view; the first whose parent is a RecyclerView and whose
        // subtree has this exact text is returned.
        for (View v : visible(activity, View.NO_ID)) {
            if (v.getParent() instanceof RecyclerView && texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // EditText is a TextView, so typed input is collected too; matching in row() is by whole
        // text.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The visible views with this id (any view for NO_ID). */
    private static List<View> visible(Activity activity, int id) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        // A hidden or gone view is pruned together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (id == View.NO_ID || view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    private static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it is returned only while showing; the
        // cast assumes it is an AlertDialog.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        assertNotNull("no dialog", dialog);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The link of the next ACTION_VIEW the app started. */
    private static String nextView() {
        // This consumes the next started intent; if none was started it is null and reading it
        // throws.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
