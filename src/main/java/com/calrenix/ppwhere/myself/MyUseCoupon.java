/*
 * Shows a coupon-use QR code that expires after a 60-second countdown. onCreate binds the views
 * first, then creatQrCode reads the intent extras into a CouponItem, serializes it with Gson,
 * Base64-encodes the JSON and renders a server URL ending in that text as a QR bitmap. It then
 * starts the countdown, a Runnable on the activity's Handler that reposts itself every second. On
 * the last tick it shows the expiry text and closes the screen, and onDestroy removes any pending
 * tick.
 */
package com.calrenix.ppwhere.myself;

import General.System.MyToast;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.EnableCoupons;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.uibase.BaseActivity;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.text.DecimalFormat;

/***
 * 补差卷使用成功
 */
public class MyUseCoupon extends BaseActivity {

    /**
     * Filled by creatQrCode, so setView must have run before it.
     */
    private ImageView qr_code;// 二维码

    private TextView timing;


    /**
     * Taken from the "couponId" extra; an empty value skips the QR code and the timer.
     */
    private String couponId;
    private EnableCoupons coupon;



    /**
     * setView must come before creatQrCode, because creatQrCode writes into qr_code and timing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_bill_details);
        new TitleBarUtil(getString(R.string.consume_ok), this);
        couponId = (String) getIntent().getSerializableExtra("couponId");
        setView();
        creatQrCode();
    }

    @Override
    public void onDestroy() {
        // Leaving early through comeback or the back key would otherwise leave a queued tick that
        // later touches this finished screen's views.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Seconds left. It is decremented before being shown, so the first tick displays 59, and the
     * 60th tick reaches 0 and ends the screen.
     */
    private int recLen = 60; //倒计次
    private TextView tishi1;
    private TextView tishi2;
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The tick after 1 turns recLen to 0, which takes the expiry branch and does not
            // repost, so the loop stops there.
            recLen--;
            if (recLen == 0) {
                tishi1.setText(getString(R.string.no_use_qrcode));
                tishi2.setText(getString(R.string.please_again_get));
                finish();
            } else {
                timing.setText(getString(R.string.count_down) + recLen + "S");
                handler.postDelayed(this, 1000);
            }
        }
    };


    /**
     * Only WriterException is caught here, so a missing or non-numeric payAmount extra makes
     * Double.valueOf throw out of onCreate.
     */
    private void creatQrCode() {
        try {
            if (!couponId.equals("")) {
                new DecimalFormat("0.##");
                MyUseCoupon.CouponItem item = new MyUseCoupon.CouponItem();
                item.userName = MyApp.curUser.username;
                item.couponId = couponId;
                item.consumAmount = (String) getIntent().getSerializableExtra("consumAmount");
                item.debitAmount = (String) getIntent().getSerializableExtra("debitAmount");
                item.payAmount = (String) getIntent().getSerializableExtra("payAmount");
                // Score is payAmount divided by 10, kept as text. For example "85" becomes 8.5 and
                // then "8.5".
                item.score = (Double.valueOf(item.payAmount) / 10) + "";
                coupon = (EnableCoupons) getIntent().getSerializableExtra("coupon");
                // Only category 2 carries giveContent; every other category sends an empty content
                // string.
                item.content = coupon.getCategory() == 2 ? coupon.getGiveContent() : "";
                item.category = coupon.getCategory();

                Gson gson = new Gson();
                String json = gson.toJson(item);

                // NO_WRAP keeps the Base64 output on one line, so it can be appended to the URL
                // path as a single segment.
                byte[] encode = Base64.encode(json.getBytes(), Base64.NO_WRAP);
                System.out.println(new String(encode));
                // The QR image holds SERVER_HOST plus "/app/share/consume/" plus the encoded JSON,
                // and 350 is passed to EncodingHandler with it.
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(PPWhereServer.SERVER_HOST + "/app/share/consume/" + new String(encode), 350);
                qr_code.setImageBitmap(qrCodeBitmap);
                // The countdown starts only after the bitmap is in place, and the timer label
                // becomes visible at the same moment.
                handler.postDelayed(runnable, 1000);
                timing.setVisibility(View.VISIBLE);
            } else {
                MyToast.show(this, "Text can not be empty");
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


    private void setView() {
        timing = (TextView) findViewById(R.id.timing);
        qr_code = (ImageView) findViewById(R.id.qr_code);
        timing = (TextView) findViewById(R.id.timing);
        tishi1 = (TextView) findViewById(R.id.tishi1);
        tishi2 = (TextView) findViewById(R.id.tishi2);
    }

    public void comeback(View v) {
        finish();
    }

    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes what the scanner
     * receives.
     */
    class CouponItem {
        String userName;
        String couponId;
        String consumAmount;
        String debitAmount;
        String payAmount;
        String score;
        String content;
        int category;
    }
}
