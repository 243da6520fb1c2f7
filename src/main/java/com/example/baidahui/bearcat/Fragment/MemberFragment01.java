/*
 * Shows the first member page, where member_btn opens SubmitOrderActivity. The listener is
 * attached in onActivityCreated, after onCreateView has stored the inflated view it searches.
 */
package com.example.baidahui.bearcat.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.baidahui.bearcat.R;
import com.example.baidahui.bearcat.SubmitOrderActivity;

public class MemberFragment01 extends Fragment  {
    /**
     * Set in onCreateView and read in onActivityCreated to find member_btn.
     */
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_member01,null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view.findViewById(R.id.member_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SubmitOrderActivity.class));
            }
        });
    }

}
