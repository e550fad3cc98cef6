// Stand-in for androidx DialogFragment under its short member names, on the platform DialogFragment:
// E = onCreate, F = onCreateView, H = onDetach, K = onSaveInstanceState, L = onStart,
// l = getActivity, t = getResources, t0 = requireDialog, r0 = dismiss, u0 = show.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class d_2 extends DialogFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        E(savedInstanceState);
    }

    public void E(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return F(inflater, container, savedInstanceState);
    }

    public View F(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onDetach() {
        H();
    }

    public void H() {
        super.onDetach();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        K(outState);
    }

    public void K(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        L();
    }

    public void L() {
        super.onStart();
    }

    public final Activity l() {
        return getActivity();
    }

    public final Resources t() {
        return getResources();
    }

    public final Dialog t0() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            throw new IllegalStateException("DialogFragment " + this + " does not have a Dialog.");
        }
        return dialog;
    }

    public void r0() {
        dismiss();
    }

    public void u0(FragmentManager manager, String tag) {
        show(manager, tag);
    }
}
