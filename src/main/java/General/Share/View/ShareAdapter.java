/*
 * Supplies the cell views for a grid of share targets, one cell for each ShareItemBase in the list
 * it is given. The constructor works out one square icon size from the screen width, the column
 * count, the spacing and a percentage resource. getView applies that size only when a cell is
 * first inflated. It then binds each item's icon, key and name, and reuses recycled cells through
 * a ViewHolder kept in the view tag.
 */
package General.Share.View;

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

public class ShareAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ShareItemBase> mBase = new ArrayList<ShareItemBase>();
    private Activity mContext;
    private int mWidth = 0;
    private int mHeight = 0;

    public ShareAdapter(Activity context, ArrayList<ShareItemBase> base) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mBase = base;

        int mXdiv_splace = (int) context.getResources().getDimensionPixelOffset(R.dimen.umeng_div_x_splace);
        int mDivNumColumns = context.getResources().getInteger(R.integer.umeng_div_numcolumns);
        int size = context.getResources().getInteger(R.integer.umeng_div_icon_size);
        // Width is the screen width minus one gap per column plus one, split over the columns,
        // then scaled by the percentage. For example, 1080 px, 4 columns and 10 px gaps give (1080
        // - 50) / 4 = 257, and a size of 80 gives 257 * 80 / 100 = 205.
        mWidth = (getScreenWidth(mContext) - (mDivNumColumns + 1) * mXdiv_splace) / mDivNumColumns;
        mWidth = mWidth * size / 100;
        mHeight = mWidth;
    }

    public class ViewHolder {
        ImageView icon;
        TextView name;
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
            convertView = mInflater.inflate(R.layout.umeng_div_gridview_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.share_icon);
            holder.name = (TextView) convertView.findViewById(R.id.share_name);

            // The size is set only here, on inflation, because mWidth and mHeight do not change
            // after construction and a recycled cell already carries it.
            LinearLayout.LayoutParams all_fill = new LinearLayout.LayoutParams(mWidth, mHeight);
            all_fill.gravity = Gravity.CENTER;
            holder.icon.setLayoutParams(all_fill);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, for new and recycled cells alike, so a reused cell never
        // keeps the previous item's icon, key tag or name.
        if (mBase != null && position < mBase.size()) {
            ShareItemBase base = mBase.get(position);
            holder.icon.setImageResource(base.mIcon);
            holder.icon.setTag(base.mKey);
            holder.name.setText(base.mName);
        }

        return convertView;
    }

    public int getScreenWidth(Activity mContext) {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
