/*
 * Binds a list of Coupon objects to list rows, one row per coupon, and keeps a parallel list of
 * ViewBean objects whose select value (View.GONE or View.VISIBLE) sets whether each row's
 * rule-and-use section is shown. Tapping a row's title sets every ViewBean to GONE and then opens
 * the tapped one unless it was already open, so only the tapped section can end up open. The
 * coupon's getCategory value (0, 1 or 2) picks the background, the text sizes and which value and
 * limit texts show. The adapter's category string "1" turns every row into a greyed, disabled row
 * that shows the coupon's state. The use button puts the coupon into MyApp.sessionMap under
 * "Coupon" and opens ShopPayActivity, unless the coupon's start time is still in the future.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.anim.ExpandAnimation;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.arround.ShopPayActivity;
import com.calrenix.ppwhere.entity.Coupon;
import com.calrenix.ppwhere.entity.ViewBean;
import com.calrenix.ppwhere.user.utils.CalendarUtil;
import com.amap.map2d.demo.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCouponAdapter extends BaseAdapter {

    private Context context;
    private List<Coupon> list;
    /**
     * "1" selects the disabled history style for all rows and any other value gives usable rows;
     * it is fixed per adapter, so rows of both styles never mix, and a null value throws in
     * getView at equals.
     */
    private String category;

    /**
     * initList runs only here, so viewList matches the coupon list as it stood at construction,
     * with every section starting collapsed.
     */
    public MyCouponAdapter(Context context, List<Coupon> list, String category) {
        super();
        this.context = context;
        this.list = list;
        this.category = category;
        viewList = new ArrayList<ViewBean>();
        initList();
    }

    /**
     * A null or empty list adds nothing and leaves viewList empty; each call appends a further
     * ViewBean per coupon rather than replacing the list.
     */
    public void initList() {
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ViewBean viewBean = new ViewBean();
                viewBean.setSelect(View.GONE);
                viewList.add(viewBean);
            }
        }
    }

    @Override
    public int getCount() {
        // The count comes from the coupon list, not from viewList; a null list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position's ViewBean, not its Coupon, and null when viewList is empty.
        if (null != viewList && viewList.size() > 0) {
            return viewList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * False while an ExpandAnimation is running, as set by animationListener; executeAnimation
     * ignores calls while it is false.
     */
    private boolean allowAnim = true;
    /**
     * The section that executeAnimation last expanded, or null when none is recorded.
     */
    private View lastView = null;
    boolean isGetoupon = false;
    private ArrayList<ViewBean> viewList;

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        // Holds this position's expanded state; getView applies it to the section on every bind.
        ViewBean bean = (ViewBean) getItem(i);

        ViewHolder holder = null;
        final int position = i;

        // A new row has its views looked up once and its title listener attached once; a recycled
        // row reuses both through the holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.coupon_vouchers_item, null);
            holder.coupontype = (TextView) convertView.findViewById(R.id.type);

            ;//优惠券类型
            holder.couponpayvalue = (TextView) convertView.findViewById(R.id.num);

            ;//券面值
            holder.use_limit = (TextView) convertView.findViewById(R.id.use_limit);

            ;//使用限制(消费满多少可用)
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);

            ;//店铺名称
            holder.useful_life = (TextView) convertView.findViewById(R.id.useful_life);

            ;//有效期
            holder.use_rule = (TextView) convertView.findViewById(R.id.use_rule);

            ;//使用规则
            holder.use = (Button) convertView.findViewById(R.id.use);

            ;//使用按钮
            holder.layout = (LinearLayout) convertView.findViewById(R.id.coupon_bg);
            holder.viewLayout = (LinearLayout) convertView.findViewById(R.id.rule_use_layout);
            holder.viewTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.useStatus = (TextView) convertView.findViewById(R.id.use_status);
            // The listener reads the bean from the title's tag rather than capturing a position,
            // because a recycled row is rebound to other positions and retagged each time.
            final ViewHolder viewHolder = holder;
            holder.viewTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //如果当前位置打开,关闭,如果关闭,全部关闭后,再打开,
                    ViewBean viewBean = (ViewBean) viewHolder.viewTitle.getTag();
                    // The state must be read before the loop resets every bean to GONE. For
                    // example, an open section (VISIBLE) ends GONE and stays closed, while a
                    // closed one (GONE) is set VISIBLE after the loop.
                    int selectType = viewBean.getSelect();
                    //将所有的隐藏
                    for (int i = 0; i < viewList.size(); i++) {
                        viewList.get(i).setSelect(View.GONE);
                    }

                    if (selectType != View.VISIBLE) {
                        viewBean.setSelect(View.VISIBLE);
                    }
                    // Redraws the visible rows so getView reapplies each bean's select value to
                    // its section.
                    notifyDataSetChanged();
                }
            });
            convertView.setTag(holder);
            // Tagging the title with the current bean is what lets the title listener find this
            // position's state.
            holder.viewTitle.setTag(bean);
        } else { //如果不为空,应该是获取TAG,然后修改
            holder = (ViewHolder) convertView.getTag();
            // A recycled row showed another position before, so its title gets this position's
            // bean again.
            holder.viewTitle.setTag(bean);
        }

        //在这之内进行TAG获取
        holder.viewLayout.setVisibility(bean.getSelect());
        holder.shop_name.setText(list.get(position).getShopName());

        final ViewHolder viewHolder = holder;
        // Tapping an open section collapses it; this listener is replaced on each bind, so it
        // always acts on the bean tagged on the title.
        holder.viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ViewBean viewbean = (ViewBean) viewHolder.viewTitle.getTag();
                viewbean.setSelect(View.GONE);
                notifyDataSetChanged();
            }
        });

        // Category 0 shows the vouchers string, 1 shows the cash voucher string, and any other
        // value shows the gift coupon string.
        holder.coupontype.setText((list.get(position).getCategory() == 0) ? context.getString(R.string.vouchers) : (list.get(position).getCategory() == 1) ? context.getString(R.string.cash_voucher) : context.getString(R.string.gift_coupon));
        // "0.##" drops trailing zeros: 8.0 prints "8" and 8.5 prints "8.5".
        DecimalFormat df = new DecimalFormat("0.##");
        // A category other than 0, 1 or 2 changes none of these settings, so the row keeps the
        // styling from its previous use.
        if (list.get(position).getCategory() == 0) // 代金券,只需要,展示面值和消费限额
        {
            holder.layout.setBackgroundResource(R.drawable.coupon_1_dy);
            holder.coupontype.setTextSize(16);
            holder.couponpayvalue.setTextSize(30);
            holder.couponpayvalue.setVisibility(View.VISIBLE);
            holder.use_limit.setVisibility(View.VISIBLE);
            // The (int) cast truncates, so an amount of 9.9 prints as 9, after the fullwidth
            // currency sign U+FFE5.
            holder.couponpayvalue.setText("\uffe5" + (int) list.get(position).getDebitAmount() + "");
            holder.use_limit.setText(context.getString(R.string.consume_fill) + (int) list.get(position).getLeastConsumeAmount() + context.getString(R.string.money_use));
            holder.use.setTextColor(Color.parseColor("#fab223"));
        } else if (list.get(position).getCategory() == 1) // 折扣券,只需要,展示折扣百分比,隐藏消费限额
        {
            holder.layout.setBackgroundResource(R.drawable.coupon_3_zk);
            holder.coupontype.setTextSize(16);
            holder.couponpayvalue.setTextSize(30);
            holder.couponpayvalue.setVisibility(View.VISIBLE);
            // The rate is multiplied by ten before formatting: 0.85 gives "8.5" followed by the
            // zhe string.
            holder.couponpayvalue.setText(df.format(list.get(position).getRate() * 10) + context.getString(R.string.zhe));
            holder.use_limit.setVisibility(View.GONE);
            holder.use.setTextColor(Color.parseColor("#3dcc55"));
        } else if (list.get(position).getCategory() == 2) // 赠券,只需要,展示, 赠送什么,隐藏消费限额
        {
            holder.layout.setBackgroundResource(R.drawable.coupon_2_zq);
            // Gift coupons hide the value text, enlarge the type text instead and use the limit
            // line to show what is given.
            holder.coupontype.setTextSize(30);
            holder.couponpayvalue.setVisibility(View.GONE);
            holder.use_limit.setText(context.getString(R.string.presentation) + "" + list.get(position).getGiveContent());
            holder.use_limit.setVisibility(View.VISIBLE);
            holder.use.setTextColor(Color.parseColor("#2a99f5"));
        }
        // Both times are second counts stored as strings; an empty string gives 0, and a null or
        // non-numeric string makes Long.valueOf throw.
        String startTime = list.get(position).getStartTime();
        String endTime = list.get(position).getDeadline();
        long sTime = 0;
        long eTime = 0;
        if (!"".equals(startTime)) {
            sTime = Long.valueOf(startTime);
        }
        if (!"".equals(endTime)) {
            eTime = Long.valueOf(endTime);
        }
        // Seconds are multiplied by 1000 to get the milliseconds that getNowDate takes, and both
        // ends are formatted the same way.
        holder.useful_life.setText(new CalendarUtil().getNowDate(sTime * 1000, 2) + context.getString(R.string.zhi) + new CalendarUtil().getNowDate(eTime * 1000, 2) + context.getString(R.string.use_effectivity));
        // A null or empty rule shows the wu string instead.
        if (null == list.get(position).getRule() || list.get(position).getRule().equals("")) {
            holder.use_rule.setText(context.getString(R.string.wu));
        } else {
            holder.use_rule.setText(list.get(position).getRule());
        }
        // The button text is reset on every bind; the history branch below replaces it with the
        // coupon's state.
        holder.use.setText(context.getString(R.string.immediately_use));

        // History rows disable the title so their sections cannot be toggled, grey the background
        // and disable the button, which then shows the coupon's state text.
        if (category.equals("1")) {
            holder.viewTitle.findViewById(R.id.ll_title);
            holder.viewTitle.setEnabled(false);
            holder.layout.setBackgroundResource(R.drawable.coupon_gray);
            holder.use.setEnabled(false);//不可用和不可见的区别
            holder.use.setText(list.get(position).getState());
            holder.use.setTextColor(Color.parseColor("#c8cacc"));
            holder.useStatus.setText("(" + list.get(position).getState() + ")");
        }

        // The listener is replaced on each bind, so the captured i always matches the row's
        // current position.
        holder.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Coupon coupon = list.get(i);
                // The coupon is stored before the time check, so it is in the session map even
                // when the toast is shown instead.
                MyApp.sessionMap.put("Coupon", coupon);
                long date = System.currentTimeMillis() / 1000;
                //系统当前时间小于
                if (!"".equals(coupon.getStartTime()) && Long.parseLong(coupon.getStartTime()) > date) {
                    ToastUtil.show(context, context.getString(R.string.coupon_time_no_start));
                } else {
                    //优惠券可用
                    context.startActivity(new Intent(context, ShopPayActivity.class));
                }

            }
        });
        //如果是历史优惠券,不需要,放到展开里边
        ViewBean viewbean = new ViewBean();
        LinearLayout viewTitle = (LinearLayout) convertView.findViewById(R.id.ll_title);
        LinearLayout viewLayout = (LinearLayout) convertView.findViewById(R.id.rule_use_layout);
        //如果不是历史优惠券,需要这样做
        if (!category.equals("1")) {
            viewbean.setViewTitle(viewTitle);
            viewbean.setViewLayout(viewLayout);
            viewList.add(bean);
        }
        return convertView;
    }

    private void setAnimation(ArrayList<ViewBean> viewList2) {
        for (ViewBean bean : viewList) {
            final View viewTitle = bean.getViewTitle();
            final View viewLayout = bean.getViewLayout();
            viewTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    executeAnimation(viewTitle, viewLayout);
                }
            });

        }
    }

    protected void executeAnimation(View viewTitle, View viewLayout) {
        if (allowAnim) {
            ExpandAnimation expandAni = new ExpandAnimation(viewLayout, 300);
            boolean flag = expandAni.toggle();

            if (flag) {
                LinearLayout view = (LinearLayout) viewTitle;
                if (null == lastView) {
                    lastView = viewLayout;
                } else if (lastView == viewLayout) {
                    lastView = null;
                } else {
                    executeAnimation(viewTitle, lastView);
                    lastView = viewLayout;
                }
            } else {
                for (ViewBean bean : viewList) {
                    bean.getViewLayout();
                    if (lastView == viewLayout) {
                        lastView = null;
                    }
                }

            }
            expandAni.setAnimationListener(animationListener);
            viewLayout.startAnimation(expandAni);
        } else {
            System.out.println("不能播放动画");
        }
    }

    /**
     * Holds allowAnim false from the start of an animation until its end, so executeAnimation does
     * nothing while a section is still moving.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            allowAnim = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            allowAnim = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            allowAnim = true;
        }
    };

    /**
     * Caches a row's child views so binding a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView coupontype;//优惠券类型
        TextView couponpayvalue;//券面值
        TextView use_limit;//使用限制(消费满多少可用)
        TextView shop_name;//店铺名称
        TextView useful_life;//有效期
        TextView use_rule;//使用规则
        TextView couponstate;//优惠券状态
        Button use;//使用按钮
        LinearLayout layout;//图片背景
        /**
         * The title bar whose click toggles the section.
         */
        LinearLayout viewTitle;
        /**
         * The collapsible section holding the rule and the use button.
         */
        LinearLayout viewLayout;
        /**
         * Shows the coupon's state in parentheses on history rows.
         */
        TextView useStatus;
    }
}
