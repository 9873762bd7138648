/*
 * Stand-in for androidx.fragment's DialogFragment (the library is not served): the members the
 * debugger screens call, under the short names their code uses, handing on to the platform's
 * android.app.DialogFragment. i() = arguments, m(Bundle) = set arguments, d() = the hosting
 * FragmentActivity, p() = the FragmentManager it is in, P() = is added, a(manager, tag) = show as
 * a dialog, A0() = dismiss.
 */
package androidx.fragment.app;

import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    public Bundle i() {
        return getArguments();
    }

    public void m(Bundle args) {
        setArguments(args);
    }

    public FragmentActivity d() {
        return (FragmentActivity) getActivity();
    }

    public FragmentManager p() {
        return new FragmentManager(getFragmentManager());
    }

    public boolean P() {
        return isAdded();
    }

    public void a(FragmentManager manager, String tag) {
        show(manager.platform, tag);
    }

    public void A0() {
        dismiss();
    }
}
