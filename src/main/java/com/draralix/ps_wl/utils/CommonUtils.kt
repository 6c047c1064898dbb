/*
 * Holds app-wide helpers for Android screens: toasts and Material alert dialogs that check their
 * host first, keyboard hiding, input-type presets for EditTextWidget, and opening links in a
 * browser. The notification path starts at showNotification, which picks a content intent from the
 * payload's link type (createDestinationPendingIntent for in-app destinations) and, above M, also
 * posts a group summary from createNotificationBuilder. The rest are string, date, number and
 * validation helpers built on SimpleDateFormat, regular expressions and libphonenumber, with each
 * date formatter created per call.
 */
package com.draralix.ps_wl.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.BuildCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.models.notifications.NotificationModel
import com.draralix.ps_wl.ui.home.HomeActivity
import com.draralix.ps_wl.ui.widget.EditTextWidget
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.round

fun AppCompatActivity.showToast(message: String) {
    // Only isDestroyed is checked, so an activity that is finishing but not yet destroyed still
    // shows the toast.
    if (!isDestroyed)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(message: String) {
    // isVisible is false unless the fragment is added, which also keeps requireContext from
    // throwing.
    if (isVisible)
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/**
 * The message as a dialog on the fragment, with an optional positive button title and action.
 */
fun createMessageDialog(
    fragment: Fragment,
    message: String?,
    positiveBtnTitle: String? = null,
    positiveBtnClickListener: DialogInterface.OnClickListener? = null,
    isCancellable: Boolean = true,
): AlertDialog = fragment.createAlertDialog(message ?: "", null, positiveBtnTitle, null, positiveBtnClickListener, null, isCancellable)

fun View.hideKeyboard() {
    val inputMethodManager =
        context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Only a focused view can provide the window token to hide the keyboard from.
    if (currentFocus != null) {
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
        inputMethodManager.hideSoftInputFromInputMethod(currentFocus!!.windowToken, 0)
    }
}

fun EditTextWidget.setPersonNameInputType(isLocaleEnglish: Boolean) {
    // The constants sit on separate bits, so adding them sets each flag as or would; in all five
    // setters here the English branch also sets TYPE_TEXT_FLAG_MULTI_LINE.
    inputType = when {
        isLocaleEnglish -> InputType.TYPE_CLASS_TEXT +
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME +
                InputType.TYPE_TEXT_FLAG_CAP_WORDS +
                InputType.TYPE_TEXT_FLAG_MULTI_LINE
        else -> InputType.TYPE_CLASS_TEXT +
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME +
                InputType.TYPE_TEXT_FLAG_CAP_WORDS
    }
}

fun EditTextWidget.setEmailInputType(isLocaleEnglish: Boolean) {
    inputType = when {
        isLocaleEnglish -> InputType.TYPE_CLASS_TEXT +
                InputType.TYPE_TEXT_FLAG_MULTI_LINE +
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        else -> InputType.TYPE_CLASS_TEXT +
                InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }
}

fun EditTextWidget.setPhoneInputType(isLocaleEnglish: Boolean) {
    inputType = when {
        isLocaleEnglish -> InputType.TYPE_CLASS_PHONE +
                InputType.TYPE_TEXT_FLAG_MULTI_LINE
        else -> InputType.TYPE_CLASS_PHONE
    }
}

fun EditTextWidget.setDecimalInputType(isLocaleEnglish: Boolean) {
    inputType = when {
        isLocaleEnglish -> InputType.TYPE_CLASS_NUMBER +
                InputType.TYPE_TEXT_FLAG_MULTI_LINE
        else -> InputType.TYPE_CLASS_NUMBER
    }
}

fun EditTextWidget.setCapitalizedTextInput(isLocaleEnglish: Boolean) {
    inputType = when {
        isLocaleEnglish -> InputType.TYPE_CLASS_TEXT +
                InputType.TYPE_TEXT_FLAG_MULTI_LINE
        else -> InputType.TYPE_CLASS_TEXT
    }
}

fun openUrlInBrowser(url: String, context: Context) {
    // The scheme is added before parsing so that ACTION_VIEW gets an http or https URI.
    val newUrl = url.ensureHttpPrefix()
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
    try {
        context.startActivity(intent)
    } catch (ignore: ActivityNotFoundException) {
        Toast.makeText(context, context.getString(R.string.text_error_no_supported_installed), Toast.LENGTH_SHORT).show()
    }
}

fun String.ensureHttpPrefix(): String {
    var newUrl = this
    if (!newUrl.startsWith("https://") && !newUrl.startsWith("http://")) {
        newUrl = "http://$newUrl"
    }
    return newUrl
}

internal fun Context.showNotification(notificationPayload: NotificationModel.NotificationPayload) {
    // The channel id from resources also names the group, which ties this message to the summary
    // posted at the end.
    val notification = NotificationCompat.Builder(this,
            getString(R.string.default_notification_channel_id))
    notification.setSmallIcon(R.mipmap.ic_launcher_round)
    notification.setContentTitle(notificationPayload.title)
    notification.setContentText(notificationPayload.message)
    notification.setAutoCancel(true)
    notification.setGroup(getString(R.string.default_notification_channel_id))
    notification.color = ContextCompat.getColor(this, R.color.color_primary)
    notification.priority = NotificationCompat.PRIORITY_DEFAULT
    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
        notification.setChannelId(getString(R.string.default_notification_channel_id))
    }
    // Link type "1" opens an in-app destination, "2" an external link, any other value the home
    // screen. A "1" payload with no destination, or a "2" with no link, also gets no content
    // intent.
    when (notificationPayload.linkType) {
        // Without a link type the notification gets no content intent.
        null -> Unit
        "1" -> notificationPayload.appDestination?.let { appDestination ->
            notification.setContentIntent(createDestinationPendingIntent(this, appDestination))
        }
        "2" -> notificationPayload.externalLink?.let { externalLink ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(externalLink.ensureHttpPrefix()))
            // Every external link uses request code 101, but the intents differ in their data URI,
            // so each link still gets its own PendingIntent.
            notification.setContentIntent(PendingIntent.getActivity(this, 101, intent, PendingIntent.FLAG_IMMUTABLE))
        }
        else -> {
            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing HomeActivity at the top of
            // the task instead of starting a new one.
            val destinationIntent = Intent(applicationContext, HomeActivity::class.java)
            destinationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

            // Request code 100 and this intent match the summary's content intent, so both resolve
            // to the same PendingIntent.
            val pendingIntent = PendingIntent.getActivity(this, 100,
                    destinationIntent,
                    PendingIntent.FLAG_IMMUTABLE)
            notification.setContentIntent(pendingIntent)
        }
    }

    // At M and below no summary is built, notificationBuilder stays null and only the message
    // itself is posted.
    val notificationBuilder = if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
        createNotificationBuilder(this)
    } else null

    // Posting under an id that is already shown replaces that notification instead of adding
    // another.
    val notificationId = PreferenceHelper(this).getNotificationId()

    val notificationManagerCompat = NotificationManagerCompat.from(this)
    notificationManagerCompat.notify(notificationId, notification.build())
    // The summary always uses id 100, so each call updates one summary in place rather than
    // stacking new ones.
    notificationBuilder?.let { notificationManagerCompat.notify(100, notificationBuilder.build()) }
}

