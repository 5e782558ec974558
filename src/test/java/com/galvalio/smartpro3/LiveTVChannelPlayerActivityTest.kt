/*
 * Opens LiveTVChannelPlayerActivityIJK on the seeded store and checks the category, channel and
 * related-channel lists, the playing channel and the EPG text as channels and categories are
 * clicked. idleUntil waits for background loads to finish. The last test clears Common.repo after
 * loading to show that the EPG lookup returns an empty map when no store is there.
 */
package com.galvalio.smartpro3

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvalio.smartpro3.activity.LiveTVChannelPlayerActivityIJK
import com.galvalio.smartpro3.activity.TVGuideActivity
import com.galvalio.smartpro3.activity.fetchEpgOrEmpty
import com.galvalio.smartpro3.model.EPGProgrammeModel
import com.galvalio.smartpro3.utils.Common
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveTVChannelPlayerActivityTest {
    private lateinit var activity: LiveTVChannelPlayerActivityIJK

    private fun text(id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun list(id: Int) = activity.findViewById<RecyclerView>(id)!!

    /**
     * Each item must already be laid out as a TextView, or findViewHolderForAdapterPosition
     * returns null and the !! fails.
     */
    private fun names(id: Int): List<String> {
        val list = list(id)
        return (0 until list.adapter!!.itemCount).map { (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString() }
    }

    @Test
    fun listsTheCategoryAndShowsWhatAirsNow() {
        seedStore()
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveTVChannelPlayerActivityIJK::class.java)
            .putExtra(TVGuideActivity.SELECTED_CATEGORY_ID, "1")
        activity = Robolectric.buildActivity(LiveTVChannelPlayerActivityIJK::class.java, intent).setup().get()
        // "Bulletin" is the seeded programme whose window covers the current time.
        idleUntil { text(R.id.tv_now_airing) == "Bulletin" }
        assertEquals(listOf("News", "Sports"), names(R.id.rv_categories))
        assertEquals(listOf("News One", "News Two"), names(R.id.rv_channels))
        // Related channels are the selected category's other channels, without the one playing.
        assertEquals(listOf("News Two"), names(R.id.rv_related_channels))
        assertEquals("News One", text(R.id.tv_player))
        // fetchEpgOrEmpty keys its results by name; "next" holds the programme that starts after
        // the current one.
        assertEquals("Late News", (activity.fetchEpgOrEmpty("news.one")["next"] as EPGProgrammeModel).title)

        list(R.id.rv_channels).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // news.two has no EPG rows, so the now-airing text becomes empty.
        idleUntil { text(R.id.tv_player) == "News Two" && text(R.id.tv_now_airing) == "" }
        assertEquals(listOf("News One"), names(R.id.rv_related_channels))

        list(R.id.rv_categories).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Switching to Sports is checked first on the activity's state and then on the list,
        // because the adapter updates after the data does.
        idleUntil { activity.selectedCategoryId == "2" && activity.channels.size == 1 }
        idleUntil { names(R.id.rv_channels) == listOf("Sports One") }
    }

    @Test
    fun epgIsEmptyWhenTheStoreFails() {
        seedStore()
        // Without a category extra, all three channels are loaded.
        activity = Robolectric.buildActivity(LiveTVChannelPlayerActivityIJK::class.java).setup().get()
        idleUntil { names(R.id.rv_channels).size == 3 }
        Common.repo = null
        assertTrue(activity.fetchEpgOrEmpty("news.one").isEmpty())
    }
}
