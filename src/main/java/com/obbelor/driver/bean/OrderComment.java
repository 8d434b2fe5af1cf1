/*
 * Carries one rating record for an order as four strings: remark, score, mobile and comment. The
 * score is text, not a number. Getters and setters store values without checks, and toString
 * prints all four fields.
 */
package com.obbelor.driver.bean;

import java.io.Serializable;

public class OrderComment implements Serializable {
	private static final long serialVersionUID = 8698975018178184295L;
	private String remark;
	/**
	 * Kept as text, so any numeric use needs parsing by the caller.
	 */
	private String score;
	private String mobile;
	private String comment;

	public String getComment() {
		return comment;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRemark() {
		return remark;
	}

	public String getScore() {
		return score;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setScore(String score) {
		this.score = score;
	}

	@Override
	public String toString() {
		return "OrderComment{" +
				"remark='" + remark + '\'' +
				", score='" + score + '\'' +
				", mobile='" + mobile + '\'' +
				", comment='" + comment + '\'' +
				'}';
	}
}
