/*
 * Supplies one grid page of payment choices, each shown as a square icon with an optional name.
 * Icon size is computed once, in the constructor, from the screen width, the column count, the
 * horizontal spacing and an icon-size percentage taken from PayStyle. getView recycles row views
 * through a ViewHolder.
 */
package General.Pay.View;

import General.Pay.PayStyle;
import General.System.MyLog;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.general.lib.R;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter {
	private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
    private PayStyle mPayStyle;
    private Activity mContext;
    private LayoutInflater mInflater;
    private int mWidth = 0;
    private int mHeight = 0;

    public PayAdapter(Activity context,ArrayList<PayItemBase> mBase,PayStyle mPayStyle) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mBase   = mBase;
        this.mPayStyle = mPayStyle;
        
        int splace = mPayStyle.mDivXSplace;
        int num    = mPayStyle.mDivNumColumns;
        int size   = mPayStyle.mDivIconSize;
        // The constructor needs a nonzero column count. For example, a 1080-pixel screen with 4
        // columns and a spacing of 10 gives (1080 - 50) / 4 = 257 per cell. A size of 80 then
        // gives 257 * 80 / 100 = 205 pixels. The height equals the width, so icons are square.
        mWidth = ( (getScreenWidth(mContext) - (num+1)*splace)/ num);
        mWidth = (mWidth * size / 100);
        mHeight= mWidth;
    }

    @Override
    public int getCount() {
        return mBase.size();
    }

    @Override
    public Object getItem(int position) {
        return mBase.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pay_div_gridview_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.pay_icon);
            holder.name = (TextView) convertView.findViewById(R.id.pay_name);


            // Layout params are set only when a view is first inflated, because recycled views
            // keep the ones they already have.
            LinearLayout.LayoutParams all_fill = new LinearLayout.LayoutParams(mWidth, mHeight);
            all_fill.gravity = Gravity.CENTER;
            holder.icon.setLayoutParams(all_fill);
            MyLog.d(PayAdapter.class, "mWidth:" + mWidth + " mHeight:" + mHeight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mBase != null) {
            // Positions past the end of the list leave the recycled view showing its old content.
            if (position < mBase.size()) {
            	PayItemBase mMainBase = mBase.get(position);
                holder.icon.setImageResource(mMainBase.mIcon);
                // The item key is stored as the icon's tag so click handling can identify which
                // payment was chosen.
                holder.icon.setTag(mMainBase.mKey);

                holder.name.setText(mMainBase.mName);
                if (mPayStyle != null && mPayStyle.mIsDivShowItemTitle) {
                    holder.name.setVisibility(View.VISIBLE);
                } else {
                    holder.name.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }


    public class ViewHolder {
        ImageView icon;
        TextView name;
    }

    /**
     * Returns the full display width in pixels, not the width of the grid's parent.
     */
    public int getScreenWidth(Activity mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
