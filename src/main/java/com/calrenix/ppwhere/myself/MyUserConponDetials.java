/*
 * Opens the shop_use_coupon_details layout and keeps a reference to its XListView. It also wires
 * the set_return view so that a tap closes the activity.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.view.View;

import com.calrenix.ppwhere.R;
import com.calrenix.uibase.BaseActivity;

import me.maxwin.view.XListView;

/***
 * 消费详细订单列表
 */
public class MyUserConponDetials extends BaseActivity {

    private XListView user_list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_use_coupon_details);
        setView();
        setListener();
    }

    private void setListener() {
        // set_return is found in this activity's layout, so the layout must contain that id or
        // this line throws.
        findViewById(R.id.set_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setView() {
        user_list = (XListView)findViewById(R.id.user_list);
    }
}
