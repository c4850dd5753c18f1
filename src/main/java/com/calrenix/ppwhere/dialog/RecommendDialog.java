/*
 * Shows a recommendation form for the seller named in the session map, or withdraws an existing
 * recommendation, depending on the session's isRecommend flag. If the seller is not yet
 * recommended, the user types a reason or picks one from a preset list that can be shown and
 * hidden, and a non-empty reason is sent with the flag true. If the seller is already recommended,
 * an empty reason is sent at once with the flag false. updata makes the call and closes the screen
 * on success.
 */
package com.calrenix.ppwhere.dialog;

import General.System.MyToast;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

public class RecommendDialog  extends BaseActivity implements  View.OnClickListener {
	
	private boolean isRecommend;
	private Button commit,cancel;
	private ListView lv;
	private EditText et;
	private ImageView morerecommend;
	private boolean flag = true;
	private String[] reasons = {"推荐1","推荐2","推荐3","推荐4","推荐5","推荐6","推荐7","推荐8","推荐9","推荐10"};
	private  String content ;
	private String sellerId ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session map must hold a Boolean under isRecommend and a String under sellerId, since
		// the cast and the unboxing need them.
		isRecommend = (Boolean) MyApp.sessionMap.get("isRecommend");
		sellerId = (String) MyApp.sessionMap.get("sellerId");
		 showRecommend();
	}
	
	public void showRecommend(){
		if(! isRecommend){//未推荐弹出推荐窗口。
			setContentView(R.layout.arround_recommendshop);
			isRecommend = (Boolean) MyApp.sessionMap.get("isRecommend");
			et =(EditText) findViewById(R.id.recommend_reason);
			morerecommend = (ImageView) findViewById(R.id.more_recommend);
			commit = (Button) findViewById(R.id.commit);
			cancel = (Button) findViewById(R.id.cancel);
			lv = (ListView) findViewById(R.id.reason_list);
			commit.setOnClickListener(this);
			cancel.setOnClickListener(this);
			morerecommend.setOnClickListener(this);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View item, int position,
						long arg3) {
					// The adapter is built from this same array, so row position p maps to
					// reasons[p]; picking a row fills the text box and hides the list.
					et.setText(reasons[position]);
					lv.setVisibility(View.GONE);
				}
		
			});
		}else{
			MyToast.show(this,getString(R.string.cancel_recommend) );
			// Both fields are set before updata because updata reads them, so this path sends
			// "false" with an empty reason.
			isRecommend = false;
			content="";
			updata();
		}
	}
	
	public void updata(){
		// The flag goes out as the text "true" or "false", and finish runs only in the success
		// callback.
		PPWhereServer.recommendOrCancelShop(sellerId, content, isRecommend+"", new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {

			@Override
			public void onRequestSuccess(ServerBaseResult<String> obj) {
				MyToast.show(RecommendDialog.this, getString(R.string.succed_operation));
				finish();
			}
		
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			content = et.getText().toString();
			// Only an exactly empty string is refused; text made of spaces is not trimmed and is
			// sent.
			if(content.equals("")){
				MyToast.show(this,getString(R.string.no_recommend_null) );
			}else{
				isRecommend = true;
				updata();
			}
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.more_recommend:
			if(flag){
				lv.setVisibility(View.VISIBLE);
				lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, reasons));
			}else{
				lv.setVisibility(View.GONE);
			}
			// Same as flag = !flag, so taps alternate between showing and hiding the list.
			flag = !flag?true:false;
			break;
		}
		
	}

}
