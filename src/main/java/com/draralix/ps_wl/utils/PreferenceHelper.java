/*
 * Wraps one private SharedPreferences file holding the login session, the app config and status
 * from the server, a few app flags and the buyer's checkout form. Login responses come in through
 * saveLoginResponse, which also passes any config they carry to saveAppConfig. The status response
 * goes through saveAppStatus. Writes use apply(), so a read from the same file sees them at once
 * while the disk write finishes later. Clearing keeps only the onboarding flag. A getter for a key
 * never written returns its default (null, 0, false or -1).
 */
package com.draralix.ps_wl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.draralix.ps_wl.network.models.app_profile.AppProfileModels;
import com.draralix.ps_wl.network.models.app_status.AppStatusResponse;
import com.draralix.ps_wl.network.models.login.LoginModels;

/**
 * The app's one preference store. Each value lives under one key; the screens read some values
 * under several getter names (the session token above all), and every such name reads that key.
 */
public class PreferenceHelper {
    /**
     * Only saveLoginResponse writes this key in this class. Clearing the file removes it, and
     * every token getter reads it.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_FCM_TOKEN = "fcm_token";
    private static final String KEY_ONBOARDING_COMPLETE = "onboarding_complete";
    /**
     * setConfigUpdated sets this true, each saved login sets it back to false, and
     * isReLoginRequired reads it.
     */
    private static final String KEY_CONFIG_UPDATED = "config_updated";
    private static final String KEY_CONFIG_VERSION = "config_version";
    /**
     * Stores an AccentColor ordinal rather than its name. Reordering the enum would change which
     * colour an already saved number means.
     */
    private static final String KEY_ACCENT_COLOR = "accent_color";
    private static final String KEY_VIDEO_URL = "video_url";
    private static final String KEY_APPBAR_IMAGE_URL = "appbar_image_url";
    private static final String KEY_HASHTAG = "hashtag";
    private static final String KEY_FACEBOOK_URL = "facebook_url";
    private static final String KEY_TWITTER_URL = "twitter_url";
    private static final String KEY_INSTAGRAM_URL = "instagram_url";
    private static final String KEY_BLOG_URL = "blog_url";
    private static final String KEY_BUY_TICKETS_URL = "buy_tickets_url";
    private static final String KEY_EVENT_PROVIDER = "event_provider";
    /**
     * Both saveAppConfig (only when the config carries an app type) and saveAppStatus write this
     * key, and whichever ran last decides the value.
     */
    private static final String KEY_APP_TYPE = "app_type";
    private static final String KEY_FEED_MODE = "feed_mode";
    private static final String KEY_SHARE_TEXT = "share_text";
    /**
     * Holds the last notification id handed out, and getNotificationId moves it on by one.
     */
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_GUEST_MODE = "guest_mode";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_SOCIAL_DISABLED = "social_disabled";
    private static final String KEY_SHARE_DISABLED = "share_disabled";
    private static final String KEY_SHOW_HEADER = "show_header";
    private static final String KEY_SKIP_CHECKOUT_SETUP = "skip_checkout_setup";
    private static final String KEY_BUYER_FIRST_NAME = "buyer_first_name";
    private static final String KEY_BUYER_LAST_NAME = "buyer_last_name";
    private static final String KEY_BUYER_EMAIL = "buyer_email";
    private static final String KEY_BUYER_PHONE_NUMBER = "buyer_phone_number";
    private static final String KEY_BUYER_COUNTRY_CODE = "buyer_country_code";
    /**
     * Spinner positions are stored as ints, and their getters return -1 when nothing is saved.
     */
    private static final String KEY_BUYER_GENDER_POSITION = "buyer_gender_position";
    private static final String KEY_BUYER_COUNTRY_POSITION = "buyer_country_position";
    private static final String KEY_BUYER_STATE_POSITION = "buyer_state_position";
    private static final String KEY_BUYER_STATE = "buyer_state";
    private static final String KEY_BUYER_DOB = "buyer_dob";
    private static final String KEY_BUYER_ADDRESS_1 = "buyer_address_1";
    private static final String KEY_BUYER_ADDRESS_2 = "buyer_address_2";
    private static final String KEY_BUYER_CITY = "buyer_city";
    private static final String KEY_BUYER_ZIP_CODE = "buyer_zip_code";

    /**
     * Android hands out one SharedPreferences object per file name within a process. Separate
     * PreferenceHelper instances therefore see each other's writes at once.
     */
    private final SharedPreferences preferences;

