/*
 * Reuses the parent's row layout and binding for SellerPrograms lists, only swapping the
 * constructor's argument order.
 */
package com.calrenix.ppwhere.adapter;

import android.content.Context;

import com.calrenix.ppwhere.entity.SellerPrograms;

import java.util.List;

/**
 * 商户参与的节目列表：图片和节目名
 */
public class ShopProgramAdapter extends ShopDetailProgramAdapter {

	public ShopProgramAdapter(Context context, List<SellerPrograms> list) {
		super(list, context);
	}
}
