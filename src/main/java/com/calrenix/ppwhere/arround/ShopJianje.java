/*
 * Shows a shop's profile and opens related screens: map search, phone call, certification, show
 * list, seller info and recommendation. onCreate runs setView, which reads the sellerId and
 * Details extras and binds every view, and then runs setListener. Both finish before onResume,
 * where init fills the shop fields from detail and setData asks the server for the seller again.
 * The recommend button passes isRecommend and sellerId through the shared MyApp.sessionMap rather
 * than the intent.
 */
package com.calrenix.ppwhere.arround;

import General.View.DivDialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.dialog.PhoneCallDialog;
import com.calrenix.ppwhere.dialog.RecommendDialog;
import com.calrenix.ppwhere.entity.Detail;
import com.calrenix.ppwhere.entity.ShopOwner;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.uibase.BaseActivity;
import com.amap.map2d.demo.poisearch.PoiKeywordSearchActivity;

/**
 * Shop profile screen. Shop fields come from the "Details" extra, and seller fields are fetched
 * from the server on every resume.
 */
public class ShopJianje extends BaseActivity {
	private ImageView shoplogo;
	private TextView shopName;// 商家名称
	private ImageView isJoinshow;// 是否加入秀
	private TextView shopConcernNum;// 关注人数
	private TextView shopjjAddr;// 商家地址
	private TextView shopjjphone;// 商家电话
	private TextView jjcontent;// 简介内容
	private TextView tscontent;// 特色内容
	private TextView joinShow;
	private Button shopTj;
	private ImageButton addrMap;
	private ImageButton callphone;
	private ImageButton lookSell;

