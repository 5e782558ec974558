/*
 * Builds the general settings list for a screen driven by a d-pad RecyclerView. onCreateView
 * inflates the binding and then calls setupGeneralSettingsRecyclerview. That method reads the
 * current values from SettingsActivity preferences and Common helpers, turns each into a status
 * label, and collects SettingsSubOptionsModel rows tagged with event strings. It hands those rows
 * to GeneralSettingsAdapter, then sets the list's layout space, alignment, scrolling and focus.
 * The host context must be a SettingsActivity, because the setup casts it to one.
 */
package com.galvalio.smartpro3.fragment

import com.rubensousa.dpadrecyclerview.ExtraLayoutSpaceStrategy
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvalio.smartpro3.R
import com.galvalio.smartpro3.activity.SettingsActivity
import com.galvalio.smartpro3.adapter.GeneralSettingsAdapter
import com.galvalio.smartpro3.databinding.FragmentGeneralSettingsBinding
import com.galvalio.smartpro3.model.SettingsSubOptionsModel
import com.galvalio.smartpro3.utils.AppConst
import com.galvalio.smartpro3.utils.Common
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import com.rubensousa.dpadrecyclerview.ParentAlignment

class GeneralSettingsFragment: Fragment() {
    /**
     * Null until onCreateView runs. Every use goes through safe calls, so calls made before
     * inflation do nothing.
     */
    var binding: FragmentGeneralSettingsBinding? = null
    var generalSettingsAdapter: GeneralSettingsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentGeneralSettingsBinding.inflate(inflater, container, false)

        // Runs after inflation because the setup configures the binding's RecyclerView. Before
        // inflation, the safe calls would skip all of that configuration.
        setupGeneralSettingsRecyclerview()

