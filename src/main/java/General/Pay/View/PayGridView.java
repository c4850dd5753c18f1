/*
 * Binds one page of payment items to the GridView inside an inflated page view, styled from the
 * PayStyle of the owning PayViewPager. A tap dismisses the pay UI, creates the chosen PayUM by
 * reflection and starts the payment. The created PayUM is kept in mItem so the lifecycle and
 * activity-result calls forwarded here reach it. Until an item is tapped, those calls do nothing.
 */
package General.Pay.View;

import General.Pay.PayStyle;
import General.Pay.PayUM;
import General.System.MyLog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import app.general.lib.R;

import java.util.ArrayList;

public class PayGridView implements AdapterView.OnItemClickListener {
	private PayViewPager mShareViewPager;
	private GridView mGridView;
	private PayAdapter mShareAdapter;
	private PayUM mItem;
	private View mView;
	private ArrayList<PayItemBase> mBase = new ArrayList<PayItemBase>();
	
	public PayGridView(PayViewPager mShareViewPager,View mItem,ArrayList<PayItemBase> mBase){
		this.mShareViewPager = mShareViewPager;
		this.mView           = mItem;
		this.mBase           = mBase;
	}
	
	/**
	 * Returns 0 until the grid has been looked up and also before layout, which is why the pager
	 * keeps polling this value.
	 */
	public int getHeight(){
		return (mGridView!=null)?mGridView.getHeight():0;
	}
	
	protected void notifyDataSetChanged(){
    	mGridView = (GridView)mView.findViewById(R.id.pay_gridview);
    	if( mGridView!=null ){
    		PayStyle mStyle = mShareViewPager.getPayBase().mPayStyle;
    		mGridView.setNumColumns(mStyle.mDivNumColumns);
    		mGridView.setHorizontalSpacing(mStyle.mDivXSplace);
    		mGridView.setVerticalSpacing(mStyle.mDivYSplace);
    		// The adapter is created once and reused, so repeated calls only reapply the style and
    		// refresh the data.
    		if(mShareAdapter==null)
    			mShareAdapter = new PayAdapter(mShareViewPager.getContext(),mBase,mShareViewPager.getPayBase().mPayStyle);
    		mGridView.setAdapter(mShareAdapter);
    		mGridView.setOnItemClickListener(this);
    		mShareAdapter.notifyDataSetChanged();
    	}
    }
    
    public void onDoDestroy(){
    	if(mItem!=null)
    		mItem.onDestroy();
    }
    
    public void onDoPause(){
    	if(mItem!=null)
    		mItem.onPause();
    }
    
    public void onDoResume(){
    	if(mItem!=null)
    		mItem.onResume();
    }
    
    public void onDoResult(int requestCode, int resultCode, Intent data){
    	if(mItem!=null)
    		mItem.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PayItemBase mItemBase = (PayItemBase)parent.getItemAtPosition(position);
		// The pay UI is dismissed before the payment is created, so it closes even when creation
		// fails.
		mShareViewPager.getShareUI().dismiss();
		Class mClass = mItemBase.mClass;
		try{
			if(mClass!=null)
			{
				// The item class needs a public no-argument constructor. Any exception from
				// instantiation, setActivity or doPay is caught and shows the same error as a
				// missing class.
				mItem = (PayUM)mClass.newInstance();
				mItem.setActivity(mShareViewPager.getContext());
				mItem.doPay(mShareViewPager.getPayBase());
			}else{
				MyLog.show(mShareViewPager.getContext(), R.string.pay_div_msg_error);
			}
		}catch(Exception e){
			e.printStackTrace();
			MyLog.show(mShareViewPager.getContext(), R.string.pay_div_msg_error);
		}
	}
}