/**
 * Builds the group summary: setGroupSummary with the shared group key makes it the parent of the
 * messages from showNotification, setOnlyAlertOnce keeps repeated posts under id 100 from alerting
 * again while it is shown, and the empty InboxStyle gives it the inbox layout. Tapping it opens
 * HomeActivity.
 */
private fun createNotificationBuilder(context: Context): NotificationCompat.Builder {
    val builder = NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))

    builder.setContentTitle(context.getString(R.string.text_summary_notification_title))
    builder.setSmallIcon(R.mipmap.ic_launcher_round)
    builder.setAutoCancel(true)
    builder.color = ContextCompat.getColor(context, R.color.color_primary)
    builder.setChannelId(context.getString(R.string.default_notification_channel_id))
    builder.setOnlyAlertOnce(true)
    builder.setStyle(NotificationCompat.InboxStyle())
    builder.setGroup(context.getString(R.string.default_notification_channel_id))
    builder.setGroupSummary(true)

    val destinationIntent = Intent(context.applicationContext, HomeActivity::class.java)
    destinationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

    builder.setContentIntent(PendingIntent.getActivity(context, 100, destinationIntent, PendingIntent.FLAG_IMMUTABLE))

    return builder
}

fun createDestinationPendingIntent(context: Context, appDestination: NotificationModel.NotificationPayload.AppDestination): PendingIntent {
    // The when has no else branch, so adding an AppDestination value fails compilation until it
    // gets an id here.
    val destinationId = when (appDestination) {
        NotificationModel.NotificationPayload.AppDestination.LINE_UP -> 201
        NotificationModel.NotificationPayload.AppDestination.TICKETS -> 202
        NotificationModel.NotificationPayload.AppDestination.MY_SCHEDULE -> 203
        NotificationModel.NotificationPayload.AppDestination.MAP -> 204
        NotificationModel.NotificationPayload.AppDestination.SOCIAL -> 205
        NotificationModel.NotificationPayload.AppDestination.EVENTS -> 207
        NotificationModel.NotificationPayload.AppDestination.ALERTS -> 208
    }
    val destinationIntent = Intent(context.applicationContext, HomeActivity::class.java)
    destinationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    destinationIntent.putExtra("app_destination", destinationId)
    // The id doubles as the request code. Extras are ignored when the system matches
    // PendingIntents, so with one shared code every destination would get back the first
    // PendingIntent and its extra.
    return PendingIntent.getActivity(context, destinationId, destinationIntent, PendingIntent.FLAG_IMMUTABLE)
}

