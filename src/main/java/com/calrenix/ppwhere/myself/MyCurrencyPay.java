/*
 * Shows a payment amount passed in the launching intent's extras, lets the user pick a payment
 * channel, and on commit sends a signed payment request. onCreate calls setview before
 * setListener, because the listeners use the view fields that setview fills. The commit handler
 * reads seller, coupon and amount values from the extras, adds the current user and the chosen
 * channel, and passes the request to CurrencyPay with the payment amount. onResume reads a shared
 * session flag, which lets another screen close this one.
 */
package com.calrenix.ppwhere.myself;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.CurrencyPay;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.uibase.BaseActivity;
import com.loopj.android.http.RequestParams;

public class MyCurrencyPay extends BaseActivity {

	private ImageView alipay, alipay_wap, bankalipay;
	private Button commit;
	private TextView money;
	/**
	 * Channel sent as the platform parameter. It starts as "alipay" to match the default choice
	 * and changes only when the alipay or bankalipay icon is tapped.
	 */
	private String payType = "alipay";

	/**
	 * Extras from the launching intent, stored by setview to fill the amount text. The commit
	 * handler reads the extras again into its own local variable.
	 */
	Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.currency_pay);
		setview();
		setListener();
	}

	private void setListener() {
		findViewById(R.id.set_return).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Each channel tap marks its own icon selected, records the channel, and clears the other
		// two icons, so after any tap one icon shows as selected.
		alipay.setOnClickListener(new View.OnClickListener() {// 选择支付宝支付
					public void onClick(View v) {
						alipay.setImageResource(R.drawable.alipay_true);
						payType = "alipay";
						alipay_wap
								.setImageResource(R.drawable.alipay_false);
						bankalipay
								.setImageResource(R.drawable.alipay_false);
					}
				});
		bankalipay.setOnClickListener(new View.OnClickListener() {// 选择网银支付
					public void onClick(View v) {
						bankalipay.setImageResource(R.drawable.alipay_true);
						payType = "bankalipay";
						alipay_wap
								.setImageResource(R.drawable.alipay_false);
						alipay.setImageResource(R.drawable.alipay_false);
					}
				});
		commit.setOnClickListener(new View.OnClickListener() {// 点击充值
					public void onClick(View v) {
						// The amount text comes from the payAmount extra in setview, so this
						// passes only when that extra was present and not blank. Otherwise a
						// dialog asks the user to choose an amount.
						if (money.getText() != null
								&& !money.getText().toString().trim()
										.equals("")) {
							Bundle bundle = getIntent().getExtras();
							String userId = MyApp.curUser.userId;
							String sellerId = bundle.getString("sellerId");
							String consumAmount = bundle
									.getString("consumAmount");
							String couponId = bundle.getString("couponId");
							String userCouponId = bundle
									.getString("userCouponId");
							String payAmount = bundle.getString("payAmount");
							// The source value is fixed and sent as the string "3".
							int source = 3;
							RequestParams params = new RequestParams();
							params.put("userId", userId);
							params.put("sellerId", sellerId);
							params.put("couponId", couponId);
							params.put("consumAmount", consumAmount);
							params.put("source", source + "");
							params.put("userCouponId", userCouponId);
							params.put("platform", payType);
							// The signature covers these six values in this order. The platform
							// value is sent but not signed, and payAmount goes to pay() rather
							// than into params.
							params.put("sign", Utils.getSign(new String[] { userId, sellerId,
									couponId, consumAmount, source + "",
									userCouponId }));
							new CurrencyPay(MyCurrencyPay.this).pay(params, payAmount);
						} else {
							new AlertDialog.Builder(MyCurrencyPay.this)
									.setMessage(
											getString(R.string.please_select_cz_price))
									.show();
						}
					}
				});
	}

	private void setview() {
		bundle = getIntent().getExtras();
		money = (TextView) findViewById(R.id.money);
		
		money.setText(bundle.getString("payAmount"));
		alipay = (ImageView) findViewById(R.id.alipay);
		alipay_wap = (ImageView) findViewById(R.id.alipay_wap);
		bankalipay = (ImageView) findViewById(R.id.bankcard_alipay);
		commit = (Button) findViewById(R.id.pay_commit);
	}

	@Override
	public void onResume() {

		// When the shared "back" entry equals "back", this screen closes as it returns to the
		// foreground. It then resets the entry to null so the flag acts only once.
		if (MyApp.getApp().sessionMap.get("back") != null) {
			if (MyApp.getApp().sessionMap.get("back").equals("back")) {
				finish();
				MyApp.getApp().sessionMap.put("back", null);
			}
		}

		super.onResume();
	}
}
