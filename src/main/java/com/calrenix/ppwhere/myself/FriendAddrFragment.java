/*
 * Shows a list of addresses inside a fragment. onCreateView inflates the layout, finds the list
 * and hands it to setdata, which issues one address search; when the reply succeeds, a
 * MyAddressAdapter built from the returned data is set on that list. The list is filled only once
 * per created view.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyAddressAdapter;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.AddressInfo;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.ExternActivity;

import java.util.List;

public class FriendAddrFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceStates) {
		View view = inflater.inflate(R.layout.my_friendaddrfragment, null);
		ListView addrFriend = (ListView) view
				.findViewById(R.id.friend_list);
		setdata(addrFriend);
		return view;
	}

	/**
	 * Asks the server for the user's addresses tagged 0 (friends) and lists them.
	 */
	void setdata(final ListView addrFriend) {
		// The request matches the other address fragments except for its first argument, "0" here;
		// the activity is wrapped in ExternActivity to host the dialog handler.
		PPWhereServer.mySearchAddress("0", "0", "20", new CommonDialogResponsHandle<ServerBaseResult<List<AddressInfo>>>(new ExternActivity(getActivity())) {
			@Override
			public void onRequestSuccess(ServerBaseResult<List<AddressInfo>> result) {
				addrFriend.setAdapter(new MyAddressAdapter(getActivity(), result.getData()));
			}
		});
	}
}
