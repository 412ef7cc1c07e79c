/*
 * Inflates the first registration layout and hands it back as this fragment's view, keeping a
 * reference to it in a field; the fragment has no other behaviour.
 */
package com.zalravo.globalinnischool.regist.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalravo.globalinnischool.R;

/**
 * Shows the fragment_regist1 layout as a static page with no listeners or state of its own.
 */
public class RegistFragment1 extends Fragment {
    private View mInflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mInflate = inflater.inflate(R.layout.fragment_regist1, null);

        return mInflate;
    }
}
