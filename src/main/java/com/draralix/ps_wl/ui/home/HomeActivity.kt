/*
 * Hosts a navigation drawer on the right edge whose entries are server-provided forms plus
 * optional Social and Share items, and routes taps on those entries to other screens. It also
 * handles incoming destination codes, a double-press-to-exit back gesture, login, sign-up and
 * logout entry points, and a single delayed app-profile check. drawerItemList is one list instance
 * shared with DrawerAdapter: setupDrawer creates it and handleAppForms changes it in place, then
 * notifies the adapter, and onItemSelected reads it by position. All Rx subscriptions go into
 * compositeDisposable, which onDestroy disposes. onCreate must build preference, networkHelper,
 * the disposable and the view model before setupDrawer and handleIntent run, because both use
 * them.
 */
package com.draralix.ps_wl.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textview.MaterialTextView
import com.draralix.ps_wl.ViewIds
import com.draralix.ps_wl.binding.ActivityHomeBinding
import com.draralix.ps_wl.common.BackHandler
import com.draralix.ps_wl.common.BaseThemedActivity
import com.draralix.ps_wl.common.PositionListener
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.network.NetworkErrorHandler
import com.draralix.ps_wl.network.RequestHeaders
import com.draralix.ps_wl.network.RetrofitClient
import com.draralix.ps_wl.network.models.app_profile.AppProfileModels.CheckAppProfileResponse
import com.draralix.ps_wl.network.models.forms.FormModel.AppFormsResponse
import com.draralix.ps_wl.network.models.login.Logout
import com.draralix.ps_wl.network.models.navigation_drawer.NavigationDrawerModel.NavigationDrawerItem
import com.draralix.ps_wl.services.AlertServices
import com.draralix.ps_wl.ui.alerts.AlertsActivity
import com.draralix.ps_wl.ui.forms.FormActivity
import com.draralix.ps_wl.ui.login.LoginActivity
import com.draralix.ps_wl.ui.login.NativeSignUpActivity
import com.draralix.ps_wl.ui.social.SocialActivity
import com.draralix.ps_wl.utils.DensityUtils
import com.draralix.ps_wl.utils.PreferenceHelper
import com.draralix.ps_wl.utils.createAlertDialog
import com.draralix.ps_wl.utils.hasNoSystemGestureInsets
import com.draralix.ps_wl.utils.hideKeyboard
import com.draralix.ps_wl.utils.showToast
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

// ─────────────────────────────────────────────────────
// DRAWER
// setupDrawer()    — adapter tells activity what item was
//                    tapped via onItemSelected(position)
// openForm()       — starts FormActivity with template data
// closeDrawer()    — closes & locks drawer closed
// openDrawer()     — opens & locks drawer open
// ─────────────────────────────────────────────────────

// ========================= LOGOUT =========================
// showLoader()         — shows the loader overlay
// hideLoader()         — hides the loader
// logout()             — shows loader, checks internet, calls logout API
// handleLogout()       — clears preferences, stops alert service, navigates to Login,
//                        hides loader
// handleLogoutError()  — if the error handler reports an error, navigates to Login,
//                        then hides loader in all cases

class HomeActivity : BaseThemedActivity(), BackHandler, PositionListener {

    /**
     * Inflated in onCreate; every drawer view below is looked up through binding.drawerLayout
     * rather than through generated fields.
     */
    private lateinit var binding : ActivityHomeBinding
    /**
     * Receives the destination codes that handleIntent does not open itself.
     */
    private lateinit var appDestinationViewModel: AppDestinationViewModel
    /**
     * Created in onCreate; every network subscription is added here so onDestroy can cancel
     * callbacks that would otherwise touch views after destruction.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private lateinit var networkHelper: NetworkErrorHandler


    /**
     * True only during the 2000 ms window after a first back press; a delayed Handler post resets
     * it.
     */
    private var isBackPressedOnce = false
    /**
     * Assigned in onCreate and removed in onDestroy; handleBackPressed disables it before
     * re-dispatching so the second press reaches default handling instead of this callback.
     */
    private lateinit var backPressCallback: androidx.activity.OnBackPressedCallback

    /**
     * Resolved on first use, which is the addCallback call in onCreate.
     */
    private val backDispatcher by lazy {
        onBackPressedDispatcher
    }

    // ========================= DRAWER & VIEW STATE =========================
    private lateinit var drawerItemList: MutableList<NavigationDrawerItem>
    /**
     * Supplies the token, feature flags, share text and config version; navigateToLogin clears it
     * on logout.
     */
    private lateinit var preference: PreferenceHelper

