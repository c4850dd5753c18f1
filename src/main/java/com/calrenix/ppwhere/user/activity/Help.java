/*
 * Shows an agreement or help text fetched from the server. The category comes from the intent
 * extra "value" and is passed to getSoftAgreement. When the result reports success, the returned
 * title fills the title bar and the content is rendered as HTML. Otherwise the server's error text
 * is shown in a toast.
 */
package com.calrenix.ppwhere.user.activity;

import General.View.Html.TextView;

import android.os.Bundle;
import android.view.View;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.SoftAgreement;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;

public class Help extends BaseActivity{

	private TitleBarViewWrapper title;
	private TextView content;
	private String category ;
	private SoftAgreement str;
	
	/**
	 * Closes the screen. It takes a View so it matches the shape of a view click callback.
	 */
	public void back(View v){
		finish();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		title=new TitleBarViewWrapper(this,findViewById(R.id.title_bar));
		content=(TextView) findViewById(R.id.content);
		category=getIntent().getStringExtra("value");
		// Appending "" turns a missing extra into the text "null" rather than passing a null
		// reference.
		PPWhereServer.getSoftAgreement(category+"", new CommonDialogResponsHandle<ServerBaseResult<SoftAgreement>>(this){
			public void onRequestSuccess(ServerBaseResult<SoftAgreement> b){
				// The handler is called even when the server reports failure, so isSuccess picks
				// between showing the content and toasting the error.
				if(b.isSuccess()){
					str=b.getData();
					title.setTitle(str.getTitle());
					content.setHtml(str.getContent());
				}else{
					ToastUtil.show(Help.this, b.getError());
				}
			}
		});
	}
}
