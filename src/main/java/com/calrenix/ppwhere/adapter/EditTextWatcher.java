/*
 * Filters a city list as the user types. On each text change it builds a new list of the cities
 * whose name followed by pinyin contains the typed text, hands it to the SelectCityAdapter and
 * asks that adapter to redraw. The full list passed in is only read, so deleting characters widens
 * the match again.
 */
package com.calrenix.ppwhere.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.calrenix.ppwhere.entity.CityData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextWatcher implements TextWatcher{
	private List<CityData> list;
	private SelectCityAdapter adapter;
	public EditTextWatcher(SelectCityAdapter adapter,List<CityData> list) {
		this.list=list;
		this.adapter=adapter;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String key = s.toString();
		// the typed text is matched literally, not as a regular expression
		Pattern pattern = Pattern.compile(Pattern.quote(key));
		List<CityData> newcitys = new ArrayList<CityData>();
		for (int i = 0; i < list.size(); i++) {
			CityData city=list.get(i);
			// Name and pinyin are joined before matching, so a key can span both: 北京 with pinyin
			// beijing gives 北京beijing, which the key 京b matches. An empty key matches every city.
			Matcher matcher = pattern.matcher(city.getName() + city.getPinyin());
			if (matcher.find()) {
				newcitys.add(city);
			}
		}
		adapter.setdata(newcitys);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
