/*
 * Runs a checkout screen in three modes chosen by the "isCoupon" extra. "1" buys coupons described
 * either by a CouponDetailEntity left in MyApp.sessionMap or by an OrderNew extra. "0" redeems a
 * group coupon with an optional extra spend, and other values pay a shop bill after the server
 * quotes deductions. In every mode a balance or deduction reply sets payAmount, the amount still
 * to pay. pay() settles with balance alone when that is "0" and otherwise registers an order and
 * hands it to Pay, whose callbacks, like Share's, return here. isCommit blocks repeat submissions
 * until a reply re-arms it.
 */
package com.calrenix.ppwhere.arround;

import General.Pay.OrderBase;
import General.Pay.Pay;
import General.Pay.PayBase;
import General.Pay.PayCallBackListener;
import General.Share.Share;
import General.Share.ShareBase;
import General.Share.ShareResultListener;
import General.System.KeyBoard;
import General.System.MyLog;
import General.System.MyTextUtils;
import General.System.MyToast;
import General.View.DivDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.alipay.pay.Deduct;
import com.calrenix.alipay.pay.PayDeduct;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.coupon.CouponActivity;
import com.calrenix.ppwhere.dialog.BackListener;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.entity.OrderNew;
import com.calrenix.ppwhere.homepage.CouponDetailEntity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.ShareCoupon;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Serves as PayCallBackListener for the payment sheet's outcome and as ShareResultListener for the
 * share sheet's. onClick handles num_reduce, num_add, rl_pay, rl_alipay and rl_weixin_pay, which
 * initView wires to this activity.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener,PayCallBackListener,ShareResultListener {
	/**
	 * True while et_input_money holds a decimal point after at least one digit. Its watcher reads
	 * it to switch from the whole-number limit check to the two-decimal trimming, and sets it
	 * again at the end of each change.
	 */
	private boolean isPot = false;
	/**
	 * Same flag for group_input_money, kept separately by that field's watcher.
	 */
	private boolean isGroupPot = false;
    /**
     * Mark which payment row is highlighted; pay() sends platform "alipay" whatever these hold.
     */
    private boolean isAlipay=true,isWeiXinpay=false;
	// 数量增加减少
	private ImageView num_reduce, num_add;
	// 在线支付
	private ImageView iv_alipay,iv_weixinpay,iv_alipay_icon;
	private TextView tv_real_pay;
	private RelativeLayout trans,coupon_balance;
	private TextView coupon_title, coupon_price, total_price, trans_price,
			coupon_num, order_num, coupon_total_price, commit_text,alipay_text,alipay_content;
	/**
	 * Formats every shown and sent amount with at most two decimals and no trailing zeros: 25.0
	 * gives "25", 12.5 gives "12.5", 0.004 gives "0". The payAmount.equals("0") checks throughout
	 * rely on this exact output.
	 */
	private DecimalFormat df = new DecimalFormat("0.##");
	/**
	 * Account balance from the last getBalance reply. The coupon-purchase callbacks replace a zero
	 * or negative reply with 0.0. It is sent as the "balance" parameter and included in the sign
	 * as bala + "".
	 */
	private double bala;
	// 购买信息
	private LinearLayout couponNumber;
	// 页面改变信息
	private LinearLayout shop_paying, way, jiesuan, zk, group_buy, shop_pay,
			coupon_pay;
	// 我的余额
	private TextView balance;
	// 选择支付方式
	private RelativeLayout rl_alipay, rl_weixin_pay, rl_pay;
	/**
	 * Payment sheet driver; shopPay and couponPay give it a fresh PayBase through initDivXml
	 * before each onPayAlipay.
	 */
	private Pay mPay = new Pay();
	private ShareBase mShareBase;
	/**
	 * Created in onCreate and forwarded this activity's pause, resume and destroy.
	 */
	private Share mShare;
	// 界面数据
	private CouponDetailEntity data;
	/**
	 * Quantity as last read from coupon_num's text. onClick reloads it before every action, so the
	 * text view, not this field, is the authority.
	 */
	private int coupon_number;
    //orderNew对象
	private OrderNew order;
    //支付价格
	private String payAmount;
	//消费价格
	private String consumAmount;
	/**
	 * Taken from data.coupon when a coupon entity exists, else from the "sellerId" extra; used by
	 * deduction queries and group spends.
	 */
	private String sellerId;
	/**
	 * Latest deduction quote from getCouponDeducts. Its tempOrderId settles zero-amount bills, and
	 * its payOrderId names the order paid in shopPay.
	 */
	private PayDeduct payDeduct;
	/**
	 * Group mode: false until the first press with an extra amount opens the payment section;
	 * after that pay() takes the later branches.
	 */
	private boolean isGroupPay = false;
	private TextView group_coupon_title, group_coupon_price;
	private EditText group_input_money;
	private EditText et_input_money;
	/**
	 * Balance to spend in a group redemption. setGroupCoupon sets it only when bala covers the
	 * whole entered amount, and useGroupCoupon sends it when payAmount is "0".
	 */
	private double balances;
	/**
	 * Set by every edit of group_input_money, so the next pay press re-quotes the balance instead
	 * of paying on an outdated summary.
	 */
	private boolean groupUse = true;
	/**
	 * True while the shown deduction quote matches et_input_money. Any edit clears it, and pay()
	 * then fetches a new quote instead of charging.
	 */
	private boolean isPay = false;
	/**
	 * Share offer returned after a payment or redemption; a non-empty shareId makes hand show the
	 * share dialog before leaving.
	 */
	private ShareCoupon shareCoupon;
    /**
     * Order kind passed to currencyPay: 4 for coupon purchases, 3 for group extra spends.
     * couponPay picks the payment subject from it.
     */
    private int source;
	/**
	 * Submission gate. pay() clears it on entry, and the reply paths, hand and the payment
	 * callbacks set it back. A path that leaves it false makes later rl_pay presses do nothing.
	 */
	private boolean isCommit=true;
	/**
	 * Server order number given to the payment sheet. onPayError and onPayCancel revert it, and
	 * onPaySucess looks up its share offer.
	 */
	private String tradeNo;

	/**
	 * Reads the inputs before building the view, because setView branches on the coupon entity,
	 * the order and the seller.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		new TitleBarUtil(getString(R.string.pay_order), PayActivity.this);
		mShare = new Share();
		data = (CouponDetailEntity) MyApp.sessionMap.get("CouponDetailEntity");
		// Empties the session entry so a later opening of this screen does not pick up the same
		// coupon.
		MyApp.sessionMap.put("CouponDetailEntity", null);
		order = (OrderNew) getIntent().getSerializableExtra("order");
		// Without a coupon entity the seller comes from the extras, as in shop bill and group
		// modes.
		if (data == null) {
			sellerId = getIntent().getStringExtra("sellerId");
		} else {
			sellerId = data.coupon.sellerId;
		}

		// initView must run first, since setView and the listeners use the views it looks up.
		initView();
		setView();
	}

	/**
	 * Opens coupon mode for an existing order. No "time" extra is passed, so getLongExtra("time",
	 * 0) returns 0 for such launches.
	 */
	public static void start(Context context, OrderNew order) {
		Intent intent = new Intent();
		intent.setClass(context, PayActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("isCoupon", "1");
		context.startActivity(intent);
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// Looks up the views and attaches listeners: click handling for the quantity and payment
		// rows, and text watchers for both amount fields.
		iv_alipay_icon=(ImageView) findViewById(R.id.iv_alipay_icon);
		alipay_text=(TextView) findViewById(R.id.alipay_text);
		alipay_content=(TextView) findViewById(R.id.alipay_content);
		order_num = (TextView) findViewById(R.id.order_num);
		couponNumber = (LinearLayout) findViewById(R.id.coupon_number);
		group_input_money = (EditText) findViewById(R.id.group_input_money);
		group_coupon_title = (TextView) findViewById(R.id.group_coupon_title);
		group_coupon_price = (TextView) findViewById(R.id.group_coupon_price);
		commit_text = (TextView) findViewById(R.id.commit_text);// 提交文本
		way = (LinearLayout) findViewById(R.id.way);
		jiesuan = (LinearLayout) findViewById(R.id.jiesuan);
		shop_paying = (LinearLayout) findViewById(R.id.shop_paying);
		group_buy = (LinearLayout) findViewById(R.id.group_buy);
		coupon_pay = (LinearLayout) findViewById(R.id.coupon_pay);// 支付结算
		shop_pay = (LinearLayout) findViewById(R.id.shop_pay);
		balance = (TextView) findViewById(R.id.balance);
		coupon_title = (TextView) findViewById(R.id.coupon_title);
		coupon_price = (TextView) findViewById(R.id.coupon_price);
		coupon_total_price = (TextView) findViewById(R.id.coupon_total_price);
		total_price = (TextView) findViewById(R.id.total_price);
		coupon_num = (TextView) findViewById(R.id.coupon_num);
		num_reduce = (ImageView) findViewById(R.id.num_reduce);
		num_reduce.setOnClickListener(this);
		num_add = (ImageView) findViewById(R.id.num_add);
		balance = (TextView) findViewById(R.id.balance);
		num_add.setOnClickListener(this);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rl_pay.setOnClickListener(this);
		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rl_alipay.setOnClickListener(this);
		rl_weixin_pay = (RelativeLayout) findViewById(R.id.rl_weixin_pay);
		rl_weixin_pay.setOnClickListener(this);
		tv_real_pay = (TextView) findViewById(R.id.tv_real_pay);
		iv_weixinpay = (ImageView) findViewById(R.id.iv_weixinpay);
		// The image is disabled while its row rl_weixin_pay keeps its click listener.
		iv_weixinpay.setEnabled(false);
		iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
		trans = (RelativeLayout) findViewById(R.id.trans);
		trans_price = (TextView) findViewById(R.id.trans_price);
		coupon_balance = (RelativeLayout) findViewById(R.id.coupon_balance);
		et_input_money = (EditText) findViewById(R.id.et_input_money);
		// Keeps the shop bill at or below 1000000 with at most two decimals by deleting the last
		// typed character. Each internal setText runs with isChanged set, so the nested callback
		// it triggers returns at once.
		et_input_money.addTextChangedListener(new TextWatcher() {
			// Re-entry guard, true only while this watcher is rewriting the field itself.
			private boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isChanged) {
					return;
				}
				// Without a point the value is checked only from three characters on. Typing 1
				// after "100000" gives 1000001, which is over the limit, so a toast shows and the
				// text returns to "100000"; exactly 1000000 is kept.
				if (isPot == false) {
					if (s.length() > 2) {

						double et_money = Double.parseDouble(s.toString());
						if (et_money > 1000000) {
							MyToast.show(PayActivity.this,
									getString(R.string.surpass_maxprice));
							isChanged = true;
							et_input_money.setText(s.toString().subSequence(0,
									s.toString().length() - 1));
							isChanged = false;
							et_input_money.setSelection(s.length() - 1);
						}
					}
				} else {
					// decimals is the text after the first point. A second point, as in "1.2.", is
					// deleted at once and handling stops there.
					int index = s.toString().indexOf(".");
					String decimals = s.toString().subSequence(index + 1, s.length())
							+ "";
					if (decimals.contains(".")) {
						if (s.toString().length() > 0) {
							isChanged = true;
							et_input_money.setText(s.toString().subSequence(0,
									s.toString().length() - 1));
							isChanged = false;
							et_input_money.setSelection(s.length() - 1);
							return;
						}
					} else {
						// Moves the cursor to the end so the trims below remove the newest
						// character.
						et_input_money.setSelection(s.length());
					}

					// A third decimal is dropped: "12.345" becomes "12.34".
					if (decimals.length() == 3) {
						isChanged = true;
						et_input_money.setText(s.toString().subSequence(0,
								s.toString().length() - 1));
						isChanged = false;
						et_input_money.setSelection(s.length() - 1);
					}

					// The same upper limit applies once a point is present, e.g. "1000000.5" is
					// cut back to "1000000.".
					double et_price = Double.parseDouble(s.toString());
					if (et_price > 1000000) {
						MyToast.show(PayActivity.this,
								getString(R.string.surpass_maxprice));
						isChanged = true;
						et_input_money.setText(s.toString().subSequence(0, s
								.toString().length() - 1));
						isChanged = false;
						et_input_money.setSelection(s.length() - 1);
					}

				}
				// An empty or zero amount shows ¥0 and greys the Alipay row until a new quote
				// arrives.
				if (s.toString().equals("")) {
					alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
					alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
					iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
					iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
					tv_real_pay.setText(" ¥0");
				
				} else {
					double num = Double.valueOf(s.toString());
					if (num == 0) {
						alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
						alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
						iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
						iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
						tv_real_pay.setText(" ¥0");
					}
					// Records whether a point is present for the next change. A leading point such
					// as ".5" clears the field and resets the flag.
					if (s.toString().contains(".")) {
						if (s.toString().indexOf(".") == 0) {
							isChanged = true;
							et_input_money.setText("");
							isChanged = false;
							isPot = false;
						} else {
							isPot = true;
						}
					} else {
						isPot = false;
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (isChanged) {
					return;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit makes the last deduction quote stale, so pay() re-queries before
				// charging.
				isPay = false;
			}

		});
		// Same limits and trimming as the shop field, applied to the extra amount spent on top of
		// a group coupon, with its own guard and point flag.
		group_input_money.addTextChangedListener(new TextWatcher() {
			private boolean isGroupChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isGroupChanged) {
					return;
				}

				if (isGroupPot == false) {
					if (s.length() > 2) {
						double group_money = Double.parseDouble(s.toString());
						if (group_money > 1000000) {
							MyToast.show(PayActivity.this,
									getString(R.string.surpass_maxprice));
							isGroupChanged = true;
							group_input_money.setText(s.toString().subSequence(
									0, s.toString().length() - 1));
							isGroupChanged = false;
							group_input_money
									.setSelection(s.length() - 1);
						}
					}
				} else {
					int index = s.toString().indexOf(".");
					String decimals = s.toString().subSequence(index + 1, s.length())
							+ "";
					if (decimals.contains(".")) {
						if (s.toString().length() > 0) {
							isGroupChanged = true;
							group_input_money.setText(s.toString().subSequence(
									0, s.toString().length() - 1));
							isGroupChanged = false;
							group_input_money
									.setSelection(s.length() - 1);
							return;
						}
					} else {
						group_input_money.setSelection(s.length());
					}

					if (decimals.length() == 3) {
						isGroupChanged = true;
						group_input_money.setText(s.toString().subSequence(0, s
								.toString().length() - 1));
						isGroupChanged = false;
						group_input_money.setSelection(s.length() - 1);
					}

					double group_price = Double.parseDouble(s.toString());
					if (group_price > 1000000) {
						MyToast.show(PayActivity.this,
								getString(R.string.surpass_maxprice));
						isGroupChanged = true;
						group_input_money.setText(s.toString().subSequence(0, s
								.toString().length() - 1));
						isGroupChanged = false;
						group_input_money.setSelection(s.length() - 1);
					}

				}

				if (s.toString().equals("")) {
					alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
					alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
					iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
					iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
					tv_real_pay.setText(" ¥0");
				} else {
					double num = Double.valueOf(s.toString());
					if (num == 0) {
						alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
						alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
						iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
						iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
						tv_real_pay.setText(" ¥0");
					}
					if (s.toString().contains(".")) {
						if (s.toString().indexOf(".") == 0) {
							isGroupChanged = true;
							group_input_money.setText("");
							isGroupChanged = false;
							isGroupPot = false;
						} else {
							isGroupPot = true;
						}
					} else {
						isGroupPot = false;
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (isGroupChanged) {
					return;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Marks the balance summary stale so the next pay press refreshes it.
				groupUse = true;
			}

		});
	}

	/**
	 * 填充响应的布局
	 */
	private void setView() {
		// Branches on the "isCoupon" extra. setView is also re-run from the amount-mismatch
		// dialogs after buyCoupon or currencyPay fails, so the coupon branches re-price the screen
		// and fetch the balance again.
		if (getIntent().getStringExtra("isCoupon").equals("1")) {
			new TitleBarUtil(getString(R.string.coupon_pay), PayActivity.this);
			coupon_pay.setVisibility(View.VISIBLE);// 支付结算显示
			shop_pay.setVisibility(View.GONE);
			// With a coupon entity this is a new purchase with an adjustable quantity; otherwise
			// an existing order with a fixed count is shown.
			if (data != null) {
				couponNumber.setVisibility(View.VISIBLE);
				order_num.setVisibility(View.GONE);
				// Category 0 and 1 get a suffixed shop title; any other category leaves the
				// layout's title.
				switch (data.coupon.category) {
				case 0:
					coupon_title.setText(data.shopName + "代金券");
					break;
				case 1:
					coupon_title.setText(data.shopName + "团购券");
					break;
				default:
					break;
				}

				// Quantity starts from whatever coupon_num holds in the layout.
				coupon_number = Integer.valueOf(coupon_num.getText().toString());
				trans.setVisibility(View.GONE);
				// transPrice applies only when innercate is non-zero and the "time" extra lies
				// strictly between upTime and limitEndTime; otherwise favourablePrice applies.
				// With upTime 100 and limitEndTime 200, time 150 uses transPrice, while time 200
				// uses favourablePrice.
				if (data.coupon.innercate != 0) {
					if (data.coupon.upTime < getIntent().getLongExtra("time", 0)
							&& getIntent().getLongExtra("time", 0) < data.coupon.limitEndTime) {
						coupon_price.setText(df
								.format((data.coupon.transPrice)) + "元");
						// payAmount starts as the full total and is replaced when the balance
						// reply arrives.
						payAmount = df.format(data.coupon.transPrice
								* coupon_number);
						total_price.setText(" ¥" + payAmount);
						coupon_total_price.setText(df.format(data.coupon.transPrice
								* coupon_number) + "元");
					} else {
						coupon_price.setText(df
								.format((data.coupon.favourablePrice)) + "元");
						payAmount = df.format(data.coupon.favourablePrice
								* coupon_number);
						total_price.setText(" ¥" + payAmount);
						coupon_total_price.setText(df.format(data.coupon.favourablePrice
								* coupon_number)
								+ "元");

					}
				} else {
					coupon_price
							.setText(df.format((data.coupon.favourablePrice))
									+ "元");
					payAmount = df.format((data.coupon.favourablePrice)
							* coupon_number);
					total_price.setText(" ¥" + payAmount);
					coupon_total_price.setText(df.format((data.coupon.favourablePrice)
							* coupon_number) + "元");
				}
				// ----------余额计算
				PPWhereServer.getBalance(new DialogResponsHandler<ServerBaseResult<Double>>(
						PayActivity.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<Double> result) {
						// Balance is spent first. With transPrice 8, 3 coupons and bala 10,
						// payPeice is 14, so the balance row shows -10元 and 14 is due. With bala
						// 30 it is -6, so the row shows the whole 24 and payAmount becomes "0".
						bala = result.getData();
						coupon_balance.setVisibility(View.VISIBLE);
						if (bala > 0) {
							double payPeice = 0;
							if (data.coupon.innercate != 0) {
								if (data.coupon.upTime < getIntent()
										.getLongExtra("time", 0)
										&& getIntent()
												.getLongExtra("time", 0) < data.coupon.limitEndTime) {
									payPeice = (data.coupon.transPrice * coupon_number)
											- bala;
								} else {
									payPeice = (data.coupon.favourablePrice * coupon_number)
											- bala;
								}
							} else {
								payPeice = (data.coupon.favourablePrice * coupon_number)
										- bala;
							}
							// When the balance covers everything, the row shows only the amount
							// actually used, the total, not the full balance.
							if (payPeice <= 0) {
								if (data.coupon.innercate != 0) {
									if (data.coupon.upTime < getIntent()
											.getLongExtra("time", 0)
											&& getIntent().getLongExtra("time",
													0) < data.coupon.limitEndTime) {
										balance.setText("-"
												+ df.format(data.coupon.transPrice
														* coupon_number) + "元");
									} else {
										balance.setText("-"
												+ df.format(data.coupon.favourablePrice
														* coupon_number) + "元");
									}
								} else {
									balance.setText("-"
											+ df.format(data.coupon.favourablePrice
													* coupon_number) + "元");
								}

								// A zero payAmount makes pay() settle through buyCoupon or
								// payCoupon without opening the payment sheet.
								payAmount = "0";
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
								balance.setText("-" + df.format(bala) + "元");
								payAmount = df.format(payPeice);
							}
							total_price.setText(" ¥" + payAmount);

						} else {
							
							// With no positive balance the full total is due. bala is reset to
							// 0.0, which is what pay() then sends and signs.
							if (data.coupon.innercate != 0) {
								if (data.coupon.upTime < getIntent()
										.getLongExtra("time", 0)
										&& getIntent().getLongExtra("time", 0) < data.coupon.limitEndTime) {
									payAmount = df.format(data.coupon.transPrice
											* coupon_number);
								} else {
									payAmount = df.format(data.coupon.favourablePrice
											* coupon_number);
								}
							} else {
								payAmount = df.format(data.coupon.favourablePrice
										* coupon_number);
							}
							// A total that formats to "0", e.g. a free coupon, still greys the
							// Alipay row.
							if (payAmount.equals("0")) {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
							}
							total_price.setText(" ¥" + payAmount);
							bala =0.0;
							balance.setText("-0元");
						}

					}

					// On failure the balance row is not shown and payAmount keeps the full total
					// set above.
					@Override
					public void onRequestFailed(String errMessage) {

					}
				});

			} else {

				// Existing order: title, unit price and count come from the OrderNew, and
				// payAmount is assigned only when the balance reply arrives.
				couponNumber.setVisibility(View.GONE);
				order_num.setVisibility(View.VISIBLE);
				coupon_title.setText(order.title);
				coupon_price.setText(df.format((order.buyPrice)) + "元");
				total_price.setText(" ¥"
						+ df.format(Double.valueOf(order.buyPrice)
								* order.number));
				coupon_total_price.setText(df.format(Double
						.valueOf(order.buyPrice) * order.number)
						+ "元");
				order_num.setText(order.number + "张");
				PPWhereServer.getBalance(new DialogResponsHandler<ServerBaseResult<Double>>(
						PayActivity.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<Double> result) {
						bala = result.getData();
						coupon_balance.setVisibility(View.VISIBLE);
						if (bala > 0) {
							// Same balance arithmetic on buyPrice × number, e.g. 2 × 15 with bala
							// 10 leaves 20 to pay.
							double payPeice=Double.valueOf(order.buyPrice)
							* order.number - bala;
							if (payPeice <= 0) {
								balance.setText("-"
										+ df.format(Double
												.valueOf(order.buyPrice)
												* order.number) + "元");
								payAmount = "0";
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
								balance.setText("-" + df.format(bala) + "元");
								payAmount = df.format(payPeice);
							}
							total_price.setText(" ¥" + payAmount);
						} else {
							payAmount = df.format(Double.valueOf(order.buyPrice)
									* order.number);
							if (payAmount.equals("0")) {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
							}
							total_price.setText(" ¥" + payAmount);
							bala =0.0;
							balance.setText("-0元");
						}

					}

					@Override
					public void onRequestFailed(String errMessage) {

					}
				});

			}
		} else if (getIntent().getStringExtra("isCoupon").equals("0")) {
			// Group coupon mode shows the coupon from the "shopName" and "price" extras and first
			// asks for an optional extra amount.
			group_coupon_title.setText(getIntent().getStringExtra("shopName")
					+ "团购劵");
			group_coupon_price.setText(df.format(Double.valueOf(getIntent()
					.getStringExtra("price"))) + "元");
			// When setView runs again after isGroupPay is set, this layout step is skipped so the
			// payment section stays open.
			if (!isGroupPay) {
				coupon_pay.setVisibility(View.GONE);
				shop_pay.setVisibility(View.VISIBLE);
				jiesuan.setVisibility(View.GONE);
				shop_paying.setVisibility(View.GONE);
				group_buy.setVisibility(View.VISIBLE);
				way.setVisibility(View.GONE);
				commit_text.setText("确认消费");
				new TitleBarUtil(getString(R.string.use_group_pay), PayActivity.this);
				isGroupPay = false;
			}
			// An IME action (null event) or Enter fetches the balance and opens the summary and
			// payment rows, as the first pay press with an amount does.
			group_input_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						KeyBoard.HideKeyBoard(PayActivity.this,
								group_input_money);
						PPWhereServer.getBalance(new CommonDialogResponsHandle<ServerBaseResult<Double>>(
								PayActivity.this) {

							@Override
							public void onRequestSuccess(ServerBaseResult<Double> result) {
								isGroupPay = true;
								groupUse = false;
								bala = result.getData();
								jiesuan.setVisibility(View.VISIBLE);
								setGroupCoupon();
								way.setVisibility(View.VISIBLE);
								commit_text.setText("确认支付");

							}

						});
					}
					return false;
				}

			});
		} else {
			// Shop bill mode: the user types the bill and the server answers with the deductions
			// that apply to this seller.
			coupon_pay.setVisibility(View.GONE);
			shop_pay.setVisibility(View.VISIBLE);
			shop_paying.setVisibility(View.VISIBLE);
			group_buy.setVisibility(View.GONE);
			zk = (LinearLayout) findViewById(R.id.zk);
			// Removes deduction rows left from an earlier quote.
			zk.removeAllViews();
			et_input_money.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {

					// An empty field is queried as "0" so the server still returns its deductions.
					if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						String money = "0";
						if (TextUtils.isEmpty(et_input_money.getText()
								.toString().trim())) {
							et_input_money.setText("");
						} else {
							money = et_input_money.getText().toString().trim();
						}
						KeyBoard.HideKeyBoard(PayActivity.this, et_input_money);
						PPWhereServer.getCouponDeducts(sellerId, money,
								new DialogResponsHandler<ServerBaseResult<PayDeduct>>(
										PayActivity.this) {

									@Override
									public void onRequestSuccess(
											ServerBaseResult<PayDeduct> result) {
										// Storing the quote and setting isPay lets the next pay
										// press charge it directly.
										payDeduct = result.getData();
										setDeduct();
										isPay = true;
									}

									@Override
									public void onRequestFailed(
											String errMessage) {
									}
								});
					}
					return false;
				}

			});
		}

	}

	private void setGroupCoupon() {
		// Builds the single balance row for group mode from bala and the entered extra. Entering
		// 50 with bala 20 shows -20元 and leaves 30 due. With bala 80 the row shows -50元, balances
		// becomes 50 and payAmount "0".
		zk = (LinearLayout) findViewById(R.id.zk);
		zk.setVisibility(View.VISIBLE);
		// Clears the previous row so repeated calls keep exactly one.
		zk.removeAllViews();
		View view = View.inflate(PayActivity.this, R.layout.shop_pay_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		title.setText("余额支付");
		if (bala > 0 && !TextUtils.isEmpty(group_input_money.getText().toString().trim())) {
			if (bala>=Double.parseDouble(group_input_money.getText().toString().trim())) {
				content.setText("-" + group_input_money.getText().toString().trim() + "元");
				tv_real_pay.setText("¥ 0");
				double use=Double.parseDouble(group_input_money.getText().toString().trim());
				balances =use;
				payAmount = "0";
				alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
				alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
				iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
				iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
			} else {
				alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
				alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
				iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
				iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
				content.setText("-" + df.format(bala) + "元");
				payAmount = df.format(Double.parseDouble(group_input_money
						.getText().toString().trim())
						- bala);
				tv_real_pay.setText(" ¥" + payAmount);
			}
		} else {
			// No positive balance, or no amount: the whole entered extra is due, or nothing when
			// the field is empty.
			content.setText("-0元");
			if (TextUtils.isEmpty(group_input_money.getText().toString().trim())) {
				alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
				alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
				iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
				iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
				payAmount = "0";
			}else{
				alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
				alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
				iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
				iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
				payAmount = df.format(Double.parseDouble(group_input_money.getText().toString().trim()));
			}
		
			tv_real_pay.setText(" ¥" + payAmount);
		}

		zk.addView(view);
	}

	private void setDeduct() {
		// Renders payDeduct with one row per deduction, then takes the server's remaining amount
		// as payAmount. An empty list adds no rows and leaves zk's visibility unchanged.
		zk.removeAllViews();
		if (payDeduct.deducts.size() > 0) {
			zk.setVisibility(View.VISIBLE);
			for (int i = 0; i < payDeduct.deducts.size(); i++) {
				zk.addView(getItemView(payDeduct.deducts.get(i)));
			}
		}
		tv_real_pay.setText(" ¥" + df.format(payDeduct.payAmount));
		// The amount due is the server's figure, not a sum computed here, so later checks compare
		// against what the server will accept.
		payAmount = df.format(payDeduct.payAmount);
		if (payAmount.equals("0")) {
			alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
			alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
    		iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
    		iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
		}else{
			alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
			alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
    		iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
    		iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
		}
	}

	private View getItemView(Deduct d) {
		// Inflates one deduction row with the title and "-amount元". A non-zero number adds a count
		// such as "x2"; zero hides it.
		View view = View.inflate(PayActivity.this, R.layout.shop_pay_item, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView num = (TextView) view.findViewById(R.id.num);
		title.setText(d.title);
		content.setText("-" + df.format(d.amount) + "元");
		if (d.number != 0) {
			num.setVisibility(View.VISIBLE);
			num.setText("x" + d.number);
		} else {
			num.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Reads the quantity before any branch, so even the payment rows depend on coupon_num
		// holding an integer.
		coupon_number = Integer.valueOf(coupon_num.getText().toString());
		switch (v.getId()) {
		case R.id.rl_pay:
			pay();
			break;
		// The quantity never goes below 1. The text changes at once, and the totals follow when
		// the balance returns.
		case R.id.num_reduce:
			if (coupon_number > 1) {
				coupon_num.setText((coupon_number - 1) + "");
				// ----------余额计算
				PPWhereServer.getBalance(new DialogResponsHandler<ServerBaseResult<Double>>(
						PayActivity.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<Double> result) {
						// prices the count shown now: a later click may have changed it and coupon_number
						coupon_number = Integer.valueOf(coupon_num.getText().toString()) + 1;
						// After the adjustment above, coupon_number - 1 is the count now shown:
						// shown 2 makes coupon_number 3, and the total is price × 2.
						bala = result.getData();
						coupon_balance.setVisibility(View.VISIBLE);
						if (bala > 0) {
							double payPeice = 0;
							if (data.coupon.innercate != 0) {
								if (data.coupon.upTime < getIntent()
										.getLongExtra("time", 0)
										&& getIntent()
												.getLongExtra("time", 0) < data.coupon.limitEndTime) {
									coupon_total_price.setText(df.format(data.coupon.transPrice
											* (coupon_number - 1)) + "元");
									payPeice = (data.coupon.transPrice * (coupon_number - 1))
											- bala;
								} else {
									coupon_total_price.setText(df.format(data.coupon.favourablePrice
											* (coupon_number - 1)) + "元");
									payPeice = (data.coupon.favourablePrice * (coupon_number - 1))
											- bala;
								}
							} else {
								coupon_total_price.setText(df.format(data.coupon.favourablePrice
										* (coupon_number - 1)) + "元");
								payPeice = (data.coupon.favourablePrice * (coupon_number - 1))
										- bala;
							}
							// Same covering rule as in setView: a covered total shows the total as
							// the spent balance and greys Alipay.
							if (payPeice <= 0) {
								if (data.coupon.innercate != 0) {
									if (data.coupon.upTime < getIntent()
											.getLongExtra("time", 0)
											&& getIntent().getLongExtra("time",
													0) < data.coupon.limitEndTime) {
										balance.setText("-"
												+ df.format(data.coupon.transPrice
														* (coupon_number - 1))
												+ "元");
									} else {
										balance.setText("-"
												+ df.format(data.coupon.favourablePrice
														* (coupon_number - 1))
												+ "元");
									}
								} else {
									balance.setText("-"
											+ df.format(data.coupon.favourablePrice
													* (coupon_number - 1))
											+ "元");
								}

								payAmount = "0";
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
								balance.setText("-" + df.format(bala) + "元");
								payAmount = df.format(payPeice);
							}

						} else {
							if (data.coupon.innercate != 0) {
								if (data.coupon.upTime < getIntent()
										.getLongExtra("time", 0)
										&& getIntent().getLongExtra("time", 0) < data.coupon.limitEndTime) {
									coupon_total_price.setText(df.format(data.coupon.transPrice
											* (coupon_number - 1)) + "元");
									payAmount = df.format(data.coupon.transPrice
											* (coupon_number - 1));
								} else {
									coupon_total_price.setText(df.format(data.coupon.favourablePrice
											* (coupon_number - 1)) + "元");
									payAmount = df.format(data.coupon.favourablePrice
											* (coupon_number - 1));

								}
							} else {
								coupon_total_price.setText(df.format(data.coupon.favourablePrice
										* (coupon_number - 1)) + "元");
								payAmount = df.format(data.coupon.favourablePrice
										* (coupon_number - 1));

							}
							if (payAmount.equals("0")) {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
							}
							
							balance.setText("-0元");
							bala =0.0;
						}
						total_price.setText(" ¥" + payAmount);

					}

					@Override
					public void onRequestFailed(String errMessage) {

					}
				});

			}
			break;
		case R.id.num_add:
			// An upperLimitNumber of -1 skips the per-account cap. With upperLimitNumber 5,
			// userHasNumber 2 and usableNumber 10, maxNum is 3; with usableNumber 2 it is 2.
			int maxNum = 0;
			if (data.coupon.upperLimitNumber != -1
					&& data.coupon.upperLimitNumber - data.userHasNumber < data.coupon.usableNumber)
				maxNum = data.coupon.upperLimitNumber - data.userHasNumber;// 表示还能买几份
			else
				maxNum = data.coupon.usableNumber;
			// The plus button adds a coupon only while the count is below maxNum; otherwise a
			// dialog explains the limit.
			if (coupon_number < maxNum) {
				coupon_num.setText((coupon_number + 1) + "");
				// ----------余额计算
				PPWhereServer.getBalance(new DialogResponsHandler<ServerBaseResult<Double>>(
						PayActivity.this) {

					@Override
					public void onRequestSuccess(
							ServerBaseResult<Double> result) {
						// prices the count shown now: a later click may have changed it and coupon_number
						coupon_number = Integer.valueOf(coupon_num.getText().toString()) - 1;
						// Mirror of the reduce case: coupon_number + 1 is the shown count, e.g.
						// shown 4 makes coupon_number 3.
						bala = result.getData();
						coupon_balance.setVisibility(View.VISIBLE);
						if (bala > 0) {
							double payPeice = 0;
							if (data.coupon.innercate != 0) {
								if (data.coupon.upTime < getIntent()
										.getLongExtra("time", 0)
										&& getIntent()
												.getLongExtra("time", 0) < data.coupon.limitEndTime) {
									coupon_total_price.setText(df.format(data.coupon.transPrice
											* (coupon_number + 1)) + "元");
									payPeice = (data.coupon.transPrice * (coupon_number + 1))
											- bala;
									
								} else {
									coupon_total_price.setText(df.format(data.coupon.favourablePrice
											* (coupon_number + 1)) + "元");
									payPeice = (data.coupon.favourablePrice * (coupon_number + 1))
											- bala;
								
								}
							} else {
								coupon_total_price.setText(df.format(data.coupon.favourablePrice
										* (coupon_number + 1)) + "元");
								payPeice = (data.coupon.favourablePrice * (coupon_number + 1))
										- bala;
							
							}
							if (payPeice <= 0) {
								if (data.coupon.innercate != 0) {
									if (data.coupon.upTime < getIntent()
											.getLongExtra("time", 0)
											&& getIntent().getLongExtra("time",
													0) < data.coupon.limitEndTime) {
										balance.setText("-"
												+ df.format(data.coupon.transPrice
														* (coupon_number + 1))
												+ "元");
									} else {
										balance.setText("-"
												+ df.format(data.coupon.favourablePrice
														* (coupon_number + 1))
												+ "元");
									}
								} else {
									balance.setText("-"
											+ df.format(data.coupon.favourablePrice
													* (coupon_number + 1))
											+ "元");
								}

								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
								balance.setText("-" + df.format(bala) + "元");
								payAmount = df.format(payPeice);
							}

						} else {

							if (data.coupon.innercate != 0) {
								if (data.coupon.upTime < getIntent()
										.getLongExtra("time", 0)
										&& getIntent().getLongExtra("time", 0) < data.coupon.limitEndTime) {
									coupon_total_price.setText(df.format(data.coupon.transPrice
											* (coupon_number + 1)) + "元");
									payAmount = df.format(data.coupon.transPrice
											* (coupon_number + 1));

								} else {
									coupon_total_price.setText(df.format(data.coupon.favourablePrice
											* (coupon_number + 1)) + "元");
									payAmount = df.format(data.coupon.favourablePrice
											* (coupon_number + 1));
									
								}
							} else {
								coupon_total_price.setText(df.format(data.coupon.favourablePrice
										* (coupon_number + 1)) + "元");
								payAmount = df.format(data.coupon.favourablePrice
										* (coupon_number + 1));
								
							}
							if (payAmount.equals("0")) {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_60));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_80));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay_no));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.no_pay));
							} else {
								alipay_text.setTextColor(getResources().getColor(R.color.ppw_level_20));
								alipay_content.setTextColor(getResources().getColor(R.color.ppw_level_60));
								iv_alipay_icon.setBackground(getResources().getDrawable(R.drawable.alipay));
								iv_alipay.setBackground(getResources().getDrawable(R.drawable.is_pay));
							}
							balance.setText("-0元");
							bala =0.0;
						}
						total_price.setText(" ¥" + payAmount);

					}

					@Override
					public void onRequestFailed(String errMessage) {
					}
				});

			} else {
				String content;
				// The checks run in this order, so a maxNum that equals both usableNumber and
				// upperLimitNumber reports stock. maxNum 0 means the account has used its whole
				// allowance.
				if (maxNum == data.coupon.usableNumber) {
					content = "已超过购买库存数量" + "\n商品剩余库存：" + data.coupon.usableNumber;
				} else if (maxNum == data.coupon.upperLimitNumber) {
					content = "您可以购买" + data.coupon.upperLimitNumber + "张";
				} else if (maxNum == 0) {
					content = "每个账号限购" + data.coupon.upperLimitNumber + "张";
				} else {
					content = "您还可以购买" + maxNum + "张";
				}

				new NewCommenDialog(this, content, "我知道了",
						new NewDialogCallBack() {

							@Override
							public void click(DivDialog mDivDialog) {
								mDivDialog.dismiss();
							}
						});
			}
			break;
		case R.id.rl_alipay://在线支付
            // Acts only when isAlipay is false, which only the rl_weixin_pay branch sets.
            if(!isAlipay) {
                iv_alipay.setBackgroundResource(R.drawable.is_pay);
                iv_weixinpay.setBackgroundResource(R.drawable.no_pay);
                isWeiXinpay = false;
            }
            break;
        case R.id.rl_weixin_pay:
            // Toggles the mark on rl_weixin_pay; turning it on clears the Alipay mark and
            // isAlipay.
            if(isWeiXinpay) {
                iv_weixinpay.setBackgroundResource(R.drawable.no_pay);
            }else{
                iv_weixinpay.setBackgroundResource(R.drawable.is_pay);
                iv_alipay.setBackgroundResource(R.drawable.no_pay);

                isAlipay=false;
            }
            isWeiXinpay=!isWeiXinpay;
            break;
		}
	}
	private void pay() {
		// Double-submission gate: cleared here and restored by the reply paths below, by hand or
		// by the payment callbacks.
		if(isCommit){
			isCommit=false;
		// Without a logged-in user, LoginWithCodeActivity opens and the gate is re-armed at once.
		if (MyApp.curUser == null) {
			Intent intent = new Intent(PayActivity.this,
					LoginWithCodeActivity.class);
			startActivity(intent);
			isCommit=true;
		} else {
			RequestParams params = new RequestParams();
			String userId = MyApp.curUser.userId;
			String couponId = null;
			String orderNo = null;
			int num;
			// Every order sent through couponPay names alipay as its platform.
			String platform = "alipay";
				
			if (getIntent().getStringExtra("isCoupon").equals("1")) {//优惠券结算
				if (data != null) {
					// A non-zero per-account limit already reached stops the purchase with a
					// dialog.
					if (data.coupon.upperLimitNumber != 0
							&& data.coupon.upperLimitNumber - data.userHasNumber == 0) {
						new NewCommenDialog(this, "每个账号限购"
								+ data.coupon.upperLimitNumber + "张", "我知道了",
								new NewDialogCallBack() {

									@Override
									public void click(DivDialog mDivDialog) {
										mDivDialog.dismiss();
									}
								});
						isCommit=true;
						return;
					} else {
						num = Integer.valueOf(coupon_num.getText().toString());
						couponId = data.coupon.couponId;
						// consumAmount is the shown total without its last character, the 元
						// suffix, so "24元" becomes "24".
						consumAmount = coupon_total_price.getText().toString()
								.substring(0,
										coupon_total_price.getText().toString()
												.length() - 1);
						// Balance covers the purchase, so buyCoupon settles it without the payment
						// sheet. The sign covers couponId, number and consumAmount in that order.
						if (payAmount.equals("0")) {
							RequestParams param = new RequestParams();
							param.put("couponId", couponId);
							param.put("number", num + "");
							System.out.println("consumAmount----->"+consumAmount);
							param.put("consumAmount", consumAmount + "");
							param.put("sign", Utils.getSign(new String[] {
									couponId, num + "", consumAmount + "" }));
							PPWhereServer.buyCoupon(param,
									new CommonDialogResponsHandle<ServerBaseResult<String>>(
											this) {

										@Override
										public void onRequestSuccess(
												ServerBaseResult<String> result) {
											couponPaySucess();
										}
										@Override
										public void onRequestFailed(
												String errMessage) {
											System.out.println("errMessage+-2---"+errMessage);
											// An amount-mismatch message opens a dialog whose
											// confirm or back re-arms and re-runs setView to
											// re-price. Any other error is toasted.
											if(errMessage.contains("支付金额计算有误")){
											new NewCommenDialog(PayActivity.this, errMessage,
													"确定", new NewDialogCallBack() {

														@Override
														public void click(
																DivDialog mDivDialog) {
															isCommit=true;
															mDivDialog.dismiss();
															setView();
														}
													}).backKeyListener(new BackListener() {
														
														@Override
														public void use() {
															isCommit=true;
															setView();
														}
													});
											}else{
												MyToast.show(PayActivity.this, errMessage);
												isCommit=true;
											}
										}
									});
							return;
						}
					}
				} else {
					// Existing order: count and order number come from the order, and consumAmount
					// is number × buyPrice.
					num = order.number;
					orderNo = order.orderNo;
					consumAmount = df.format((num * order.buyPrice));
					// Fully covered by balance, so payCoupon settles the order by its number
					// alone.
					if (payAmount.equals("0")) {
						PPWhereServer.payCoupon(orderNo,
								new CommonDialogResponsHandle<ServerBaseResult<String>>(
										this) {
									@Override
									public void onRequestSuccess(
											ServerBaseResult<String> result) {
										couponPaySucess();
									}

									@Override
									public void onRequestFailed(
											String errMessage) {
										System.out.println("errMessage+--3--"+errMessage);
										if (data != null && !coupon_price.getText().toString().equals(df.format(data.coupon.transPrice) + "元")) {
											coupon_price.setText(df.format(data.coupon.transPrice) + "元");
											payAmount=df.format(data.coupon.transPrice);
											total_price.setText(" ¥" +payAmount);
											coupon_total_price.setText(df.format(data.coupon.transPrice)+ "元");
										}
										isCommit=true;
										super.onRequestFailed(errMessage);
									}
								});
						return;
					}
				}

				// Money is still due, so the order is registered through couponPay. couponId is
				// null for existing orders and orderNo is null for new purchases. The sign is
				// computed over the values in this fixed order.
				source = 4;
				params.put("source", source + "");
				params.put("couponId", couponId);
				params.put("balance", bala + "");
				params.put("realAmount", payAmount);
				params.put("consumAmount", consumAmount);
				params.put("num", num + "");
				params.put("userId", userId);
				params.put("orderNo", orderNo);
				params.put("platform", platform);
				params.put("userName",MyApp.curUser.mobileNumber);
				params.put("sign", Utils.getSign(new String[] { userId,
						couponId, orderNo, num + "", payAmount,
						consumAmount, bala + "", source + "", platform}));
				couponPay(params);

			} else if (getIntent().getStringExtra("isCoupon").equals("0")) {
				// First press in group mode. An empty or "0" extra redeems the coupon alone;
				// otherwise the balance is fetched and the payment section opened.
				if (!isGroupPay) {
					KeyBoard.HideKeyBoard(this, group_input_money);
					if (group_input_money.getText().toString().trim()
							.equals("")
							|| group_input_money.getText().toString().trim()
									.equals("0")) {
						String userCouponId = getIntent().getStringExtra(
								"userCouponId");
						double price = 0;
						// Extra 0 and balance 0; useGroupCoupon adds the coupon's own price from
						// the extras.
						useGroupCoupon(userCouponId, price, 0);
						return;
					} else {
						// Set before the request so a second press takes the later branches even
						// while it is pending.
						isGroupPay = true;
						PPWhereServer.getBalance(new CommonDialogResponsHandle<ServerBaseResult<Double>>(
								PayActivity.this) {

							@Override
							public void onRequestSuccess(
									ServerBaseResult<Double> result) {
								groupUse = false;
								bala = result.getData();
								jiesuan.setVisibility(View.VISIBLE);
								way.setVisibility(View.VISIBLE);
								commit_text.setText("确认支付");
								setGroupCoupon();
								isCommit=true;
							}

							@Override
							public void onRequestFailed(String errMessage) {
								super.onRequestFailed(errMessage);
								isCommit=true;
							}

						});
					}
				} else if (groupUse) {
					// The extra was edited since the last summary, so the balance is re-quoted and
					// another press is needed to pay.
					groupUse = false;
					KeyBoard.HideKeyBoard(this, group_input_money);
					PPWhereServer.getBalance(new CommonDialogResponsHandle<ServerBaseResult<Double>>(
							PayActivity.this) {

						@Override
						public void onRequestSuccess(
								ServerBaseResult<Double> result) {
							bala = result.getData();
							jiesuan.setVisibility(View.VISIBLE);
							setGroupCoupon();
							way.setVisibility(View.VISIBLE);
							isCommit=true;

						}

						@Override
						public void onRequestFailed(String errMessage) {
							super.onRequestFailed(errMessage);
							isCommit=true;
						}

					});
				}else if (group_input_money.getText().toString().trim().equals("")
						|| group_input_money.getText().toString().trim()
						.equals("0")) {
					// The extra was cleared after the summary opened, so the coupon is redeemed
					// alone.
					String userCouponId = getIntent().getStringExtra(
							"userCouponId");
					double price = 0;
					useGroupCoupon(userCouponId, price, 0);
					return;
				}else {
					// Holds only the entered extra as Double text, e.g. "30.0".
					consumAmount = ""
							+ Double.valueOf(group_input_money.getText()
									.toString().trim());
					// Balance covers the extra, so useGroupCoupon adds the coupon price and spends
					// balances without the payment sheet.
					if (payAmount.equals("0")) {
						String userCouponId = getIntent().getStringExtra(
								"userCouponId");
						useGroupCoupon(userCouponId, Double.valueOf(consumAmount),balances);
						return;
					}
					if (groupUse) {
						groupUse = false;
						KeyBoard.HideKeyBoard(this, group_input_money);
						PPWhereServer.getBalance(new CommonDialogResponsHandle<ServerBaseResult<Double>>(
								PayActivity.this) {

							@Override
							public void onRequestSuccess(
									ServerBaseResult<Double> result) {
								bala = result.getData();
								jiesuan.setVisibility(View.VISIBLE);
								setGroupCoupon();
								way.setVisibility(View.VISIBLE);

							}

						});
					} else {
						String userCouponId = getIntent().getStringExtra(
								"userCouponId");
						int number = 1;
						// Extra left to pay: the sent consumAmount is the extra plus the coupon
						// price, so 30 + 20 becomes "50". It is sent with source 3, and the sign
						// also covers the city id.
						double amount = Double.valueOf(group_input_money
								.getText().toString().trim())
								+ Double.valueOf(getIntent().getStringExtra(
										"price"));
						consumAmount = df.format(amount);
						source = 3;
						params.put("source", source + "");
						params.put("userCouponId", userCouponId);
						params.put("realAmount", payAmount);
						params.put("sellerId", sellerId);
						params.put("userId", userId);
						params.put("num", number + "");
						params.put("consumAmount", consumAmount);
						params.put("platform", platform);
						params.put("balance", bala + "");
						params.put("cityId", MyApp.getCity().getCityId() + "");
						params.put("sign", Utils.getSign(new String[] { userId,
								sellerId, userCouponId, number + "", payAmount,
								consumAmount, bala + "", source + "", platform ,MyApp.getCity().getCityId() + ""}));
						couponPay(params);
					}

				}
			} else {
				// Shop mode rejects an empty or zero bill before any request.
				if (et_input_money.getText().toString().trim().equals("")
						|| Double
								.valueOf(et_input_money.getText().toString()
										.trim()) == 0d) {
					MyToast.show(this, R.string.please_input_price);
					isCommit=true;

				} else {
					consumAmount = ""
							+ Double.valueOf(et_input_money.getText()
									.toString().trim());
					// A current quote is charged. Fully deducted bills settle through
					// paymentCoupon; others pass checkOptimalData before the payment sheet opens.
					if(isPay){
						isPay=false;
						if(payAmount.equals("0")){
							PPWhereServer.paymentCoupon(payDeduct.tempOrderId,
									new DialogResponsHandler<ServerBaseResult<ShareCoupon>>(
											PayActivity.this) {

										@Override
										public void onRequestSuccess(
												ServerBaseResult<ShareCoupon> result) {
											// The returned share offer decides whether hand shows
											// the share dialog; without one the success toast
											// shows here.
											shareCoupon = result.getData();
											if (shareCoupon == null||MyTextUtils.isEmpty(shareCoupon.shareId)) {
												MyToast.show(PayActivity.this,
														"支付成功");
											}
											hand.sendEmptyMessage(0);
										}

										@Override
										public void onRequestFailed(
												String errMessage) {
											// An amount-mismatch reply re-quotes through
											// OptimalData; any other error is toasted and re-arms.
											if(errMessage.contains("支付金额计算有误")){
												OptimalData(errMessage);
											}else{
												MyToast.show(PayActivity.this, errMessage);
												isCommit=true;
											}
										}
									});
						}else{
						PPWhereServer.checkOptimalData(payDeduct.tempOrderId,
								new DialogResponsHandler<ServerBaseResult<String>>(
										this) {

									@Override
									public void onRequestSuccess(
											ServerBaseResult<String> result) {
										shopPay();
									}
									@Override
									public void onRequestFailed(
											String errMessage) {
										if(errMessage.contains("支付金额计算有误")){
											OptimalData(errMessage);
										}else{
											MyToast.show(PayActivity.this, errMessage);
											isCommit=true;
										}
									}
								});
						}
					}else{
						// No current quote, so one is fetched and shown, and another press is
						// needed to pay.
						KeyBoard.HideKeyBoard(this, et_input_money);
						PPWhereServer.getCouponDeducts(sellerId,
								et_input_money.getText().toString().trim(),
								new DialogResponsHandler<ServerBaseResult<PayDeduct>>(
										this) {

									@Override
									public void onRequestSuccess(
											ServerBaseResult<PayDeduct> result) {
										payDeduct = result.getData();
										setDeduct();
										isPay = true;
										isCommit=true;
									}

									@Override
									public void onRequestFailed(
											String errMessage) {
										MyToast.show(PayActivity.this,
												errMessage);
										isCommit=true;
									}
								});
					}
					
				}

			}

		}
		}

	}
	
	private void OptimalData(String errMessage) {
		// Shows the server's message. Confirming or pressing back re-fetches deductions for the
		// current bill, re-renders them and re-arms pay with the fresh quote. The confirm path
		// also dismisses the dialog on either reply.
		new NewCommenDialog(PayActivity.this, errMessage,
				"确定", new NewDialogCallBack() {

					@Override
					public void click(
							final DivDialog mDivDialog) {
						PPWhereServer.getCouponDeducts(sellerId,
								et_input_money.getText().toString().trim(),
								new DialogResponsHandler<ServerBaseResult<PayDeduct>>(
										PayActivity.this,false) {

									@Override
									public void onRequestSuccess(
											ServerBaseResult<PayDeduct> result) {
										payDeduct = result.getData();
										setDeduct();
										isPay = true;
										isCommit=true;
										mDivDialog.dismiss();
									}

									@Override
									public void onRequestFailed(
											String errMessage) {
										mDivDialog.dismiss();
										MyToast.show(PayActivity.this,
												errMessage);
										isCommit=true;
									}
								});
					}
				}).backKeyListener(new BackListener() {
					
					@Override
					public void use() {
						PPWhereServer.getCouponDeducts(sellerId,
								et_input_money.getText().toString().trim(),
								new DialogResponsHandler<ServerBaseResult<PayDeduct>>(
										PayActivity.this,false) {

									@Override
									public void onRequestSuccess(
											ServerBaseResult<PayDeduct> result) {
										payDeduct = result.getData();
										setDeduct();
										isPay = true;
										isCommit=true;
									}

									@Override
									public void onRequestFailed(
											String errMessage) {
										MyToast.show(PayActivity.this,
												errMessage);
										isCommit=true;
									}
								});
					}
				});
	}

	private void shopPay() {
		// Hands the quoted shop order to Pay. The amount is payAmount, the description carries
		// source 5 and both order ids, and payOrderId becomes tradeNo for a later revert or share
		// lookup.
		OrderBase mBase = new OrderBase();
		mBase.order_amount = payAmount;
		mBase.desc = "订单支付"+"SOURCE:"+5+";"+"PID:"+payDeduct.payOrderId+";OID:"+payDeduct.tempOrderId;
		mBase.subject = getIntent().getStringExtra("shopName") + " - " + "消费买单";
		tradeNo = payDeduct.payOrderId;
		mBase.order_sn = payDeduct.payOrderId;
		PayBase mPayBase = new PayBase(this, R.style.MyDivPay, this, mBase);
		// The sheet reports its outcome through onPaySucess, onPayError or onPayCancel.
		mPay.initDivXml(mPayBase);
		mPay.onPayAlipay();
	}

	private void couponPay(RequestParams params) {
		// Registers the order with currencyPay. The reply data is the trade number, which becomes
		// tradeNo and the sheet's order_sn; a null reply opens no sheet.
		PPWhereServer.currencyPay(params,
				new CommonDialogResponsHandle<ServerBaseResult<String>>(this) {

					@Override
					public void onRequestSuccess(ServerBaseResult<String> result) {
						if(result.getData() != null){
						System.out.println("*****----"+(String)result.getData());
						OrderBase mBase = new OrderBase();
						 Log.d("payAmount",payAmount+":"+result.getData()); 
						mBase.order_amount = payAmount;
						mBase.desc = "订单支付";
						// Group spends (source 3) use the shop name as the subject; purchases use
						// the coupon title from data, or the order's names.
						if (source == 3) {
							System.out.println("title："+getIntent()
                                    .getStringExtra("title"));
							mBase.subject = getIntent().getStringExtra("shopName")
									+ " - " + "消费买单";
						} else{
							if (data != null) {
								mBase.subject = data.shopName + "-"
										+ data.coupon.title;
							}else {
								mBase.subject = order.shopName+"-"+order.couponName;
							}
						}
						tradeNo = result.getData();
						mBase.order_sn = result.getData();
						PayBase mPayBase = new PayBase(PayActivity.this,
								R.style.MyDivPay,PayActivity.this, mBase);
						mPay.initDivXml(mPayBase);
						mPay.onPayAlipay();
						}
					}
					@Override
					public void onRequestFailed(String errMessage) {
						System.out.println("-aaa---"+errMessage);
						// Same amount-mismatch handling as buyCoupon: a dialog, then setView
						// re-prices and the gate re-arms.
						if(errMessage.contains("支付金额计算有误")){
							new NewCommenDialog(PayActivity.this, errMessage,
									"确定", new NewDialogCallBack() {

										@Override
										public void click(
												DivDialog mDivDialog) {
											isCommit=true;
											mDivDialog.dismiss();
											setView();
										}
									}).backKeyListener(new BackListener() {
										
										@Override
										public void use() {
											isCommit=true;

											setView();
										}
									});
						}else{
							MyToast.show(PayActivity.this, errMessage);
							isCommit=true;
						}
					}

				});
	}

	@Override
	public void onPaySucess(String mPayType, OrderBase mOrderBase) {
		// Hides rl_pay so the paid order cannot be submitted again.
		rl_pay.setVisibility(View.GONE);
		// A visibility of 0 is View.VISIBLE. With the coupon section shown this was a purchase;
		// other modes look up the share offer for tradeNo.
		if (coupon_pay.getVisibility() == 0) {
			couponPaySucess();
		} else {
			if (shareCoupon == null||MyTextUtils.isEmpty(shareCoupon.shareId)) {
				MyToast.show(PayActivity.this, "支付成功");
			}
			// A failed share lookup leaves the screen as it is, after the success toast above.
			PPWhereServer.getShare(tradeNo ,
					new DialogResponsHandler<ServerBaseResult<ShareCoupon>>(
							this) {

						@Override
						public void onRequestSuccess(
								ServerBaseResult<ShareCoupon> result) {
							shareCoupon = result.getData();
							hand.sendEmptyMessage(0);
                       
						}

						@Override
						public void onRequestFailed(String errMessage) {

						}
					});

		}
	}

	private void couponPaySucess() {
		// Shared ending for balance-settled and sheet-paid coupon purchases.
		MyToast.show(PayActivity.this, "购买成功");
		hand.sendEmptyMessage(0);

	}
    /**
     * Ends every successful flow. With the "isCouponList" extra it opens CouponActivity; otherwise
     * it closes this screen. A share offer with a shareId first shows the share dialog, passing 1
     * or 0 so the same destination follows. The Handler is bound to the thread that built the
     * activity.
     */
    private Handler hand = new Handler() {

        public void handleMessage(
                android.os.Message msg) {
            if (getIntent().getBooleanExtra("isCouponList",
                    false)) {
            	if(shareCoupon != null&&!MyTextUtils.isEmpty(shareCoupon.shareId)){
					shareCoupon(1);
				}else{
				CouponActivity.start(PayActivity.this);
				}
            } else {
            	  if(shareCoupon != null&&!MyTextUtils.isEmpty(shareCoupon.shareId)){
						shareCoupon(0);
					}else{
            	   finish();
					}
            }
            isCommit=true;
        };
    };

	private void shareCoupon(final int i) {
		 // Offers to share the reward. Cancel goes straight to destination i, with 0 finishing and
		 // 1 opening CouponActivity. Share stores i under "back" in sessionMap for the share
		 // callbacks, then opens Share with a link built from SERVER_HOST and shareId after
		 // closeSina.
		 new NewCommenDialog(PayActivity.this, "送礼就要任性",shareCoupon.hintContent ,
				 "取消", "分享红包", new NewDialogCallBack() {
					
					@Override
					public void click(final DivDialog mDivDialog) {
						mDivDialog.dismiss();
						switch (i) {
						case 0:
							finish();
							break;
						case 1:
							CouponActivity.start(PayActivity.this);
							break;
						}
					
					}
				}, new NewDialogCallBack() {
					
					@Override
					public void click(final DivDialog mDivDialog) {
						mDivDialog.dismiss();
						MyApp.sessionMap.put("back", i+"");
						mShareBase = new ShareBase(PayActivity.this,
								R.style.MyDivShare, PayActivity.this);
						 mShareBase.mUrl = PPWhereServer.SERVER_HOST + "/app/share/coupon?shareId="+shareCoupon.shareId;
						 mShareBase.mTitle = shareCoupon.shareTitle;
						 mShareBase.mText = shareCoupon.shareContent;
						 mShareBase.mImage = shareCoupon.shareImage;
						 mShareBase.closeSina();
						 mShare.share(mShareBase, R.id.activity_pay);
						
					}
				});
		 
	
	}

	@Override
	public void onPayError(String mError) {
		// Reverts the registered order tradeNo on the server first. The error text goes to
		// MyLog.show only after a successful revert, and both replies re-arm.
		PPWhereServer.reverts(tradeNo,
		         new CommonDialogResponsHandle<ServerBaseResult<String>>(PayActivity.this) {
		
		             @Override
		             public void onRequestSuccess(ServerBaseResult<String> result) {
		            	 MyLog.show(PayActivity.this, "支付失败："+ mError);
		            	 isCommit=true;

		             }

		             @Override
		             public void onRequestFailed(String errMessage) {
		            	 super.onRequestFailed(errMessage);
		            	 isCommit=true;
		             }
		
		         });
		
		
	}

	@Override
	public void onPayCancel() {
			// Same revert of tradeNo as onPayError, with the cancel message on success.
			PPWhereServer.reverts(tradeNo,
		         new CommonDialogResponsHandle<ServerBaseResult<String>>(PayActivity.this) {
		
		             @Override
		             public void onRequestSuccess(ServerBaseResult<String> result) {
                         
		            	 MyLog.show(PayActivity.this, "取消支付");
		            	 isCommit=true;

		             }

		             @Override
		             public void onRequestFailed(String errMessage) {
		            	 super.onRequestFailed(errMessage);
		            	 isCommit=true;
		             }
		
		         });
		
	}

	@Override
	public void onSucess(String mType) {
		MyToast.show(PayActivity.this, "分享成功");
		// Share callbacks read "back", set in shareCoupon: "0" closes this screen and "1" opens
		// CouponActivity.
		if(MyApp.sessionMap.get("back").equals("0")){
			finish();
		}else if(MyApp.sessionMap.get("back").equals("1")){
			CouponActivity.start(this);
		}
		
	}

	@Override
	public void onError(String mError) {
		MyToast.show(PayActivity.this, mError);
		// Same "back" routing after a share error, after its message is toasted.
		if(MyApp.sessionMap.get("back").equals("0")){
			finish();
		}else if(MyApp.sessionMap.get("back").equals("1")){
			CouponActivity.start(this);
		}
		
	}

	@Override
	public void onCancel() {
		MyToast.show(PayActivity.this, "取消分享");
		// Same "back" routing after the share is cancelled.
		if(MyApp.sessionMap.get("back").equals("0")){
			finish();
		}else if(MyApp.sessionMap.get("back").equals("1")){
			CouponActivity.start(this);
		}
		
	}

	private void useGroupCoupon(String userCouponId,double consumAmount,double balance) {
		// Redeems the group coupon. consumAmount is the extra spend, to which the "price" extra is
		// added, so 30 + 20 sends "50.0"; balance is the balance to spend. The sign covers
		// userCouponId, the amount and the balance in that order.
		RequestParams params = new RequestParams();
        params.put("userCouponId", userCouponId + "");
        double amount;
        amount = consumAmount
                + Double.valueOf(getIntent().getStringExtra(
                        "price"));
        params.put("consumAmount", amount + "");
        params.put("balance", balance + "");
        params.put("sign", Utils.getSign(new String[] {userCouponId, amount + "", balance+ "" }));
        	PPWhereServer.usedUserCoupon(params,
					new CommonDialogResponsHandle<ServerBaseResult<ShareCoupon>>(this) {

						@Override
						public void onRequestSuccess(
								ServerBaseResult<ShareCoupon> result) {
							shareCoupon = result.getData();
							if (shareCoupon == null||MyTextUtils.isEmpty(shareCoupon.shareId)) {
								MyToast.show(PayActivity.this, "团购劵使用成功");
							}
							// Delays hand by 2000 ms so the success toast is seen before leaving.
							hand.sendEmptyMessageDelayed(0, 2000);
						}

						@Override
						public void onRequestFailed(String errMessage) {
							super.onRequestFailed(errMessage);
                            // Failure re-arms here, while success re-arms through hand.
                            isCommit=true;

						}

					});
        		
		}

	/**
	 * Share callback with extra data; nothing is done with it.
	 */
	@Override
	public void onSucess(String mType, Map<String, Object> extraData) {
	}
	@Override
	public void onPause() {
		super.onPause();
		// mShare is created in onCreate, so the null check guards only the case where it was never
		// set.
		if (mShare != null)
			mShare.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mShare != null)
			mShare.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mShare != null) {
			mShare.onDestroy();
		}
		// Clears the share destination so it does not carry over to a later screen.
		MyApp.sessionMap.put("back", null);
	}

}
