/*
 * Loads a shop's certificates and lists them. setView sets the layout, reads the seller id from
 * the intent and sets the title. setData then requests the certificates and, when the success flag
 * is set, binds them to the XListView.
 */
package com.calrenix.ppwhere.arround;

import android.os.Bundle;
import android.widget.TextView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.AttestationAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.StoreCert;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.BaseActivity;

import java.util.List;

import me.maxwin.view.XListView;

public class ShopAttestation extends BaseActivity {

	private String sellerId;
	private List<StoreCert> data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list shows the certificates once the response arrives.
		setView();
		// Must follow setView, which assigns sellerId; if it ran first, the request would carry
		// null.
		setData();
	}

	private void setData() {
		PPWhereServer.getShopCerts(sellerId, new CommonDialogResponsHandle<ServerBaseResult<List<StoreCert>>>(this) {
            @Override
            public void onRequestSuccess(ServerBaseResult<List<StoreCert>> result) {
                if (result.isSuccess()) {
                    // On a failure flag no adapter is set and nothing is shown to the user.
                    data = result.getData();
                    ((XListView) findViewById(R.id.attestation)).setAdapter(new AttestationAdapter(ShopAttestation.this, data, 3));
                }
            }
        });
	}

	private void setView() {
		setContentView(R.layout.shop_attestationinfo);
		sellerId = getIntent().getStringExtra("sellerId");
		TextView title = (TextView) findViewById(R.id.title_arround);
		title.setText(R.string.renzInfo);
		
	}
	
}