        return binding?.root
    }

    /**
     * Hands focus to the RecyclerView itself. It does nothing if the binding is null, and any
     * exception is swallowed.
     */
    fun requestFocusFirstItem() {
        try {
            binding?.rvGeneralSettings?.requestFocus()
        }catch (_: Exception) {}
    }

    fun setupGeneralSettingsRecyclerview() {
        val streamFormat: String?
        val allowedFormat = (context as SettingsActivity).settingsSharedPrefs?.getString(AppConst.LOGIN_PREF_ALLOWED_FORMAT,"") ?: ""
        // An empty or "ts" value shows MPEGTS and "m3u8" shows HLS. Any other stored value leaves
        // the status empty.
        when(allowedFormat) {
            "" -> {
                streamFormat = "MPEGTS (.ts)"
            }
            "ts" -> {
                streamFormat = "MPEGTS (.ts)"
            }
            "m3u8" -> {
                streamFormat = "HLS (.m3u8)"
            }
            else -> {
                streamFormat = ""
            }
        }

        val activeSubtitles = (context as SettingsActivity).sharedPrefs?.getBoolean(AppConst.LOGIN_PREF_ACTIVE_SUBTITLES,AppConst.defaultActiveSubtitles)
        // The !! needs sharedPrefs to be non-null here. The same holds for the autoplay and
        // auto-clear reads below.
        var subtitlesStatus = if (activeSubtitles!!) {
            getString(R.string.enabled)
        }else {
            getString(R.string.disabled)
        }

        val autoPlayVideos = (context as SettingsActivity).sharedPrefs?.getBoolean(AppConst.LOGIN_PREF_AUTOPLAY_VIDEOS,AppConst.defaultAutoPlayVideos)
        var autoPlayStatus = if (autoPlayVideos!!) {
            getString(R.string.enabled)
        }else {
            getString(R.string.disabled)
        }

        // Stays empty when the auto-update feature flag is off. In that case the matching row is
        // never added either.
        var autoUpdateStatus = ""
        if(AppConst.ENABLE_AUTO_UPDATE_CONTENT_FEATURE) {
            autoUpdateStatus = if (Common.checkAutoUpdateContentStatus(requireContext())) {
                getString(R.string.enabled)
            }else {
                getString(R.string.disabled)
            }
        }

        val autoClearCache = (context as SettingsActivity).sharedPrefs?.getBoolean(AppConst.LOGIN_PREF_AUTO_CLEAR_CACHE,AppConst.defaultAutoClearCache)
        var autoClearStatus = if (autoClearCache!!) {
            getString(R.string.enabled)
        }else {
            getString(R.string.disabled)
        }

        // Counts watch-history entries. Firebase mode sums three in-memory lists. Local mode adds
        // recently watched live streams to continue-watching streams from the repo. Any other mode
        // leaves 0. In local mode an exception on the second read keeps the live count already
        // stored.
        var size = 0
        if(Common.getAppStoragePreferenceMode(context) == AppConst.APP_STORAGE_PREF_MODE_FIREBASE) {
            try {
                size = AppConst.liveRecentList.size + AppConst.movieRecentList.size + AppConst.continueWatchingSeriesListFromFirebase.size
            }catch (_: Exception) {}
        }else if(Common.getAppStoragePreferenceMode(context) == AppConst.APP_STORAGE_PREF_MODE_LOCAL) {
            try {
                size = Common.repo?.allRecentlyWatchedLiveStreams?.size ?: 0
                size += (Common.repo?.allStreamsFromRecentWatchForContinueWatchingAdapter?: arrayListOf()).size
            }catch (_: Exception) {}
        }

        // storageLabel feeds only the storage-preferences model built further down, which is never
        // added to the list.
        val appStoragePreferenceMode = Common.getAppStoragePreferenceMode(context)
        val storageLabel = if (appStoragePreferenceMode == AppConst.APP_STORAGE_PREF_MODE_LOCAL) {
            context?.getString(R.string.local_storage) ?: "Local Storage"
        } else {
            context?.getString(R.string.cloud_storage) ?: "Cloud Storage"
        }


        // Only counts above 1 take the plural label. For example, 0 gives "0 item", 1 gives "1
        // item" and 3 gives "3 items".
        var item = getString(R.string.item)
        if(size > 1) {
            item = getString(R.string.items)
        }

        // Falls back to DEFAULT_LANGUAGE when the key is unset, and to an empty string when
        // sharedPrefs is null.
        val selectedLanguage = (context as SettingsActivity).sharedPrefs?.getString(AppConst.LOGIN_PREF_SELECTED_LANGUAGE, AppConst.DEFAULT_LANGUAGE) ?: ""


        // The order of the adds below is the order the rows appear in. Each event string
        // identifies its row to the adapter.
        val list: ArrayList<SettingsSubOptionsModel> = arrayListOf()

        // The push-notification row appears only when Google Play Services is available. Its
        // status reflects the draw-over-other-apps permission, shown as allowed or not allowed.
        if (Common.checkGooglePlayServicesAvailability(requireContext())){
            val permissionStatus = if (Common.getDrawOverOtherAppsPermissionStatus(requireContext())) {
                getString(R.string.allowed)
            } else {
                getString(R.string.not_allowed)
            }
            list.add(SettingsSubOptionsModel(title= getString(R.string.allow_push_notifications),
                icon = R.drawable.icon_push_notifications, event = "fragment_allow_push_notifications", status = permissionStatus))
        }
        list.add(SettingsSubOptionsModel(title= getString(R.string.stream_format), icon = R.drawable.icon_stream_format_live, event = "fragment_stream_format", status = streamFormat))
        list.add(SettingsSubOptionsModel(title= getString(R.string.subtitle_tracks), icon = R.drawable.icon_subtitles, event = "fragment_active_subtitle", status = subtitlesStatus))
        list.add(SettingsSubOptionsModel(title= getString(R.string.sort_by), icon = R.drawable.icon_sorting, event = "fragment_sort", status = getString(R.string.live_channels_movies_series)))
        list.add(SettingsSubOptionsModel(title= getString(R.string.autoplay_next_episode), icon = R.drawable.icon_autoplay_next_episode, event = "fragment_autoplay_next_episode", status = autoPlayStatus))
        if(AppConst.ENABLE_AUTO_UPDATE_CONTENT_FEATURE) {
            list.add(SettingsSubOptionsModel(title= getString(R.string.auto_update_content), icon = R.drawable.icon_autoplay_next_episode, event = "fragment_auto_update_content", status = autoUpdateStatus))
        }
        if(AppConst.SHOW_HIDE_COLLAPSIBLE_SIDEBAR_IN_SETTINGS) {
            val collapsibleSideBarMenuVisibilityStatus = Common.getCollapsibleSidebarMenuVisibilityStatus(requireContext())
            // Any stored status other than "visible" is displayed as hide.
            val displayedStatusForCollapsibleSideBarMenu = when (collapsibleSideBarMenuVisibilityStatus) {
                "visible" -> getString(R.string.show)
                else -> getString(R.string.hide)
            }
            // This title is a literal string, so unlike the other rows it is not localized.
            list.add(SettingsSubOptionsModel(title= "Collapsible Sidebar Menu", icon = R.drawable.icon_collapsible_sidebar_menu, event = "fragment_collapsible_sidebar_menu", status = displayedStatusForCollapsibleSideBarMenu))
        }
        list.add(SettingsSubOptionsModel(title= getString(R.string.auto_clear_cache), icon = R.drawable.icon_auto_clear_cache, event = "fragment_auto_clear_cache", status = autoClearStatus))
        list.add(SettingsSubOptionsModel(title= getString(R.string.watching_history), icon = R.drawable.icon_watching_history, event = "fragment_watching_history", status = "$size $item"))
        // The storage preferences option is built but not shown in the list
        SettingsSubOptionsModel(title= getString(R.string.app_storage_preferences), icon = R.drawable.icon_app_storage_preferences, event = "fragment_app_storage_preferences", status = storageLabel   )
        list.add(SettingsSubOptionsModel(title= getString(R.string.mi_language), icon = R.drawable.icon_app_language, event = "fragment_language", status = selectedLanguage))

        generalSettingsAdapter = GeneralSettingsAdapter(requireContext(), list)

        // Lays out extra items before the start equal to half the list's width, and none past the
        // end. For example, a width of 1000 px gives 500 px. The !! needs the binding to still
        // exist whenever layout runs.
        binding?.rvGeneralSettings?.setExtraLayoutSpaceStrategy(object : ExtraLayoutSpaceStrategy() {
            override fun calculateStartExtraLayoutSpace(state: RecyclerView.State): Int {
                return binding?.rvGeneralSettings?.width?.div(2)!!
            }

            override fun calculateEndExtraLayoutSpace(state: RecyclerView.State): Int {
                return 0
            }
        })

        // Converting 0 gives an offset of 0, so alignment rests on the fraction alone.
        val rv_mi_padding_start_sub_options = Common.convertPixeltoDp(0,requireContext())
        // Aligns against the MIN edge, with the .5f fraction placing the keyline at the middle of
        // the list.
        val config = ParentAlignment(ParentAlignment.Edge.MIN, rv_mi_padding_start_sub_options, .5f, true, false)
        binding?.rvGeneralSettings?.setParentAlignment(config,true)

        // A single interpolator instance is reused for every smooth scroll.
        val interpolator = LinearInterpolator()
        binding?.rvGeneralSettings?.setSmoothScrollBehavior(object : DpadRecyclerView.SmoothScrollByBehavior {
            // Every smooth scroll takes 200 ms at linear speed, whatever the distance dx or dy.
            override fun configSmoothScrollByDuration(dx: Int, dy: Int): Int {
                return 200
            }

            override fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator {
                return interpolator
            }
        })
        // Declares that the list's own size does not depend on adapter contents.
        binding?.rvGeneralSettings?.setHasFixedSize(true)
        // Stops focus from leaving the list through either its first or its last item.
        binding?.rvGeneralSettings?.setFocusOutAllowed(false,false)

        // The adapter is attached only after all list settings are in place.
        binding?.rvGeneralSettings?.adapter = generalSettingsAdapter
        // The listener is registered with an empty body, so completed layouts trigger nothing.
        binding?.rvGeneralSettings?.addOnLayoutCompletedListener(object : DpadRecyclerView.OnLayoutCompletedListener {
            override fun onLayoutCompleted(state: RecyclerView.State) {
            }
        })
    }

    /**
     * onFocusChange has an empty body.
     */
    inner class OnFocusChangeAccountListener: View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
        }

        /**
         * Animates the view's scaleY from its current value to scaleValue over 400 ms.
         */
        private fun performScaleYAnimation(scaleValue: Float, v: View) {
            val objectAnimator = ObjectAnimator.ofFloat(v, "scaleY", scaleValue)
            objectAnimator.duration = 400
            objectAnimator.start()
        }

        /**
         * Animates the view's scaleX from its current value to scaleValue over 400 ms, matching
         * the Y helper.
         */
        private fun performScaleXAnimation(scaleValue: Float, v: View) {
            val objectAnimator = ObjectAnimator.ofFloat(v, "scaleX", scaleValue)
            objectAnimator.duration = 400
            objectAnimator.start()
        }

    }
}
