/*
 * Plain fragment that only inflates fragment_engagement_dated and shows it.
 */
package com.talsatix.ttxcclub.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talsatix.ttxcclub.R;

/**
 *
 * 约考学车
 */

public class EngagementDatedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_engagement_dated, container, false);
    }

}