/**
 * Returns true below Q; false when rootWindowInsets is null, as before the view is attached;
 * otherwise true only if the left and right gesture insets are both zero, with top and bottom
 * ignored. systemGestureInsets is read only after the Q check.
 */
@SuppressLint("NewApi")
fun DrawerLayout.hasNoSystemGestureInsets(): Boolean {
    if (!BuildCompat.isAtLeastQ()) {
        return true
    }
    val insets = rootWindowInsets ?: return false
    val gestureInsets = insets.systemGestureInsets
    return gestureInsets.left == 0 && gestureInsets.right == 0
}

/**
 * extension function to create Alert Dialog. call this fro activity and fragment
 *
 * @param message message
 * @param title title
 * @param buttonText buttonText
 * @param positiveListener DialogInterface.OnClickListener?
 * @param cancelable cancelable
 * @return alert dialog instance
 */
fun AppCompatActivity.createAlertDialog(
    message: String,
    title: String? = null,
    buttonText: String? = null,
    negativeText: String? = null,
    positiveListener: DialogInterface.OnClickListener? = null,
    negativeListener: DialogInterface.OnClickListener? = null,
    cancelable: Boolean = true,
    dismissListener: DialogInterface.OnDismissListener? = null,
): AlertDialog {
    // A null title becomes an empty string and a null buttonText becomes text_btn_okay. Unlike the
    // Fragment version, negativeText is passed on even when it is null.
    val alertDialog = MaterialAlertDialogBuilder(this).apply {
        setMessage(message)
        setTitle(title ?: "")
        val buttonTxt = buttonText ?: getString(R.string.text_btn_okay)
        setPositiveButton(buttonTxt, positiveListener)
        setNegativeButton(negativeText, negativeListener)
        setOnDismissListener(dismissListener)
        setCancelable(cancelable)
    }
    return alertDialog.create()
}


/**
 * extension function to create Alert Dialog. call this fro activity and fragment
 *
 * @param message message
 * @param title title
 * @param buttonText buttonText
 * @param positiveListener DialogInterface.OnClickListener?
 * @param cancelable cancelable
 * @return alert dialog instance
 */
fun Fragment.createAlertDialog(
    message: String,
    title: String? = null,
    buttonText: String? = null,
    negativeText: String? = null,
    positiveListener: DialogInterface.OnClickListener? = null,
    negativeListener: DialogInterface.OnClickListener? = null,
    cancelable: Boolean = true,
    dismissListener: DialogInterface.OnDismissListener? = null,
): AlertDialog {
    // requireContext throws if the fragment is not attached, so call this only while it is; a null
    // or blank negativeText leaves out the negative button.
    val alertDialog = MaterialAlertDialogBuilder(requireContext()).apply {
        setMessage(message)
        setTitle(title ?: "")
        val buttonTxt = buttonText ?: getString(R.string.text_btn_okay)
        setPositiveButton(buttonTxt, positiveListener)
        if (!negativeText.isNullOrBlank()) {
            setNegativeButton(negativeText, negativeListener)
        }
        setOnDismissListener(dismissListener)
        setCancelable(cancelable)
    }
    return alertDialog.create()
}

/**
 * Fragment.createAlertDialog for callers that pass the fragment first.
 */
