/*
 * Shows a paged, auto-advancing banner of Plates items with a row of indicator dots, and sends
 * each tap on an item or one of its components to WebViewUI. The attribute constructor inflates
 * the layout; setImageResources must run after it to build one dot per item, reorder the list,
 * install ImageCycleAdapter and start a five-second timer on the shared mHandler. The timer task
 * moves the pager one page, and GuidePageChangeListener re-posts the task once scrolling goes idle
 * and moves the highlighted dot, which keeps the cycle running. While the user drags, touch
 * handling pauses the timer and turns off pull-to-refresh on the enclosing XListView.
 */
package com.calrenix.imagecycleview;

import General.Inter.AsyncImageLoader;
import General.View.Html.TextView;
import General.View.XListView;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.homepage.PlateCmps;
import com.calrenix.ppwhere.homepage.Plates;
import com.calrenix.ppwhere.view.CycleViewPager;
import com.calrenix.ppwhere.webview.WebViewUI;

import java.util.ArrayList;
import java.util.List;

public class HeadCycleViewPager extends LinearLayout {
    private CycleViewPager mAdvPager = null;
    private ImageCycleAdapter mAdvAdapter;
    private ViewGroup mGroup;
    /**
     * One dot per item; its length is the wrap-around bound in the timer task and the modulus in
     * onPageSelected.
     */
    private ImageView[] mImageViews;
    /**
     * Item count from the last setImageResources call; the page listener restarts the timer and
     * moves the dot only when this is above 1.
     */
    private int imageCount;
    private Context mContext;
    public boolean flag = false;

    /**
     * Bound to the Looper of the thread that constructs the view, so the timer task runs on that
     * thread.
     */
    final Handler mHandler = new Handler();

    private TextView mtextView;


    public HeadCycleViewPager(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates ad_cycle_view and looks up the pager and the dot group, so
     * setImageResources needs a view created through it.
     */
    public HeadCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        mAdvPager = (CycleViewPager) findViewById(R.id.adv_pager);
        mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());

