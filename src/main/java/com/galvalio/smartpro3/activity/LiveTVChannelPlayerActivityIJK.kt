package com.galvalio.smartpro3.activity

import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.galvalio.smartpro3.R
import com.galvalio.smartpro3.adapter.TextRowAdapter
import com.galvalio.smartpro3.model.EPGProgrammeModel
import com.galvalio.smartpro3.model.LiveStreamCategoryIdDBModel
import com.galvalio.smartpro3.model.LiveStreamsDBModel
import com.galvalio.smartpro3.utils.Common
import com.rubensousa.dpadrecyclerview.DpadRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

/**
 * The live-TV player screen: categories on the left, their channels, the selected channel's other
 * channels, and the programme airing now. The player area is a plain stand-in showing the
 * channel's name, since no video decoder is served here.
 */
class LiveTVChannelPlayerActivityIJK : BaseActivity() {
    var selectedCategoryId = "0"
    var categories = listOf<LiveStreamCategoryIdDBModel?>()
    var channels = listOf<LiveStreamsDBModel>()
    private lateinit var categoriesList: DpadRecyclerView
    private lateinit var channelsList: DpadRecyclerView
    private lateinit var relatedChannelsList: DpadRecyclerView
    private var epgLoad: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_tv_player)
        categoriesList = findViewById(R.id.rv_categories)!!
        channelsList = findViewById(R.id.rv_channels)!!
        relatedChannelsList = findViewById(R.id.rv_related_channels)!!
        categoriesList.addOnLayoutCompletedListener(CategoriesLayoutListener())
        channelsList.addOnLayoutCompletedListener(ChannelsLayoutListener())
        channelsList.setSmoothScrollBehavior(ChannelsSmoothScrollConfig(LinearInterpolator()))
        relatedChannelsList.addOnLayoutCompletedListener(RelatedChannelsLayoutCompletedListener())
        relatedChannelsList.setSmoothScrollBehavior(RelatedChannelsSmoothScrollConfig(LinearInterpolator()))
        loadCategory(intent.getStringExtra(TVGuideActivity.SELECTED_CATEGORY_ID) ?: "0")
    }

    private fun loadCategory(categoryId: String) {
        selectedCategoryId = categoryId
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { loadAllChannelsWithCatLeftSide() }
            categoriesList.adapter = TextRowAdapter(categories.map { it?.liveStreamCategoryName.orEmpty() }) {
                loadCategory(categories[it]?.liveStreamCategoryID ?: "0")
            }
            channelsList.adapter = TextRowAdapter(channels.map { it.name.orEmpty() }) { selectChannel(channels[it]) }
            channels.firstOrNull()?.let { selectChannel(it) }
        }
    }

    /** Reads the live categories and the selected category's channels; returns that category's id. */
    fun allChannelsWithCatLeftSideAsync(): String {
        val repo = Common.getRepo()!!
        categories = repo.allLiveCategories
        channels = repo.getAllLiveStreamsWithCategoryId(selectedCategoryId)
        return selectedCategoryId
    }

    /** The programme airing now under "now" and the one after it under "next", when the EPG has them. */
    fun showEPGAsync(currentEpgChannelID: String): HashMap<String, Any> {
        val programmes = Common.getRepo()!!.getEPG(currentEpgChannelID)
        val now = System.currentTimeMillis()
        val index = programmes.indexOfFirst { now >= it.start && now < it.stop }
        val result = HashMap<String, Any>()
        if (index >= 0) {
            result["now"] = programmes[index]
            programmes.getOrNull(index + 1)?.let { result["next"] = it }
        }
        return result
    }

    private fun selectChannel(channel: LiveStreamsDBModel) {
        findViewById<TextView>(R.id.tv_player)!!.text = channel.name
        val related = channels.filter { it !== channel }
        relatedChannelsList.adapter = TextRowAdapter(related.map { it.name.orEmpty() }) { selectChannel(related[it]) }
        // Only the latest selection shows its programme.
        epgLoad?.cancel()
        epgLoad = lifecycleScope.launch {
            val epg = withContext(Dispatchers.IO) { fetchEpgOrEmpty(channel.epgChannelId.orEmpty()) }
            findViewById<TextView>(R.id.tv_now_airing)!!.text = (epg["now"] as? EPGProgrammeModel)?.title.orEmpty()
        }
    }
}
