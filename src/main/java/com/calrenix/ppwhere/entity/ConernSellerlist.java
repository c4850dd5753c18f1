/*
 * Wraps a list of ConcernData entries behind one getter and one setter, and stores the list
 * reference as given.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

public class ConernSellerlist {
	private List<ConcernData> conernSellers;

	public List<ConcernData> getConernSellers() {
		return conernSellers;
	}

	public void setConernSellers(List<ConcernData> conernSellers) {
		this.conernSellers = conernSellers;
	}
	
}
