/*
 * Lists a shop's certificates, one row per StoreCert, showing the certificate type name and a
 * gallery of its small images. Each row builds a new ActivityGalleryAdapter for that certificate's
 * image list.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.entity.StoreCert;
import com.calrenix.ppwhere.view.MyGallery;

import java.util.List;

public class AttestationAdapter extends BaseAdapter {
	private List<StoreCert> cert;
	private Context context;
	private int flag;
	

	
	/**
	 * The flag argument is accepted but not stored.
	 */
	public AttestationAdapter(Context context,List<StoreCert> cert,int flag) {
		this.context = context;
		this.cert = cert;
		
	}
	@Override
	public int getCount() {
		
		return cert.size();
	}

	@Override
	public Object getItem(int position) {
		
		return cert.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.shop_attestation_item, null);
			holder.attestation_num = (TextView)convertView.findViewById(R.id.charter_num);
			holder.attestation_image = (MyGallery)convertView.findViewById(R.id.charter_image_list);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// The gallery adapter is rebuilt on every bind so a recycled row shows this certificate's
		// images; its count equals the list size, so images do not repeat.
		ActivityGalleryAdapter adapter = new ActivityGalleryAdapter(context,cert.get(position).getSmallImage(),3);
		holder.attestation_image.setAdapter(adapter);
		holder.attestation_num.setText(cert.get(position).getCertTypeName());
		return convertView;
	}
	class ViewHolder {
		TextView attestation_num;
		MyGallery attestation_image;
		
		
	}

}
