// Stand-in for androidx.databinding:viewbinding (not served here): the interface of the generated binding classes.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
