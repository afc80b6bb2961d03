/*
 * Holds one page of a single customer's orders: the same paging fields as Customer, plus a list of
 * orders, each carrying its own list of GoodsEntity line items. The levels nest as CustomerDetail,
 * then ResultEntity, then GoodsEntity, and every level is a plain getter and setter pair with no
 * validation or defaults, so lists stay null until set.
 */
package com.galretix.custom.model;

import java.util.List;

public class CustomerDetail {
	private int count;
	private boolean isNext;
	private boolean isPre;
	private int pageNo;
	private int pageSize;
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
	/**
	 * One order row; orderId is an int here, whereas FoodOrder keeps its order id as a string, so
	 * values do not move between the two models without conversion.
	 */
	public static class ResultEntity{
		/**
		 * A long, so values past the int range fit; no unit or format is applied here.
		 */
		private long createTime;
		private String extendChildCode;
		private String extendCode;
		/**
		 * The group-buy marker is held as an int rather than a boolean, so callers compare it
		 * against numbers.
		 */
		private int isGroupBuy;
		private String orderAmount;
		private int orderId;
		private String orderSn;
		private String orderStatus;
		/**
		 * Null until setGoods runs, so readers must check it before iterating.
		 */
		private List<GoodsEntity> goods;
		public void setCreateTime(long c){
			this.createTime = c;
		}
		public long getCreateTime(){
			return this.createTime;
		}
		public void setExtendChildCode(String e){
			this.extendChildCode = e;
		}
		public String getExtendChildCode(){
			return this.extendChildCode;
		}
		public void setExtendCode(String e){
			this.extendCode = e;
		}
		public String getExtendCode(){
			return this.extendCode;
		}
		public void setIsGroupBuy(int i){
			this.isGroupBuy = i;
		}
		public int getIsGroupBuy(){
			return this.isGroupBuy;
		}
		public void setOrderAmount(String o){
			this.orderAmount = o;
		}
		public String getOrderAmount(){
			return this.orderAmount;
		}
		public void setOrderId(int o){
			this.orderId = o;
		}
		public int getOrderId(){
			return this.orderId;
		}
		public void setOrderSn(String o){
			this.orderSn = o;
		}
		public String getOrderSn(){
			return this.orderSn;
		}
		public void setOrderStatus(String o){
			this.orderStatus = o;
		}
		public String getOrderStatus(){
			return this.orderStatus;
		}
		public void setGoods(List<GoodsEntity> goods){
			this.goods = goods;
		}
		public List<GoodsEntity> getGoods(){
			return this.goods;
		}
		/**
		 * One line item; quantity and ids are ints while price, attributes and thumbnail stay
		 * strings, and the field names are all lowercase, unlike the enclosing classes.
		 */
		public static class GoodsEntity{
			private String goodsattr;
			private int goodsid;
			private String goodsname;
			private int goodsnumber;
			private String goodsprice;
			private String goodsthumb;
			private int itemid;
			private int recid;
			public void setGoodsattr(String g){
				this.goodsattr = g;
			}
			public String getGoodsattr(){
				return this.goodsattr;
			}
			public void setGoodsid(int g){
				this.goodsid = g;
			}
			public int getGoodsid(){
				return this.goodsid;
			}
			public void setGoodsname(String g){
				this.goodsname = g;
			}
			public String getGoodsname(){
				return this.goodsname;
			}
			public void setGoodsnumber(int g){
				this.goodsnumber = g;
			}
			public int getGoodsnumber(){
				return this.goodsnumber;
			}
			public void setGoodsprice(String g){
				this.goodsprice = g;
			}
			public String getGoodsprice(){
				return this.goodsprice;
			}
			public void setGoodsthumb(String g){
				this.goodsthumb = g;
			}
			public String getGoodsthumb(){
				return this.goodsthumb;
			}
			public void setItemid(int i){
				this.itemid = i;
			}
			public int getItemid(){
				return this.itemid;
			}
			public void setRecid(int r){
				this.recid = r;
			}
			public int getRecid(){
				return this.recid;
			}
			
		}
	}
}
