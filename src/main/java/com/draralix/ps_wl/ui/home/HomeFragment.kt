/*
 * Hosts a bottom navigation bar and swaps child fragments in one container by showing and hiding
 * tagged instances, so each page is created once and kept. The menu is chosen from the stored
 * multi-event preference. Destination codes from an activity-scoped ViewModel select menu items in
 * code, and that selection runs the same listener a tap does. The two schedule items open the
 * ContinueAsGuest activity instead of a page while no device token is stored. The active page's
 * tag is saved across recreation so the same page comes back.
 */
package com.draralix.ps_wl.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.draralix.ps_wl.binding.FragmentHomeBinding
import com.draralix.ps_wl.common.BaseFragment
import com.draralix.ps_wl.common.VideoPlayerFragment
import com.draralix.ps_wl.event_single_252.R
import com.draralix.ps_wl.services.AlertServices
import com.draralix.ps_wl.services.RefreshFCMToken
import com.draralix.ps_wl.ui.buying.TicketsFragment
import com.draralix.ps_wl.ui.events.EventsFragment
import com.draralix.ps_wl.ui.line_up.LineUpFragment
import com.draralix.ps_wl.ui.login.ContinueAsGuest
import com.draralix.ps_wl.ui.map.MapFragment
import com.draralix.ps_wl.ui.my_schedule.MyScheduleFragment
import com.draralix.ps_wl.ui.schedule_multi_event.ScheduleFragment
import com.draralix.ps_wl.ui.social.SocialFragment
import com.draralix.ps_wl.utils.PreferenceHelper

class HomeFragment: VideoPlayerFragment() {

    companion object {
        private const val ARG_ACTIVE_FRAGMENT = "ActiveFragment"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. requireBinding throws outside that window,
     * so any code that touches views must run between the two.
     */
    private var binding: FragmentHomeBinding? = null
    private fun requireBinding() = binding!!
    /**
     * The child fragment now shown in the container. Every show method compares against it and
     * hides it, and onSaveInstanceState saves its pageTag.
     */
    private var activeFragment: BaseFragment? = null
    private fun setActiveFragment(fragment: BaseFragment?) {
        activeFragment = fragment
    }

    private lateinit var appDestinationViewModel: AppDestinationViewModel
    private lateinit var preferenceHelper: PreferenceHelper


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViewModel()
        preferenceHelper = PreferenceHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first matters because inflateMenu adds to the current menu, so without it the
        // items of both menus would pile up. The switch is only set here to reflect the stored
        // preference.
        fun setMultiEventMode(isMultiEvent: Boolean) {
            if (isMultiEvent) {
                requireBinding().apply {
                    swEventType.text = "Multi Event"
                    swEventType.isChecked = true
                    btmNav.menu.clear()
                    btmNav.inflateMenu(R.menu.btm_nav_multi_event_menu)
                }
            } else {
                requireBinding().apply {
                    swEventType.text = "Single Event"
                    swEventType.isChecked = false
                    btmNav.menu.clear()
                    btmNav.inflateMenu(R.menu.btm_nav_menu)
                }
            }
        }

        // Returns true to mark the item selected and false for unknown ids. Most branches switch
        // the child fragment and return at once. Only the two schedule items can yield an Intent,
        // when no device token is stored, and that case falls through to start ContinueAsGuest
        // instead of showing a page.
        fun onNavItemSelected(item: MenuItem): Boolean {
            val intent = when (item.itemId) {
                R.id.action_events -> {
                    showEvents()
                    return true
                }
                R.id.action_lineup -> {
                    showLineUp()
                    return true
                }
                R.id.action_schedule -> {
                    if(preferenceHelper.getDeviceToken() == null) {
                        Intent(activity, ContinueAsGuest::class.java)
                    } else {
                        showSchedule()
                        return true
                    }
                }
                R.id.action_map -> {
                    showMap()
                    return true
                }
                R.id.action_tickets -> {
                    showTickets()
                    return true
                }
                R.id.action_social -> {
                    showSocial()
                    return true
                }
                R.id.action_my_schedule -> {
                    if(preferenceHelper.getDeviceToken() == null) {
                        Intent(activity, ContinueAsGuest::class.java)
                    } else {
                        showMySchedule()
                        return true
                    }
                }
                else -> return false
            }
            startActivity(intent)
            return true
        }

        // The menu is inflated before the listener is set and before restoreDestination runs,
        // since selectNavItem sets selectedItemId on this menu.
        setMultiEventMode(preferenceHelper.getIsMultiEventEnabled())
        requireBinding().btmNav.setOnNavigationItemSelectedListener { item: MenuItem ->
            onNavItemSelected(item)
        }

        // Both services are started each time the view is created while the OneSignal status
        // preference is true.
        if (preferenceHelper.getOneSignalStatus()) {
            requireActivity().startService(Intent(activity, AlertServices::class.java))
            requireActivity().startService(Intent(activity, RefreshFCMToken::class.java))
        }

        // After recreation the saved tag finds the child fragment that the fragment manager has
        // already restored. If it exists, it becomes active again and the default destination is
        // skipped, so the user stays on the same page.
        val activeFragmentId = savedInstanceState?.getString(ARG_ACTIVE_FRAGMENT)
        if (activeFragmentId != null) {
            setActiveFragment(childFragmentManager.findFragmentByTag(activeFragmentId) as? BaseFragment)
            if (activeFragment != null) {
                return
            }
        }

        restoreDestination(preferenceHelper.getIsMultiEventEnabled())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The saved pageTag is later looked up with findFragmentByTag, so it has to equal the tag
        // used when that fragment was added. With nothing active, LineUpFragment is saved.
        outState.putString(
            ARG_ACTIVE_FRAGMENT,
            activeFragment?.pageTag ?: "LineUpFragment"
        )
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy go, since the fragment can outlive its
        // view.
        binding = null
        requireActivity().stopService(Intent(activity, AlertServices::class.java))
        super.onDestroyView()
    }

