/*
 * Shows the user's total points. onCreate binds the title and the count view, then setdata
 * requests score records with an empty category, starting at offset 0 with a limit of 20. On
 * success the returned score is written into the count text; on failure the server's error is
 * shown as a toast.
 */
package com.calrenix.ppwhere.myself;

import General.System.MyToast;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.Score;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

public class MyPoint extends BaseActivity {
	
	private TextView title;
	private TextView integralnum;
	private Score data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.myintegral_view);

		title=(TextView)findViewById(R.id.my_base_title);
		title.setText(getString(R.string.my_integral));
		integralnum=(TextView)findViewById(R.id.integral_num);
		setdata();//获取数据放到界面上
		setListener();//设置监听器
	}
	
	private void setListener() {
		findViewById(R.id.btn_back_id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.integral_hostory).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//积分记录
				
			}
		});
		findViewById(R.id.gif_hostory).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//礼品兑换记录
				
			}
		});
	}
	
	
	private void setdata() {
		String category="";
		String start="0";
		String limit="20";
		// The result arrives in a callback. The callback writes to integralnum, which onCreate
		// binds before it calls setdata.
		PPWhereServer.scoreRecord(category,start,limit, new CommonDialogResponsHandle<ServerBaseResult<Score>>(this){
			
			public void onRequestSuccess(ServerBaseResult<Score> result) {
				if(result.isSuccess()){
					data=result.getData();
					// The text is the localized label, a colon, then the score; for a score of 150
					// it reads label:150.
					integralnum.setText(getString(R.string.new_point_all)+":"+data.getScore());
				}else{
					MyToast.show(MyPoint.this, result.getError());
				}
			}
		});
	}
}
