/*
 * Holds one order's details as a Serializable bean. It carries order-level strings, a nested
 * ExtendEntity that wraps one ExtendEntity1 with its own fields, and a list of GoodsEntity items.
 * No method computes anything: every getter returns the stored reference and every setter replaces
 * it, so the handler map and goods list are shared with whoever passed them in. Amounts, prices
 * and times are kept as strings, so callers must parse them. The chain getExtend().getExtend()
 * yields null at whichever level was never set.
 */
package com.galretix.custom.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FoodOrderDetail implements Serializable{
	/**
	 * Fixed at 1L, so adding a field to this outer class still lets older serialized forms load,
	 * with the new field left at its default.
	 */
	private static final long serialVersionUID = 1L;

	private String confirm_time;
	private String consignee;
	private String create_time;
	private ExtendEntity extend;
	private String extend_code;
	
	/**
	 * The only numeric order-level field; it reads 0 if setOrderId was never called.
	 */
	private int orderId;
	/**
	 * Kept as text, so any sum or comparison needs parsing first, for example "25.50" to a
	 * decimal.
	 */
	private String orderamount;
	private String ordersn;
	private String orderstatus;
	private String pay_name;
	private String pay_time;
	private String shipping_name;
	private String tel;
	private String tobuyer;
	/**
	 * Declared as the concrete HashMap, so the setter rejects other Map types; the setter stores
	 * the caller's map itself, so later changes by either side are seen by both.
	 */
	private HashMap<String, String> handler;
	
	private String isBox;
	
	private String shopId;
	private String dinnerCode;
	
	
	
	

	public String getDinnerCode() {
		return dinnerCode;
	}

	public void setDinnerCode(String dinnerCode) {
		this.dinnerCode = dinnerCode;
	}


	

	public HashMap<String, String> getHandler() {
		return handler;
	}

	public void setHandler(HashMap<String, String> handler) {
		this.handler = handler;
	}

	public String getIsBox() {
		return isBox;
	}

	public void setIsBox(String isBox) {
		this.isBox = isBox;
	}

	/**
	 * Static accessor for the constant above; it always returns 1L and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	


	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	/**
	 * A field declared between methods, which Java allows; it stays null until setGoods is called.
	 */
	private List<GoodsEntity> goods;
	
	

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setExtend(ExtendEntity extend) {
		this.extend = extend;
	}

	public void setExtend_code(String extend_code) {
		this.extend_code = extend_code;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public void setOrdersn(String ordersn) {
		this.ordersn = ordersn;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}

	public void setPay_name(String pay_name) {
		this.pay_name = pay_name;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTobuyer(String tobuyer) {
		this.tobuyer = tobuyer;
	}

	public void setGoods(List<GoodsEntity> goods) {
		this.goods = goods;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getCreate_time() {
		return create_time;
	}

	public ExtendEntity getExtend() {
		return extend;
	}

	public String getExtend_code() {
		return extend_code;
	}

	public int getOrderId() {
		return orderId;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getOrdersn() {
		return ordersn;
	}

	public String getOrderstatus() {
		return orderstatus;
	}

	public String getPay_name() {
		return pay_name;
	}

	public String getPay_time() {
		return pay_time;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public String getTel() {
		return tel;
	}

	public String getTobuyer() {
		return tobuyer;
	}

	public List<GoodsEntity> getGoods() {
		return goods;
	}

	/**
	 * Declares no serialVersionUID, so Java derives one from the class shape; adding or removing a
	 * member changes it, and instances serialized before the change then fail to load.
	 */
	public static class ExtendEntity implements Serializable {
		private ExtendEntity1 extend;

		public void setExtend(ExtendEntity1 extend) {
			this.extend = extend;
		}

		public ExtendEntity1 getExtend() {
			return extend;
		}

		/**
		 * Nested one level deeper than ExtendEntity and also declares no serialVersionUID, so the
		 * same shape rule applies to it.
		 */
		public static class ExtendEntity1 implements Serializable {
			private String createTime;
			private String dinnerDesc;
			private String dinnerName;
			private String dinnerNum;
			/**
			 * This accessor sits above the declaration of mobile, which Java allows because field
			 * order inside a class does not matter for methods.
			 */
			public String getMobile() {
				return mobile;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			private String dinnerTable;
			private String dinnerTime;
			/**
			 * id and isOrderDishes are ints, so both read 0 when unset, which cannot be told apart
			 * from an explicit 0.
			 */
			private int id;
			private int isOrderDishes;
			private String mobile;

			private String orderSn;
			private String sortASC;
			private String sortCol;
			private String updateTime;

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			public void setDinnerDesc(String dinnerDesc) {
				this.dinnerDesc = dinnerDesc;
			}

			public void setDinnerName(String dinnerName) {
				this.dinnerName = dinnerName;
			}

			public void setDinnerTable(String dinnerTable) {
				this.dinnerTable = dinnerTable;
			}

			public void setDinnerTime(String dinnerTime) {
				this.dinnerTime = dinnerTime;
			}

			public void setId(int id) {
				this.id = id;
			}

			public void setIsOrderDishes(int isOrderDishes) {
				this.isOrderDishes = isOrderDishes;
			}

			public void setOrderSn(String orderSn) {
				this.orderSn = orderSn;
			}

			public void setSortASC(String sortASC) {
				this.sortASC = sortASC;
			}

			public void setSortCol(String sortCol) {
				this.sortCol = sortCol;
			}

			public void setUpdateTime(String updateTime) {
				this.updateTime = updateTime;
			}

			public String getCreateTime() {
				return createTime;
			}

			public String getDinnerDesc() {
				return dinnerDesc;
			}

			public String getDinnerName() {
				return dinnerName;
			}

			public String getDinnerNum() {
				return dinnerNum;
			}

			public void setDinnerNum(String dinnerNum) {
				this.dinnerNum = dinnerNum;
			}

			public String getDinnerTable() {
				return dinnerTable;
			}

			public String getDinnerTime() {
				return dinnerTime;
			}

			public int getId() {
				return id;
			}

			public int getIsOrderDishes() {
				return isOrderDishes;
			}

			public String getOrderSn() {
				return orderSn;
			}

			public String getSortASC() {
				return sortASC;
			}

			public String getSortCol() {
				return sortCol;
			}

			public String getUpdateTime() {
				return updateTime;
			}

		}

	}

	/**
	 * One line item of the order; Java serialization of goods needs each element to be this
	 * Serializable type.
	 */
	public static class GoodsEntity implements Serializable {
		private String goodsattr;
		private int goodsid;
		private String goodsname;
		/**
		 * An int count that defaults to 0, while goodsprice below is a String, so a line total
		 * such as "12.50" times 2 needs the price parsed before multiplying.
		 */
		private int goodsnumber;
		private String goodsprice;
		private String goodsthumb;
		private int itemid;
		/**
		 * itemid and recid are ints that read 0 until their setters run.
		 */
		private int recid;

		public void setGoodsattr(String goodsattr) {
			this.goodsattr = goodsattr;
		}

		public void setGoodsid(int goodsid) {
			this.goodsid = goodsid;
		}

		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}

		public void setGoodsnumber(int goodsnumber) {
			this.goodsnumber = goodsnumber;
		}

		public void setGoodsprice(String goodsprice) {
			this.goodsprice = goodsprice;
		}

		public void setGoodsthumb(String goodsthumb) {
			this.goodsthumb = goodsthumb;
		}

		public void setItemid(int itemid) {
			this.itemid = itemid;
		}

		public void setRecid(int recid) {
			this.recid = recid;
		}

		public String getGoodsattr() {
			return goodsattr;
		}

		public int getGoodsid() {
			return goodsid;
		}

		public String getGoodsname() {
			return goodsname;
		}

		public int getGoodsnumber() {
			return goodsnumber;
		}

		public String getGoodsprice() {
			return goodsprice;
		}

		public String getGoodsthumb() {
			return goodsthumb;
		}

		public int getItemid() {
			return itemid;
		}

		public int getRecid() {
			return recid;
		}

	}
}
