/*
 * Stand-in for androidx.fragment's FragmentTransaction (the library is not served), over the
 * platform's android.app.FragmentTransaction: b(containerId, fragment) replaces, a(name) adds to
 * the back stack, g() commits.
 */
package androidx.fragment.app;

import android.app.Fragment;

public class FragmentTransaction {
    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction b(int containerId, Fragment fragment) {
        platform.replace(containerId, fragment);
        return this;
    }

    public FragmentTransaction a(String name) {
        platform.addToBackStack(name);
        return this;
    }

    public int g() {
        return platform.commit();
    }
}
