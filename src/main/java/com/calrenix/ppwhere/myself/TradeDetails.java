/*
 * Shows the details of a single consumption record passed as the Serializable extra
 * "tradeDetails". If there are no extras or the record is missing, the views keep their layout
 * defaults. Otherwise initView fills the amount, shop, score, real payment, pay method,
 * preferential text, city and a formatted trade time.
 */
package com.calrenix.ppwhere.myself;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.entity.MyConsume;
import com.calrenix.ppwhere.user.utils.DateUtils;
import com.calrenix.uibase.BaseActivity;

import java.text.ParseException;

/***
 * 消费账单详情
 */
public class TradeDetails extends BaseActivity {

    private TextView tv_money, tv_shopname, tv_codes, tv_real_pay, tv_pay_way, tv_use_coupon, tv_consume_area, tv_trade_time;
    private MyConsume myConsume = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_details);
        new TitleBarViewWrapper(this, findViewById(R.id.title_bar)).setTitle(R.string.trade_details);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras returns null when the intent carries no extras, so this check guards the
        // lookup.
        if (bundle != null) {
            myConsume = (MyConsume) bundle.getSerializable("tradeDetails");
        }
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_codes = (TextView) findViewById(R.id.tv_codes);
        tv_real_pay = (TextView) findViewById(R.id.tv_real_pay);
        tv_pay_way = (TextView) findViewById(R.id.tv_pay_way);
        tv_use_coupon = (TextView) findViewById(R.id.tv_use_coupon);
        tv_consume_area = (TextView) findViewById(R.id.tv_consume_area);
        tv_trade_time = (TextView) findViewById(R.id.tv_trade_time);
        if (myConsume != null) {
            // The amount is shown with a ¥ prefix; the score and real amount are turned into text
            // by string concatenation.
            tv_money.setText("¥" + myConsume.getConsumAmount());
            tv_shopname.setText(myConsume.getShopName());
            tv_codes.setText(myConsume.getScore() + "");
            tv_real_pay.setText(myConsume.getRealAmount() + "");
            // Pay way 0 shows the cash label and 1 shows the Alipay label. Any other value leaves
            // the label as the layout set it.
            if (myConsume.getPayWay() == 0) {
                tv_pay_way.setText(getString(R.string.cash));
            } else if (myConsume.getPayWay() == 1) {
                tv_pay_way.setText(getString(R.string.alipay));
            }
            tv_use_coupon.setText(myConsume.getPreferential());
            tv_consume_area.setText(myConsume.getCityName());
            try {
                // The stored time is multiplied by 1000L, which keeps the product in long
                // arithmetic, before going to DateUtils.dateToLong. For example 1500000000 becomes
                // 1500000000000. If that call throws ParseException, the stack trace is printed
                // and the time view is left unchanged.
                tv_trade_time.setText(DateUtils.dateToLong(myConsume.getConsumTime() * 1000L));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

}
