/*
 * Models a food-order list response: an envelope with type, status code and message wraps a
 * DataEntity page, which carries paging fields, process, pay and waitpay strings and a list of
 * ResultEntity orders. Each order adds shop and payment details, a nested extend block with dinner
 * time, table and phone, and its GoodsEntity line items. Most state sits behind getters and
 * setters, but the extend chain is reached through public fields with no accessors.
 */
package com.galretix.custom.model;

import java.util.List;

public class FoodOrder {
	/**
	 * Envelope fields; nothing here interprets status, and data stays null until setData is
	 * called.
	 */
	private String type;
	private int status;
	private String msg;
	private DataEntity data;
	public void setType(String t){
		this.type = t;
	}
	public String getType(){
		return this.type;
	}
	public void setStatus(int s){
		this.status = s;
	}
	public int getStatus(){
		return this.status;
	}
	
	public void setMsg(String m){
		this.msg = m;
	}
	public String getMsg(){
		return this.msg;
	}
	
	public void setData(DataEntity d){
		this.data = d;
	}
	public DataEntity getData(){
		return this.data;
	}
	
	
	/**
	 * One page of orders; its paging fields mirror Customer and CustomerDetail but live one level
	 * deeper, under data.
	 */
	public static class DataEntity{
		private String process;
		private boolean isNext;
		private int count;
		private int pageNo;
		private boolean isPre;
		private int pageSize;
		/**
		 * pay, waitpay and process are plain strings with no parsing here.
		 */
		private String pay;
		private String waitpay;
		private List<ResultEntity> result;
		
		public void setProcess(String p){
			this.process = p;
		}
		public String getProcess(){
			return this.process;
		}
		
		public void setIsNext(boolean isNext){
			this.isNext = isNext;
		}
		public boolean getIsNext(){
			return this.isNext;
		}
		
		public void setCount(int c){
			this.count = c;
		}
		public int getCount(){
			return this.count;
		}
		
		public void setPageNo(int p){
			this.pageNo = p;
		}
		public int getPageNo(){
			return this.pageNo;
		}
		
		public void setIsPre(boolean isPre){
			this.isPre = isPre;
		}
		public boolean getIsPre(){
			return this.isPre;
		}
		public void setPageSize(int p){
			this.pageSize = p;
		}
		public int getPageSize(){
			return this.pageSize;
		}
		
		public void setPay(String p){
			this.pay = p;
		}
		public String getPay(){
			return this.pay;
		}
		public void setWaitpay(String w){
			this.waitpay = w;
		}
		public String getWaitpay(){
			return this.waitpay;
		}
		
		public void setResult(List<ResultEntity> r){
			this.result = r;
		}
		public List<ResultEntity> getResult(){
			return this.result;
		}
		public static class ResultEntity{
			private String advancepay;
			private String consignee;
			/**
			 * The lowercase field names here differ from CustomerDetail's camelCase ones; a
			 * name-based mapper such as Gson matches JSON keys to field names by default, so
			 * renaming a field changes which key it reads.
			 */
			private long createtime;
			/**
			 * Reaching dinner details takes extend.extend.dinnerTime; either level can be null, so
			 * each needs a check before dereferencing.
			 */
			public ExtendEntity extend;
			/**
			 * Has only the one inner field, also named extend, so the two levels share a name and
			 * are easy to confuse.
			 */
			public static class ExtendEntity{
				public ExtendEntity1 extend;
				public static class ExtendEntity1{
				public String dinnerTime;
				public String dinnerTable;
				public String mobile;
				}
			}
			private String extendchildcode;
			private String extendcode;
			private String groupbuy;
			private String icon;
			private String shopname;
			/**
			 * isgroupbuy is an int while groupbuy is a separate string field; the two are
			 * independent and nothing keeps them in step.
			 */
			private int isgroupbuy;
			/**
			 * orderId is a string here, not an int as in CustomerDetail, so comparing ids across
			 * the models needs a conversion.
			 */
			private String orderId;
			private String orderamount;
			private String ordersn;
			private String orderstatus;
			private String payname;
			private String shippingname;
			private String statuscode;
			private String tel;
			private String tobuyer;
			/**
			 * Null until setGoods runs; readers must check it before iterating.
			 */
			private List<GoodsEntity> goods;
			
