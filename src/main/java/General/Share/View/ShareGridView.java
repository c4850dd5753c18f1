/*
 * Drives one page of the share grid. It finds the GridView inside a page view, styles it from the
 * pager's share style, attaches a ShareAdapter over its slice of items and handles clicks on them.
 * A click closes the share dialog, creates the chosen item's class by reflection and starts the
 * share. That object is kept in mItem so the pager can forward destroy, pause, resume and
 * activity-result calls to it.
 */
package General.Share.View;

import General.Share.ShareStyle;
import General.Share.ShareUMImage;
import General.System.MyLog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.general.lib.R;

import java.util.ArrayList;

public class ShareGridView implements AdapterView.OnItemClickListener {
    private GridView mGridView;
    private View mView;
    private ShareViewPager mShareViewPager;
    private ArrayList<ShareItemBase> mBase = new ArrayList<ShareItemBase>();
    private ShareAdapter mShareAdapter;
    private ShareUMImage mItem;

    public ShareGridView(ShareViewPager shareViewPager, View mainView, ArrayList<ShareItemBase> mBase) {
        mShareViewPager = shareViewPager;
        mView = mainView;
        this.mBase = mBase;
    }

    /**
     * Returns 0 until notifyDataSetChanged has found the grid and the grid has been laid out;
     * ShareViewPager polls on this value.
     */
    public int getHeight() {
        return mGridView != null ? mGridView.getHeight() : 0;
    }

    protected void notifyDataSetChanged() {
        mGridView = (GridView) mView.findViewById(R.id.share_gridview);
        if (mGridView != null) {
            ShareStyle mShareStyle = mShareViewPager.getShareBase().mShareStyle;
            mGridView.setNumColumns(mShareStyle.mDivNumColumns);
            mGridView.setHorizontalSpacing(mShareStyle.mDivXSplace);
            mGridView.setVerticalSpacing(mShareStyle.mDivYSplace);

            // The adapter is built once and reused, so a repeat call only restyles the grid and
            // refreshes the same item list.
            if (mShareAdapter == null) {
                mShareAdapter = new ShareAdapter(mShareViewPager.getContext(), mBase);
            }
            mGridView.setAdapter(mShareAdapter);
            mGridView.setOnItemClickListener(this);
            mShareAdapter.notifyDataSetChanged();
        }
    }

    public void onDoDestroy() {
        if (mItem != null) {
            mItem.onDestroy();
        }
    }

    public void onDoPause() {
        if (mItem != null) {
            mItem.onPause();
        }
    }

    public void onDoResume() {
        if (mItem != null) {
            mItem.onResume();
        }
    }

    public void onDoResult(int requestCode, int resultCode, Intent data) {
        if (mItem != null) {
            mItem.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItemAtPosition goes through ShareAdapter.getItem, so this is the ShareItemBase from
        // this page's slice.
        ShareItemBase base = (ShareItemBase) adapterView.getItemAtPosition(position);
        //消失自己
        mShareViewPager.getShareUI().dismiss();

        Class<?> mClass = base.mClass;
        try {
            if (mClass != null) {
                // newInstance needs an accessible no-argument constructor. A missing one, a class
                // that is not a ShareUMImage, or a failure inside share all land in the catch and
                // show the same message as a null class.
                mItem = (ShareUMImage) mClass.newInstance();
                mItem.setActivity(mShareViewPager.getContext());
                mItem.share(mShareViewPager.getShareBase());
            } else {
                //提示没定义
                MyLog.show(mShareViewPager.getContext(), R.string.umeng_div_msg_error);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //提示没定义错误
            MyLog.show(mShareViewPager.getContext(), R.string.umeng_div_msg_error);
        }
    }
}
