/*
 * Hosts one contact list at a time in the tab_content child container, swapping it whenever the
 * radio selection changes, and opens AddMyAddress from the add button.
 */
package com.calrenix.ppwhere.myself;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.calrenix.ppwhere.R;

/**
 * 通讯录：全部、朋友、亲戚、同事四个分类切换显示，添加按钮进入添加地址
 */
public class MyAddressFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_address_fragment, null);
		RadioGroup group = (RadioGroup) view.findViewById(R.id.myaddr_group);
		group.setOnCheckedChangeListener(this);
		// 默认显示布局中选中的分类（全部）
		onCheckedChanged(group, group.getCheckedRadioButtonId());
		view.findViewById(R.id.myaddr_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddMyAddress.class));
			}
		});
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		if (checkedId == R.id.myaddr_friend) {
			fragment = new FriendAddrFragment();
		} else if (checkedId == R.id.myaddr_kinsman) {
			fragment = new KinsmanAddrFragment();
		} else if (checkedId == R.id.myaddr_workmate) {
			fragment = new WorkmateAddrFragment();
		} else {
			// Any other id, including -1 when nothing is checked, falls back to the full list.
			fragment = new AllAddrFragment();
		}
		// Each change builds a new fragment that replaces whatever is in tab_content; the child
		// manager is used because the container lies inside this fragment's own view.
		getChildFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).commit();
	}
}
