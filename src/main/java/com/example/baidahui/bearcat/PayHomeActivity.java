/*
 * Hosts the pay home screen: the layout supplies a container, and the fragment is added into it on
 * first creation only.
 */
package com.example.baidahui.bearcat;

import android.os.Bundle;

import com.example.baidahui.bearcat.Base.BaseActivity;
import com.example.baidahui.bearcat.Fragment.PayHomeFragment;

/**
 * 支付首页的宿主：放入 PayHomeFragment
 */
public class PayHomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_home);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.pay_home_container, new PayHomeFragment()).commit();
        }
    }
}
