/*
 * Shows the details of one coupon the user holds. Each time the screen resumes or is pulled down,
 * update() picks coordinates and asks PPWhereServer for the coupon. A successful reply replaces
 * data, and Init() rebuilds every section from it: title bar, group menu, purchase notes, price
 * and action button, image banner and shop block. The shop distance is either computed from a
 * location fix on a worker thread or taken from the reply, then passed to the main-thread handler,
 * which formats it through distanceView(). The data field stays null until the first reply, so the
 * builders called from Init() rely on update() having succeeded first.
 */
package com.calrenix.ppwhere.coupon;

import General.Inter.AsyncImageLoader;
import General.System.MyTextUtils;
import General.View.DivDialog;
import General.View.ImageViewLayout;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.general.lib.VideoActivity;

import com.calrenix.imagecycleview.ImageCycleViews;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.PayActivity;
import com.calrenix.ppwhere.arround.ShopDetails;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.TitleBarViewWrapper;
import com.calrenix.ppwhere.db.CityService;
import com.calrenix.ppwhere.dialog.NewCommenDialog;
import com.calrenix.ppwhere.dialog.NewDialogCallBack;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.activity.LoginWithCodeActivity;
import com.calrenix.ppwhere.user.utils.ImageLoaderImpl;
import com.calrenix.ppwhere.user.utils.MyLocation;
import com.calrenix.ppwhere.user.utils.PhotoActivity;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserCoupondetails extends BaseActivity {
    private int state = 1;
    private AsyncImageLoader mImageLoader;
    private General.View.Html.TextView favourablePrice;
    private String couponId;
    private boolean flag = true;
    private int pagenum;
    /**
     * Coupon returned by the last successful request. Every builder called from Init() reads it,
     * and onImageClick reads it later on clicks.
     */
    private UserCouponEntity data;
    private DecimalFormat df;
    private TextView commit;
    /**
     * Used for distances only. It keeps at most one decimal, so 2345 m becomes "2.3" once divided
     * into kilometres.
     */
    private DecimalFormat df1 = new DecimalFormat("0.#");
    private CityService service;
    private General.View.Html.TextView tv_pic_sum;
    private General.View.Html.TextView distance;
    /**
     * Device position built on the worker thread in InitShopInfo. The handler's case 0 reads it
     * after that thread posts a message.
     */
    private LatLng loacl;
    /**
     * Distance in metres from the most recent handler message.
     */
    private double mm;
    /**
     * The handler is created during construction on the main thread, so messages posted from the
     * worker thread are handled on the main thread, where the distance view can be updated.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:// 通过定位获取距离
                    LatLng target = new LatLng(Double.valueOf(data.location.getLat()), Double.valueOf(data.location.getLng()));
                    // AMapUtils returns the straight-line distance in metres between the device
                    // fix and the coupon's stored location.
                    mm = AMapUtils.calculateLineDistance(loacl, target);
                    distanceView("距离", mm);

                    break;
                case 1:// 手动选择城市获取距离
                    // data.distance is multiplied by 1000 and so is treated as kilometres,
                    // converting it to the metres distanceView expects.
                    mm = data.distance * 1000;
                    distanceView("距市中心", mm);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Image URLs copied from data.images. They feed the banner, the "current / total" counter and
     * the photo viewer.
     */
    private ArrayList<String> mglist = new ArrayList<>();
    private PullToRefreshScrollView scrollView;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, so a Context that is not an Activity can launch the screen.
     */
    public static void start(Context context, String couponId) {
        Intent intent = new Intent();
        intent.putExtra("couponId", couponId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, UserCoupondetails.class);
        context.startActivity(intent);
    }

    /**
     * Also passes isShake. Any non-null value makes InitSecKillContent show a quantity of ×1
     * instead of the coupon's usable count.
     */
    public static void start(Context context, String couponId, String isShake) {
        Intent intent = new Intent();
        intent.putExtra("couponId", couponId);
        intent.putExtra("isShake", isShake);
        intent.setClass(context, UserCoupondetails.class);
        context.startActivity(intent);
    }

    /**
     * Only wires up the views and the pull-to-refresh listener. The first data load happens in
     * onResume, which follows onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_coupondetails_layout);
        mImageLoader = new AsyncImageLoader(this, R.drawable.default_592_200);
        couponId = getIntent().getStringExtra("couponId");
        pagenum = getIntent().getIntExtra("pagenum", 0);
        System.out.println("couponId---->" + couponId);
        // Prices keep up to two decimals, so 12.5 shows as "12.5" and 10.0 as "10".
        df = new DecimalFormat("0.##");

        System.out.println("----UserCoupondetails----");
        InitUpdate();

    }

    /**
     * Rebuilds the whole page from data and runs again after every successful refresh. The group
     * and notice builders clear their layouts first, so repeated runs do not stack duplicate rows.
     * Category 2 hides the shop block and its divider; any other category shows them.
     */
    private void Init() {
        InitTitleBar();
        if (data.options != null && data.options.size() > 0) {
            InitGroup();
        }
        if (data.terms != null && data.terms.size() > 0) {
            InitNotice();
        }
        InitSecKillContent();
        InitShopBanner();
        if(data.category!=2){
        	InitShopInfo();
        	this.findViewById(R.id.shopinfo).setVisibility(View.VISIBLE);
        	this.findViewById(R.id.shopinfo_cutline).setVisibility(View.VISIBLE);
        } 
        else {
        	this.findViewById(R.id.shopinfo).setVisibility(View.GONE);
        	this.findViewById(R.id.shopinfo_cutline).setVisibility(View.GONE);
        }
        InitShopInfo();
    }

    /**
     * Fills the shop name and address and makes the shop block open ShopDetails. It then picks the
     * distance source. If the selected city's name does not contain the GPS city name, it uses
     * message 1, the server-supplied distance to the city centre. Otherwise it requests a location
     * update and reads MyApp.lat/lng on a worker thread before posting message 0.
     */
    private void InitShopInfo() {
        General.View.Html.TextView shopname = (General.View.Html.TextView) findViewById(R.id.shop_name);
        General.View.Html.TextView addree = (General.View.Html.TextView) findViewById(R.id.shop_addree);
        distance = (General.View.Html.TextView) findViewById(R.id.distance);

        shopname.setText(data.shopName);
        addree.setText(data.shopAddress);
        findViewById(R.id.shopinfo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopDetails.start(UserCoupondetails.this,data.sellerId);
            }
        });

        if (!MyApp.getCity().getCityName().contains(MyApp.gpsCityName)) {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            MyLocation.updateLocation(this, -1);
            new Thread() {
                @Override
                public void run() {

                    // If either coordinate is still empty, no message is posted and the distance
                    // text keeps whatever it showed before.
                    if(!MyTextUtils.isEmpty(MyApp.lat) && !MyTextUtils.isEmpty(MyApp.lng)){
                        loacl = new LatLng(Double.valueOf(MyApp.lat),
                                Double.valueOf(MyApp.lng));
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
 }

                }

            }.start();
        }
        findViewById(R.id.lay_shop).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent  =new Intent(UserCoupondetails.this,ShopDetails.class);
                System.out.println(data.sellerId+"---------");
                intent.putExtra("sellerId",data.sellerId);
                startActivity(intent);

            }
        });
        // The call is placed only after the user confirms in the dialog. Cancelling just dismisses
        // it.
        findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new NewCommenDialog(UserCoupondetails.this, "提示",
                        "是否拨打号码" + data.shopPhone+ ",将会产生一些费用，要继续吗？", "取消", "确定", new NewDialogCallBack() {

                    @Override
                    public void click(DivDialog mDivDialog) {
                        mDivDialog.dismiss();

                    }
                }, new NewDialogCallBack() {

                    @Override
                    public void click(DivDialog mDivDialog) {

                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + data.shopPhone));
                        startActivity(intent);
                        mDivDialog.dismiss();

                    }
                });
            }
        });

    }

    /**
     * Builds a text that starts with the label and colours the number and unit in orange, from the
     * end of the label to the end of the text. Distances under 1000 stay in metres: 850 gives
     * "距离850m". Larger ones switch to kilometres: 2345 gives "距离2.3km".
     */
    private void distanceView(String temp, double mm) {
        String s;

        if (mm < 1000) {
            s = temp + df1.format(mm) + "m";
        } else {
            s = temp + df1.format(mm / 1000) + "km";
        }
        Spannable able = new SpannableString(s);
        able.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7f00")),
                temp.length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        able.setSpan(new ForegroundColorSpan(Color.parseColor("#909499")), 0,
                temp.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        distance.setText(able);
    }

    /**
     * Reloads the coupon every time the screen comes back to the front, for example after
     * returning from PayActivity, so counts and state reflect the server.
     */
    @Override
    public void onResume() {

        super.onResume();
        update();
    }

    /**
     * Sets the banner heading and images. If data.images is null, the banner and counter are left
     * untouched. The counter starts at "1 / N" for more than one image and "1 / 1" otherwise,
     * including when the list is empty.
     */
    private void InitShopBanner() {
        General.View.Html.TextView shopname = (General.View.Html.TextView) findViewById(R.id.shop_details_name);
        General.View.Html.TextView content = (General.View.Html.TextView) findViewById(R.id.shop_opening);
        ImageCycleViews shoplogo = (ImageCycleViews) findViewById(R.id.shop_image);
        tv_pic_sum = (General.View.Html.TextView) findViewById(R.id.tv_pic_sum);
        if (data.category == 2) {
            shopname.setText(data.shopName);
            content.setText(data.title);

        } else {
            shopname.setText(data.shopName);
            content.setText(data.title);

        }

        if (data.images != null) {

            // Cleared first because this method runs on every refresh and would otherwise append
            // the same URLs again.
            mglist.clear();

            for (int i = 0; i < data.images.size(); i++) {

                mglist.add(data.images.get(i).picurl);
            }
            if(!MyTextUtils.isEmpty(data.video)){
                shoplogo.flag = true;
            }
            if (mglist != null && mglist.size() > 1) {
                tv_pic_sum.setText("1 / " + mglist.size());
            } else {
                tv_pic_sum.setText("1 / 1");
            }

            shoplogo.setImageResources(mglist, mAdCycleViewListener);
        }
    }

    /**
     * Fills the price, quantity and action button and the service badges. The button text depends
     * on category: 0 and 1 each get their own label and 2 hides the button. The click handler
     * sends logged-out users to login. Category 0 opens PayActivity with isCoupon "2", and
     * category 1 opens it with isCoupon "0" plus price, title and this coupon's id. Any other
     * category does nothing.
     */
    private void InitSecKillContent() {

        favourablePrice = (General.View.Html.TextView) findViewById(R.id.favourablePrice);
        General.View.Html.TextView originalPrice = (General.View.Html.TextView) findViewById(R.id.originalPrice);

        commit = (TextView) findViewById(R.id.commit);
        // The large price view shows data.originalPrice formatted with df.
        favourablePrice.setText(df.format(data.originalPrice));
        if (getIntent().getStringExtra("isShake") == null) {
            originalPrice.setText("×" + data.usableNum);
        } else {
            originalPrice.setText("×1");
        }
        switch (data.category) {
            case 0:
                commit.setText(R.string.coupon_use);
                commit.setVisibility(View.VISIBLE);
                break;
            case 1:
                commit.setText(R.string.useing_text);
                commit.setVisibility(View.VISIBLE);
                break;
            case 2:
                commit.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApp.curUser == null) {
                    Intent startIntent = new Intent(UserCoupondetails.this,
                            LoginWithCodeActivity.class);
                    startActivity(startIntent);
                } else {
                    if (data.category == 0) {
                        Intent intent = new Intent(UserCoupondetails.this,
                                PayActivity.class);
                        intent.putExtra("isCouponList", true);
                        intent.putExtra("isCoupon", "2");
                        intent.putExtra("shopName", data.shopName);
                        intent.putExtra("sellerId",data.sellerId);
                        startActivity(intent);
                    } else if (data.category == 1) {
                        Intent intent = new Intent(UserCoupondetails.this,
                                PayActivity.class);
                        intent.putExtra("isCouponList", true);
                        intent.putExtra("isCoupon", "0");
                        intent.putExtra("shopName", data.shopName);
                        intent.putExtra("price", data.originalPrice + "");
                        intent.putExtra("title", data.title);
                        intent.putExtra("userCouponId", couponId);
                        intent.putExtra("sellerId",data.sellerId);
                        startActivity(intent);
                    }
                }

            }
        });

        // The check boxes act as read-only badges. Each one is shown, checked and green only when
        // its label appears among the supported services, and all of them are made unclickable
        // below.
        CheckBox check1 = (CheckBox) findViewById(R.id.check_1);
        CheckBox check2 = (CheckBox) findViewById(R.id.check_2);
        CheckBox check3 = (CheckBox) findViewById(R.id.check_3);
        CheckBox check4 = (CheckBox) findViewById(R.id.check_4);

        if (data.category == 2) {
            findViewById(R.id.shopinfo_cutline).setVisibility(View.GONE);
            findViewById(R.id.shopinfo).setVisibility(View.GONE);
            findViewById(R.id.check_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.shopinfo_cutline).setVisibility(View.VISIBLE);
            findViewById(R.id.shopinfo).setVisibility(View.VISIBLE);
            findViewById(R.id.check_layout).setVisibility(View.VISIBLE);

        }
        // The service names are joined into one string and each badge label is searched as a
        // substring of it, so a label that appears inside a longer name also matches.
        String s = "";
        for (int i = 0; i < data.supportServers.length; i++) {
            s = s + data.supportServers[i];
        }
        if (s.contains(getResources().getString(R.string.suishitui))) {
            check1.setVisibility(View.VISIBLE);
            check1.setChecked(true);
            check1.setText(R.string.suishitui);
            check1.setTextColor(getResources().getColor(R.color.ppw_green));
        } else {
            check1.setVisibility(View.GONE);
        }

        if (s.contains(getResources().getString(R.string.guoqitui))) {
            check2.setVisibility(View.VISIBLE);
            check2.setChecked(true);
            check2.setText(R.string.guoqitui);
            check2.setTextColor(getResources().getColor(R.color.ppw_green));
        } else {
            check2.setVisibility(View.GONE);
        }

        if (s.contains(getResources().getString(R.string.mianyuyue))) {
            check3.setVisibility(View.VISIBLE);
            check3.setChecked(true);
            check3.setText(R.string.mianyuyue);
            check3.setTextColor(getResources().getColor(R.color.ppw_green));
        } else {
            check3.setVisibility(View.GONE);
        }

        // The fourth badge is given a label but always hidden.
        check4.setText("已售");
        check4.setVisibility(View.GONE);

        check1.setClickable(false);
        check2.setClickable(false);
        check3.setClickable(false);
        check4.setClickable(false);

    }

    /**
     * Only pulling down from the top is enabled. That gesture calls update(), and the pull-up
     * callback is left empty.
     */
    private void InitUpdate() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        ScrollView scView = scrollView.getRefreshableView();
        scView.smoothScrollTo(0, 0);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                update();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });

    }

    /**
     * Lists the purchase notes. A header comes first, then for each term its non-empty title in
     * orange, then one inflated row per non-empty content line. The last line of the last term
     * gets 24 px of bottom padding. An empty content line hides that term's title view. A 13 dp
     * spacer closes the section.
     */
    private void InitNotice() {

        LinearLayout noticelayout = (LinearLayout) findViewById(R.id.notice_layout);
        noticelayout.setVisibility(View.VISIBLE);
        noticelayout.removeAllViews();
        General.View.Html.TextView grouptitle = new General.View.Html.TextView(this);
        grouptitle.setText(getResources().getString(R.string.shop_buying_text));
        grouptitle.setTextColor(getResources().getColor(R.color.ppw_level_60));
        grouptitle.setPadding(24, 24, 0, 16);
        noticelayout.removeAllViews();
        noticelayout.addView(grouptitle);

        for (int i = 0; i < data.terms.size(); i++) {

            General.View.Html.TextView tv = new General.View.Html.TextView(this);
            if (!MyTextUtils.isEmpty(data.terms.get(i).title)) {
                tv.setText(data.terms.get(i).title);
                tv.setTextColor(getResources().getColor(R.color.ppw_orange));
                tv.setPadding(24, 16, 24, 8);
                noticelayout.addView(tv);
            }
            for (int j = 0; j < data.terms.get(i).content.length; j++) {

                if (!MyTextUtils.isEmpty(data.terms.get(i).content[j])) {

                    View view = View.inflate(this, R.layout.notic_text, null);
                    General.View.Html.TextView tt = (General.View.Html.TextView) (view.findViewById(R.id.content));
                    String s = data.terms.get(i).content[j];
                    StringBuffer strb = new StringBuffer();
// Escape clean-up runs only when the text holds a literal backslash. replaceAll treats its pattern
// as a regular expression. With k even, k backslashes plus n match k/2 literal backslashes
// followed by n. With k odd, the last backslash turns n into a newline match. For example, the
// text a, backslash, n, b first becomes "a b".
if(s.contains("\\")){
                    for (int k = 10; k > 0; k--) {
                        strb.delete(0, strb.length());
                        for (int k2 = 0; k2 < k; k2++) {
                            strb.append("\\");
                        }

                        strb.append("n");

                        s = s.replaceAll(strb.toString(), " ");

                    }
                    // Runs of 7 down to 2 spaces collapse to one space. Longer runs are cut down
                    // over several passes, so 8 spaces become one.
                    for (int k = 7; k > 0; k--) {
                        strb.delete(0, strb.length());
                        for (int k2 = 0; k2 < k; k2++) {
                            strb.append(" ");
                        }

                        s = s.replaceAll(strb.toString(), " ");

                    }

                    // Every single space now becomes a line break, including ordinary spaces
                    // between words, so "a b" finally displays as two lines.
                    s = s.replaceAll(" ", "\n");
}
                    tt.setText(s);

                    // The extra textView1 row is shown only for the term whose title equals the
                    // use_rule string.
                    if (getString(R.string.use_rule).equals(data.terms.get(i).title)) {
                        view.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
                    }
                    if (j == data.terms.get(i).content.length - 1 && i == data.terms.size() - 1) {
                        tt.setPadding(0, 0, 0, 24);
                    }
                    noticelayout.addView(view);

                } else {
                    tv.setVisibility(View.GONE);
                }
            }

        }
General.View.Html.TextView cut = new General.View.Html.TextView(this);
cut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
// Converts 13 dp to pixels using screen density. At density 3.0 the spacer is 39 px tall.
cut.setHeight((int) (getResources().getDisplayMetrics().density * 13));
cut.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
noticelayout.addView(cut);

    }

    /**
     * Renders only the first option group. Each item gets its title as a small header, then one
     * row per menu entry with content, spec and price. After that come two summary rows, total
     * value and group price, the group price in larger orange text, and then a 13 dp spacer.
     */
    private void InitGroup() {

        LinearLayout grouplayout = (LinearLayout) findViewById(R.id.group_layout);
        grouplayout.setVisibility(View.VISIBLE);
        grouplayout.removeAllViews();
        General.View.Html.TextView grouptitle = new General.View.Html.TextView(this);
        grouptitle.setText(getResources().getString(R.string.shop_group_text));
        grouptitle.setTextColor(getResources().getColor(R.color.ppw_level_60));
        grouptitle.setPadding(24, 0, 24, 0);
        grouplayout.addView(grouptitle);
        if (data.options == null || data.options.size() <= 0)
            return;
        for (int j = 0; j < data.options.get(0).items.size(); j++) {
            if (!MyTextUtils.isEmpty(data.options.get(0).items.get(j).title)) {
                General.View.Html.TextView tv = new General.View.Html.TextView(this);
                tv.setText(data.options.get(0).items.get(j).title);
                tv.setTextColor(getResources().getColor(R.color.ppw_level_60));
                tv.setTextSize(12);
                tv.setPadding(24, 16, 24, 8);
                grouplayout.addView(tv);
            }

            for (int i = 0; i < data.options.get(0).items.get(j).menu.size(); i++) {
                View item = View.inflate(this, R.layout.group_content_item, null);

                if (!MyTextUtils.isEmpty(data.options.get(0).items.get(j).menu.get(i).content)) {
                    General.View.Html.TextView t1 = (General.View.Html.TextView) item.findViewById(R.id.text1);
                    t1.setTextColor(getResources().getColor(R.color.ppw_level_20));
                    t1.setTextSize(14);
                    t1.setText(data.options.get(0).items.get(j).menu.get(i).content);
                }
                if (!MyTextUtils.isEmpty(data.options.get(0).items.get(j).menu.get(i).spec)) {
                    General.View.Html.TextView t2 = (General.View.Html.TextView) item.findViewById(R.id.text2);
                    t2.setTextColor(getResources().getColor(R.color.ppw_level_20));
                    t2.setTextSize(14);
                    t2.setText(data.options.get(0).items.get(j).menu.get(i).spec);
                }

                // Price is shown only when it is non-zero and the row has content text. A price of
                // 38.0 displays as "38元".
                if (data.options.get(0).items.get(j).menu.get(i).price != 0.0D
                        && !MyTextUtils.isEmpty(data.options.get(0).items.get(j).menu.get(i).content)) {

                    General.View.Html.TextView t3 = (General.View.Html.TextView) item.findViewById(R.id.text3);
                    t3.setTextColor(getResources().getColor(R.color.ppw_level_20));
                    t3.setTextSize(14);
                    t3.setText(df.format(data.options.get(0).items.get(j).menu.get(i).price) + "元");
                }

                grouplayout.addView(item);

            }

        }

        LinearLayout totalview = (LinearLayout) View.inflate(this, R.layout.group_total,
                null);
        View item1 = View.inflate(this, R.layout.group_content_item, null);
        General.View.Html.TextView text1 = (General.View.Html.TextView) item1.findViewById(R.id.text2);
        General.View.Html.TextView text2 = (General.View.Html.TextView) item1.findViewById(R.id.text3);
        text1.setText("总价值");
        text2.setText(df.format(data.options.get(0).total) + "元");
        View item2 = View.inflate(this, R.layout.group_content_item, null);
        General.View.Html.TextView text3 = (General.View.Html.TextView) item2.findViewById(R.id.text2);
        General.View.Html.TextView text4 = (General.View.Html.TextView) item2.findViewById(R.id.text3);
        text3.setText("团购价");
        text4.setText(df.format(data.options.get(0).price) + "元");
        text4.setTextColor(getResources().getColor(R.color.ppw_orange));
        text4.setTextSize(18);
        totalview.addView(item1);
        totalview.addView(item2);

        grouplayout.addView(totalview);



General.View.Html.TextView cut = new General.View.Html.TextView(this);
cut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
cut.setHeight((int) (getResources().getDisplayMetrics().density * 13));
cut.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
grouplayout.addView(cut);
    }

    /**
     * Sets only the title and the right button's background. No click action is attached here.
     */
    private void InitTitleBar() {
        TitleBarViewWrapper titleBar = new TitleBarViewWrapper(this, findViewById(R.id.title_bar)) ;
        titleBar.setTitle(R.string.coupon_details_title) ;
        titleBar.setRightButtonBackground(R.drawable.bt_share_selector) ;
    }

    /**
     * Connects the banner to the page. It opens the video or photo viewer on tap, updates the
     * "current / total" counter on page change, and loads each banner image through
     * ImageLoaderImpl.
     */
    private final ImageCycleViews.ImageCycleViewListener mAdCycleViewListener = new ImageCycleViews.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // 存在视频时位置0为视频，图片从1开始；不存在视频时图片从0开始
            if (mglist != null && mglist.size() > 0) {
                // With a video present, position 0 starts VideoActivity. Every other position
                // opens the photo viewer.
                if (position == 0 && !MyTextUtils.isEmpty(data.video)) {
                    VideoActivity.start(UserCoupondetails.this,data.video);
                } else {
                    ArrayList<String> listStrTemp = new ArrayList<>();
                    // With a video present, the first URL is dropped and the position shifts down
                    // by one, so the viewer's index lines up. For example, with 4 URLs a tap at
                    // position 2 opens the 3-item list at index 1, which is mglist[2].
                    if (!MyTextUtils.isEmpty(data.video)) {
                        for (int i = 1; i < mglist.size(); i++) {
                            listStrTemp.add(mglist.get(i));
                        }
                        position = position - 1;
                    } else {
                        listStrTemp = mglist;
                    }

                    // The caption passed is always the one from the first entry of data.images,
                    // whichever image was tapped.
                    PhotoActivity.startPhotoActivity(UserCoupondetails.this, listStrTemp, position,
                                                     data.images.get(0).caption);
                }
            } else {
                // With no images at all, a tap only shows a dialog saying there are no more
                // pictures.
                new NewCommenDialog(UserCoupondetails.this, "没有更多图片", "确定", new NewDialogCallBack() {

                    @Override
                    public void click(DivDialog dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }

        @Override
        public void tvonPageSelected(int index) {
            int selectItems = index + 1 % mglist.size();
            if (selectItems < 0) {
                selectItems += mglist.size();
            }
            // A computed index of 0 is shown as the last image, "N / N".
            if (selectItems == 0) {
                tv_pic_sum.setText(mglist.size() + " / " + mglist.size());
            } else {
                tv_pic_sum.setText(selectItems + " / " + mglist.size());
            }


        }

        @Override
        public void displayImage(String imageURL, View imageView) {

            ImageViewLayout image = (ImageViewLayout) imageView.findViewById(R.id.image);
            ImageLoaderImpl.displayImage(UserCoupondetails.this, image, imageURL, R.drawable.banner640_328);

        }
    };

    /**
     * update() assigns both coordinates before every request, so these starting values are always
     * replaced before they are sent.
     */
    private String lng = "113.071289";
    private String lat = "28.149503";

    /**
     * Uses the device fix only when CityService knows the GPS city, the selected city's name
     * contains the GPS city name, and both MyApp coordinates are non-empty. Otherwise it uses the
     * selected city's own coordinates. The chosen pair is sent with couponId to the server.
     */
    private void update() {
        service = new CityService(this);
        if (service.getCity(MyApp.gpsCityName) != null && MyApp.getCity().getCityName().contains(MyApp.gpsCityName) && !MyTextUtils.isEmpty(MyApp.lat)  && !MyTextUtils.isEmpty(MyApp.lng)) {
            lat = MyApp.lat;
            lng = MyApp.lng;
        } else {
            lat = MyApp.getCity().getLat();
            lng = MyApp.getCity().getLng();

        }

        PPWhereServer.getUserCouponDetail(couponId, lng, lat,
                                          new DialogResponsHandler<ServerBaseResult<UserCouponEntity>>(
                                                  this) {

                                              @Override
                                              public void onRequestSuccess(ServerBaseResult<UserCouponEntity> result) {
                                                  // data is replaced before Init() rebuilds, because
                                                  // every builder reads this field.
                                                  data = result.getData();
                                                  Init();
                                                 scrollView.onRefreshComplete();
                                              }

                                              @Override
                                              public void onRequestFailed(String errMessage) {
                                                  // Failure only stops the pull-to-refresh animation.
                                                  // The page keeps whatever data it already had.
                                                  scrollView.onRefreshComplete();
                                              }

                                          });
    }

}
