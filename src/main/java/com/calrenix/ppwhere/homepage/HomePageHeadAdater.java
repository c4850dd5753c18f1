/*
 * Builds the home page list rows from a mixed item list. Each item is one of three kinds: an
 * ArrayList whose first element is a Plates, a String section heading, or a GuessEntity shop.
 * getView dispatches on the item's kind, and for plate lists on the plate type: 0 builds a banner
 * carousel, 3 a selection grid, 1 an image layout with four style variants, and 2 word-and-image
 * shop tiles. One holder and one AsyncImageLoader are shared across rows, and the loader is also
 * handed to the grid adapter and the carousel. Image clicks go through WebViewUI, grid clicks
 * switch the main tab, and shop rows open CouponDetails.
 */
package com.calrenix.ppwhere.homepage;

import General.Inter.AsyncImageLoader;
import General.System.MyTextUtils;
import General.View.Html.TextView;
import General.View.XListView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrenix.imagecycleview.HeadCycleViewPager;
import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.view.MyGridView;
import com.calrenix.ppwhere.webview.WebViewUI;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomePageHeadAdater extends ArrayAdapter<Object> {

	/**
	 * A single holder created once and refilled on every getView call, so it only ever points at
	 * the views of the row being built; InitTop and InitDown read it immediately after it is
	 * filled.
	 */
	private ViewHolder holder;
	/**
	 * Scratch reference to the row last inflated inside InitWordPhotoTwo's loop.
	 */
	private View mview = null;// 内容模块子view
	private Activity context;// 上下文
	/**
	 * Rebuilt on each getView call with the three shop slots of the freshly inflated row.
	 */
	private List<View> list;
	/**
	 * Shows R.drawable.default_592_200 as its placeholder; also used by HomepageGridAdapter and
	 * HeadCycleViewPager.
	 */
	private AsyncImageLoader mImageLoader;
	private XListView lv;

	/**
	 * Compared with MyApp.getCity()'s name in getFootViewItem to choose how the shop distance is
	 * worded.
	 */
	private String city;
	/**
	 * Prints at most one decimal digit and drops a trailing zero, e.g. 3.0 gives "3" and 1.56
	 * gives "1.6".
	 */
	private DecimalFormat df = new DecimalFormat("0.#");;

	/**
	 * Passes resource id 0 to ArrayAdapter because getView builds every row itself and never uses
	 * the default layout.
	 */
	public HomePageHeadAdater(Activity mContext, XListView lv, String city) {
		super(mContext, 0);
		holder = new ViewHolder();
		context = mContext;
		mImageLoader = new AsyncImageLoader(mContext, R.drawable.default_592_200);
		this.lv = lv;
		this.city = city;
	}

	/**
	 * Clears the list adapter of all items.
	 * 
	 * @see #add(Object)
	 */
	@Override
	public void clear() {
		super.clear();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		list = new ArrayList<View>();
		view = View.inflate(context, R.layout.homepage_list_item, null);
		holder.sectionsleft = (ImageView) view.findViewById(R.id.sections_left);
		holder.top = (View) view.findViewById(R.id.top);
		holder.rightup = (View) view.findViewById(R.id.right_up);
		holder.sectionsrightup = (ImageView) view.findViewById(R.id.sections_right_up);
		holder.rightdown = (View) view.findViewById(R.id.right_down);
		holder.sectionsrightdownleft = (ImageView) view.findViewById(R.id.sections_right_down_left);
		holder.sectionsrightdownright = (ImageView) view.findViewById(R.id.sections_right_down_right);
		holder.sectionstitle = (TextView) view.findViewById(R.id.sections_title);
		holder.down = (LinearLayout) view.findViewById(R.id.down);
		holder.shopone = view.findViewById(R.id.shopone);
		holder.shoptwo = view.findViewById(R.id.shoptwo);
		holder.shopthree = view.findViewById(R.id.shopthree);

		view.setTag(holder);
		list.add(holder.shopone);
		list.add(holder.shoptwo);
		list.add(holder.shopthree);
		// List items must be ArrayLists with a Plates at index 0, because the plate type is read
		// from that first element.
		if (getItem(position) instanceof List<?>) {
			ArrayList<Object> plate = (ArrayList<Object>) getItem(position);
			Plates plates;
			switch (((Plates) plate.get(0)).getPlateType()) {
			case 0:
				// For type 0 the whole list is passed on, so every element becomes a carousel
				// page.
				view = InitlistHeadView(plate, position);
				break;
			case 3:
				plates = (Plates) plate.get(0);
				view = InItselection(plates);
				break;
			default:
				plates = (Plates) plate.get(0);
				// 判断图片
				String[] s = new String[plates.getPlateCmps().size()];
				for (int i = 0; i < plates.getPlateCmps().size(); i++) {
					PlateCmps platecmps = plates.getPlateCmps().get(i);
					if (platecmps != null && platecmps.image != null && !MyTextUtils.isEmpty(platecmps.image.imageUri)) {
						s[i] = platecmps.image.imageUri;
					}
				}
				if (!MyTextUtils.isEmpty(s.toString())) {
					view.setVisibility(View.VISIBLE);
				} else {
					view.setVisibility(View.GONE);
					break;
				}
				// 根据类型加载不同view
				switch (plates.getPlateType()) {
				case 1:
					InitTop(holder, plates);
					break;
				case 2:
					InitDown(holder, plates);
					break;

				default:
					break;
				}
				break;
			}
		} else if (getItem(position) instanceof String) {
			LinearLayout view1 = new LinearLayout(context);
			TextView t = new TextView(context);
			TextView t1 = new TextView(context);
			view1.removeAllViews();
			view1.setPadding(0, 0, 0, 0);
			view1.setOrientation(LinearLayout.VERTICAL);
			view1.setBackgroundResource(R.color.white);
			t1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (26)));
			t1.setBackgroundResource(R.color.backgroundcolor);
			t.setText((String) getItem(position));
			t.setPadding((int) (24), (int) (24), (int) (24), 0);
			t.setBackgroundResource(R.color.white);
			view1.addView(t1);
			view1.addView(t);
			view = view1;
		} else if (getItem(position) instanceof GuessEntity) {
			view = getFootView((GuessEntity) getItem(position));
		}
		return view;
	}

	class mViewHolder {
		public View shopone, shoptwo, shopthree;
	}

	/**
	 * 初始化精选
	 * 
	 * @param plates
	 */
	private View InItselection(final Plates plates) {
		View view = View.inflate(context, R.layout.homepage_list_grid_item, null);
		MyGridView gridView;
		gridView = (MyGridView) view.findViewById(R.id.gridview);
		if (plates == null)
			view = null;
		else {
			final HomepageGridAdapter adapter = new HomepageGridAdapter(context, plates.getPlateCmps(), mImageLoader);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					MainActivity.type = plates.getPlateCmps().get(arg2).getContent();
					MainActivity.mBottomGroup.check(R.id.tab_bill);
				}
			});
		}
		return view;
	}

	private LinearLayout getFootView(final GuessEntity shop) {
		LinearLayout ll = null;
		if (shop != null) {
			ll = new LinearLayout(context);
			// AbsListView layout params let the wrapper fill the list row's width.
			ll.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			ll.removeAllViews();
			ll.addView(getFootViewItem(shop));
		}
		return ll;
	}

	/**
	 * Fills one shop row. shop.distance is taken as kilometres, so 0.35 becomes "350m" and 1.56
	 * becomes "1.6km". When city is set and the current city's name contains it, the plain
	 * distance is shown; otherwise the distance-from-city-centre prefix is added. Tapping the row
	 * starts CouponDetails with the couponId extra.
	 */
	private View getFootViewItem(final GuessEntity shop) {
		LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.home_page_shop_item, null);
		ImageView shoplogo = (ImageView) ll.findViewById(R.id.shop_logo);
		TextView shopname = (TextView) ll.findViewById(R.id.shop_name);
		TextView content = (TextView) ll.findViewById(R.id.content);
		TextView distance = (TextView) ll.findViewById(R.id.distance);
		TextView sellnum = (TextView) ll.findViewById(R.id.sell_num);
		TextView transPrice = (TextView) ll.findViewById(R.id.transPrice);
		TextView originalPrice = (TextView) ll.findViewById(R.id.originalPrice);
		mImageLoader.load(shop.image, shoplogo);
		transPrice.setText(shop.transPrice + "");
		// Sets the strike-through flag on the original price's paint so it reads as the
		// crossed-out old price.
		originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
		originalPrice.setText("¥" + shop.originalPrice);
		shopname.setText(shop.shopName);
		content.setText(shop.title);

		if (!MyTextUtils.isEmpty(city) && MyApp.getCity().getCityName().contains(city)) {
			if (shop.distance * 1000.0 < 1000) {
				distance.setText(df.format(shop.distance * 1000.0) + "m");
			} else
				distance.setText(df.format(shop.distance) + "km");
		} else {
			if (shop.distance * 1000.0 < 1000) {
				distance.setText("距市中心" + df.format(shop.distance * 1000.0) + "m");
			} else
				distance.setText("距市中心" + df.format(shop.distance) + "km");
		}

		sellnum.setText("已售" + shop.saleNumber);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(context, CouponDetails.class);
				intent.putExtra("couponId", shop.couponId);
				context.startActivity(intent);
			}
		});
		return ll;
	}

	/**
	 * If WebViewUI.isDoActivity accepts the component's link, tapping opens it as an in-app
	 * activity; otherwise it opens a web page with the image's title, content and URI.
	 */
	private void setlistener(View view, final PlateCmps platecmps) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (WebViewUI.isDoActivity(platecmps.image.linkUri)) {
					WebViewUI.doActivity(context, platecmps.image.linkUri);
				} else {
					WebViewUI.start(context, platecmps.image.linkUri, platecmps.image.title, platecmps.image.content, platecmps.image.imageUri);
				}
			}
		});
	}

	/**
	 * 第二个第三个View，word-image模块
	 * 
	 * @param holder
	 * @param plates
	 */
	private void InitDown(ViewHolder holder, Plates plates) {
		holder.down.setVisibility(View.VISIBLE);
		holder.top.setVisibility(View.GONE);
		holder.sectionstitle.setVisibility(View.VISIBLE);
		holder.sectionstitle.setText(plates.getPlateName());

		switch (plates.getStyleType()) {
		case 0:
			InitWordPhotoOne(holder.down, plates);
			break;
		case 1:
			InitWordPhotoTwo(holder, plates);
			break;

		default:
			break;
		}
	}

	/**
	 * 标准的word与图片上下结构（标准word-image模块）
	 * 
	 * @param down
	 * @param plate
	 */
	private void InitWordPhotoOne(View down, Plates plate) {

		List<PlateCmps> listpc = plate.getPlateCmps();
		if (listpc == null || listpc.size() == 0) {
			return;
		}

		ViewHolder holder = new ViewHolder();
		holder.shopone = down.findViewById(R.id.shopone);
		holder.shoptwo = down.findViewById(R.id.shoptwo);
		holder.shopthree = down.findViewById(R.id.shopthree);

		Initcontent(holder.shopone, plate.getPlateCmps().get(0));
		Initcontent(holder.shoptwo, plate.getPlateCmps().get(1));
		Initcontent(holder.shopthree, plate.getPlateCmps().get(2));
		if (holder.shopone.getVisibility() == View.GONE && holder.shoptwo.getVisibility() == View.GONE && holder.shopthree.getVisibility() == View.GONE) {
			down.setVisibility(View.GONE);
		} else {
			down.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 图片较大的word、image结构，默认其余行全部每行三张商家
	 * 
	 * @param holder
	 * @param plate
	 */
	private void InitWordPhotoTwo(ViewHolder holder, Plates plate) {

		List<PlateCmps> listpc = plate.getPlateCmps();
		if (listpc == null || listpc.size() == 0) {
			return;
		}

		InitcontentTemp(holder.shopone, plate.getPlateCmps().get(0), 1);
		InitcontentTemp(holder.shoptwo, plate.getPlateCmps().get(1), 1);
		holder.shopthree.setVisibility(View.GONE);

		// 决定要加几个view
		int x = listpc.size() - 2;
		if (x > 0) {
			for (int i = 0; i < x / 3; i++) {
				mview = View.inflate(context, R.layout.homepage_list_down_item, null);
				Initcontent(mview.findViewById(R.id.shopone), listpc.get(i * 3 + 2));
				Initcontent(mview.findViewById(R.id.shoptwo), listpc.get(i * 3 + 3));
				Initcontent(mview.findViewById(R.id.shopthree), listpc.get(i * 3 + 4));
				// Only the last appended row gets the 12-pixel bottom padding.
				if (i == x / 3 - 1) {
					mview.setPadding(0, 0, 0, 12);
				}
				holder.down.addView(mview);
			}
		}
	}

	/**
	 * 第一个View，图片模型
	 * 
	 * @param viewholder
	 * @param plates
	 */
	private void InitTop(ViewHolder viewholder, Plates plates) {
		viewholder.sectionstitle.setVisibility(View.GONE);
		viewholder.down.setVisibility(View.GONE);
		viewholder.top.setVisibility(View.VISIBLE);
		// 根据styletype确定相应结构图(0,1,2,3四种)
		switch (plates.getStyleType()) {
		case 0:
			InitPhotoone(viewholder, plates);
			break;
		case 1:
			InitPhototwo(viewholder, plates);
			break;
		case 2:
			InitPhotothree(viewholder, plates);
			break;
		case 3:
			InitPhotofour(viewholder, plates);
			break;
		default:
			break;
		}
	}

	/**
	 * 图片结构满格
	 * 
	 * @param viewholder
	 * @param plates
	 */
	private void InitPhotoone(ViewHolder viewholder, Plates plates) {
		viewholder.sectionsleft.setVisibility(View.GONE);
		viewholder.rightdown.setVisibility(View.VISIBLE);
		viewholder.rightup.setVisibility(View.VISIBLE);
		viewholder.sectionsrightdownleft.setVisibility(View.VISIBLE);
		viewholder.sectionsrightdownright.setVisibility(View.VISIBLE);
		viewholder.sectionsrightup.setVisibility(View.VISIBLE);
		mImageLoader.load(plates.getPlateCmps().get(0).image.imageUri, viewholder.sectionsrightup);
		mImageLoader.load(plates.getPlateCmps().get(1).image.imageUri, viewholder.sectionsrightdownleft);
		mImageLoader.load(plates.getPlateCmps().get(2).image.imageUri, viewholder.sectionsrightdownright);

		setlistener(viewholder.sectionsrightup, plates.getPlateCmps().get(0));
		setlistener(viewholder.sectionsrightdownleft, plates.getPlateCmps().get(1));
		setlistener(viewholder.sectionsrightdownright, plates.getPlateCmps().get(2));
	}

	/**
	 * 一张大图，三张小图
	 * 
	 * @param viewholder
	 * @param plates
	 */
	private void InitPhototwo(ViewHolder viewholder, Plates plates) {
		viewholder.sectionsleft.setVisibility(View.VISIBLE);
		viewholder.rightdown.setVisibility(View.VISIBLE);
		viewholder.rightup.setVisibility(View.VISIBLE);
		viewholder.sectionsrightdownleft.setVisibility(View.VISIBLE);
		viewholder.sectionsrightdownright.setVisibility(View.VISIBLE);
		viewholder.sectionsrightup.setVisibility(View.VISIBLE);
		mImageLoader.load(plates.getPlateCmps().get(0).image.imageUri, viewholder.sectionsleft);
		mImageLoader.load(plates.getPlateCmps().get(1).image.imageUri, viewholder.sectionsrightup);
		mImageLoader.load(plates.getPlateCmps().get(2).image.imageUri, viewholder.sectionsrightdownleft);
		mImageLoader.load(plates.getPlateCmps().get(3).image.imageUri, viewholder.sectionsrightdownright);

		setlistener(viewholder.sectionsleft, plates.getPlateCmps().get(0));
		setlistener(viewholder.sectionsrightup, plates.getPlateCmps().get(1));
		setlistener(viewholder.sectionsrightdownleft, plates.getPlateCmps().get(2));
		setlistener(viewholder.sectionsrightdownright, plates.getPlateCmps().get(3));
	}

	/**
	 * 一张大图，两张小图
	 * 
	 * @param viewholder
	 * @param plates
	 */
	private void InitPhotothree(ViewHolder viewholder, Plates plates) {
		viewholder.sectionsleft.setVisibility(View.VISIBLE);
		viewholder.rightdown.setVisibility(View.VISIBLE);
		viewholder.rightup.setVisibility(View.VISIBLE);
		viewholder.sectionsrightdownleft.setVisibility(View.VISIBLE);
		viewholder.sectionsrightdownright.setVisibility(View.GONE);
		viewholder.sectionsrightup.setVisibility(View.VISIBLE);
		mImageLoader.load(plates.getPlateCmps().get(0).image.imageUri, viewholder.sectionsleft);
		mImageLoader.load(plates.getPlateCmps().get(1).image.imageUri, viewholder.sectionsrightup);
		mImageLoader.load(plates.getPlateCmps().get(2).image.imageUri, viewholder.sectionsrightdownleft);

		setlistener(viewholder.sectionsleft, plates.getPlateCmps().get(0));
		setlistener(viewholder.sectionsrightup, plates.getPlateCmps().get(1));
		setlistener(viewholder.sectionsrightdownleft, plates.getPlateCmps().get(2));
	}

	/**
	 * 一张大图
	 * 
	 * @param viewholder
	 * @param plates
	 * */
	private void InitPhotofour(ViewHolder viewholder, Plates plates) {
		viewholder.sectionsleft.setVisibility(View.GONE);
		viewholder.rightdown.setVisibility(View.GONE);
		viewholder.rightup.setVisibility(View.VISIBLE);
		viewholder.sectionsrightdownleft.setVisibility(View.GONE);
		viewholder.sectionsrightdownright.setVisibility(View.GONE);
		viewholder.sectionsrightup.setVisibility(View.VISIBLE);
		mImageLoader.load(plates.getPlateCmps().get(0).image.imageUri, viewholder.sectionsrightup);
		setlistener(viewholder.sectionsrightup, plates.getPlateCmps().get(0));
	}

	/**
	 * word与image结构显示
	 * 
	 * @param item
	 * @param platecmps
	 */
	private void Initcontent(View item, PlateCmps platecmps) {
		InitcontentTemp(item, platecmps, 0);
	}

	/**
	 * A null component hides the slot. Mode 1 sets the logo height to 90 × MyApp.mScale. Whether
	 * the slot is visible depends only on the image URI, while content and title each hide their
	 * own view when empty. Missing content adds 16 pixels of bottom padding under the name.
	 */
	private void InitcontentTemp(View item, final PlateCmps platecmps, int n) {
		if (platecmps == null) {
			item.setVisibility(View.GONE);
			return;
		}

		ImageView shopLogo = (ImageView) item.findViewById(R.id.shop_logo);
		TextView shopname = (TextView) item.findViewById(R.id.shop_name);
		TextView content = (TextView) item.findViewById(R.id.content);

		// n == 1: enlarged image height
		if (n == 1) {
			ViewGroup.LayoutParams params = shopLogo.getLayoutParams();
			params.height = (int) (90 * MyApp.mScale);
			shopLogo.setLayoutParams(params);
		}

		if (!MyTextUtils.isEmpty(platecmps.image.imageUri)) {
			mImageLoader.load(platecmps.image.imageUri, shopLogo);
			item.setVisibility(View.VISIBLE);
		} else {
			item.setVisibility(View.GONE);
		}

		if (!MyTextUtils.isEmpty(platecmps.getContent())) {
			content.setHtml(platecmps.getContent());
			content.setVisibility(View.VISIBLE);
		} else {
			shopname.setPadding(0, 0, 0, (int) (16));
			content.setVisibility(View.GONE);
		}

		if (!MyTextUtils.isEmpty(platecmps.getTitle())) {
			shopname.setVisibility(View.VISIBLE);
			shopname.setHtml(platecmps.getTitle());
		} else {
			shopname.setVisibility(View.GONE);
		}

		// Only the logo is clickable, with the same link routing as setlistener.
		shopLogo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (WebViewUI.isDoActivity(platecmps.image.linkUri)) {
					WebViewUI.doActivity(context, platecmps.image.linkUri);
				} else {
					WebViewUI.start(context, platecmps.image.linkUri, platecmps.image.title, platecmps.image.content, platecmps.image.imageUri);
				}
			}
		});
	}

	/**
	 * 销毁 imageloader
	 */
	public void loaderDestory() {
		if (mImageLoader != null)
			mImageLoader.getImageLoader().destroy();
	}

	/**
	 * @param banner
	 * @param position
	 * @return
	 * @see HeadCycleViewPager
	 * @see HeadCycleViewPager.ImageCycleViewListener
	 */
	private View InitlistHeadView(ArrayList<Object> banner, int position) {
		View convertView = View.inflate(context, R.layout.homepage_list_head, null);
		TextView tv = (TextView) convertView.findViewById(R.id.cut_line);
		if (position != 0) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
		// 添加页面轮播视图
		HeadCycleViewPager adView = (HeadCycleViewPager) convertView.findViewById(R.id.ad_view);
		HeadCycleViewPager.ImageCycleViewListener imageCycleViewListener = new HeadCycleViewPager.ImageCycleViewListener() {

			@Override
			public void onImageClick(int position, View imageView) {
			}

			@Override
			public void displayImage(Plates plate, View imageView) {
			}

			@Override
			public void tvonPageSelected(int position) {
			}

		};
		adView.setImageResources(banner, imageCycleViewListener, lv, mImageLoader);
		return convertView;
	}

	class ViewHolder {
		public ImageView sectionsleft;
		public ImageView sectionsrightup;
		public ImageView sectionsrightdownleft;
		public ImageView sectionsrightdownright;
		public TextView sectionstitle;
		public LinearLayout down;
		public View shopone, shoptwo, shopthree;
		public View top;
		public View rightdown;
		public View rightup;
	}

}
