/*
 * Holds one row of analysis figures as plain strings: a date, consume, card and actual prices, and
 * counts of served users and strangers, each with a getter and setter. Nothing is parsed or
 * checked, so numeric fields keep whatever text is set, and fields never set stay null.
 */
package com.norvania.yanruyubiz.ago.entity;

public class Analysis {
	private String date;
	private String consumePrice;
	private String cardPrice;
	private String actualPrice;
	private String serviceUserNumber;
	private String strangerNumber;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getConsumePrice() {
		return consumePrice;
	}
	public void setConsumePrice(String consumePrice) {
		this.consumePrice = consumePrice;
	}
	public String getCardPrice() {
		return cardPrice;
	}
	public void setCardPrice(String cardPrice) {
		this.cardPrice = cardPrice;
	}
	public String getActualPrice() {
		return actualPrice;
	}
	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}
	public String getServiceUserNumber() {
		return serviceUserNumber;
	}
	public void setServiceUserNumber(String serviceUserNumber) {
		this.serviceUserNumber = serviceUserNumber;
	}
	public String getStrangerNumber() {
		return strangerNumber;
	}
	public void setStrangerNumber(String strangerNumber) {
		this.strangerNumber = strangerNumber;
	}
	
	
	
	

}
