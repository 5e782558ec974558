// Stand-in for androidx.viewbinding, which the registries here don't serve: the child lookup that
// the hand-written bindings use.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

object ViewBindings {
    /** The first view with this id among the root's children and their descendants, else null. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        val group = rootView as? ViewGroup ?: return null
        return (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findViewById<T>(id) }
    }
}