    //Code for showing different fragment on the basis of user selection

    private fun onDestinationChanged(destination: Int?) {
        // Null and -1 both mean there is no pending destination, so nothing is selected.
        if (destination == null || destination == -1) {
            return
        }
        selectNavItem(destination)
    }

    private fun restoreDestination(isMultiEventEnabled: Boolean) {
        // With no pending destination, the first page depends on the mode: Events in multi-event
        // mode and LineUp otherwise. Any other code goes to selectNavItem, so for example 204
        // selects the map item.
        when (val activeDestination = appDestinationViewModel.destinationLiveData.value) {
            null, -1 ->
                if (isMultiEventEnabled) {
                    showEvents()
                } else {
                    showLineUp()
                }
            else -> selectNavItem(activeDestination)
        }
    }

    // Selects the bottom navigation item that belongs to a destination code
    private fun selectNavItem(destination: Int) {
        // Setting selectedItemId makes the bottom navigation call the listener set in
        // onViewCreated. For example, 202 ends in showTickets, and 203 ends in the guest screen
        // when no device token is stored. Codes outside this table, such as 206, are ignored.
        val navItemId = when (destination) {
            201 -> R.id.action_lineup
            202 -> R.id.action_tickets
            203 -> R.id.action_my_schedule
            204 -> R.id.action_map
            205 -> R.id.action_social
            207 -> R.id.action_events
            else -> return
        }
        requireBinding().btmNav.selectedItemId = navItemId
    }


