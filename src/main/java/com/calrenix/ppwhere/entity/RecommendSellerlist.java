/*
 * Wraps a list of RecommendSeller entries in one object; the list is null until the setter runs.
 */
package com.calrenix.ppwhere.entity;

import java.util.List;

public class RecommendSellerlist {
	private List<RecommendSeller> recommendSeller;

	public List<RecommendSeller> getRecommendSeller() {
		return recommendSeller;
	}

	public void setRecommendSeller(List<RecommendSeller> recommendSeller) {
		this.recommendSeller = recommendSeller;
	}
}
