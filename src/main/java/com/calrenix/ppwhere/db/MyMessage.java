/*
 * Holds one group's header data plus its list of Message objects, with a getter and setter for
 * every field and no checks.
 */
package com.calrenix.ppwhere.db;

import java.util.List;

/**
 * One message group of myMessages (JSON keys = field names): its source, logo, unread count and
 * the messages it holds.
 */
public class MyMessage {
	private String kindId;
	private int sourceType;
	private String source;
	/**
	 * unReadCount is stored as given and is not derived from the isRead flags of the messages; it
	 * is 0 until set.
	 */
	private int unReadCount;
	private String logo;
	private String sellerId;
	/**
	 * The list is stored and returned as the same reference, so changes made through getMessages
	 * show up in this object; it is null until set.
	 */
	private List<Message> messages;

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public void setMessages(List<Message> messages) {
		this.messages = messages;
	}
}
