/*
 * Builds the whole screen in onCreate from two intent extras, without any network request.
 */
package com.calrenix.ppwhere.map;

import android.os.Bundle;
import android.widget.ListView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.BusPlanAdapter;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;

/**
 * 路线详情：逐条列出RoutePlanActivity查到的路线步骤（"busPlan"，以","分隔），标题随方式（"type"）变化
 */
public class BusPlanActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_busplan);
		// type: 1公交，2驾车，3步行
		new TitleBarUtil(new String[] { "公交方案", "驾车方案", "步行方案" }[getIntent().getIntExtra("type", 1) - 1], this);
		((ListView) findViewById(R.id.lv_plan)).setAdapter(new BusPlanAdapter(this, getIntent().getStringExtra("busPlan").split(",")));
	}
}
