/*
 * Holds one page of customer summaries: paging counters and flags plus a list of ResultEntity
 * rows, each with a user id, phone, image and that user's order count and total. Unlike Coupons it
 * is not Serializable.
 */
package com.galretix.custom.model;

import java.util.List;

public class Customer {
	private int count;
	private boolean isNext;
	private boolean isPre;
	private int pageNo;
	private int pageSize;
	/**
	 * Stays null until setResult is called; getResult returns the same list reference, so edits
	 * through it change this object.
	 */
	private List<ResultEntity> result;
	public void setCount(int count){
		this.count = count;
	}
	public int getCount(){
		return this.count;
	}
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
	public static class ResultEntity{
		/**
		 * The order total is a string while orderCount is an int, so totals are not summed or
		 * parsed here.
		 */
		private String orderAmount;
		private int orderCount;
		private String tel;
		private int userId;
		private String userImg;
		public void setOrderAmount(String o){
			this.orderAmount = o;
		}
		public String getOrderAmount(){
			return this.orderAmount;
		}
		public void setOrderCount(int o){
			this.orderCount = o;
		}
		public int getOrderCount(){
			return this.orderCount;
		}
		public void setTel(String t){
			this.tel = t;
		}
		public String getTel(){
			return this.tel;
		}
		public void setUserId(int u){
			this.userId = u;
		}
		public int getUserId(){
			return this.userId;
		}
		public void setUserImg(String u){
			this.userImg = u;
		}
		public String getUserImg(){
			return this.userImg;
		}
	}
}
