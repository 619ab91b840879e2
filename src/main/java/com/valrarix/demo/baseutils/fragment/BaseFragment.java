/*
 * Looks up views inside this fragment's root view, so callers need no getView() prefix.
 */
package com.valrarix.demo.baseutils.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the home-screen fragments: view look-ups in the fragment's own view.
 */
public class BaseFragment extends Fragment {

    public View findViewById(int id) {
        // getView() is null before onCreateView returns and after onDestroyView, so a call at
        // those times throws NullPointerException.
        return getView().findViewById(id);
    }

    public void setTextViewText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
