/*
 * Shows a TV programme guide by hosting one EpgFragment under the tag "epg_fragment". At startup
 * it loads live categories from the repository on the IO dispatcher, puts synthetic "All" and
 * "Favourites" entries in front, picks a starting category and only then adds the fragment. Nearly
 * every other member looks the fragment up again by tag, casts it and forwards the call; many of
 * these catch any exception and return a default, because the fragment may not be there yet. Key
 * events go to the fragment while its player is full screen; otherwise this activity handles back,
 * throttles D-pad up and down, and keeps left and right from leaving the guide toolbar.
 */
package com.galvalio.smartpro3.activity

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.lifecycleScope
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.galvalio.smartpro3.R
import com.galvalio.smartpro3.databinding.ActivityTvguideBinding
import com.galvalio.smartpro3.fragment.EpgFragment
import com.galvalio.smartpro3.model.LiveStreamCategoryIdDBModel
import com.galvalio.smartpro3.utils.AppConst
import com.galvalio.smartpro3.utils.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TVGuideActivity : BaseActivity() {
    /**
     * Minimum gap in milliseconds between accepted D-pad up or down presses, checked against
     * System.currentTimeMillis(). Up and down share one timestamp, so a down press within 250 ms
     * of an accepted up press is also dropped.
     */
    private val DpadPauseTime = 250
    /**
     * Time of the last accepted up or down press. Starting at 0 makes the first press always pass
     * the throttle.
     */
    private var DPADLastPressTime: Long = 0
    private var loginSharedPreferences: SharedPreferences? = null
    /**
     * Set only when the storage mode is Firebase and getInstance() does not throw; stays null in
     * every other case.
     */
    var ref: DatabaseReference? = null
    /**
     * After a successful load this is the same list object as liveListDetail, with "All" at index
     * 0 and "Favourites" at index 1. It stays null if loading fails before it is assigned.
     */
    var liveListDetailAvailable: ArrayList<LiveStreamCategoryIdDBModel?>? = null
    private var liveListDetail: ArrayList<LiveStreamCategoryIdDBModel?>? = null
    private var liveStreamSelectedCategoryID: String? = null
    private var liveStreamSelectedCategoryName: String? = null
    private var binding: ActivityTvguideBinding? = null
    var isChannelPlaying = false
    var shouldBlockLeftRightDPADEvent = false

    /**
     * Reads give 0 and writes are silently dropped when the fragment is missing or is not an
     * EpgFragment, because the failed cast throws and the exception is caught.
     */
    var currentlySelectedEPGDaysFilterIndex: Int
        get() = try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).currentlySelectedEPGDaysFilterIndex
        } catch (e: Exception) {
            0
        }
        set(i) {
            try {
                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).currentlySelectedEPGDaysFilterIndex =
                    i
            } catch (e: Exception) {
            }
        }
    var currentlySelectedEPGTimeOfDayFilterIndex: Int
        get() = try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).currentlySelectedEPGTimeOfDayFilterIndex
        } catch (e: Exception) {
            0
        }
        set(i) {
            try {
                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).currentlySelectedEPGTimeOfDayFilterIndex =
                    i
            } catch (e: Exception) {
            }
        }
    /**
     * Unlike the filter index properties, this getter has no try/catch, so it throws if the
     * fragment has not been added yet.
     */
    val programGuideSelectedDate: String
        get() = (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).programGuideSelectedDate
    val programGuideSelectedTimeOfDay: String
        get() = (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).programGuideSelectedTimeOfDay

    companion object {
        const val SELECTED_CATEGORY_ID = "SELECTED_CATEGORY_ID"
        const val SELECTED_CATEGORY_NAME = "SELECTED_CATEGORY_NAME"
    }

    /**
     * The repository is read on the IO dispatcher, and the category is picked and the fragment
     * loaded on the main dispatcher after withContext returns.
     */
    private fun loadCategoriesFromDB() {
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                try {
                    liveListDetailAvailable?.clear()
                    liveListDetail = Common.getRepo()?.allLiveCategories
                    // The !! throws when the repository or the count is null. The catch then
                    // swallows it, so the lists are left as they were before this line.
                    val liveCounter = Common.getRepo()?.getStreamsCount("live")!!

                    // Synthetic entries use ID "0" for all live streams and "-1" for favourites.
                    // Inserting them at 0 and 1 shifts the repository categories to start at index
                    // 2.
                    val all = LiveStreamCategoryIdDBModel()
                    val favourites = LiveStreamCategoryIdDBModel()
                    all.liveStreamCategoryID = "0"
                    all.liveStreamCategoryName = resources.getString(R.string.all)
                    all.liveStreamCounter =
                        liveCounter
                    favourites.liveStreamCategoryID = "-1"
                    favourites.liveStreamCategoryName =
                        resources.getString(R.string.favourites)
                    favourites.liveStreamCounter = AppConst.liveFavouritesList.size
                    liveListDetail?.add(0, all)
                    liveListDetail?.add(1, favourites)
                    // If allLiveCategories returned null, both add calls do nothing and null is
                    // stored here, so the check below loads no fragment.
                    liveListDetailAvailable = liveListDetail
                } catch (e: Exception) {
                }
            }
            // For the M3U app type no category is chosen and no fragment is added here.
            if (Common.getCurrentAPPType(this@TVGuideActivity) == AppConst.TYPE_M3U) {
                //nothing to do
            } else {
                if (liveListDetailAvailable != null && !liveListDetailAvailable!!
                        .isEmpty()
                ) {
                    // Picks the first real category when one exists. For example, repository
                    // [Sports, News] becomes [All, Favourites, Sports, News]; size 4 > 2, so
                    // Sports is chosen. An empty repository list leaves size 2, so All is chosen.
                    if (liveListDetailAvailable!!.size > 2) {
                        liveStreamSelectedCategoryID =
                            liveListDetailAvailable?.get(2)?.liveStreamCategoryID
                        liveStreamSelectedCategoryName =
                            liveListDetailAvailable?.get(2)?.liveStreamCategoryName
                    } else {
                        liveStreamSelectedCategoryID =
                            liveListDetailAvailable?.get(0)?.liveStreamCategoryID
                        liveStreamSelectedCategoryName =
                            liveListDetailAvailable?.get(0)?.liveStreamCategoryName
                    }
                    loadEPGFragment()
                }
            }
        }
    }

    /**
     * replace() keeps a single guide fragment in the container. The tag given here is the one
     * every lookup in this class depends on.
     */
    private fun loadEPGFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        //Load EPG Fragment
        transaction.replace(
            R.id.fragment_container,
            EpgFragment.newInstance(
                liveStreamSelectedCategoryID,
                liveStreamSelectedCategoryName
            ),
            "epg_fragment"
        )
        // commit() runs the transaction later, so lookups made right after it can still find no
        // fragment. The try/catch wrappers cover that window.
        transaction.commit()
    }

    private fun resetFocusToTop() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).resetFocusToTop()
    }

    /**
     * Hides the options sidebar, passing false, before scrolling. Neither call is wrapped, so this
     * throws if the fragment is missing.
     */
    fun autoScrollToCurrentProgram() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
            false
        )
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).autoScrollToBestProgramme()
    }

    fun checkLoaderisVisible(): Boolean {
        return try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkLoaderisVisible()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Returns false when the fragment is missing, which sends key and back events down the
     * activity's own handling paths.
     */
    fun fullScreen(): Boolean {
        return try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).isPlayerInFullScreen
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The new selection is stored here even when forwarding fails. The fragment is told to switch
     * category with false as the third argument.
     */
    fun handleCategoryClick(liveStreamCategoryID: String?, liveStreamCategoryName: String?) {
        liveStreamSelectedCategoryID = liveStreamCategoryID
        liveStreamSelectedCategoryName = liveStreamCategoryName
        isChannelPlaying = false
        try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).userChangedCategory(
                liveStreamCategoryID, liveStreamCategoryName, false
            )
        } catch (e: Exception) {
        }
    }

    fun onBackPressInActivity() {
        try {
            (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).onBackPress()
        } catch (e: Exception) {
        }
    }

    /**
     * The layout is inflated and set before the asynchronous category load starts, and the back
     * callback is registered last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTvguideBinding.inflate(layoutInflater)
        setContentView(binding!!.getRoot())

        loginSharedPreferences =
            getSharedPreferences(AppConst.LOGIN_SHARED_PREFERENCE, MODE_PRIVATE)
        isChannelPlaying = false
        if (Common.getAppStoragePreferenceMode(this) == AppConst.APP_STORAGE_PREF_MODE_FIREBASE) {
            try {
                ref = FirebaseDatabase.getInstance().reference
            } catch (e: Exception) {
            }
        }

        // This shared flag is cleared before the fragment is created by the load below.
        AppConst.shouldAnimateFragmentOnResume = false
        loadCategoriesFromDB()
        handleBackPress()
    }

    /**
     * The callback is registered only on API 33 and above. On older versions back is handled
     * through KEYCODE_BACK in onKeyDown.
     */
    private fun handleBackPress() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                // While the player is full screen, the fragment decides what back does; otherwise
                // the activity's step-by-step back handling runs.
                if (fullScreen()) {
                    onBackPressInActivity()
                } else {
                    backPressed()
                }
            }
        }
    }

    /**
     * Each back press does one step only: first close the options sidebar, else reset focus to the
     * top, else finish. Without the fragment, back finishes.
     */
    private fun backPressed() {
        // Any exception, such as a fragment under this tag that is not an EpgFragment, is
        // swallowed, so that back press does nothing.
        try {
            if (supportFragmentManager.findFragmentByTag("epg_fragment") != null) {
                if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkSidebarIsOpen()) {
                    (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
                        true
                    )
                } else if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).shouldResetFocusToTop()) {
                    resetFocusToTop()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * These four forwarders have no try/catch and throw if the fragment is not present.
     */
    fun showShadowBehindDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).showShadowBehindDialog()
    }

    fun hideShadowBehindDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideShadowBehindDialog()
    }

    fun showProgramGuideDateDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).showEPGDaysDialog()
    }

    fun showProgramGuideTimeOfDayDialog() {
        (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).showEPGTimeOfDayDialog()
    }

    @SuppressLint("GestureBackNavigation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // In full screen every key goes to the fragment's onKeyDown, and a failure there falls
        // back to the default handling.
        if (fullScreen()) {
            return try {
                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).onKeyDown(
                    keyCode,
                    event
                )
            } catch (e: Exception) {
                super.onKeyDown(keyCode, event)
            }
        } else {
            when (keyCode) {
                // This branch does not return, so after backPressed() runs the event still reaches
                // super.onKeyDown at the end.
                KeyEvent.KEYCODE_BACK -> backPressed()
                KeyEvent.KEYCODE_DPAD_UP -> {
                    // Presses inside the pause window are consumed and dropped. Example: accepted
                    // at t=1000, then a press at t=1100 (gap 100 < 250) is dropped, and one at
                    // t=1300 (gap 300) is accepted.
                    if (System.currentTimeMillis() - DPADLastPressTime < DpadPauseTime) return true
                    DPADLastPressTime = System.currentTimeMillis()
                    // Returning false lets the framework carry out normal focus movement for the
                    // accepted press.
                    return false
                }
                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (System.currentTimeMillis() - DPADLastPressTime < DpadPauseTime) return true
                    DPADLastPressTime = System.currentTimeMillis()
                    try {
                        // With no focused view the ID becomes 0, which matches neither filter ID.
                        if ((currentFocus?.id ?: 0) == R.id.programguide_day_filter ||
                            (currentFocus?.id ?: 0) == R.id.programguide_time_of_day_filter
                        ) {
                            //User is on Jump to date or Jump To time ==> let him go to the programme grid
                            if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getProgramGuideGrid() != null) {
                                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).getProgramGuideGrid()
                                    ?.requestFocus()
                            }
                            // Consumed so the default focus search does not also move focus after
                            // the grid has taken it.
                            return true
                        } else {
                            //User is on programme grid ==> let him go to the next row
                            return false
                        }
                    } catch (e: Exception) {
                        //Fragment is not fully loaded yet ==> Ignore the dpad KeyEvent
                        return false
                    }
                }
                // On the toolbar items, left is always consumed so focus cannot leave the guide.
                // The sidebar is closed only when the locale is left-to-right.
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    try {
                        if ((currentFocus?.id ?: 0) == R.id.cl_jump_to_live
                            || (currentFocus?.id ?: 0) == R.id.cl_day_filter
                            || (currentFocus?.id ?: 0) == R.id.cl_time_of_day
                        ) {
                            //user is on an element on the toolbar in the programme guide ==> Do not let him use dpad to navigate to another fragment
                            if (!Common.isSelectedLocaleRTL(this)) {
                                //if the app locale is not RTL; close the options sidebar
                                if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkSidebarIsOpen()) {
                                    //if the options sidebar is open --> close it
                                    (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
                                        true
                                    )
                                }
                            }
                            return true
                        }
                        return false
                    } catch (e: Exception) {
                        //Fragment is not fully loaded yet ==> Ignore the dpad KeyEvent
                        return false
                    }
                }
                // Mirrors the left-key branch: toolbar items always consume right, and the sidebar
                // is closed only for a right-to-left locale.
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    try {
                        if ((currentFocus?.id ?: 0) == R.id.cl_jump_to_live
                            || (currentFocus?.id ?: 0) == R.id.cl_day_filter
                            || (currentFocus?.id ?: 0) == R.id.cl_time_of_day
                        ) {
                            if (Common.isSelectedLocaleRTL(this)) {
                                //if the app locale is RTL; close the options sidebar
                                if ((supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).checkSidebarIsOpen()) {
                                    //if the options sidebar is open --> close it
                                    (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).hideOptionsSidebar(
                                        true
                                    )
                                }
                            }
                            return true
                        }
                        return false
                    } catch (e: Exception) {
                        //Fragment is not fully loaded yet ==> Ignore the dpad KeyEvent
                        return false
                    }
                }
            }
        }
        // Reached for back and for every key the when block does not handle.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Outside full screen every key-up is consumed and never reaches super. In full screen the
     * fragment decides, and a failure also consumes the event.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (fullScreen()) {
            return try {
                (supportFragmentManager.findFragmentByTag("epg_fragment") as EpgFragment).onKeyUp(
                    keyCode,
                    event
                )
            } catch (e: Exception) {
                true
            }
        } else {
            return true
        }
    }

    /**
     * The property and this setter share a name. Kotlin keeps functions and properties apart, so
     * calls resolve here and plain access resolves to the field.
     */
    fun shouldBlockLeftRightDPADEvent(shouldBlock: Boolean) {
        shouldBlockLeftRightDPADEvent = shouldBlock
    }
}
