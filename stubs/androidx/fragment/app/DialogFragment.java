/*
 * Stand-in for androidx.fragment's DialogFragment (the library is not served), over the
 * platform's android.app.DialogFragment, which gives the other members the debugger screens call.
 * requireActivity() gives the hosting FragmentActivity.
 */
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
    public FragmentActivity requireActivity() {
        return (FragmentActivity) getActivity();
    }
}
