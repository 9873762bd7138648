/*
 * Stand-in for androidx.fragment's FragmentActivity (the library is not served): a platform
 * Activity whose f() gives its fragment manager.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager f() {
        return new FragmentManager(getFragmentManager());
    }
}
