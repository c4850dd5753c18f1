/*
 * Hosts the address-book screen: onCreate inflates a layout and adds a single MyAddressFragment
 * into its container view in one committed transaction.
 */
package com.calrenix.ppwhere.myself;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calrenix.ppwhere.R;

/**
 * 通讯录界面.
 *
 */
public class MyAddressBooks extends FragmentActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_addr_books);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.add(R.id.container, new MyAddressFragment());

		ft.commit();
	}
}