    // View cache to avoid repeated findViewById calls
    private val viewCache = mutableMapOf<Int, android.view.View>()

    /**
     * Handles only the sign-up result started with request code 1005 from tvSignUp. On RESULT_OK
     * it shows a dialog that cannot be dismissed, and its button starts Login. Other codes and
     * results are ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        print(data)
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1005 && resultCode == RESULT_OK) {
            createAlertDialog(
                "An activation email has been sent to the email address you provided.",
                "Registered Successfully!",
                getString(R.string.text_btn_okay),
                positiveListener = { _, _ ->
                    val intent = Intent(this, LoginActivity::class.java).apply {
                        // Clearing the task removes this activity from the back stack, so Back
                        // from Login cannot return to a Home screen opened while logged out.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // When the result carries no intent or no email extra, an empty string is
                        // passed instead of a missing extra.
                        putExtra("email", data?.getStringExtra("email") ?: "")
                    }
                    startActivity(intent)
                },
                cancelable = false
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must exist before setupDrawer, which reads the token and flags and calls loadForms.
        preference = PreferenceHelper(this)
        networkHelper = NetworkErrorHandler(this)
        // Created before setupDrawer because loadForms adds its subscription here; the ?. calls
        // would silently skip tracking if it were still null.
        compositeDisposable = CompositeDisposable()


        // Must run before handleIntent, which writes destination codes into this view model.
        initViewModel()

        setupDrawer()

        // Registered with the activity as lifecycle owner, so every system back press goes through
        // handleBackPressed while the callback is enabled.
        backPressCallback =
            backDispatcher.addCallback {
                handleBackPressed()
            }

        // Pulling to refresh inside the drawer requests the forms again; the !! makes the layout
        // containing this view a precondition of onCreate.
        binding.drawerLayout.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
            ViewIds.drawerSwipeRefresh
        )!!.setOnRefreshListener {
            loadForms()
        }

        // App profile polling runs only in production builds
        if ("production" == "production") {
            // Queues one app-profile request five seconds after creation.
            scheduleStartupFetch()
        }
        // Routed last so the drawer and view model already exist; later intents arrive through
        // onNewIntent.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        // Intents delivered to an existing instance take the same destination routing as the
        // launching one.
        super.onNewIntent(intent)
        intent?.let { handleIntent(it) }
    }

    /**
     * Requests coming through BackHandler get the same drawer-close and double-press logic as the
     * system back button.
     */
    override fun onBackRequested() {
        handleBackPressed()
    }

    override fun onDrawerRequested() {
        // Drawer opening is only reachable programmatically, because setupDrawer locks the drawer
        // closed against edge swipes.
        openDrawer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposal cancels pending forms, logout and profile calls so their handlers never run
        // against destroyed views.
        compositeDisposable?.dispose()
        backPressCallback.remove()
    }

    override fun closeScreen() {
        super.closeScreen()
    }

    // Position Listener
    override fun onItemSelected(position: Int) {
        // Position 88 opens the companion app in the store
        if (position == 88) {
            // Position 88 is checked before any list lookup, so it never indexes drawerItemList.
            // If no app handles the market URI, the ActivityNotFoundException falls back to the
            // web store page.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.companion")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.companion")))
            }
            return
        }

            // Dispatch is by item id, not position: -1 is Social, 0 is Share, and any other id is
            // a form template id. With [Social(-1), A(12), Share(0), B(15)], tapping position 3
            // opens form 15 titled B. The adapter shares this list, so positions it reports index
            // the current contents.
            when (drawerItemList[position].id) {
                -1 -> {
                    closeDrawer()
                    openSocial()
                }

                0 -> {
                    // Share leaves the drawer open, unlike the Social and form branches.
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, preference.getShareText())
                        type = "text/plain"
                    }

