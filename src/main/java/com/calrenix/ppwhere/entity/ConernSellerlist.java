package com.calrenix.ppwhere.entity;

import java.util.List;

/**
 * Wraps the seller list; the getter returns null until a list is set.
 */
public class ConernSellerlist {
	private List<ConernSeller> conernSellers;

	public List<ConernSeller> getConernSellers() {
		return conernSellers;
	}

	public void setConernSellers(List<ConernSeller> conernSellers) {
		this.conernSellers = conernSellers;
	}
	
}
