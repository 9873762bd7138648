/*
 * Stand-in for androidx.fragment's FragmentManager (the library is not served), over the
 * platform's android.app.FragmentManager: a() begins a transaction, i() pops the back stack.
 */
package androidx.fragment.app;

public class FragmentManager {
    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    public FragmentTransaction a() {
        return new FragmentTransaction(platform.beginTransaction());
    }

    public void i() {
        platform.popBackStack();
    }
}
