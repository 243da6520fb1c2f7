/*
 * Shows the third member page by inflating fragment_member03 and keeping the view.
 * onActivityCreated only calls through to the superclass, so the page has no listeners or data of
 * its own.
 */
package com.example.baidahui.bearcat.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.baidahui.bearcat.R;

public class MemberFragment03 extends Fragment {
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_member03,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
