/*
 * Holds one page of coupon results: paging counters and flags at the top, plus a list of
 * ResultEntity records, each describing a coupon with its type, amounts, dates and status. Every
 * member is a plain getter and setter pair with no checks, so a null list stays null.
 */
package com.galretix.custom.model;

import java.io.Serializable;
import java.util.List;

public class Coupons implements Serializable{
	/**
	 * Paging metadata as delivered; nothing here checks that pageNo, pageSize, count and the
	 * isNext/isPre flags agree with each other.
	 */
	private int count;
	private boolean isNext;
	private boolean isPre;
	private int pageNo;
	private int pageSize;
	private List<ResultEntity> result;
	public void setCount(int c){
		this.count = c;
	}
	public int getCount(){
		return this.count;
	}
	/**
	 * Accessors are named getIsNext/setIsNext rather than isNext, so bean-style tools see the
	 * property as isNext.
	 */
	public void setIsNext(boolean b){
		this.isNext = b;
	}
	public boolean getIsNext(){
		return this.isNext;
	}
	public void setIsPre(boolean b){
		this.isPre = b;
	}
	public boolean getIsPre(){
		return this.isPre;
	}
	public void setPageNo(int p){
		this.pageNo = p;
	}
	public int getPageNo(){
		return this.pageNo;
	}
	public void setPageSize(int p){
		this.pageSize = p;
	}
	public int getPageSize(){
		return this.pageSize;
	}
	public void setResult(List<ResultEntity> r){
		this.result = r;
	}
	public List<ResultEntity> getResult(){
		return this.result;
	}
	
	
	/**
	 * Serializable like the outer class, so a Coupons whose result list is a serializable List can
	 * be written out whole.
	 */
	public static class ResultEntity implements Serializable{
		private String bonusDesc;
		private String bonusIcon;
		private int bonusId;
		private String bonusName;
		private int bonusType;
		/**
		 * Money values and dates are kept as strings; any parsing or arithmetic is left to
		 * callers.
		 */
		private String discountAmount;
		private String endDate;
		private int flag;
		private String minAmount;
		private String startDate;
		private String status;
		public void setBonusDesc(String b){
			this.bonusDesc = b;
		}
		public String getBonusDesc(){
			return this.bonusDesc;
		}
		public void setBonusIcon(String b){
			this.bonusIcon = b;
		}
		public String getBonusIcon(){
			return this.bonusIcon;
		}
		
		public void setBonusId(int b){
			this.bonusId = b;
		}
		public int getBonusId(){
			return this.bonusId;
		}
		
		public void setBonusName(String b){
			this.bonusName = b;
		}
		public String getBonusName(){
			return this.bonusName;
		}
		
		public void setBonusType(int b){
			this.bonusType = b;
		}
		public int getBonusType(){
			return this.bonusType;
		}
		
		public void setDiscountAmount(String d){
			this.discountAmount = d;
		}
		public String getDiscountAmount(){
			return this.discountAmount;
		}
		
		public void setEndDate(String e){
			this.endDate = e;
		}
		public String getEndDate(){
			return this.endDate;
		}
		public void setFlag(int f){
			this.flag = f;
		}
		public int getFlag(){
			return this.flag;
		}
		
		public void setMinAmount(String m){
			this.minAmount = m;
		}
		public String getMinAmount(){
			return this.minAmount;
		}
		
		public void setStartDate(String s){
			this.startDate = s;
		}
		public String getStartDate(){
			return this.startDate;
		}
		public void setStatus(String s){
			this.status = s;
		}
		public String getStatus(){
			return this.status;
		}
		
		
	}
}
