/*
 * Holds one credit record as plain fields with getters and setters. The only logic is in
 * getCurrent_credit, which hides the stored current credit whenever credit_status is 0.
 */
package com.bd.mobogame.im.Bean;

public class CreditBean {

	private int initial_credit;
	private int credit_status;
	private int current_credit;
	private String msg;
	private int isManager;
	private int credit_type;
	private int status;

	public int getInitial_credit() {
		return initial_credit;
	}

	public void setInitial_credit(int initial_credit) {
		this.initial_credit = initial_credit;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getCredit_status() {
		return credit_status;
	}

	public void setCredit_status(int credit_status) {
		this.credit_status = credit_status;
	}

	/**
	 * A credit_status of 0 overrides the stored value. For example, status 0 with current_credit
	 * 50 returns 2147483647 (Integer.MAX_VALUE), while status 1 with the same field returns 50.
	 */
	public int getCurrent_credit() {
		if (getCredit_status() == 0) {
			return Integer.MAX_VALUE;
		} else {
			return current_credit;
		}
	}

	public void setCurrent_credit(int current_credit) {
		this.current_credit = current_credit;
	}

	public int getIsManager() {
		return isManager;
	}

	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public int getCredit_type() {
		return credit_type;
	}

	public void setCredit_type(int credit_type) {
		this.credit_type = credit_type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
