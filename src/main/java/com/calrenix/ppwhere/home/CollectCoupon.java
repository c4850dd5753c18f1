/*
 * Displays a coupon described by the launching intent's extras and lets a logged-in user claim it.
 * setView reads the extras and picks scan or shake mode from whether a shop name is present. It
 * also adds a close button and styles the card by category "0", "1" or "2". The collect button
 * claims the coupon through PPWhereServer. Either outcome shows a two-button dialog, and each
 * button finishes with RESULT_OK and an "activity" extra that tells the caller where to go next.
 * Without a logged-in user, it shows a toast and opens the login screen instead.
 */
package com.calrenix.ppwhere.home;

import General.View.DivDialog;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class CollectCoupon extends BaseActivity {
	
	/**
	 * These defaults apply when no shop name is passed, and setView switches them to the shake
	 * values. gotoScanOrShake is the "activity" result for continuing.
	 */
	String gotoScanOrShake = "gotoScan";
	String scanOrShake = "继续扫描";
	String couponId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_coupon);
		setView();
		setListener();
	}
	
	private void setListener() {
		findViewById(R.id.collect).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (MyApp.curUser != null) {
							// A coupon id in the session map takes priority over the one from the
							// extras. Null or whitespace-only ids count as missing, and if both
							// are missing the click does nothing.
							String couponId = (String)MyApp.sessionMap.get("couponId");
							if (couponId == null || couponId.trim().equals("")) {
								couponId = CollectCoupon.this.couponId;
							}
							if (couponId == null || couponId.trim().equals("")) {
								return;
							} else {
								PPWhereServer.fetchCoupon(couponId,
										new CommonDialogResponsHandle<ServerBaseResult<String>>(
												CollectCoupon.this) {
											@Override
											public void onRequestSuccess(
													ServerBaseResult<String> result) {
												// 领取成功
			    								new NewCommenDialog(CollectCoupon.this, "提示",getString(R.string.get_success),getString(R.string.continue_yao),getString(R.string.my_coupon),
			    										new NewDialogCallBack() {
			    									@Override
			    									public void click(DivDialog mDivDialog) {
			   											Intent intent = new Intent();
			   											intent.putExtra("activity", gotoScanOrShake);
			   											setResult(RESULT_OK,intent);
			   											finish();
			   											mDivDialog.dismiss();
			    									}
			    								},
			    								new NewDialogCallBack() {
			    									@Override
			    									public void click(DivDialog mDivDialog) {
			   											Intent intent = new Intent();
			   											intent.putExtra("activity", "gotoCouponList");
			   											setResult(RESULT_OK,intent);
			   											finish();
			   											mDivDialog.dismiss();
			    									}
			    								});
											}
											
											@Override
											public void onRequestFailed(String errMessage) {
												//领取失败
			    								new NewCommenDialog(CollectCoupon.this,"提示",getString(R.string.sorry_coupon_ylingqu),getString(R.string.continue_yao),getString(R.string.my_coupon),new NewDialogCallBack(){
			    									@Override
			    									public void click(DivDialog show) {
			    										Intent intent = new Intent();
			    										intent.putExtra("activity", gotoScanOrShake);
			    										setResult(RESULT_OK,intent);
														finish();
				    									show.dismiss();
													}},new NewDialogCallBack(){
														@Override
														public void click(
																DivDialog show) {
		    												Intent intent = new Intent();
			    											intent.putExtra("activity", "gotoCouponListyao");
			    											setResult(RESULT_OK,intent);
			    											finish();
			    											show.dismiss();
														}});
											}
										});
							}
						} else {
							//未登陆，进去登陆页面
			    			ToastUtil.show(CollectCoupon.this, getString(R.string.no_login));
			    			// Login opens on top of this screen without finishing it, so the user
			    			// can return and tap collect again.
			    			Intent intent = new Intent(CollectCoupon.this,LoginWithCodeActivity.class);
			    			startActivity(intent);
						}
					}
				});
	}

	private void setView() {
		// The launching intent must carry extras, because a null bundle would make the following
		// reads throw.
		Bundle bundle = getIntent().getExtras();  
		couponId = bundle.getString("couponId");  
		String shopName = bundle.getString("shopName");  
		String category = bundle.getString("category");  
		String rate = bundle.getString("rate");  
		bundle.getString("leastConsumeAmount");  
		String debitAmount = bundle.getString("debitAmount");  
		String giveContent = bundle.getString("giveContent");  
		String startTime = bundle.getString("startTime");  
		String endTime = bundle.getString("endTime");  
		// Any non-empty shop name switches to shake mode, and an empty string keeps scan mode.
		if (shopName != null && !shopName.equals("")) {
			gotoScanOrShake = "gotoShake";
			scanOrShake = "继续摇一摇";
		}
		final FrameLayout target = (FrameLayout) findViewById(R.id.fl_content);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		int id = R.drawable.yao_close_nomal; // 目标图片的ID
		InputStream is = getResources().openRawResource(id);
		BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.yao_close_selector);
		target.addView(imageView, layoutParams);
		// Closing returns the same continue result as the dialogs, but without claiming the
		// coupon.
		imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
				intent.putExtra("activity", gotoScanOrShake);  
				setResult(RESULT_OK, intent);  
				finish();
			}
			
		});
		TextView shopname = (TextView) findViewById(R.id.shopname);
		shopname.setText(shopName);
		RelativeLayout bg_di = (RelativeLayout) findViewById(R.id.bg_di);
		TextView usedlife = (TextView) findViewById(R.id.used_lift);
		// The text reads start date, R.string.zhi, end date, then R.string.use_effectivity, with
		// both dates formatted by CalendarUtil.getNetDate in mode 1.
		usedlife.setText(new CalendarUtil().getNetDate(startTime,1)+" "+getString(R.string.zhi)+" "+new CalendarUtil().getNetDate(endTime,1)+" "+getString(R.string.use_effectivity));
		LinearLayout bg_edge = (LinearLayout) findViewById(R.id.bg_edge);
		TextView type = (TextView) findViewById(R.id.type);
		TextView used_rule = (TextView) findViewById(R.id.used_rule);
		// Any category other than "0", "1" or "2", including null, matches no branch and leaves
		// the layout's default backgrounds and texts.
		if(category!=null&&category.equals("0")){
			bg_edge.setBackgroundResource(R.drawable.di_edge);
			bg_di.setBackgroundResource(R.drawable.bg_di);
			type.setText(debitAmount);
			type.setTextColor(this.getResources().getColor(R.color.diyong_quan));			
			used_rule.setText(giveContent);
			used_rule.setVisibility(View.VISIBLE);
		}else if(category!=null&&category.equals("1")){
			bg_edge.setBackgroundResource(R.drawable.zhe_edge);
			bg_di.setBackgroundResource(R.drawable.bg_zhe);
			type.setTextColor(this.getResources().getColor(R.color.zhekou_quan));			
			// The rate must parse as a double and is multiplied by ten, for example "0.85" gives
			// "8.5" and "0.8" gives "8" once stripTrailingZeros drops the zero.
			type.setText(BigDecimal.valueOf(Double.valueOf(rate)).movePointRight(1).stripTrailingZeros().toPlainString()+getString(R.string.zhe));
			used_rule.setVisibility(View.GONE);
		}else if(category!=null&&category.equals("2")){
			bg_edge.setBackgroundResource(R.drawable.zeng_edge);
			bg_di.setBackgroundResource(R.drawable.bg_zeng);
			type.setTextColor(this.getResources().getColor(R.color.zeng_quan));			
			type.setText(getString(R.string.gift_coupon));
			used_rule.setText(giveContent);
			used_rule.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The View parameter lets a layout's onClick attribute reference this method. It finishes
	 * without calling setResult, unlike the close button.
	 */
	public void shake_activity_back(View v) {
		finish();
	}
}
