/*
 * Reads the screen size, starts the push agent, then fetches the partner cities and picks the
 * current city from them. The server list is stored in MyApp.sessionMap under "coCityList" and
 * passed to setDefaultCity. setDefaultCity matches the GPS city name against that list, saves the
 * chosen city and writes it back into the list.
 */
package com.calrenix.ppwhere;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.groundservice.CooperationCity;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.ExternActivityInterface;
import com.umeng.message.PushAgent;

import java.util.List;

public class GetPublicDate {

	public static void getCooperation(final Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		MyApp.w = dm.widthPixels;
		MyApp.h = dm.heightPixels;
		PushAgent mPushAgent = MyApp.mPushAgent(context);
		mPushAgent.onAppStart();
		mPushAgent.enable();

		// 首先获取合作城市列表
		PPWhereServer.cooperateCitys(new CommonDialogResponsHandle<ServerBaseResult<List<CooperationCity>>>(
				(ExternActivityInterface) context) {
			@Override
			public void onRequestSuccess(ServerBaseResult<List<CooperationCity>> result) {
				if (result.isSuccess()) {
					List<CooperationCity> coCityList = result.getData();
					MyApp.sessionMap.put("coCityList", coCityList);
					setDefaultCity(coCityList);
				}
			}
		});
	}

	public static void setDefaultCity(List<CooperationCity> coCityList) {
		// With no GPS city name, the first entry becomes the saved city and supplies the
		// coordinates, name and id. This path and the one below both need a non-empty list.
		if (MyApp.gpsCityName == null || MyApp.gpsCityName.trim().equals(""))// 定位失败
		{
			MyApp.saveCity(coCityList.get(0));
			MyApp.lat = MyApp.getCity().getLat();
			MyApp.lng = MyApp.getCity().getLng();
			MyApp.gpsCityName = MyApp.getCity().getCityName();
			MyApp.gpsCityId = MyApp.getCity().getCityId() + "";
			return;
		}
		CooperationCity coCity = coCityList.get(0);
		int i = 0;
		for (; i < coCityList.size(); i++) {
			coCity = coCityList.get(i);
			// The match is a substring test in either direction. If no entry matches, the loop
			// ends with i equal to the list size and coCity holding the last entry.
			if (coCity.getCityName().contains(MyApp.gpsCityName) || MyApp.gpsCityName.contains(coCity.getCityName())) {
				break;
			}
		}
		MyApp.gpsCityId = coCity.getCityId() + "";
		if (MyApp.lat == null || MyApp.lat.trim().equals("")) {
			MyApp.lat = coCity.getLat();
			MyApp.lng = coCity.getLng();
		} else {
			// Known device coordinates override the city's own, so the saved city carries the
			// device location.
			coCity.setLat(MyApp.lat);
			coCity.setLng(MyApp.lng);
		}
		MyApp.saveCity(coCity);
		// When nothing matched, i is stepped back so that the last slot, whose city was the one
		// saved, is replaced by the copy read back from storage.
		if (i == coCityList.size()) {
			i--;
		}
		coCityList.set(i, MyApp.getCity());
	}
}