			/**
			 * shopname and icon use camelCase accessors while the rest of this class mirrors the
			 * lowercase field names, so accessor names track field names exactly.
			 */
			public String getShopname() {
				return shopname;
			}
			public void setShopname(String shopname) {
				this.shopname = shopname;
			}
			public String getIcon() {
				return icon;
			}
			public void setIcon(String icon) {
				this.icon = icon;
			}
			public void setIsgroupbuy(int isgroupbuy){
				this.isgroupbuy = isgroupbuy;
			}
			public int getIsgroupbuy(){
				return this.isgroupbuy;
			}
			public void setOrderstatus(String orderstatus){
				this.orderstatus = orderstatus;
			}
			public String getOrderstatus(){
				return this.orderstatus;
			}
			public void setPayname(String payname){
				this.payname = payname;
			}
			public String getPayname(){
				return this.payname;
			}
			
			public void setExtendchildcode(String extendchildcode){
				this.extendchildcode = extendchildcode;
			}
			public String getExtendchildcode(){
				return this.extendchildcode;
			}
			public void setGroupbuy(String groupbuy){
				this.groupbuy = groupbuy;
			}
			public String getGroupbuy(){
				return this.groupbuy;
			}
			
			public void setConsignee(String consignee){
				this.consignee = consignee;
			}
			public String getConsignee(){
				return this.consignee;
			}
			
			public void setShippingname(String shippingname){
				this.shippingname = shippingname;
			}
			public String getShippingname(){
				return this.shippingname;
			}
			
			public void setTel(String t){
				this.tel = t;
			}
			public String getTel(){
				return this.tel;
			}
			
			public void setExtendcode(String e){
				this.extendcode = e;
			}
			public String getExtendcode(){
				return this.extendcode;
			}
			
			public void setOrderamount(String o){
				this.orderamount = o;
			}
			public String getOrderamount(){
				return this.orderamount;
			}
			
			public void setTobuyer(String t){
				this.tobuyer = t;
			}
			public String getTobuyer(){
				return this.tobuyer;
			}
			
			public void setCreatetime(long c){
				this.createtime = c;
			}
			public long getCreatetime(){
				return this.createtime;
			}
			
			public void setOrdersn(String o){
				this.ordersn = o;
			}
			public String getOrdersn(){
				return this.ordersn;
			}
			
			public void setAdvancepay(String a){
				this.advancepay = a;
			}
			public String getAdvancepay(){
				return this.advancepay;
			}
			
			
			
			/**
			 * statuscode is a string distinct from orderstatus; nothing here links the two values.
			 */
			public void setStatuscode(String s){
				this.statuscode = s;
			}
			public String getStatuscode(){
				return this.statuscode;
			}
			
			public void setOrderId(String o){
				this.orderId = o;
			}
			public String getOrderId(){
				return this.orderId;
			}
			
			public void setGoods(List<GoodsEntity> goods){
				this.goods = goods;
			}
			public List<GoodsEntity> getGoods(){
				return this.goods;
			}
			
			/**
			 * Same fields as CustomerDetail's GoodsEntity but a separate class, so instances of
			 * one cannot be passed where the other is expected.
			 */
			public static class GoodsEntity{
				private String goodsname;
				private String goodsthumb;
				private int goodsid;
				/**
				 * Quantity and ids are ints; price, attributes and thumbnail stay strings.
				 */
				private int goodsnumber;
				private int recid;
				private String goodsattr;
				private String goodsprice;
				private int itemid;
				
				public void setGoodsname(String goodsname){
					this.goodsname = goodsname;
				}
				public String getGoodsname(){
					return this.goodsname;
				}
				public void setGoodsthumb(String g){
					this.goodsthumb = g;
				}
				public String getGoodsthumb(){
					return this.goodsthumb;
				}
				public void setGoodsid(int i){
					this.goodsid = i;
				}
				public int getGoodsid(){
					return this.goodsid;
				}
				public void setGoodsnumber(int g){
					this.goodsnumber = g;
				}
				public int getGoodsnumber(){
					return this.goodsnumber;
				}
				public void setRecid(int r){
					this.recid = r;
				}
				public int getRecid(){
					return this.recid;
				}
				public void setGoodsattr(String g){
					this.goodsattr = g;
				}
				public String getGoodsattr(){
					return this.goodsattr;
				}
				public void setGoodsprice(String g){
					this.goodsprice = g;
				}
				public String getGoodsprice(){
					return this.goodsprice;
				}
				public void setItemid(int i){
					this.itemid = i;
				}
				public int getItemid(){
					return this.itemid;
				}
			}
		}
	}
	
	
}
