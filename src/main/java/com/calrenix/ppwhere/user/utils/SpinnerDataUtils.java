/*
 * Fills a Spinner with shop types, fetching the list from the server and reusing it from
 * MyApp.sessionMap on later calls.
 */
package com.calrenix.ppwhere.user.utils;

import General.System.MyToast;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.calrenix.ppwhere.MyApp;
import com.calrenix.ppwhere.common.server.item.ServerBaseResult;
import com.calrenix.ppwhere.common.view.wrapper.CommonDialogResponsHandle;
import com.calrenix.ppwhere.entity.ShopType;
import com.calrenix.ppwhere.server.PPWhereServer;
import com.calrenix.uibase.ExternActivityInterface;

import java.util.List;

public class SpinnerDataUtils {
	public static final String SHOPTYPELIST = "ShopTypeList";
	@SuppressWarnings("unchecked")
	public static void setShopTypeSpinner(final Spinner spinner, final ExternActivityInterface externInterface){
		// The cache is filled only on a successful response, so each call sends a new request
		// after a failure or before the first reply arrives. On failure, the spinner keeps its
		// adapter and a toast shows the server error.
		if(MyApp.sessionMap.get(SHOPTYPELIST)==null){
			PPWhereServer.getShopType("", new CommonDialogResponsHandle<ServerBaseResult<List<ShopType>>>(externInterface) {
				
				@Override
				public void onRequestSuccess(ServerBaseResult<List<ShopType>> result) {
					if (result.isSuccess()) {
						MyApp.sessionMap.put(SHOPTYPELIST, result.getData());
						List<ShopType> shopTypes = result.getData();
						// ArrayAdapter labels each item with ShopType.toString().
						ArrayAdapter < ShopType > adapter = new ArrayAdapter < ShopType > (externInterface.getCurActivity(), android.R.layout.simple_spinner_item, shopTypes);
						spinner.setAdapter(adapter);
					} else {
						MyToast.show(externInterface.getCurActivity(), result.getError());
					}
				}
			});
		}else {
			// The unchecked cast relies on the value under this key being the List<ShopType>
			// stored in the success branch above.
			List<ShopType> shopTypes = (List<ShopType>) MyApp.sessionMap.get(SHOPTYPELIST);
			ArrayAdapter < ShopType > adapter = new ArrayAdapter < ShopType > (externInterface.getCurActivity(), android.R.layout.simple_spinner_item, shopTypes);
			spinner.setAdapter(adapter);
		}
		
	}

}