    //ViewModel
    private fun setupViewModel() {
        // Taking the ViewModel from the activity scope means destination codes posted by other
        // components of the same activity reach this fragment.
        appDestinationViewModel = requireActivity().run {
            ViewModelProvider(this).get(AppDestinationViewModel::class.java)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops once the
        // view is destroyed. The current value is delivered when observing starts, and
        // onDestinationChanged ignores null and -1.
        appDestinationViewModel.destinationLiveData.observe(viewLifecycleOwner, ::onDestinationChanged)
    }

    //Different Fragment List
    private fun showLineUp() {
        // Each show method follows one pattern. It returns if that type is already active, reuses
        // the fragment found under its tag or adds a new one, hides the previous active fragment
        // in the same transaction, and commits. The early return keeps a page from being hidden by
        // its own transaction.
        if (activeFragment is  LineUpFragment) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        var lineUpFragment = fm.findFragmentByTag("LineUpFragment") as  LineUpFragment?
        if (lineUpFragment == null) {
            lineUpFragment = LineUpFragment()
            transaction.add(R.id.fragmentContainer, lineUpFragment, "LineUpFragment")
        } else {
            transaction.show(lineUpFragment)
        }
        if (activeFragment != null) transaction.hide(activeFragment!!)
        // Commit runs later, but activeFragment is updated right away, so a quick second call
        // already compares against the new page.
        transaction.commit()
        setActiveFragment(lineUpFragment)
    }

    private fun showTickets() {
        if (activeFragment is TicketsFragment) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        var ticketsFragment = fm.findFragmentByTag("TicketsFragment") as TicketsFragment?
        if (ticketsFragment == null) {
            ticketsFragment = TicketsFragment()
            transaction.add(R.id.fragmentContainer, ticketsFragment, "TicketsFragment")
        } else {
            transaction.show(ticketsFragment)
        }
        if (activeFragment != null) transaction.hide(activeFragment!!)
        transaction.commit()
        setActiveFragment(ticketsFragment)
    }

    private fun showMySchedule() {
        if (activeFragment is MyScheduleFragment) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        var myScheduleFragment = fm.findFragmentByTag("MyScheduleFragment") as MyScheduleFragment?
        if (myScheduleFragment == null) {
            myScheduleFragment = MyScheduleFragment()
            transaction.add(R.id.fragmentContainer, myScheduleFragment, "MyScheduleFragment")
        } else {
            transaction.show(myScheduleFragment)
        }
        if (activeFragment != null) transaction.hide(activeFragment!!)
        transaction.commit()
        setActiveFragment(myScheduleFragment)
    }
    private fun showMap() {
        if (activeFragment is MapFragment) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        var mapFragment = fm.findFragmentByTag("MapFragment") as MapFragment?
        if (mapFragment == null) {
            mapFragment = MapFragment()
            transaction.add(R.id.fragmentContainer, mapFragment, "MapFragment")
        } else {
            transaction.show(mapFragment)
        }
        if (activeFragment != null) transaction.hide(activeFragment!!)
        transaction.commit()
        setActiveFragment(mapFragment)
    }

    private fun showSocial() {
        if (activeFragment is SocialFragment) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        var socialFragment = fm.findFragmentByTag("SocialFragment") as SocialFragment?
        if (socialFragment == null) {
            // Unlike the other pages, Social is created through newInstance with true as its
            // argument.
            socialFragment = SocialFragment.newInstance(true)
            transaction.add(R.id.fragmentContainer, socialFragment, "SocialFragment")
        } else {
            transaction.show(socialFragment)
        }
        if (activeFragment != null) transaction.hide(activeFragment!!)
        transaction.commit()
        setActiveFragment(socialFragment)
    }

    private fun showEvents() {
        // Events is the default first page in multi-event mode, as chosen by restoreDestination.
        if (activeFragment is EventsFragment) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        var eventFragment = fm.findFragmentByTag("EventsFragment") as EventsFragment?
        if (eventFragment == null) {
            eventFragment = EventsFragment()
            transaction.add(R.id.fragmentContainer, eventFragment, "EventsFragment")
        } else {
            transaction.show(eventFragment)
        }
        if (activeFragment != null) transaction.hide(activeFragment!!)
        transaction.commit()
        setActiveFragment(eventFragment)
    }

    private fun showSchedule() {
        // No destination code in selectNavItem maps here. This page is reached only by tapping the
        // schedule item while a device token is stored.
        if (activeFragment is ScheduleFragment) return
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()
        var scheduleFragment = fm.findFragmentByTag("ScheduleFragment") as ScheduleFragment?
        if (scheduleFragment == null) {
            scheduleFragment = ScheduleFragment()
            transaction.add(R.id.fragmentContainer, scheduleFragment, "ScheduleFragment")
        } else {
            transaction.show(scheduleFragment)
        }
        if (activeFragment != null) transaction.hide(activeFragment!!)
        transaction.commit()
        setActiveFragment(scheduleFragment)
    }
}
