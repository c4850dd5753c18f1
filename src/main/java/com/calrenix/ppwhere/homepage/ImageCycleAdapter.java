/*
 * Supplies the pages of the home banner carousel, where each element of mAdList must be a Plates.
 * A plate without components shows one big image. A plate with components shows a banner image
 * plus up to three tiles, and hides the unused tiles. Each page view is its own key for the pager:
 * it is added in instantiateItem and removed in destroyItem. Taps route through WebViewUI with the
 * link and title. The adapter keeps its own AsyncImageLoader.
 */
package com.calrenix.ppwhere.homepage;

import General.Inter.AsyncImageLoader;
import General.View.Html.TextView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.webview.WebViewUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播视图适配器
 * 
 */
public class ImageCycleAdapter extends PagerAdapter {

    private List<Object> mAdList = new ArrayList<>();

    private Context mContext;// 上下文

    private AsyncImageLoader mImageLoader;

    public ImageCycleAdapter(Context context, List<Object> adList) {
        mContext = context;
        // Keeps the caller's list by reference, so getCount reports that list's current size.
        mAdList = adList;
        mImageLoader = new AsyncImageLoader(mContext, R.drawable.default_592_200);
    }

    class ViewHolder {
        ImageView adimage;
        ImageView adimagebig;
        View headone;
        View headtwo;
        View headthree;
    }

    @Override
    public int getCount() {
        return mAdList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = null;
        final ViewHolder holder = new ViewHolder();
        final List<View> list = new ArrayList<>();
        convertView = View.inflate(mContext, R.layout.home_page_head_item, null);
        holder.adimage = ((ImageView) convertView.findViewById(R.id.ad_image));
        holder.headone = convertView.findViewById(R.id.one);
        holder.headtwo = convertView.findViewById(R.id.two);
        holder.headthree = convertView.findViewById(R.id.three);

        holder.adimagebig = ((ImageView) convertView.findViewById(R.id.ad_image_big));
        list.add(holder.headone);
        list.add(holder.headtwo);
        list.add(holder.headthree);
        // The page is attached to the container before it is filled; the loads below act on views
        // already in the pager.
        container.addView(convertView);
        final Plates p = (Plates) mAdList.get(position);

        List<PlateCmps> plateCmps = p.getPlateCmps();
        // No components means one full-size image from the plate's own image.
        if (plateCmps == null || plateCmps.size() <= 0) {
            convertView.findViewById(R.id.image_layout).setVisibility(View.GONE);
            holder.adimagebig.setVisibility(View.VISIBLE);
            holder.adimage.setVisibility(View.GONE);
            mImageLoader.load(p.image.imageUri, holder.adimagebig);
        } else {
            convertView.findViewById(R.id.image_layout).setVisibility(View.VISIBLE);
            holder.adimagebig.setVisibility(View.GONE);
            holder.adimage.setVisibility(View.VISIBLE);

            // One component hides tiles two and three, and two hides tile three. With three or
            // more, all tiles stay visible.
            switch (plateCmps.size()) {
            case 1:
                holder.headthree.setVisibility(View.GONE);
                holder.headtwo.setVisibility(View.GONE);
                break;
            case 2:
                holder.headthree.setVisibility(View.GONE);
                break;
            default:
                break;
            }

            mImageLoader.load(p.image.imageUri, holder.adimage);
            // Bounded by the three tile slots, so with 5 components only the first 3 are shown.
            for (int i = 0; i < plateCmps.size() && i < list.size(); i++) {
                InitHeadcontent(list.get(i), plateCmps.get(i));
            }

        }

        // 接收点击事件
        holder.adimagebig.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (WebViewUI.isDoActivity(p.image.linkUri)) {
                    WebViewUI.doActivity(mContext, p.image.linkUri);
                } else {
                    WebViewUI.start(mContext, p.image.linkUri, p.image.title);
                }
            }
        });

        holder.adimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (WebViewUI.isDoActivity(p.image.linkUri)) {
                    WebViewUI.doActivity(mContext, p.image.linkUri);
                } else {
                    WebViewUI.start(mContext, p.image.linkUri, p.image.title);
                }
            }
        });

        return convertView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * word与image结构显示
     * 
     * @param item
     * @param platecmps
     * @see ImageView
     * @see TextView
     */
    private void InitHeadcontent(View item, PlateCmps platecmps) {
        final TextView content;
        ImageView shopLogo = (ImageView) item.findViewById(R.id.shop_logo);
        content = (TextView) item.findViewById(R.id.content);
        if (platecmps.image.imageUri != null) {
            mImageLoader.load(platecmps.image.imageUri, shopLogo);
            shopLogo.setVisibility(View.VISIBLE);
        } else {
            shopLogo.setVisibility(View.GONE);
        }

        if (platecmps.getContent() != null) {
            content.setHtml(platecmps.getContent());
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                System.out.println(platecmps.image.linkUri);

                if (WebViewUI.isDoActivity(platecmps.image.linkUri)) {
                    WebViewUI.doActivity(mContext, platecmps.image.linkUri);
                } else {
                    WebViewUI.start(mContext, platecmps.image.linkUri, platecmps.image.title);
                }
            }
        });
    }
}
