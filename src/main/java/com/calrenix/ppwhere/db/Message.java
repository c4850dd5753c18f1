/*
 * Plain data holder: each private field has a getter and setter, while title, hyperlink and isRead
 * are public fields and only title also has accessors. Nothing here validates values or checks
 * that messageId, kindId or sellerId are set.
 */
package com.calrenix.ppwhere.db;

/**
 * One message, as sent by the server (JSON keys = field names) and stored in the message tables.
 * hyperlink is opened when the message is tapped; isRead is only a local flag.
 */
public class Message {
	private String messageId;
	public String title;
	private String content;
	private String video;
	/**
	 * viceType and duration are ints, so an unset value reads as 0 rather than null.
	 */
	private int viceType;
	private int duration;
	private String viceKindId;
	private String image;
	/**
	 * sendTime is a long and also reads 0 until set; no unit is fixed here.
	 */
	private long sendTime;
	private String kindId;
	private String sellerId;
	/**
	 * hyperlink and isRead have no getters or setters, so callers use the fields directly; isRead
	 * starts false on a new object.
	 */
	public String hyperlink;
	public boolean isRead;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public int getViceType() {
		return viceType;
	}

	public void setViceType(int viceType) {
		this.viceType = viceType;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getViceKindId() {
		return viceKindId;
	}

	public void setViceKindId(String viceKindId) {
		this.viceKindId = viceKindId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
}