        mGroup = (ViewGroup) findViewById(R.id.viewGroup);
    }

    /**
     * Rebuilds the dots, the caption view and the adapter from scratch, then chooses between a
     * cycling, draggable banner and a fixed single page.
     */
    public void setImageResources(final ArrayList<Object> imageUrlList, final ImageCycleViewListener imageCycleViewListener, final XListView xlistview, AsyncImageLoader imageloader) {
        mGroup.removeAllViews();
        imageCount = imageUrlList.size();
        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            ImageView mImageView = new ImageView(mContext);
            // Dot size and side margin are dp values turned into pixels with MyApp.mScale, rounded
            // by adding 0.5 before truncating; at a scale of 3 the dot is 18 px wide and each
            // margin is 6 px.
            int mImageWidth = (int) (6 * MyApp.mScale + 0.5f);
            int mImagePadding = (int) (2 * MyApp.mScale + 0.5f);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(mImageWidth, mImageWidth);
            mLayoutParams.leftMargin = mImagePadding;
            mLayoutParams.rightMargin = mImagePadding;
            mImageView.setLayoutParams(mLayoutParams);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews[i] = mImageView;
            // Dot 0 starts highlighted; onPageSelected moves the highlight afterwards.
            if (i == 0) {
                mImageViews[i].setBackgroundResource(R.drawable.homepage_oval_pressed);
            } else {
                mImageViews[i].setBackgroundResource(R.drawable.homepage_oval);
            }
            mGroup.addView(mImageViews[i]);
        }
        // The caption view sits in the same group after the dots, spanning the width with its text
        // centred.
        mtextView = new TextView(mContext);
        mtextView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        );
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        mtextView.setGravity(Gravity.CENTER);
        mGroup.addView(mtextView, layoutParams);
        // Moves the first item to the end of the caller's list, so for A, B, C the pager shows B,
        // C, A; the list must be non-empty, because remove(0) throws IndexOutOfBoundsException on
        // an empty list.
        imageUrlList.add(imageUrlList.remove(0));
        mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList, imageCycleViewListener, imageloader);
        mAdvPager.setAdapter(mAdvAdapter);
        if (imageUrlList.size() != 1) {
            startImageTimerTask(mHandler, mImageTimerTask);
            mAdvPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Dragging pauses the timer and blocks pull-to-refresh so the list doesn't
                    // react to a horizontal swipe; lifting or cancelling restores both, and any
                    // other action, such as the initial press, just pauses the timer.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            xlistview.setPullRefreshEnable(true);
                            startImageTimerTask(mHandler, mImageTimerTask);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            stopImageTimerTask(mHandler, mImageTimerTask);
                            xlistview.setPullRefreshEnable(false);
                            break;
                        default:
                            stopImageTimerTask(mHandler, mImageTimerTask);
                            break;
                    }
                    // Returning false leaves the event to the pager, so swiping still works.
                    return false;
                }
            });
        } else {
            mAdvPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With one item, consuming every touch keeps the pager from being swiped at
                    // all.
                    return true;
                }
            });
        }
    }

    /**
     * Cancels any pending advance of the given runnable, pausing cycling until a touch or idle
     * scroll state restarts it; the parameters shadow the fields of the same names.
     */
    public void pushImageCycle(Handler mHandler, Runnable mImageTimerTask) {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    private void startImageTimerTask(Handler mHandler, Runnable mImageTimerTask) {
        // Removing before posting keeps at most one pending advance, however often this is called.
        mHandler.removeCallbacks(mImageTimerTask);
        mHandler.postDelayed(mImageTimerTask, 5000);
    }

    private void stopImageTimerTask(Handler mHandler, Runnable mImageTimerTask) {
        mHandler.removeCallbacks(mImageTimerTask);
    }


    /**
     * Advances one page per run and doesn't re-post itself; the next run is scheduled by
     * onPageScrollStateChanged when the resulting scroll settles.
     */
    final Runnable mImageTimerTask = new Runnable() {
        @Override
        public void run() {
            // Guards against a run before setImageResources has built the dots.
            if (mImageViews != null) {
                int mImageIndex = mAdvPager.getCurrentItem();
                mImageIndex++;
                // Wraps past the last page: with 3 items, current item 2 becomes 3 and then 0.
                if (mImageIndex == mImageViews.length) {
                    mImageIndex = 0;
                }
                mAdvPager.setCurrentItem(mImageIndex);
            }
        }
    };

    /**
     * Callback supplied to setImageResources; displayImage receives each page's Plates and its
     * inflated view after the page is added.
     */
    public static interface ImageCycleViewListener {
        public void displayImage(Plates plate, View imageView);

        public void onImageClick(int position, View imageView);

        void tvonPageSelected(int position);
    }

    /**
     * Inflates one banner page per Plates item, laying out the item image and up to three
     * component slots.
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private ArrayList<View> mImageViewCacheList;

        private ArrayList<Object> mAdList = new ArrayList<Object>();

        private Context mContext;

        private ImageCycleViewListener mImageCycleViewListener;
        private AsyncImageLoader mImageLoader;

        public ImageCycleAdapter(Context context, ArrayList<Object> adList, ImageCycleViewListener imageCycleViewListener, AsyncImageLoader imageloader) {
            mContext = context;
            mAdList = adList;
            mImageCycleViewListener = imageCycleViewListener;
            mImageViewCacheList = new ArrayList<View>();
            mImageLoader = imageloader;
        }

        @Override
        public int getCount() {
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            List<View> list = new ArrayList<View>();
            // Every list element must be a Plates, or this cast throws ClassCastException.
            final Plates plate = (Plates) mAdList.get(position);
            View convertView = View.inflate(mContext, R.layout.home_page_head_item, null);
            ImageView adimage = (ImageView) convertView.findViewById(app.general.lib.R.id.ad_image);
            View headone = convertView.findViewById(R.id.one);
            View headtwo = convertView.findViewById(R.id.two);
            View headthree = convertView.findViewById(R.id.three);
            ImageView adimagebig = (ImageView) convertView.findViewById(R.id.ad_image_big);
            list.add(headone);
            list.add(headtwo);
            list.add(headthree);
            final Plates p = (Plates) mAdList.get(position);
            final List<PlateCmps> plateCmps = p.getPlateCmps();
            // An item with components shows the small image plus slots; one without shows only the
            // large image.
            if (plateCmps != null && plateCmps.size() > 0) {
                convertView.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
                adimagebig.setVisibility(View.GONE);
                adimage.setVisibility(View.VISIBLE);
                // One component hides slots two and three and removes slot one's margins; two
                // hides slot three; three or more leaves every slot visible.
                switch (plateCmps.size()) {
                    case 1:
                        headthree.setVisibility(View.GONE);
                        headtwo.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headone.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        headone.setLayoutParams(layoutParams);
                        break;
                    case 2:
                        headthree.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                mImageLoader.load(p.image.imageUri, adimage);
                // The slot list holds exactly three views, so components beyond the third are not
                // shown.
                for (int i = 0; i < Math.min(plateCmps.size(), list.size()); i++) {
                    InitHeadcontent(list.get(i), plateCmps.get(i));
                }
            } else {
                convertView.findViewById(R.id.image_layout).setVisibility(View.GONE);
                adimagebig.setVisibility(View.VISIBLE);
                adimage.setVisibility(View.GONE);
                mImageLoader.load(p.image.imageUri, adimagebig);
            }

            // Both image views open the item's own link: routes that isDoActivity accepts go to
            // doActivity, all others open WebViewUI with the item's title, content and image.
            adimagebig.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(WebViewUI.isDoActivity(p.image.linkUri)){
                        WebViewUI.doActivity(mContext, p.image.linkUri);
                    }else {
                        WebViewUI.start(mContext,p.image.linkUri,p.image.title,p.image.content,p.image.imageUri);
                    }
                }
            });
            adimage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(WebViewUI.isDoActivity(p.image.linkUri)){
                        WebViewUI.doActivity(mContext, p.image.linkUri);
                    }else {
                        WebViewUI.start(mContext,p.image.linkUri,p.image.title,p.image.content,p.image.imageUri);
                    }
                }
            });
            // The page must be in the container before the callback and the return, since the
            // pager tracks it by identity.
            container.addView(convertView);
            mImageCycleViewListener.displayImage(plate, convertView);
            return convertView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Assumes the root of home_page_head_item is a FrameLayout; any other root type throws
            // ClassCastException here.
            FrameLayout view = (FrameLayout) object;
            container.removeView(view);
            // Clearing first means the cache holds only the most recently destroyed page.
            mImageViewCacheList.clear();
            mImageViewCacheList.add(view);
        }

        /**
         * Fills one slot from a component, hiding its logo or text when the matching value is
         * null.
         */
        private void InitHeadcontent(View item, final PlateCmps platecmps) {
            final ImageView shopLogo = ((ImageView) item.findViewById(R.id.shop_logo));
            TextView content = ((TextView) item.findViewById(R.id.content));
            if (platecmps.image.imageUri != null) {
                mImageLoader.load(platecmps.image.imageUri, shopLogo);
                shopLogo.setVisibility(View.VISIBLE);
            } else {
                shopLogo.setVisibility(View.GONE);
            }
            if (platecmps.getContent() != null) {
                // Content is rendered as HTML through the library TextView.
                content.setHtml(platecmps.getContent());
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same routing as the item images, but with the component's own link and
                    // details.
                    if(WebViewUI.isDoActivity(platecmps.image.linkUri)){
                        WebViewUI.doActivity(mContext, platecmps.image.linkUri);
                    }else {
                        WebViewUI.start(mContext,platecmps.image.linkUri,platecmps.image.title,platecmps.image.content,platecmps.image.imageUri);
                    }
                }
            });
        }
    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is ViewPager.SCROLL_STATE_IDLE, so the next advance is queued five seconds
            // after each page change settles, whether it came from the timer or a swipe.
            if (imageCount > 1 && state == 0) {
                startImageTimerTask(mHandler, mImageTimerTask);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (imageCount <= 1) {
            }
        }
        @Override
        public void onPageSelected(int index) {
            if (imageCount > 1) {
                int mImageIndex = 0;
                // Maps the page index onto a dot; with 4 dots, index 5 highlights dot 1 and resets
                // the other three.
                mImageIndex = index % mImageViews.length;
                int oldIndex = 0;
                if (oldIndex == 0) {
                    oldIndex = mImageViews.length - 1;
                } else {
                    oldIndex = mImageIndex - 1;
                }
                for (int i = 0; i < mImageViews.length; i++) {
                    if (mImageIndex != i) {
                        mImageViews[i]
                                .setBackgroundResource(R.drawable.homepage_oval);
                    } else {
                        mImageViews[i]
                                .setBackgroundResource(R.drawable.homepage_oval_pressed);
                    }
                }
            }
        }
    }

}
