/*
 * Hosts VipFragmentA in vipContainer and finishes when the back image is tapped.
 */
package com.example.fengqilin.videoconversion.activity;

import android.os.Bundle;
import android.view.View;

import com.example.fengqilin.videoconversion.fragment.VipFragmentA;
import com.xinmang.videoconvert.R;

import lib.core.ads.BaseActivity;
import lib.track.core.aop.ClickAspect;

/** The VIP page: hosts VipFragmentA, which reads this screen's "toBuy" extra. */
public class NewVipActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vip);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // only on a fresh start keeps a single copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.vipContainer, new VipFragmentA()).commit();
        }
    }
}
