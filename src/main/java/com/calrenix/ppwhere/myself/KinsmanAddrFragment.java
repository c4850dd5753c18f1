package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrenix.ppwhere.R;
import com.calrenix.ppwhere.adapter.MyAddressAdapter;
import com.calrenix.ppwhere.entity.AddressInfo;

import java.util.ArrayList;

public class KinsmanAddrFragment extends Fragment {
	private ArrayList<AddressInfo> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceStates) {
		View view = inflater.inflate(R.layout.my_kinsmanalladdrfragment, null);
		ListView addrKinsman = (ListView) view.findViewById(R.id.kinsman_list);
		// The list must be filled before setAdapter, because list is null until setdata runs.
		setdata();
		addrKinsman.setAdapter(new MyAddressAdapter(getActivity(), list));
		return view;
	}

	/**
	 * Builds ten fixed sample entries. The tag cycles through 0, 1, 2 (i = 7 gives tag 1), and
	 * each text field carries i.
	 */
	void setdata() {
		list = new ArrayList<AddressInfo>();
		for (int i = 0; i < 10; i++) {
			AddressInfo addr = new AddressInfo();
			addr.setMemo("李" + i);
			addr.setAddress("龙狮路" + i + "号");
			addr.setCityDisName("天下第" + i + "1市");
			addr.setTag(i%3);
			list.add(addr);
		}

	}
}
