/*
 * Runs the in-store payment screen. The user types an amount and a coupon is applied to it.
 * Payment then goes either through the Alipay request or through coupon redemption. The coupon can
 * come from the session map, be the first one the server returns for the seller, or be chosen on
 * the EnableCoupon screen, which hands it back to onActivityResult. Each text change and each
 * onResume runs calcutePayMoney. It fills the discount and amount-to-pay labels, and the
 * debitAmount and payAmount fields that pay() later sends. The isAlipay and isCashpay flags pick
 * the payment path, and onClick never lets both be true.
 */
package com.calrenix.ppwhere.arround;

import General.System.MyToast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.entity.EnableCoupons;
import com.calrenix.ppwhere.myself.MyUseCoupon;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.List;

public class ShopPayActivity extends BaseActivity implements
		View.OnClickListener {
	// 输入金额
	private EditText et_input_money;
	// 实际支付
	private TextView tv_real_pay;
	private RelativeLayout rl_cash_pay;
	private RelativeLayout rl_pay;
	private RelativeLayout rl_alipay;
	private RelativeLayout rl_select_coupon;
	// 优惠券
	private TextView tv_select_coupon, tv_num;
	private ImageView iv_cashpay, iv_alipay;
    // 是否使用支付宝支付
	private boolean isAlipay = true;
	// 是否使用现金券支付
	private boolean isCashpay = false;
	/**
	 * Sent as the "platform" parameter of the Alipay request; nothing in this class changes it.
	 */
	private String payType = "alipay";

	/**
	 * Coupon handed over through the session map. Besides seeding enableCoupons, pay() reads its
	 * coupon id.
	 */
	private Coupon coupon;
	private DecimalFormat df;// 设置输入的小数位数
	/**
	 * The coupon the calculation uses: copied from coupon, taken as the server's first entry, or
	 * returned by the coupon picker. Null means no coupon applies.
	 */
	private EnableCoupons enableCoupons;

	private String sellerId;
	private String consumAmount;
	/**
	 * payAmount and debitAmount are filled by calcutePayMoney and read by pay(). debitAmount is
	 * cleared when a deduction coupon's threshold is not met.
	 */
	private String payAmount;
	private String debitAmount;
	private String couponId;
	private List<EnableCoupons> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_pay);

		coupon = (Coupon) MyApp.sessionMap.get("Coupon");
		// The entry is cleared right after reading, so a later opening of this screen without a
		// coupon does not pick up the same one.
		MyApp.sessionMap.put("Coupon", null);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (coupon != null) {
			sellerId = coupon.getSellerId();

			enableCoupons = new EnableCoupons();
			enableCoupons.setCategory(coupon.getCategory());
			enableCoupons.setCouponId(coupon.getCouponId());
			enableCoupons.setDebitAmount(coupon.getDebitAmount());
			enableCoupons.setRate(coupon.getRate());
			enableCoupons.setGiveContent(coupon.getGiveContent());
			enableCoupons.setUserCouponId(coupon.getUserCouponId());
			enableCoupons.setLeastConsumeAmount(coupon.getLeastConsumeAmount());
		} else {
			// Without a session coupon, the seller id must come from the launching intent's
			// extras.
			sellerId = bundle.getString("sellerId");
		}
		// "0.##" prints at most two decimals and drops trailing zeros, e.g. 12.50 gives "12.5" and
		// 3.456 gives "3.46". It must exist before initView, which formats with it.
		df = new DecimalFormat("0.##");
		new TitleBarUtil("支付", this);
		initView();

	}

	// 初始化界面
	private void initView() {
		tv_select_coupon = (TextView) findViewById(R.id.tv_select_coupon);

		// A preset coupon is labelled at once. Otherwise the seller's usable coupons are requested
		// and the first one is preselected.
		if (enableCoupons != null) {
			// Category 0 shows a threshold and a deduction. Category 1 shows the rate times ten
			// (rate 0.8 gives "8"). Category 2 shows a threshold and a gift.
			switch (enableCoupons.getCategory()) {
			case 0:
				tv_select_coupon.setText(getString(R.string.vouchers)
						+ "("
						+ getString(R.string.fill)
						+ df.format(enableCoupons.getLeastConsumeAmount())
						+ getString(R.string.money)
						+ getString(R.string.mopoints)
						+ df.format(enableCoupons.getDebitAmount())
						+ getString(R.string.money) + ")");
				break;
			case 1:
				tv_select_coupon.setText(getString(R.string.cash_voucher) + "("
						+ (df.format(enableCoupons.getRate() * 10))
						+ getString(R.string.zhe) + ")");
				break;
			case 2:
				tv_select_coupon.setText(getString(R.string.gift_coupon) + "("
						+ getString(R.string.fill)
						+ df.format(enableCoupons.getLeastConsumeAmount())
						+ getString(R.string.money)
						+ getString(R.string.presentation)
						+ enableCoupons.getGiveContent() + ")");
				break;

			default:
				break;
			}
		} else {
			PPWhereServer
					.enableCoupons(
							sellerId,
							new CommonDialogResponsHandle<ServerBaseResult<List<EnableCoupons>>>(
									this) {

								// The callback uses tv_num and rl_cash_pay, which are assigned
								// later in this method, so it needs the response to arrive after
								// initView has returned.
								@Override
								public void onRequestSuccess(
										ServerBaseResult<List<EnableCoupons>> result) {

									if (result.isSuccess()) {
										data = result.getData();

										// An empty list leaves in place the disabled "no coupon"
										// state set further down.
										if (data.size() != 0) {

											tv_num.setVisibility(View.VISIBLE);
											rl_select_coupon.setEnabled(true);
											tv_select_coupon
													.setTextColor(Color
															.parseColor("#4cd964"));

											enableCoupons = data.get(0);
											switch (enableCoupons.getCategory()) {
											case 0:
												tv_select_coupon
														.setText(getString(R.string.vouchers)
																+ "("
																+ getString(R.string.fill)
																+ df.format(enableCoupons
																		.getLeastConsumeAmount())
																+ getString(R.string.money)
																+ getString(R.string.mopoints)
																+ df.format(enableCoupons
																		.getDebitAmount())
																+ getString(R.string.money)
																+ ")");
												rl_cash_pay
														.setVisibility(View.VISIBLE);
												break;
											case 1:
												tv_select_coupon
														.setText(getString(R.string.cash_voucher)
																+ "("
																+ (df.format(enableCoupons
																		.getRate() * 10))
																+ getString(R.string.zhe)
																+ ")");
												rl_cash_pay
														.setVisibility(View.VISIBLE);
												rl_cash_pay
														.setBackgroundColor(Color
																.parseColor("#ffffff"));
												break;
											case 2:
												tv_select_coupon
														.setText(getString(R.string.gift_coupon)
																+ "("
																+ getString(R.string.fill)
																+ df.format(enableCoupons
																		.getLeastConsumeAmount())
																+ getString(R.string.money)
																+ getString(R.string.presentation)
																+ enableCoupons
																		.getGiveContent()
																+ ")");
												rl_cash_pay
														.setVisibility(View.VISIBLE);
												break;

											default:
												break;
											}
										}

									}

								}
							});
		}

		tv_num = (TextView) findViewById(R.id.tv_num);
		et_input_money = (EditText) findViewById(R.id.et_input_money);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rl_pay.setOnClickListener(this);
		rl_select_coupon = (RelativeLayout) findViewById(R.id.rl_select_coupon);
		rl_select_coupon.setOnClickListener(this);

		tv_real_pay = (TextView) findViewById(R.id.tv_real_pay);

		rl_alipay = (RelativeLayout) findViewById(R.id.rl_alipay);
		rl_alipay.setOnClickListener(this);

		rl_cash_pay = (RelativeLayout) findViewById(R.id.rl_cash_pay);
		rl_cash_pay.setOnClickListener(this);

		// When no coupon is known yet, the selection row starts disabled and greyed; the server
		// callback above re-enables it if coupons come back.
		if (enableCoupons == null) {
			rl_cash_pay.setVisibility(View.GONE);
			tv_select_coupon.setText(getString(R.string.no_commodity_use));
			tv_select_coupon.setTextColor(Color.parseColor("#91959A"));
			tv_num.setVisibility(View.GONE);
			rl_select_coupon.setEnabled(false);
		} else {
			tv_select_coupon.setTextColor(Color.parseColor("#4cd964"));
			tv_num.setVisibility(View.VISIBLE);
			rl_select_coupon.setEnabled(true);
			rl_cash_pay.setVisibility(View.VISIBLE);
		}

		iv_cashpay = (ImageView) findViewById(R.id.iv_cashpay);
		iv_alipay = (ImageView) findViewById(R.id.iv_alipay);
		// 限制输入金额的上限和小数位数
		et_input_money.addTextChangedListener(new TextWatcher() {
			// isChanged is raised around each setText this watcher makes itself, so the nested
			// onTextChanged that the call fires skips every check.
			private boolean isChanged = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isChanged == false) {
					// isPot records whether the text held a point after the previous change. So
					// the change that first adds a point still passes through this integer check.
					if (isPot == false || s.toString().indexOf(".") < 0) {
						if (s.length() > 2) {
							// Example: typing "10000000" exceeds the cap, shows the toast and
							// trims the text back to "1000000".
							if (Double.parseDouble(s.toString()) > 9999999) {
								MyToast.show(ShopPayActivity.this,
										R.string.surpass_maxprice);
								isChanged = true;

								et_input_money.setText(s.toString().subSequence(
										0, s.toString().length() - 1));
								isChanged = false;
								et_input_money.setSelection(s.length() - 1);
							}
						}
					} else {
						int index = s.toString().indexOf(".");
						// data holds everything after the first point.
						String data = ""
								+ s.toString().subSequence(index + 1,
										s.length());
						// A second point is removed as soon as it is typed.
						if (data.contains(".")) {
							if (s.toString().length() > 0) {
								isChanged = true;
								et_input_money.setText(s.toString().subSequence(
										0, s.toString().length() - 1));
								isChanged = false;
								et_input_money.setSelection(s.length() - 1);
							}
						} else {
							et_input_money.setSelection(s.length());
						}
						// A third decimal digit is dropped, so "12.345" becomes "12.34".
						if (data.length() == 3) {
							isChanged = true;
							et_input_money.setText(s.toString().subSequence(0, s
									.toString().length() - 1));
							isChanged = false;
							et_input_money.setSelection(s.length() - 1);
						}
					}

					if (s.toString().contains(".")) {
						// A point typed as the first character empties the field.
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
				// Every accepted change recalculates the discount and the amount to pay.
				calcutePayMoney();
			}
		});
		tv_num.setText("");
	}

	private boolean isPot = false;

	// 计算实际支付金额
	public void calcutePayMoney() {
		// With no coupon or an empty field, the entered amount is shown unchanged ("0" when empty)
		// and the discount label is cleared.
		if (enableCoupons == null
				|| et_input_money.getText().toString().trim().equals("")) {
			tv_num.setText("");
			if (et_input_money.getText().toString().trim().equals("")) {
				tv_real_pay.setText("0");
			} else {
				tv_real_pay.setText(et_input_money.getText().toString().trim());
			}

		} else {
			switch (enableCoupons.getCategory()) {
			// Example: threshold 100, deduction 20. An input of 150 shows "-20" and pays "130". An
			// input of 80 pays "80" with debitAmount null.
			case 0:
				double numDi = Double.valueOf(et_input_money.getText()
						.toString().trim());
				if (numDi >= enableCoupons.getLeastConsumeAmount()) {
					tv_num.setText("-" + df.format(enableCoupons.getDebitAmount()));
					tv_real_pay.setText("" + df.format(numDi - enableCoupons.getDebitAmount()));
					debitAmount="" + df.format(enableCoupons.getDebitAmount());
					payAmount=""+df.format(numDi - enableCoupons.getDebitAmount());
					rl_cash_pay.setVisibility(View.VISIBLE);
					rl_cash_pay.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					tv_num.setText("");
					debitAmount = null;
					tv_real_pay.setText("" + df.format(numDi));
					payAmount=""+df.format(numDi);
				}
				tv_select_coupon.setText(getString(R.string.vouchers)+ "("+ getString(R.string.fill)
						+ enableCoupons.getLeastConsumeAmount() + getString(R.string.money)
						+ getString(R.string.mopoints)+ enableCoupons.getDebitAmount() + getString(R.string.money) + ")");
				break;
			// Example: input 200 at rate 0.8 shows discount "-40" and pays "160". No threshold
			// applies here.
			case 1:
				double numZhe = Double.valueOf(et_input_money.getText()
						.toString().trim());
				tv_num.setText("-"
						+ df.format(numZhe * (1 - enableCoupons.getRate())));
				tv_real_pay.setText("" + df.format(numZhe * enableCoupons.getRate()));
				debitAmount=df.format(numZhe * (1 - enableCoupons.getRate()));
				payAmount=df.format(numZhe * enableCoupons.getRate());
				// dfs always keeps one decimal, so rate 0.8 is labelled "8.0".
				DecimalFormat dfs = new DecimalFormat("###0.0");
				rl_cash_pay.setBackgroundColor(Color.parseColor("#ffffff"));
				tv_select_coupon.setText(getString(R.string.cash_voucher) + "("
						+ dfs.format(enableCoupons.getRate() * 10)
						+ getString(R.string.zhe) + ")");
				break;
			// A gift coupon deducts nothing: payAmount is the input. The cash-pay row is shown
			// once the threshold is met.
			case 2:
				double numZen = Double.valueOf(et_input_money.getText()
						.toString().trim());
				tv_num.setText("");
				tv_real_pay.setText(et_input_money.getText().toString().trim());
				tv_select_coupon.setText(getString(R.string.gift_coupon) + "("
						+ getString(R.string.fill)
						+ enableCoupons.getLeastConsumeAmount()
						+ getString(R.string.money)
						+ getString(R.string.presentation)
						+ enableCoupons.getGiveContent() + ")");
				payAmount=""+df.format(Double.valueOf(et_input_money.getText()
						.toString().trim()));
				if (numZen >= enableCoupons.getLeastConsumeAmount()) {
					rl_cash_pay.setVisibility(View.VISIBLE);
					rl_cash_pay.setBackgroundColor(Color.parseColor("#ffffff"));
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		// Recalculating here picks up a coupon set by onActivityResult, which Android calls before
		// onResume.
		calcutePayMoney();
		// A "back" flag in the session map closes this screen. Clearing it makes it act only once.
		if (MyApp.sessionMap.get("back") != null
				&& MyApp.sessionMap.get("back").equals("back")) {
			finish();
			MyApp.sessionMap.put("back", null);
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the coupon picker started from rl_select_coupon.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			// If the result has no extras, the previous coupon is kept.
			if (bundle != null) {
				enableCoupons = (EnableCoupons) bundle
						.getSerializable("enableCoupon");
			}
			if (enableCoupons != null) {
				tv_select_coupon.setTextColor(Color.GREEN);
				switch (enableCoupons.getCategory()) {
				case 0:
					tv_select_coupon.setText(getString(R.string.vouchers)
							+ "("
							+ getString(R.string.fill)
							+ df.format(enableCoupons.getLeastConsumeAmount())
							+ getString(R.string.money_mopoints)
							+ df.format(enableCoupons.getDebitAmount())
							+ getString(R.string.money) + ")");
					break;
				case 1:
					tv_select_coupon.setText(getString(R.string.cash_voucher)
							+ "("
							+ (df.format(enableCoupons.getRate() * 10))
							+ getString(R.string.zhe) + ")");
					break;
				case 2:
					tv_select_coupon.setText(getString(R.string.gift_coupon)
							+ "("
							+ getString(R.string.fill)
							+ df.format(enableCoupons.getLeastConsumeAmount())
							+ getString(R.string.money_presentation)
							+ enableCoupons.getGiveContent() + ")");
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pay:
			// Without a coupon the payment goes ahead at once. Otherwise the user coupon is checked
			// with the server first; a false result shows a toast instead of paying.
			if (enableCoupons == null) {
				if (isAlipay || isCashpay) {
					pay();
				} else {
					MyToast.show(ShopPayActivity.this,
							R.string.please_select_pay);
				}
				break;
			}
			PPWhereServer.getUserCouponCheck(enableCoupons.getUserCouponId(),
					new DialogResponsHandler<ServerBaseResult<Boolean>>(this) {
						@Override
						public void onRequestSuccess(ServerBaseResult<Boolean> result) {
							if(result.getData()){
								if (isAlipay || isCashpay) {
									pay();
								} else {
									MyToast.show(ShopPayActivity.this,
											R.string.please_select_pay);
								}
							}else{
								MyToast.show(ShopPayActivity.this,
										R.string.text_two_pay);
							}
						}

						@Override
						public void onRequestFailed(String errMessage) {

						}
					});
			break;
		case R.id.rl_alipay:
			// Tapping toggles Alipay. Selecting it also deselects cash pay.
			if (isAlipay) {
				iv_alipay.setBackgroundResource(R.drawable.no_pay);
			} else {
				iv_alipay.setBackgroundResource(R.drawable.is_pay);
				iv_cashpay.setBackgroundResource(R.drawable.no_pay);
				isCashpay = false;
			}
			isAlipay = isAlipay ? false : true;
			break;
		case R.id.rl_select_coupon:
			Intent intentCoupon = new Intent(this, EnableCoupon.class);
			intentCoupon.putExtra("sellerId", sellerId);
			startActivityForResult(intentCoupon, 1);

			break;
		case R.id.rl_cash_pay:
			// Cash pay can be toggled only while a coupon is in effect.
			if (enableCoupons != null) {
				if (isCashpay) {
					iv_cashpay.setBackgroundResource(R.drawable.no_pay);
				} else {
					iv_cashpay.setBackgroundResource(R.drawable.is_pay);
					iv_alipay.setBackgroundResource(R.drawable.no_pay);
					isAlipay = false;
				}
				isCashpay = isCashpay ? false : true;
			}
			break;
		default:
			break;
		}
	}

	private void pay() {
		if (!et_input_money.getText().toString().trim().equals("")) {
			double money = Double.valueOf(et_input_money.getText().toString()
					.trim());
			// A coupon whose threshold exceeds the amount blocks payment, and the toast names that
			// threshold.
			if (enableCoupons != null
					&& money < enableCoupons.getLeastConsumeAmount()) {
				MyToast.show(ShopPayActivity.this,
						enableCoupons.getLeastConsumeAmount()
								+ getString(R.string.money_coupon_pay));

			} else {
				Intent intent = new Intent();
				if (isAlipay) {
					Bundle extras = getIntent().getExtras();
					// Alipay payment needs a logged-in user; otherwise only a toast is shown.
					if (MyApp.curUser == null) {
						MyToast.show(ShopPayActivity.this, R.string.no_login);
					} else {
						String userId = MyApp.curUser.userId;
						String couponId = "";
						String userCouponId = "";
						if (coupon != null) {
							couponId = coupon.getCouponId();
						}
						if (enableCoupons != null) {
							userCouponId = enableCoupons.getUserCouponId();
						}

						int source = 3;
						RequestParams params = new RequestParams();
						params.put("userId", userId);
						params.put("sellerId", sellerId);
						String consumAmount = et_input_money.getText()
								.toString().trim();
						params.put("consumAmount", consumAmount);
						params.put("source", "" + source);
						params.put("userCouponId", userCouponId);
						params.put("platform", payType);
						params.put("cityId", Integer.valueOf(MyApp.getCity().getCityId()));
						// The signature covers six values in this order; platform is not among
						// them. Changing the set or order changes the signature.
						params.put(
								"sign",
								Utils.getSign(new String[] { userId, sellerId, consumAmount, ""
										+ source, userCouponId, ""
										+ MyApp.getCity().getCityId() }));

						// Without a coupon, calcutePayMoney never sets payAmount, so it is taken
						// from the input here.
						if (enableCoupons == null) {
							payAmount = ""
									+ df.format(Double.valueOf(et_input_money
											.getText().toString().trim()));

						}
						new CurrencyPay(this).pay(params, payAmount);
					}

				} else if (isCashpay) {
					if (enableCoupons == null) {
						MyToast.show(ShopPayActivity.this, R.string.no_coupon_use);
					}else{
						// Redeems the user coupon. On success the returned data becomes couponId,
						// and MyUseCoupon opens with the amounts and the coupon.
						PPWhereServer.consumCode(enableCoupons.getUserCouponId(),
								new CommonDialogResponsHandle<ServerBaseResult<String>>(
										this) {

									@Override
									public void onRequestSuccess(
											ServerBaseResult<String> result) {
										if (result.isSuccess()) {

											couponId = result.getData().toString();
											Intent intent = new Intent();
											consumAmount = et_input_money.getText().toString()
													.trim();
											intent.putExtra("consumAmount", consumAmount);
											intent.putExtra("debitAmount", debitAmount);
											intent.putExtra("payAmount", payAmount);
											intent.putExtra("couponId", couponId);
											intent.putExtra("coupon", enableCoupons);
											intent.setClass(ShopPayActivity.this,
													MyUseCoupon.class);
											startActivity(intent);
										} else {
											MyToast.show(ShopPayActivity.this,
													result.getError());
										}
									}
								});
					}
				}
			}
		} else {
			MyToast.show(ShopPayActivity.this, R.string.please_input_price);
		}
	}
}
