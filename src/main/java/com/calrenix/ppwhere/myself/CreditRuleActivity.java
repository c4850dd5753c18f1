/*
 * Shows the rules for exchanging points. onCreate sets the layout and title bar and binds the text
 * view, then asks the server for the agreement keyed "scoreRule" and renders its content as HTML.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.SoftAgreement;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;

public class CreditRuleActivity extends BaseActivity{
	private TextView content;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credit_rule);
		new TitleBarUtil(getString(R.string.exchange_integral_rule),this);
		// content must be bound before getData runs, since the success callback writes into it.
		content = (TextView) findViewById(R.id.content);
		getData();
	}
	public void getData(){
		PPWhereServer.getSoftAgreement("scoreRule", new CommonDialogResponsHandle<ServerBaseResult<SoftAgreement>>(this) {

			@Override
			public void onRequestSuccess(ServerBaseResult<SoftAgreement> objectResult) {
				// Html.fromHtml turns the server's markup into styled text, so tags in the content
				// show as formatting rather than as literal text.
				content.setText(Html.fromHtml(objectResult.getData().getContent()));
			}
		});
	}
}