fun createAlertDialog(
    fragment: Fragment,
    message: String,
    title: String? = null,
    buttonText: String? = null,
    negativeText: String? = null,
    positiveListener: DialogInterface.OnClickListener? = null,
    negativeListener: DialogInterface.OnClickListener? = null,
    cancelable: Boolean = true,
): AlertDialog = fragment.createAlertDialog(message, title, buttonText, negativeText, positiveListener, negativeListener, cancelable)

fun convertDobToDisplay(dob: String): String {
    // Takes yyyy-MM-dd text and returns it as MM/dd/yyyy. An empty input returns "", and on a
    // parse failure dobDate keeps the current date, so today's date comes back.
    if (dob.isEmpty()) return ""
    val formatter =
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    var dobDate = Date()
    try {
        dobDate = formatter.parse(dob) as Date
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val mFormatter = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    return mFormatter.format(dobDate)
}

fun convertUsDateToIso(dob: String): String {
    if (dob.isEmpty()) return ""
    // The reverse of convertDobToDisplay, with the same empty and current-date fallbacks.
    val formatter = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    var dobDate = Date()
    try {
        dobDate = formatter.parse(dob) as Date
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val mFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return mFormatter.format(dobDate)
}

/**
 * fun to convert given value to 00.00 format
 */
fun formatDecimal(value: Double): String {
    // Uses the default locale, so the separator may be a comma; 3.14159 gives "3.14" and 1.5 gives
    // "1.50" under a dot locale.
    return String.format("%.2f", value)
}

/**
 * JvmName stops this extension and formatDecimal(Double) from compiling to the same static JVM
 * signature.
 */
@JvmName("formatDecimalOf")
fun Double.formatDecimal(): String = formatDecimal(this)

fun Double.roundToDecimals(decimalPlace: Int): Double {
    // factor becomes 10^decimalPlace; zero or a negative count leaves it at 1. For 3.14159 with 2:
    // factor 100, 314.159 rounds to 314.0, giving 3.14. round sends ties to the even neighbour, so
    // 0.125 with 2 gives 12.5, then 12.0, then 0.12.
    var factor = 1.0
    repeat(decimalPlace) { factor *= 10 }
    val newValue = this * factor
    return round(newValue) / factor
}

fun isDarkMode(context: Context): Boolean {
    // Only UI_MODE_NIGHT_YES counts as dark; undefined and any other value count as light.
    return when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        Configuration.UI_MODE_NIGHT_UNDEFINED -> false
        else -> false
    }
}

/**
 * Return true alphanumeric character strings.
 *
 * @return Boolean
 */
internal fun String.isAlphanumeric(): Boolean {
    // Because of the * quantifier the empty string passes; only ASCII letters and digits are
    // accepted.
    return matches("[a-zA-Z0-9]*$".toRegex())
}

/**
 * Return true numeric digits character strings.
 *
 * @return Boolean
 */
internal fun String.isNumeric(): Boolean {
    // Needs at least one ASCII digit and nothing else, so "" and "-1" are false.
    return matches("[0-9]+".toRegex())
}

/**
 * Return true String characters alphabetic.
 *
 * @return Boolean
 */
internal fun String.isAlphabeticWithSpaces(): Boolean {
    // A string of spaces alone passes, but the empty string does not.
    return matches("[a-zA-Z ]+".toRegex())
}

/**
 * Return true String can be a valid name character strings.
 *
 * @return Boolean
 */
internal fun String.isValidName(): Boolean {
    // Accepts up to 40 ASCII letters, hyphens or spaces; the empty string passes and 41 characters
    // fail.
    return matches("[a-zA-Z- ]{0,40}$".toRegex())
}

/**
 * Return true String can be form of (XXX)XXX-XXXX.
 *
 * @return Boolean
 */
internal fun String.isPhoneFormatDashed(): Boolean {
    return matches("\\([0-9]{3}\\)[0-9]{3}-[0-9]{4}".toRegex())
}

/**
 * Return true String can be form of (XXX) XXX-XXXX.
 *
 * @return Boolean
 */
internal fun String.isPhoneFormatSpaced(): Boolean {
    return matches("\\([0-9]{3}\\) [0-9]{3}-[0-9]{4}".toRegex())
}

/**
 * Returns true if the string has the form MM/YY.
 */
fun String.isValidMonthYear(): Boolean {
    // The month needs its leading zero and must be 01 to 12, and any two digits count as the year,
    // so a one-digit month or 13 fails.
    return matches("(0[1-9]|10|11|12)/[0-9]{2}".toRegex())
}

/**
 * Return true Valid Phone number else false
 *
 * @param number String
 * @param countryCode String
 * @return Boolean
 */
internal fun isValidPhoneNumber(number: String, countryCode: String): Boolean {
    if (number.isEmpty()) {
        return false
    }
    val phoneUtil = PhoneNumberUtil.getInstance()
    // The country code and number are joined and parsed with no default region, so libphonenumber
    // reads the text only if it starts with an international prefix such as +. Otherwise parse
    // throws NumberParseException, which is not caught here.
    val phoneNumber: PhoneNumber = phoneUtil.parse("$countryCode$number", null)
    return phoneUtil.isValidNumber(phoneNumber)
}

/**
 * JvmName keeps this extension apart from the two-argument function above, which would otherwise
 * have the same JVM signature.
 */
@JvmName("isValidPhoneNumberOf")
internal fun String.isValidPhoneNumber(countryCode: String): Boolean = isValidPhoneNumber(this, countryCode)

/**
 * stripPhoneFormatting(number: String): @param String (XXX-XXX-XXXX) return string format(XXXXXXXXXX)
 */
fun stripPhoneFormatting(number: String): String {
    var phoneNumber = ""
    return try {
        if (number.isNotEmpty()) {
            // Removes only parentheses, spaces and hyphens, so "(XXX) XXX-XXXX" becomes
            // "XXXXXXXXXX" while dots and a leading + stay.
            phoneNumber = number.replace(")", "").replace("(", "").replace(" ", "")
                .replace("-", "")
        }
        phoneNumber
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * Removes every character that is not a digit.
 */
fun String.stripNonDigits(): String {
    // Unlike stripPhoneFormatting, + and every other non-digit go: "+1 (2)" becomes "12".
    return replace("[^0-9]".toRegex(), "")
}

/**
 * @param epochSeconds time in seconds since the epoch
 * return@ local date string in lower case, format "hh:mm a MM/dd/yy"
 */
fun formatDateTimeLower(epochSeconds: Long): String {
    val formatDateTimeLower = "hh:mm a MM/dd/yy"
    // Seconds are scaled to milliseconds. Formatting uses the device time zone, and lowercasing
    // puts the AM/PM marker in lower case.
    val date = Date(epochSeconds * 1000)
    return SimpleDateFormat(formatDateTimeLower, Locale.getDefault()).format(date).lowercase(Locale.getDefault())
}

fun String.newlinesToBreaks(): String {
    // Only \n is replaced, so "a\r\nb" becomes "a\r<br>b".
    return replace("\n", "<br>")
}

fun formatDateUS(epochSeconds: Long): String {
    val formatDateUS = "MM/dd/yyyy"
    val date = Date(epochSeconds * 1000)
    val format = SimpleDateFormat(formatDateUS)
    // Unlike formatDateTimeLower, this function and the three below format in UTC, so near
    // midnight the day can differ from the local one.
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date).uppercase(Locale.getDefault())
}

fun formatTime12h(epochSeconds: Long): String {
    val pattern = "hh:mm a"
    val date = Date(epochSeconds * 1000)
    val format = SimpleDateFormat(pattern)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date).uppercase(Locale.getDefault())
}

fun formatDate(epochSeconds: Long): String {
    val formatDateUS = "MM/dd/yyyy"
    val date = Date(epochSeconds * 1000)
    val format = SimpleDateFormat(formatDateUS)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date)
}

fun formatDateMonthDay(epochSeconds: Long): String {
    val pattern = "MMM dd"
    val date = Date(epochSeconds * 1000)
    // MMM gives the locale's short month name, followed by the zero-padded day.
    val format = SimpleDateFormat(pattern)
    format.timeZone = TimeZone.getTimeZone("UTC")
    return format.format(date)
}

/**
 * 11, 12 and 13 are caught before the last-digit rules, so 21 gives "st" and 22 gives "nd".
 */
fun ordinalSuffix(n: Int): String = when {
    n in 11..13 -> "th" // 11th, 12th and 13th take "th" despite their last digit
    n % 10 == 1 -> "st"
    n % 10 == 2 -> "nd"
    n % 10 == 3 -> "rd"
    else -> "th"
}

/**
 * Gender ids and labels for the gender spinners, in display order; -1 is the "no choice" row.
 */
fun getGenderMap(): Map<Int, String> = linkedMapOf(-1 to "Select gender", 1 to "Male", 2 to "Female", 3 to "Other")

/**
 * Logs the string at verbose level.
 */
fun String.logV() {
    android.util.Log.v("ps_wl", this)
}
