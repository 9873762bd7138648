/*
 * Stand-in for androidx.fragment's FragmentActivity (the library is not served): a platform
 * Activity whose getSupportFragmentManager() gives the platform's fragment manager.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
