/*
 * Backs a filter list that shows either price ranges (type 2) or bedroom counts (type 3) and keeps
 * the selection in a shared RentingRequest rather than in the adapter. A tap calls setChoose,
 * which writes the bed count or the price bounds into the request and refreshes the list. The
 * request's current price bounds then go to the onClick callback. getView reads the highlighted
 * row back from the request: directly from the bed count, or through isChoose, which maps the
 * price bounds to a row index.
 */
package com.galretix.custom.ui.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.RentingRequest;

public class ChooseSellingHouseAdapter extends BaseAdapter{

	Context context;
	/**
	 * Labels are indexed by row position, and setChoose and isChoose use the same order, so
	 * reordering them breaks the price mapping.
	 */
	String[] type2={"不限","200万以下","200～300万","300～400万","400～500万","500～800万","800～1000万","1000万以上"};
	String[] type3={"不限","1室","2室","3室","4室","5室以及以上"};
	/**
	 * Value 2 shows the price labels and any other value shows the bedroom labels, but rows are
	 * highlighted only for 2 or 3.
	 */
	int type = 2;
	RentingRequest request;
	
	onClick ck;
	
	public ChooseSellingHouseAdapter(Context context , int type , RentingRequest rentingRequest , onClick ck){
		this.context = context;
		this.type = type;
		this.request= rentingRequest;
		this.ck = ck;
	}
	
	@Override
	public int getCount() {
		return type == 2 ? type2.length : type3.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		if(view==null){
			view = View.inflate(context, R.layout.item_housing_chosse, null);
		}
		
		TextView name = (TextView) view.findViewById(R.id.ihc_name);
		ImageView imge = (ImageView) view.findViewById(R.id.ihc_img);
		View line = view.findViewById(R.id.ihc_line);
		View click = view.findViewById(R.id.ihc_click);
		click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The request is updated before the callback runs, so back receives the bounds of
				// the row just tapped; it passes price bounds for either list type.
				setChoose(type , position);
				if(ck!=null){
					ck.back((int)request.getPriceStart() ,  (int)request.getPriceEnd());
				}
			}
		});
		
		name.setText((type==2 ? type2[position] : type3[position]));
		boolean choose = false;
		if(request!=null){
			if(type == 3){
				choose = position == request.getBedNum();
			}else if(type == 2){
				choose = position == isChoose();
			}
			
			imge.setImageResource(choose?R.drawable.ic_housing_down:R.drawable.ic_housing_up);
			// Row 0 is the no-limit option and keeps its icon space hidden.
			imge.setVisibility(position==0?View.INVISIBLE:View.VISIBLE);
			line.setBackgroundColor(ContextCompat.getColor(context, choose ? R.color.tv_color_green : R.color.color_line));
			name.setTextColor(ContextCompat.getColor(context, choose ? R.color.tv_color_green : R.color.tv_color9));
		}else{
			Log.e("getView", "空");
		}
		return view;
	}
	
	void setChoose(int type , int position){
		if(type==3){
			request.setBedNum(position);
			notifyDataSetChanged();
		}else{
			// Bounds follow the row labels: row 3 gives 300 to 400, row 7 gives 1000 to 999999,
			// and row 0 gives 0 to 999999, which isChoose tells apart from row 1 (0 to 200) by the
			// upper bound.
			request.setPriceStart( position==0 ? 0 : position==1 ? 0 : position==2 ? 200 : position==3 ? 300 : position==4 ? 400 : position==5 ? 500 : position==6 ? 800 : position==7 ? 1000 : 1000 );
			request.setPriceEnd(position==0 ? 999999 :  position==1 ? 200 : position==2 ? 300 : position==3 ? 400 : position==4 ? 500 : position==5 ? 800 : position==6 ? 1000 : position==7 ? 999999 : 999999);
			notifyDataSetChanged();
		}
	}
	
	public int isChoose(){
		int choose = -1;
		 
		
		double maxPrice = request.getPriceEnd();
		double minPrice = request.getPriceStart();
	 // Only the exact pairs written by setChoose match; for example 500 and 800 yield 5, while any
	 // other pair yields -1, so no price row is highlighted.
	 if(minPrice==0 && maxPrice==200){
			choose =1;
		}else if(minPrice==200 && maxPrice==300){
			choose = 2;
		}else if(minPrice==300 && maxPrice==400){
			choose = 3;
		}else if(minPrice==400 && maxPrice==500){
			choose = 4;
		}else if(minPrice==500 && maxPrice==800){
			choose = 5;
		}else if(minPrice==800 && maxPrice==1000){
			choose = 6;
		}else if(minPrice==1000 && maxPrice==999999){
			choose = 7;
		}else if(minPrice==0 && maxPrice==999999){
			choose = 0;
		}else{
			choose = -1;
		}
	 
		
		
		
		return choose;
	}

	public interface onClick{
		void back(int priceStart , int priceEnd);
	}
}
