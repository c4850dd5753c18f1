/*
 * Checks that a city saved with CooperationCity.saveCity reads back with every field intact, and
 * that a city saved with an empty server host reads back as null. Both tests use the same
 * Robolectric application context.
 */
package com.calrenix.ppwhere.groundservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CooperationCityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Fixes the id, pinyin and coordinates so that the two tests differ only in name and host.
	 */
	private static CooperationCity city(String name, String host) {
		CooperationCity city = new CooperationCity();
		city.setCityId(3);
		city.setCityName(name);
		city.setPinyin("hangzhou");
		city.setServerHost(host);
		city.setLng("120.15");
		city.setLat("30.28");
		return city;
	}

	@Test
	public void keepsTheChosenCity() {
		// Nothing is stored yet, so reading must give null before the first save.
		assertNull(CooperationCity.readCity(context));
		CooperationCity.saveCity(context, city("杭州", "http://127.0.0.1:8080/"));

		CooperationCity read = CooperationCity.readCity(context);
		assertEquals(3, read.getCityId());
		assertEquals("杭州", read.getCityName());
		assertEquals("hangzhou", read.getPinyin());
		assertEquals("http://127.0.0.1:8080/", read.getServerHost());
		assertEquals("120.15", read.getLng());
		assertEquals("30.28", read.getLat());
	}

	@Test
	public void aCityWithoutServerIsNoCity() {
		// Only the host is emptied, so a null read here comes from the empty host alone.
		CooperationCity.saveCity(context, city("杭州", ""));
		assertNull(CooperationCity.readCity(context));
	}
}