                    // A chooser is always shown, even when the user has a default share target.
                    val shareIntent = Intent.createChooser(sendIntent, null)
                    startActivity(shareIntent)
                }

                else -> {
                    closeDrawer()
                    openForm(
                        drawerItemList[position].id,
                        drawerItemList[position].title
                    )
                }

            }
    }


    // ========================= DRAWER =========================

    private fun setupDrawer() {

        // A null token means logged out: Login and Sign up show, while Logout and the version
        // label hide. When logged in, Logout shows, Login and Sign up hide, and tvVersion keeps
        // its layout visibility.
        if (preference.getUserToken() == null) {
            binding.drawerLayout.findViewById<TextView>(ViewIds.tvLogout).visibility = GONE
            binding.drawerLayout.findViewById<TextView>(ViewIds.tvLogin).visibility = VISIBLE
            binding.drawerLayout.findViewById<TextView>(ViewIds.tvSignUp).visibility = VISIBLE
            binding.drawerLayout.findViewById<TextView>(ViewIds.tvVersion).visibility = GONE
        } else {
            binding.drawerLayout.findViewById<TextView>(ViewIds.tvLogout).visibility = VISIBLE
            binding.drawerLayout.findViewById<TextView>(ViewIds.tvLogin).visibility = GONE
            binding.drawerLayout.findViewById<TextView>(ViewIds.tvSignUp).visibility = GONE
        }

        // Locked closed so edge swipes cannot open it; only openDrawer unlocks it.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Assigned before the adapter is built because DrawerAdapter keeps this instance; later
        // updates use clear and add rather than reassignment so the adapter stays in sync.
        drawerItemList = mutableListOf()

        // Social appears as a placeholder until forms load; handleAppForms clears the list and
        // re-adds it at index 0.
        if (!preference.isSocialDisabled())
            drawerItemList.add(
                0,
                NavigationDrawerItem(-1, getString(R.string.text_title_drawer_social))
            )

        binding.drawerLayout.setScrimColor(
            ContextCompat.getColor(
                this,
                R.color.color_background_50_alpha
            )
        )

        val navigationView = binding.drawerLayout.findViewById<NavigationView>(ViewIds.nav_view)
        // The drawer becomes 70% of the display width and 80% of its height, then goes through
        // DensityUtils.scaleSize. A 1080x2340 display gives 756 and 1872 before scaling.
        val displayMetrics = DisplayMetrics()
        val params = navigationView.layoutParams
        this.windowManager.defaultDisplay.getMetrics(displayMetrics)
        params.width = DensityUtils.scaleSize(
            resources,
            (displayMetrics.widthPixels * 0.7).roundToInt()
        )
        params.height =
            DensityUtils.scaleSize(resources, (displayMetrics.heightPixels * 0.8).roundToInt())
        navigationView.layoutParams = params

        // However the drawer closed, it returns to locked-closed so it cannot be swiped open
        // again.
        binding.drawerLayout.addDrawerListener(object :
            androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: android.view.View, slideOffset: Float) {}
            override fun onDrawerOpened(drawerView: android.view.View) {}
            override fun onDrawerClosed(drawerView: android.view.View) {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })

        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val recyclerView = binding.drawerLayout.findViewById<RecyclerView>(ViewIds.rvNavigationDrawer)
        // Vertical, not reversed, so list order matches drawerItemList order.
        val layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        // The adapter reports the tapped position; the activity looks up the item
        recyclerView.adapter = DrawerAdapter(
            recyclerView.context,
            drawerItemList,
            this
        )

        // Setup logout button
        binding.drawerLayout.findViewById<TextView>(ViewIds.tvLogout).setOnClickListener {
            // Logout shows the loader and, on success, clears preferences and restarts Login in a
            // new task.
            closeDrawer()
            logout()
        }
        binding.drawerLayout.findViewById<TextView>(ViewIds.tvLogin).setOnClickListener {
            closeDrawer()
            // Login opens on top of this activity without clearing the task, and the extra asks it
            // to show a close button.
            navigateToLoginWithClose()
        }
        
        binding.drawerLayout.findViewById<TextView>(ViewIds.tvSignUp).setOnClickListener {
            val intent = Intent(this, NativeSignUpActivity::class.java)
            // Request code 1005 is the one onActivityResult checks for the sign-up result.
            startActivityForResult(intent,1005)
        }
        binding.drawerLayout.findViewById<android.widget.ImageButton>(ViewIds.ibClose).setOnClickListener {
            closeDrawer()
        }

        // Requested after the adapter is attached, so the notify call in handleAppForms finds an
        // adapter.
        loadForms()
    }

    private fun openForm(formId: Int, formTitle: String) {
        // FormActivity receives the template id and title taken from the tapped drawer item.
        val intent = Intent(this, FormActivity::class.java).apply {
            putExtra("arg_template_id", formId)
            putExtra("arg_template_name", formTitle)
        }
        startActivity(intent)
    }

    // ========================= BACK PRESS =========================

    private fun handleBackPressed(): Boolean {

        // An open drawer is closed only when the gesture-insets check passes. Otherwise, the first
        // press shows a toast and arms the flag, and a second press within 2000 ms re-dispatches
        // back with this callback disabled. A true return means the press was consumed here.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END) && binding.drawerLayout.hasNoSystemGestureInsets()) {
            closeDrawer()
        } else if (isBackPressedOnce) {
            // Without disabling, onBackPressed would invoke this same callback again instead of
            // the activity's default back handling.
            backPressCallback.isEnabled = false
            backDispatcher.onBackPressed()
            return false
        } else {
            isBackPressedOnce = true
            showToast(getString(R.string.text_back_press_timer))
            Handler().postDelayed({ isBackPressedOnce = false }, 2000)
        }
        return true
    }

    // ========================= DRAWER =========================
    private fun openDrawer() {
        hideKeyboard()
        if (!binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.openDrawer(GravityCompat.END)
            // Locked open so it cannot be dragged shut; closeDrawer and the close listener restore
            // locked-closed.
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        }
    }

    private fun closeDrawer() {
        // The keyboard is hidden on every call, even when the drawer is already closed.
        hideKeyboard()
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }


    // ========================= INTENT HANDLING =========================

    private fun handleIntent(intent: Intent) {
        // -1 is the default used when the intent has no app_destination extra, so such intents are
        // ignored.
        val destination = intent.getIntExtra("app_destination", -1)
        if (destination != -1) {
            when (destination) {
                // 208 opens Alerts directly. 205 opens Social unless social is disabled, in which
                // case it goes to the view model like any other code.
                208 -> {
                    openAlerts()
                }

                205 -> {
                    if (!preference.isSocialDisabled()) {
                        openSocial()
                    } else {
                        appDestinationViewModel.getDestination().setValue(destination)
                    }
                }

                else -> {
                    // setValue must run on the main thread, which holds because handleIntent is
                    // only called from onCreate and onNewIntent.
                    appDestinationViewModel.getDestination().setValue(destination)
                }
            }
        }
    }

    // ========================= FORMS =========================
    private fun loadForms() {

        // Offline, no request is made: the loader and refresh spinner are hidden and the drawer
        // keeps its current items.
        if (networkHelper.isNetworkAvailable()) {
            // The request runs on the io scheduler, and results come back on the main thread
            // because both handlers touch views.
            val disposable =
                RetrofitClient.instance.getApi().getAppForms(
                    RequestHeaders.buildHeaders(this), preference.getUserToken()
                ).subscribeOn(
                    Schedulers.io()
                )
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe({ response ->
                        handleAppForms(response)
                    }, { error ->
                        error.printStackTrace()

                        // Show or hide the no-forms message
                        val tvNoForms =
                            binding.drawerLayout.findViewById<MaterialTextView>(
                                ViewIds.tvNoForms
                            )
                        // After an error, the no-forms text hides when the list has more than one
                        // entry; with only the Social placeholder (size 1) it shows.
                        val isShow = drawerItemList.size > 1
                        tvNoForms?.visibility = if (isShow) GONE else VISIBLE
                        // Hide swipe refresh
                        binding.drawerLayout.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
                            ViewIds.drawerSwipeRefresh
                        )!!.isRefreshing = false
                    })
            // Tracked so onDestroy cancels a request still in flight.
            compositeDisposable?.add(disposable)
        } else {
            hideLoader()
            // Hide swipe refresh
            binding.drawerLayout.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(
                ViewIds.drawerSwipeRefresh
            )!!.isRefreshing = false
        }
    }

    private fun handleAppForms(response: AppFormsResponse?) {

        // A null response skips the list update and only stops the spinner.
        response?.let {
            if (it.success) {
                // Cleared only on success, and in place, so the adapter's reference stays valid.
                drawerItemList.clear()

                // Add forms from server
                it.data?.appForms?.filterNotNull()?.forEach { form ->
                    drawerItemList.add(
                        NavigationDrawerItem(
                            id = form.templateId,
                            title = form.templateTitle
                        )
                    )
                }
            }

            // Show no data message if the list is empty
            val tvNoForms = binding.drawerLayout.findViewById<MaterialTextView>(ViewIds.tvNoForms)
            // Checked before Social and Share are inserted, so it reflects only the server forms.
            tvNoForms?.visibility = if (drawerItemList.isEmpty()) VISIBLE else GONE

            if (!preference.isSocialDisabled()) {
                drawerItemList.add(
                    0,
                    NavigationDrawerItem(-1, getString(R.string.text_title_drawer_social))
                )
            }

            // The Share item is inserted at size - 1, one slot before the current last entry. With
            // forms A and B and social enabled the list becomes [Social, A, Share, B]. If only the
            // social item is present, Share lands at index 0 ahead of it; an empty list (no forms
            // and social disabled) gets Share alone.
            if (!preference.isShareDisabled()) {
                // Share item goes just before the last item
                drawerItemList.add(
                    maxOf(drawerItemList.size - 1, 0),
                    NavigationDrawerItem(0, "Share")
                )
            }

            // Notify adapter of changes
            (findViewCached(ViewIds.rvNavigationDrawer) as RecyclerView?)?.adapter?.notifyDataSetChanged()

        }
        // Hide swipe refresh
        binding.drawerLayout.findViewById<SwipeRefreshLayout>(
            ViewIds.drawerSwipeRefresh
        )!!.isRefreshing = false
    }

    private fun openAlerts() {
        startActivity(Intent(this, AlertsActivity::class.java))
    }

    private fun openSocial() {
        startActivity(Intent(this, SocialActivity::class.java))

    }

    // ========================= APP PROFILE =========================
    private fun scheduleStartupFetch() {
        // The timer emits once, so flatMap produces a single profile request five seconds after
        // subscription rather than repeated checks.
        val disposable =
            Flowable.timer(5, TimeUnit.SECONDS)
                .flatMap {
                    RetrofitClient.instance.getApi()
                        .checkAppProfile(
                            RequestHeaders.buildDefaultHeaders(),
                            preference.getUserToken(),
                            appRevision = preference.getConfigVersion()
                        )
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()
                .subscribe(
                    { response -> handleAppProfile(response) },
                    { error -> error.printStackTrace() }
                )
        compositeDisposable?.add(disposable)
    }

    private fun handleAppProfile(response: CheckAppProfileResponse?) {
        // The flag is only ever set to true here. A null response, failure, null data or any
        // isConfigUpdated value other than 1 leaves the stored value unchanged.
        if (response != null && response.success && response.data?.isConfigUpdated == 1) {
            preference.setConfigUpdated(true)
        }
    }

    // ========================= LOGOUT =========================
    private fun logout() {
        // Shown before the network check; the offline branch hides it directly, and the request
        // path hides it in both handlers.
        showLoader()
        if (networkHelper.isNetworkAvailable()) {
            val disposable =
                RetrofitClient.instance.getApi().logout(
                    RequestHeaders.buildHeaders(this),
                    Logout.LogoutRequest(
                        preference.getUserToken().toString(),
                        252
                    )
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response -> handleLogout(response) }, { error ->
                        error.printStackTrace()
                        // Whether the user is sent to Login after a failed call depends on
                        // toNetworkError returning a non-null value.
                        handleLogoutError(error)
                    })

            compositeDisposable?.add(disposable)
        } else {
            createAlertDialog(
                resources.getString(R.string.text_error_no_internet_connection),
                cancelable = true
            ).show()
            hideLoader()
        }
    }

    private fun navigateToLogin() {
        // Preferences are cleared first, so Login starts with no stored token, and the alert
        // service stops before the task is replaced.
        preference.clear()
        stopService(Intent(this, AlertServices::class.java))
        Intent(this, LoginActivity::class.java).apply {
            flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(this)
        }
    }

    private fun navigateToLoginWithClose() {
        Intent(this, LoginActivity::class.java).apply {
            // No clear flags are used, so this activity stays underneath and the close button can
            // return to it.
            putExtra("showCloseButton", true)
            startActivity(this)
        }
    }

    private fun handleLogout(response: Logout.LogoutResponse) {
        // Any successful response logs the user out locally, whatever its contents.
        navigateToLogin()
        hideLoader()
    }

    private fun handleLogoutError(e: Throwable) {
        val error = networkHelper.toNetworkError(e, true)
        if (error != null)
            // When toNetworkError returns null, the user stays on Home, logged in, with only the
            // loader hidden.
            navigateToLogin()
        hideLoader()
    }

    // ========================= LOADER =========================
    private fun showLoader() {
        // The loader is the root of the included mainLoader layout and overlays the screen while
        // visible.
        binding.mainLoader.root.visibility = VISIBLE
    }

    private fun hideLoader() {
        binding.mainLoader.root.visibility = GONE
    }

    // ========================= VIEWMODEL =========================
    private fun initViewModel() {
        // Scoped to this activity through ViewModelProvider, so the same instance survives
        // configuration changes.
        appDestinationViewModel = ViewModelProvider(this)[AppDestinationViewModel::class.java]
    }

    /**
     * A found view is cached by id for the activity's lifetime. When findViewById returns null,
     * the return null exits findViewCached before getOrPut stores anything, so misses are looked
     * up again on the next call.
     */
    fun findViewCached(viewId: Int): android.view.View? =
        viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
}
