/*
 * Carries one entry of a score product list: a name, a long score, two amounts kept as strings, an
 * image reference and the score product id, behind plain getters and setters.
 */
package com.calrenix.ppwhere.entity;

public class ProductsInfo {
	
	private String name;
	private long score;
	/**
	 * The amounts are strings, so arithmetic on them needs parsing first; for example, "50" minus
	 * "12" gives 38 only after both are converted to numbers.
	 */
	private String totalAmount;
	private String fetchedAmount;
	private String productImage;
	private String scoreProductId;
	public String getScoreProductId() {
		return scoreProductId;
	}
	public void setScoreProductId(String scoreProductId) {
		this.scoreProductId = scoreProductId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public long getScore() {
		return score;
	}
	public void setScore(long score) {
		this.score = score;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getFetchedAmount() {
		return fetchedAmount;
	}
	public void setFetchedAmount(String fetchedAmount) {
		this.fetchedAmount = fetchedAmount;
	}
	public String getProductImage() {
		return productImage;
	}
	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

}