    public PreferenceHelper(Context context) {
        // MODE_PRIVATE lets only this app's own uid read or write the file.
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    // ----- session: the login token, sent as the bearer and as user_id; null for guests -----

    public void saveLoginResponse(LoginModels.LoginResponse response, boolean isLoggedIn) {
        LoginModels.LoginData data = response.getData();
        // A response without data leaves the stored session untouched, including the logged-in
        // flag and the re-login flag.
        if (data == null) return;
        // The token, email, logged-in flag and cleared re-login flag go into one editor, so they
        // are applied together.
        preferences.edit()
                .putString(KEY_TOKEN, data.getToken())
                .putString(KEY_USER_EMAIL, data.getUser() != null ? data.getUser().getEmailId() : null)
                .putBoolean(KEY_LOGGED_IN, isLoggedIn)
                // A new login carries the current config, so the re-login asked for by a config
                // update is done.
                .putBoolean(KEY_CONFIG_UPDATED, false)
                .apply();
        // The config is written by a second, separate apply. A login without a config keeps the
        // config values from before.
        if (data.getAppConfig() != null) saveAppConfig(data.getAppConfig());
    }

    /**
     * Returns false until a login saves true, and again after any of the clear methods.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    /**
     * Returns null before the first login, for a guest and after clearing.
     */
    public String getAuthToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    /**
     * This and each following alias returns exactly getAuthToken(), so only that method decides
     * where the token comes from.
     */
    public String getAccessToken() {
        return getAuthToken();
    }

    public String getUserToken() {
        return getAuthToken();
    }

    public String getDeviceToken() {
        return getAuthToken();
    }

    public String getToken() {
        return getAuthToken();
    }

    public String getSessionId() {
        return getAuthToken();
    }

    public String getUserId() {
        return getAuthToken();
    }

    public String getPushId() {
        return getAuthToken();
    }

    public String getUserEmail() {
        return preferences.getString(KEY_USER_EMAIL, null);
    }

    public boolean isGuestMode() {
        return preferences.getBoolean(KEY_GUEST_MODE, false);
    }

    /**
     * Login saves the push token it sends with the login request here, like saveFcmToken.
     */
    public void saveAuthToken(String fcmToken) {
        saveFcmToken(fcmToken);
    }

    public void saveFcmToken(String fcmToken) {
        preferences.edit().putString(KEY_FCM_TOKEN, fcmToken).apply();
    }

    /**
     * Ends the session: everything goes except the finished onboarding.
     */
    public void clearPreferences() {
        // The flag is read before clearing. An editor's clear() is carried out before its puts
        // regardless of call order, so the put below survives.
        boolean onboardingComplete = isOnBoardingCompleted();
        // Example: a logged-in, onboarded user logs out. Every key is removed and
        // onboarding_complete=true is written back, so isOnBoardingCompleted() stays true and
        // isLoggedIn() turns false.
        preferences.edit().clear().putBoolean(KEY_ONBOARDING_COMPLETE, onboardingComplete).apply();
    }

    /**
     * clearSession, clear and logout all run the same wipe of this local file and touch nothing
     * else.
     */
    public void clearSession() {
        clearPreferences();
    }

    public void clear() {
        clearPreferences();
    }

    public void logout() {
        clearPreferences();
    }

    // ----- app state -----

    public boolean isOnBoardingCompleted() {
        // Returns false on a fresh or never-onboarded file.
        return preferences.getBoolean(KEY_ONBOARDING_COMPLETE, false);
    }

    public void setOnboardingComplete(boolean complete) {
        preferences.edit().putBoolean(KEY_ONBOARDING_COMPLETE, complete).apply();
    }

    /**
     * A config update found by the profile check asks the logged-in user to log in again.
     */
    public void setConfigUpdated(boolean updated) {
        // Written true here and set back to false by saveLoginResponse, so the flag lasts until
        // the next saved login or a clear.
        preferences.edit().putBoolean(KEY_CONFIG_UPDATED, updated).apply();
    }

    public boolean isReLoginRequired() {
        return preferences.getBoolean(KEY_CONFIG_UPDATED, false);
    }

    public int getNotificationId() {
        // The counter is increased before it is returned. On an empty file the first call gives 1
        // and the next gives 2. After a clear the count starts again at 1.
        int id = preferences.getInt(KEY_NOTIFICATION_ID, 0) + 1;
        preferences.edit().putInt(KEY_NOTIFICATION_ID, id).apply();
        return id;
    }

    public boolean getOneSignalStatus() {
        // Defaults to true, so push counts as enabled until something stores false.
        return preferences.getBoolean(KEY_PUSH_ENABLED, true);
    }

    // ----- app configuration and status -----

    public void saveAppConfig(AppProfileModels.AppConfig config) {
        // All fields go into one editor. Putting a null string is the same as removing the key, so
        // a config without, say, a Facebook URL erases the one saved before.
        SharedPreferences.Editor editor = preferences.edit()
                .putInt(KEY_CONFIG_VERSION, config.getAppRevision())
                .putInt(KEY_ACCENT_COLOR, config.getAccentColor() != null ? config.getAccentColor().ordinal() : -1)
                .putString(KEY_VIDEO_URL, config.getSocialVideoUrl())
                .putString(KEY_APPBAR_IMAGE_URL, config.getSocialHeaderImage())
                .putString(KEY_HASHTAG, config.getHashtag())
                .putString(KEY_FACEBOOK_URL, config.getFbUrl())
                .putString(KEY_TWITTER_URL, config.getTwitterUrl())
                .putString(KEY_INSTAGRAM_URL, config.getInstagramUrl())
                .putString(KEY_BLOG_URL, config.getRssUrl())
                .putString(KEY_BUY_TICKETS_URL, config.getEventBriteUrl())
                .putInt(KEY_EVENT_PROVIDER, config.getAppEventType());
        // The app type is an object that can be null, and putInt needs an int. The key is written
        // only when a value is present, otherwise the value from saveAppStatus stays.
        if (config.getAppType() != null) editor.putInt(KEY_APP_TYPE, config.getAppType());
        editor.apply();
    }

    public void saveAppStatus(AppStatusResponse response) {
        AppStatusResponse.Data data = response.getData();
        // A status without data or app detail leaves app_type and share_text as they were.
        if (data == null || data.getAppDetail() == null) return;
        // The store URL from the app detail is kept under share_text, and getShareText returns it.
        preferences.edit()
                .putInt(KEY_APP_TYPE, data.getAppDetail().getAppType())
                .putString(KEY_SHARE_TEXT, data.getAppDetail().getGoogleStoreUrl())
                .apply();
    }

    public void setRssParsable(int isRssParsable) {
        // Stores the number as given with no check. getFeedMode then treats 1 and 0 as its comment
        // describes.
        preferences.edit().putInt(KEY_FEED_MODE, isRssParsable).apply();
    }

    /**
     * 1: the feed is shown in the app, 0: the blog opens in the browser.
     */
    public int getFeedMode() {
        // Defaults to 0, so until a mode is stored the blog opens in the browser.
        return preferences.getInt(KEY_FEED_MODE, 0);
    }

    public int getConfigVersion() {
        // Returns 0 while no config has been saved, which is the value before the first login or
        // guest start.
        return preferences.getInt(KEY_CONFIG_VERSION, 0);
    }

    /**
     * The AccentColor ordinal, -1 when none is saved.
     */
    public int getAccentColor() {
        return preferences.getInt(KEY_ACCENT_COLOR, -1);
    }

    public String getVideoUrl() {
        return preferences.getString(KEY_VIDEO_URL, null);
    }

    public String getAppBarVideoUrl() {
        // Reads the same key as getVideoUrl.
        return getVideoUrl();
    }

    public String getAppbarImageUrl() {
        return preferences.getString(KEY_APPBAR_IMAGE_URL, null);
    }

    public String getAppBarImageUrl() {
        // Differs from getAppbarImageUrl only in letter case and reads the same key.
        return getAppbarImageUrl();
    }

    public String getHashTag() {
        return preferences.getString(KEY_HASHTAG, null);
    }

    public String getFacebookUrl() {
        return preferences.getString(KEY_FACEBOOK_URL, null);
    }

    public String getTwitterUrl() {
        return preferences.getString(KEY_TWITTER_URL, null);
    }

    public String getInstagramUrl() {
        return preferences.getString(KEY_INSTAGRAM_URL, null);
    }

    public String getBlogUrl() {
        return preferences.getString(KEY_BLOG_URL, null);
    }

    public String getBuyTicketsUrl() {
        return preferences.getString(KEY_BUY_TICKETS_URL, null);
    }

    /**
     * The config's app_event_type: 2 sells tickets through the external buy-tickets link.
     */
    public int getEventProvider() {
        // Defaults to 0, so with no saved config the external buy-tickets link is not chosen.
        return preferences.getInt(KEY_EVENT_PROVIDER, 0);
    }

    /**
     * app_type 2 is a multi-event app.
     */
    public boolean getIsMultiEventEnabled() {
        // Example: a saved app_type of 1, or none saved (0), gives false, and 2 gives true.
        return preferences.getInt(KEY_APP_TYPE, 0) == 2;
    }

    public String getShareText() {
        return preferences.getString(KEY_SHARE_TEXT, null);
    }

    public boolean isSocialDisabled() {
        return preferences.getBoolean(KEY_SOCIAL_DISABLED, false);
    }

    public boolean isShareDisabled() {
        return preferences.getBoolean(KEY_SHARE_DISABLED, false);
    }

    public boolean shouldShowHeader() {
        return preferences.getBoolean(KEY_SHOW_HEADER, false);
    }

    public boolean shouldSkipCheckoutSetup() {
        return preferences.getBoolean(KEY_SKIP_CHECKOUT_SETUP, false);
    }

    // ----- the buyer form, kept for the next checkout -----

    public void setBuyerFirstName(String value) {
        // Each buyer setter writes one key in its own apply. Passing null removes the key, and its
        // getter then returns the default.
        preferences.edit().putString(KEY_BUYER_FIRST_NAME, value).apply();
    }

    public String getBuyerFirstName() {
        return preferences.getString(KEY_BUYER_FIRST_NAME, null);
    }

    public void setBuyerLastName(String value) {
        preferences.edit().putString(KEY_BUYER_LAST_NAME, value).apply();
    }

    public String getBuyerLastName() {
        return preferences.getString(KEY_BUYER_LAST_NAME, null);
    }

    public void setBuyerEmail(String value) {
        preferences.edit().putString(KEY_BUYER_EMAIL, value).apply();
    }

    public String getBuyerEmail() {
        return preferences.getString(KEY_BUYER_EMAIL, null);
    }

    public void setBuyerPhoneNumber(String value) {
        preferences.edit().putString(KEY_BUYER_PHONE_NUMBER, value).apply();
    }

    public String getBuyerPhoneNumber() {
        return preferences.getString(KEY_BUYER_PHONE_NUMBER, null);
    }

    public void setBuyerCountryCode(String value) {
        preferences.edit().putString(KEY_BUYER_COUNTRY_CODE, value).apply();
    }

    public String getBuyerCountryCode() {
        return preferences.getString(KEY_BUYER_COUNTRY_CODE, null);
    }

    public void setBuyerGenderPosition(int value) {
        preferences.edit().putInt(KEY_BUYER_GENDER_POSITION, value).apply();
    }

    public int getBuyerGenderPosition() {
        // Returns -1 when no position is saved, so a caller has to handle -1 before using it as a
        // spinner index.
        return preferences.getInt(KEY_BUYER_GENDER_POSITION, -1);
    }

    public void setBuyerCountryPosition(int value) {
        preferences.edit().putInt(KEY_BUYER_COUNTRY_POSITION, value).apply();
    }

    public int getBuyerCountryPosition() {
        return preferences.getInt(KEY_BUYER_COUNTRY_POSITION, -1);
    }

    public void setBuyerStatePosition(int value) {
        preferences.edit().putInt(KEY_BUYER_STATE_POSITION, value).apply();
    }

    public int getBuyerStatePosition() {
        return preferences.getInt(KEY_BUYER_STATE_POSITION, -1);
    }

    public void setBuyerState(String value) {
        preferences.edit().putString(KEY_BUYER_STATE, value).apply();
    }

    public String getBuyerState() {
        return preferences.getString(KEY_BUYER_STATE, null);
    }

    public void setBuyerDob(String value) {
        preferences.edit().putString(KEY_BUYER_DOB, value).apply();
    }

    public String getBuyerDob() {
        return preferences.getString(KEY_BUYER_DOB, null);
    }

    public void setBuyerAddress1(String value) {
        preferences.edit().putString(KEY_BUYER_ADDRESS_1, value).apply();
    }

    public String getBuyerAddress1() {
        return preferences.getString(KEY_BUYER_ADDRESS_1, null);
    }

    public void setBuyerAddress2(String value) {
        preferences.edit().putString(KEY_BUYER_ADDRESS_2, value).apply();
    }

    public String getBuyerAddress2() {
        return preferences.getString(KEY_BUYER_ADDRESS_2, null);
    }

    public void setBuyerCity(String value) {
        preferences.edit().putString(KEY_BUYER_CITY, value).apply();
    }

    public String getBuyerCity() {
        return preferences.getString(KEY_BUYER_CITY, null);
    }

    public void setBuyerZipCode(String value) {
        preferences.edit().putString(KEY_BUYER_ZIP_CODE, value).apply();
    }

    public String getBuyerZipCode() {
        // Unlike the other buyer strings, the zip code defaults to an empty string rather than
        // null.
        return preferences.getString(KEY_BUYER_ZIP_CODE, "");
    }
}
