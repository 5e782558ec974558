// Stand-in for the DpadRecyclerView library, which no registry here serves: a RecyclerView with a
// vertical linear layout that keeps and uses the members this app calls.
package com.rubensousa.dpadrecyclerview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that always lays rows out with a vertical LinearLayoutManager, whose overrides
 * read the alignment, extra-space strategy, focus-out flags and layout listeners that the setters
 * store. Unlike the library, which has its own layout manager with orientation and grid spans,
 * this stub has no horizontal or grid layout.
 */
open class DpadRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface OnLayoutCompletedListener {
        fun onLayoutCompleted(state: State)
    }

    interface SmoothScrollByBehavior {
        fun configSmoothScrollByDuration(dx: Int, dy: Int): Int
        fun configSmoothScrollByInterpolator(dx: Int, dy: Int): Interpolator
    }

    private val layoutCompletedListeners = ArrayList<OnLayoutCompletedListener>()
    private var smoothScrollBehavior: SmoothScrollByBehavior? = null
    private var extraLayoutSpaceStrategy: ExtraLayoutSpaceStrategy? = null
    private var parentAlignment: ParentAlignment? = null
    private var focusOutFront = true
    private var focusOutBack = true

    init {
        layoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutCompleted(state: State) {
                super.onLayoutCompleted(state)
                layoutCompletedListeners.toList().forEach { it.onLayoutCompleted(state) }
            }

            override fun calculateExtraLayoutSpace(state: State, extraLayoutSpace: IntArray) {
                val strategy = extraLayoutSpaceStrategy ?: return super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                extraLayoutSpace[0] = strategy.calculateStartExtraLayoutSpace(state)
                extraLayoutSpace[1] = strategy.calculateEndExtraLayoutSpace(state)
            }

            // The focused row's centre goes to the alignment's keyline; with Edge.MIN the list
            // never scrolls above its first row unless the keyline is preferred.
            override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean {
                val alignment = parentAlignment ?: return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
                val keyline = alignment.offset + if (alignment.isFractionEnabled) (alignment.fraction * height).toInt() else 0
                var dy = (child.top + child.bottom) / 2 - keyline
                if (!alignment.preferKeylineOverEdge) dy = maxOf(dy, -computeVerticalScrollOffset())
                if (dy == 0) return false
                if (immediate) scrollBy(0, dy) else smoothScrollBy(0, dy)
                return true
            }

            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                val position = getPosition(findContainingItemView(focused) ?: return null)
                val back = direction == View.FOCUS_UP || direction == View.FOCUS_BACKWARD
                val forward = direction == View.FOCUS_DOWN || direction == View.FOCUS_FORWARD
                if (back && position == 0 && !focusOutFront || forward && position == itemCount - 1 && !focusOutBack) return focused
                return null
            }
        }
    }

    fun addOnLayoutCompletedListener(listener: OnLayoutCompletedListener) {
        layoutCompletedListeners.add(listener)
    }

    fun setSmoothScrollBehavior(behavior: SmoothScrollByBehavior?) {
        smoothScrollBehavior = behavior
    }

    fun setExtraLayoutSpaceStrategy(strategy: ExtraLayoutSpaceStrategy?) {
        extraLayoutSpaceStrategy = strategy
        requestLayout()
    }

    fun setParentAlignment(alignment: ParentAlignment, smooth: Boolean) {
        parentAlignment = alignment
        focusedChild?.let { layoutManager?.requestChildRectangleOnScreen(this, it, Rect(), !smooth, true) }
    }

    fun setFocusOutAllowed(throughFront: Boolean, throughBack: Boolean) {
        focusOutFront = throughFront
        focusOutBack = throughBack
    }

    override fun smoothScrollBy(dx: Int, dy: Int) {
        val behavior = smoothScrollBehavior ?: return super.smoothScrollBy(dx, dy)
        smoothScrollBy(dx, dy, behavior.configSmoothScrollByInterpolator(dx, dy), behavior.configSmoothScrollByDuration(dx, dy))
    }
}

class ParentAlignment(
    val edge: Edge,
    val offset: Int,
    val fraction: Float,
    val isFractionEnabled: Boolean,
    val preferKeylineOverEdge: Boolean
) {
    /**
     * Only MIN exists here and edge is never read, while the library's Edge also has MAX, MIN_MAX
     * and NONE.
     */
    enum class Edge { MIN }
}

abstract class ExtraLayoutSpaceStrategy {
    open fun calculateStartExtraLayoutSpace(state: RecyclerView.State): Int = 0
    open fun calculateEndExtraLayoutSpace(state: RecyclerView.State): Int = 0
}
