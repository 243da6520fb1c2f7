/*
 * Shows three indicator dots and marks one of them as selected. onCreateView binds the three dot
 * ImageViews. onSelect maps a page position from 0 to 2 to its dot, and changeImage swaps the
 * images so only the most recently chosen dot shows the selected image, remembering that dot in
 * iv_current_point.
 */
package com.example.baidahui.bearcat.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.baidahui.bearcat.R;

public class GuidePointsFragment extends Fragment {
    private ImageView iv_points_fragment_point1;
    private ImageView iv_points_fragment_point2;
    private ImageView iv_points_fragment_point3;
    /**
     * Holds the dot that currently shows the selected image; null until the first changeImage
     * call.
     */
    private ImageView iv_current_point;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points, null);
        iv_points_fragment_point1 = (ImageView) view.findViewById(R.id.iv_points_fragment_point1);
        iv_points_fragment_point2 = (ImageView) view.findViewById(R.id.iv_points_fragment_point2);
        iv_points_fragment_point3 = (ImageView) view.findViewById(R.id.iv_points_fragment_point3);
        return view;
    }

    /**
     * This needs onCreateView to have run, because the dot fields are null before it; positions
     * outside 0 to 2 change nothing.
     */
    public void onSelect(int position) {
        switch (position) {
            case 0:

                changeImage(iv_points_fragment_point1, R.mipmap.vp_points02, R.mipmap.vp_points01);
                break;
            case 1:
                changeImage(iv_points_fragment_point2, R.mipmap.vp_points02, R.mipmap.vp_points01);
                break;
            case 2:
                changeImage(iv_points_fragment_point3, R.mipmap.vp_points02, R.mipmap.vp_points01);
                break;


        }
    }

    public void changeImage(ImageView iv_point, int selectedImgId, int unselectedImgId) {
        //清除老的点
        if (iv_current_point != null) {
            iv_current_point.setImageResource(unselectedImgId);

        }
        //选择新的点
        iv_point.setImageResource(selectedImgId);
        iv_current_point = iv_point;

    }
}