	private ImageButton showlist;
	private TextView zgName;// 主管名字
	private ImageButton comeback, rzBt;// 返回按钮和认证按钮
	private TextView titlearround;
	private TextView BusTime;// 营业time
	private ImageButton jjmore;
	private ImageButton tsmore;
	/**
	 * Set only by the setData callback. It is null until the first getShopOwner request succeeds
	 * and is replaced on each resume.
	 */
	private ShopOwner seller;
	private String sellerId;
	/**
	 * Taken from the Details extra in setView; init and most listeners dereference it, so it must
	 * be non-null.
	 */
	private Detail detail;
	/**
	 * true means the brief text is collapsed to two lines; tsflag does the same for the special
	 * text.
	 */
	private boolean jjflag = true;
	private boolean tsflag = true;
	private ImageView isrz, isConcern, isConsume;
	private boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_jianjie);
		setView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only after creation, so coming back from another screen
		// fetches the seller again and reapplies the unchanged detail.
		setData();
		init();

	}

	private void setData() {
		PPWhereServer.getShopOwner(sellerId, new CommonDialogResponsHandle<ServerBaseResult<ShopOwner>>(ShopJianje.this){
			@Override
			public void onRequestSuccess(ServerBaseResult<ShopOwner> result) {
				seller = result.getData();
				zgName.setText(seller.getSellerName());
				// getIsConcern and getIsConsume use the same colouring as the approval badge: 0 is
				// red, any other value is blue.
				if (seller.getIsConcern() == 0) {
					isConcern.setBackgroundColor(Color.RED);
				} else {
					isConcern.setBackgroundColor(Color.BLUE);
				}
				if (seller.getIsConsume() == 0) {
					isConsume.setBackgroundColor(Color.RED);
				} else {
					isConsume.setBackgroundColor(Color.BLUE);
				}
				System.out.println("seller----->"+String.valueOf(seller));
			}
		});
	}

	private void init() {
		titlearround.setText(getString(R.string.shopjianjie));
		ImageLoaderImpl.displayImage(this, shoplogo, detail.getShopLogo(), R.drawable.default_user_logo);
		shopName.setText(detail.getShopName());
		shopConcernNum.setText(detail.getShopConcernNum() + "");
		// The 认证 badge's colour follows getIsApprove: 0 is red, anything else is blue.
		if (detail.getIsApprove() == 0) {
			isrz.setBackgroundColor(Color.RED);
		} else {
			isrz.setBackgroundColor(Color.BLUE);
		}
		shopjjAddr.setText(detail.getShopAddress());
		shopjjphone.setText(detail.getShopPhone());
		BusTime.setText(detail.getBusTime());
		jjcontent.setText(detail.getShopBrief());
		tscontent.setText(detail.getShopSpecial());
		// This listener is bound again on every resume; each call replaces the previous listener.
		comeback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setListener() {
		callphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击打电话
				
				new PhoneCallDialog(ShopJianje.this, detail.getShopPhone()).showCallPhone();
				new NewCommenDialog(ShopJianje.this, "提示", getString(R.string.call_phone)+detail.getShopPhone()+ getString(R.string.yesno_consume) , getString(R.string.cancel), getString(R.string.comment_ok), new NewDialogCallBack() {
					@Override
					public void click(DivDialog mDivDialog) {
						mDivDialog.dismiss();
					}
				}, new NewDialogCallBack() {
					@Override
					public void click(DivDialog mDivDialog) {
						// This second callback places the call with ACTION_CALL and a tel: URI
						// built from the shop phone, which on Android needs the CALL_PHONE
						// permission; the first callback only dismisses the dialog.
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:"+detail.getShopPhone()));
						startActivity(intent);
						mDivDialog.dismiss();
					}
				});
			}
		});
		addrMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击地图跳转到地图详情页
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), PoiKeywordSearchActivity.class);
				// Only the address text is handed to the map search screen, with no coordinates.
				intent.putExtra("address", detail.getShopAddress());
				startActivity(intent);
			}
		});
		rzBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击认证跳转到认证页面进行认证
				Intent intent = new Intent(ShopJianje.this, ShopAttestation.class);
				intent.putExtra("sellerId", sellerId);
				startActivity(intent);
			}
		});
		jjmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting with jjflag true, the first tap lifts the limit to 15 lines and the
				// next tap sets it back to 2.
				if (jjflag) {
					jjcontent.setMaxLines(15);
					jjflag = false;
				} else {
					jjcontent.setMaxLines(2);
					jjflag = true;
				}

			}
		});
		tsmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tsflag) {
					tscontent.setMaxLines(15);
					tsflag = false;
				} else {
					tscontent.setMaxLines(2);
					tsflag = true;
				}
			}
		});
		showlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopJianje.this, ShowList.class);
				intent.putExtra("sellerId", sellerId);
				startActivity(intent);
			}
		});
		// 点击商家主管或者查看商家主管信息
		lookSell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShopJianje.this, SellerInfo.class);
				// seller is whatever the last setData delivered, so a tap before the request
				// returns passes null.
				intent.putExtra("ShopOwner", seller);
				intent.putExtra("sellerId", sellerId);
				startActivity(intent);
			}
		});
		shopTj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击推荐，弹出dialog
				MyApp.sessionMap.put("isRecommend", detail.getIsRecommend() == 1);
				MyApp.sessionMap.put("sellerId", sellerId);
				Intent intent = new Intent(ShopJianje.this, RecommendDialog.class);
				startActivity(intent);
			}
		});

	}

	private void setView() {
		Intent intent = getIntent();
		sellerId = intent.getStringExtra("sellerId");
		// getSerializableExtra returns null when the extra is absent, and init needs detail to be
		// non-null.
		detail = (Detail) intent.getSerializableExtra("Details");
		comeback = (ImageButton) findViewById(R.id.comeback);
		System.out.println("sellerId---->"+sellerId);
		System.out.println("detail---->"+detail);
		titlearround = (TextView) findViewById(R.id.title_arround);
		rzBt = (ImageButton) findViewById(R.id.authentication);
		jjmore = (ImageButton) findViewById(R.id.more_content_jj);
		tsmore = (ImageButton) findViewById(R.id.more_content_ts);
		shoplogo = (ImageView) findViewById(R.id.shop_image);
		shopName = (TextView) findViewById(R.id.shop_details_name);
		shopConcernNum = (TextView) findViewById(R.id.concernnum);
		isJoinshow = (ImageView) findViewById(R.id.shop_details_joinshow);
		shopjjAddr = (TextView) findViewById(R.id.shopjj_addr);
		addrMap = (ImageButton) findViewById(R.id.addr_map);
		shopjjphone = (TextView) findViewById(R.id.shopjj_phone);
		callphone = (ImageButton) findViewById(R.id.phone_call);
		jjcontent = (TextView) findViewById(R.id.jj_content);
		tscontent = (TextView) findViewById(R.id.ts_content);
		joinShow = (TextView) findViewById(R.id.join_show);
		showlist = (ImageButton) findViewById(R.id.show_list);
		zgName = (TextView) findViewById(R.id.zg_name);
		lookSell = (ImageButton) findViewById(R.id.look_zg);
		shopTj = (Button) findViewById(R.id.shop_details_tj);
		BusTime = (TextView) findViewById(R.id.shop_officehours);
		isrz = (ImageView) findViewById(R.id.shop_details_rz);
		isConcern = (ImageView) findViewById(R.id.isconcern);
		isConsume = (ImageView) findViewById(R.id.isconsume);
	}
}
