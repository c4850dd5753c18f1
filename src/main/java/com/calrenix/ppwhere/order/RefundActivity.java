/*
 * Screen for requesting a refund on an order: start packs the title, order number, unit amount and
 * count into the intent, and onCreate shows them along with the refund total. It then loads refund
 * causes from the server into a single-choice list. The chosen cause id lives in the shared
 * MyApp.sessionMap under "causeId". The row click writes that key and the submit click reads it,
 * so the list and the submit button talk only through the map. Submitting sends the order number
 * and cause id, and the screen closes on success.
 */
package com.calrenix.ppwhere.order;

import General.System.MyToast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.RefundCause;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.ppwhere.user.utils.TitleBarUtil;
import com.calrenix.ppwhere.user.utils.Utils;
import com.calrenix.serverrequest.DialogResponsHandler;
import com.calrenix.uibase.BaseActivity;

import java.text.DecimalFormat;
import java.util.List;

public class RefundActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_refund;
	private TextView refund_title,price,num,refund_price;
	private List<RefundCause> causes;
	private RefundAdapter adapter;
	private ListView reason;
    private DecimalFormat df;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		new TitleBarUtil("申请退款", this);
		initView();
		setView();
	}
	
	/**
	 * The extra keys here must match the ones read in setView and onClick. totalAmount is treated
	 * as a per-item amount and multiplied by num in setView.
	 */
	public static void start(Context c,String title,double totalAmount,int num,String orderNo){
		Intent i = new Intent();
		i.setClass(c, RefundActivity.class);
		i.putExtra("title", title);
		i.putExtra("orderNo", orderNo);
		i.putExtra("totalAmount",totalAmount);
		i.putExtra("num", num);
		c.startActivity(i);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Clears the stored reason while no reason rows exist yet, so submitting needs a reason
		// picked on this screen.
		if(adapter == null){
			MyApp.sessionMap.put("causeId", null);
		}
	}
	
	private void initView(){
		rl_refund = (RelativeLayout) findViewById(R.id.rl_refund);
		rl_refund.setOnClickListener(this);
		refund_title = (TextView) findViewById(R.id.refund_title);
		price = (TextView) findViewById(R.id.price);
		num = (TextView) findViewById(R.id.num);
		refund_price = (TextView) findViewById(R.id.refund_price);
	}
	
	private void setView(){
		// The "0.##" pattern drops trailing zeros and keeps at most two decimals, so 12.0 shows as
		// "12", 12.5 as "12.5" and 3.456 as "3.46".
		df = new DecimalFormat("0.##");
		refund_title.setText(getIntent().getStringExtra("title"));
		price.setText(getString(R.string.price,df.format(getIntent().getDoubleExtra("totalAmount",0))));
		num.setText(getString(R.string.refund_number,getIntent().getIntExtra("num",0)));
		// The refund total is totalAmount times num. For example, 9.9 with num 3 gives
		// 29.700000000000003, which formats as "29.7". Missing extras default to 0, so the total
		// shows "0".
		refund_price.setText(getString(R.string.refund_price,df.format(getIntent().getDoubleExtra("totalAmount",0)*getIntent().getIntExtra("num",0))));
		reason = (ListView) findViewById(R.id.reason);
		// This runs after reason is looked up, because the success callback sets the adapter on
		// it.
		getData();
	}
	
	private void getData(){
		PPWhereServer.getRefundCauses(new DialogResponsHandler<ServerBaseResult<List<RefundCause>>>(this){

			@Override
			public void onRequestSuccess(
					ServerBaseResult<List<RefundCause>> result) {
				causes = result.getData();
				// There is one flag per cause, indexed like causes, and all start false so no row
				// begins ticked.
				boolean selects[] = new boolean[causes.size()];
				for(int i=0;i<causes.size();i++){
					selects[i] = false;
				}
				// Once the adapter exists, onResume stops clearing causeId, so a reason picked
				// here survives later resumes.
				adapter = new RefundAdapter(RefundActivity.this,causes,selects);
				reason.setAdapter(adapter);
				Utils.setListViewHeightBasedOnChildren(reason);
			}

			@Override
			public void onRequestFailed(String errMessage) {
				MyToast.show(RefundActivity.this, errMessage);
			}
			
		});
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.rl_refund:
			// Only a row tap puts a non-null causeId, so submitting is refused until a reason is
			// tapped.
			if(MyApp.sessionMap.get("causeId") ==null){
				MyToast.show(this, "请选择一个退款理由");
				break;
			}
			PPWhereServer.applyRefund(getIntent().getStringExtra("orderNo"), (String)MyApp.sessionMap.get("causeId"), new CommonDialogResponsHandle<ServerBaseResult<String>>(this){

				@Override
				public void onRequestSuccess(ServerBaseResult<String> result) {
					MyToast.show(RefundActivity.this, "申请成功,请查看账户余额");
					// The screen closes only on success. On failure the screen stays open for
					// another try, and the error goes to CommonDialogResponsHandle's own handling.
					finish();
				}

				@Override
				public void onRequestFailed(String errMessage) {
					super.onRequestFailed(errMessage);
				}
				
			});
			break;
		}
	}
	
	/**
	 * Single-choice adapter whose selects array runs parallel to mList. As an inner class it
	 * reaches the activity's adapter field to refresh itself after a tap.
	 */
	class RefundAdapter extends BaseAdapter{
		private Context mContext;
		private List<RefundCause> mList;
		private boolean[] selects;
		
		public RefundAdapter(Context mContext,List<RefundCause> list,boolean[] selects){
			this.mContext = mContext;
			this.mList = list;
			this.selects = selects;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and ignores convertView, so every redraw rebuilds the
			// tick from selects.
			View view = LayoutInflater.from(mContext).inflate(R.layout.refund_reason_item, null);
			TextView content = (TextView) view.findViewById(R.id.content);
			final TextView select = (TextView) view.findViewById(R.id.select);
			content.setText(mList.get(position).name);
			// Drawing a selected row also clears every other flag, which keeps at most one flag
			// true.
			if(selects[position]){
				select.setBackground(mContext.getResources().getDrawable(R.drawable.is_pay));
				for(int i=0;i<selects.length;i++){
					if(i!=position){
						selects[i] = false;
					}
				}
			}else{
				select.setBackground(mContext.getResources().getDrawable(R.drawable.no_pay));
			}
			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					// Example with rows 0 to 2 and row 0 ticked: tapping row 2 leaves selects as
					// [false,false,true] and stores causes[2].causeId. notifyDataSetChanged then
					// redraws row 0 unticked.
					selects[position] = true;
					select.setBackground(mContext.getResources().getDrawable(R.drawable.is_pay));
					MyApp.sessionMap.put("causeId", mList.get(position).causeId);
				    for(int i=0;i<selects.length;i++){
				    	if(i!=position){
				    		selects[i] = false;
				    	}
				    }
				    adapter.notifyDataSetChanged();
				}
				
			});
			return view;
		}
	}
}
