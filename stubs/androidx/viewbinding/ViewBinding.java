// Stand-in for androidx.viewbinding, which the registries here don't serve: the interface that
// the hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
