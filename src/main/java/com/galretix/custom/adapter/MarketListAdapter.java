/*
 * Binds a list of market models to rows showing a circular logo, title, source name, full address,
 * distance and a status tag. Each row view is built once with a viewHolder that caches its child
 * views. setData rebinds every field on each getView call, so recycled rows show no stale data. A
 * tap on the row area is passed to the marketClick callback with the row position; getItem and
 * getItemId carry no data.
 */
package com.galretix.custom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.model.MarketListModel;
import com.galretix.custom.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MarketListAdapter extends BaseAdapter {

	BaseActivity context;
	List<MarketListModel> mList;

	/**
	 * Receives the position of each tapped row and must not be null when a row is tapped.
	 */
	marketClick click;

	public MarketListAdapter(BaseActivity context, List<MarketListModel> list,
			marketClick bac) {
		this.context = context;
		this.mList = list;
		this.click = bac;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final viewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_market, null);
			holder = new viewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.setData(position);
		return convertView;
	}

	class viewHolder {
		ImageView tag;

		ImageView img;
		TextView title, name, address, size;

		View rela;

		View line;

		public viewHolder(View v) {
			tag = (ImageView) v.findViewById(R.id.item_market_tag);

			img = (ImageView) v.findViewById(R.id.item_market_img);

			title = (TextView) v.findViewById(R.id.item_market_title);

			name = (TextView) v.findViewById(R.id.item_market_name);

			address = (TextView) v.findViewById(R.id.item_market_address);
			size = (TextView) v.findViewById(R.id.item_market_size);

			rela = v.findViewById(R.id.item_market_view);

			line = v.findViewById(R.id.line5);
		}

		public void setData(final int position) {
			MarketListModel cm = mList.get(position);

			ImageLoader.getInstance().displayImage(cm.actSourceidLogo, img,
					MyApplication.getCircleDisplayImageOptions(
							R.drawable.ic_empty1, R.drawable.ic_empty1,
							R.drawable.ic_empty1, true));

			// Each part passes through getString, so a null or empty field adds nothing; for
			// example, province "A", city null, district "C" and address "D" give "ACD".
			String region = getString(cm.actProvince) + getString(cm.actCity)
					+ getString(cm.district);
			String addressinfo = "" + getString(cm.actAddress);

			address.setText(region + addressinfo);
			name.setText(cm.actSourceName);
			title.setText(TextUtils.isEmpty(cm.actName) ? "" : cm.actName);
			size.setText(JsonUtil.getDistance(JsonUtil.getInteger(cm.distance)));

			// Only statuses "5", "6" and "7" set a tag image. Any other status clears the tag
			// image.
			if (TextUtils.equals("5", cm.actStatus)) {
				tag.setImageResource(R.drawable.ic_market_tag_ready);
			} else if (TextUtils.equals("6", cm.actStatus)) {
				tag.setImageResource(R.drawable.ic_market_tag_course);
			} else if (TextUtils.equals("7", cm.actStatus)) {
				tag.setImageResource(R.drawable.ic_market_tag_end);
			} else {
				tag.setImageDrawable(null);
			}

			// The listener is replaced on every bind so that the captured position follows the row
			// a recycled view now shows.
			rela.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					click.back(position);
				}
			});

			// the last item hides its separator line
			if (position == getCount() - 1) {
				// INVISIBLE keeps the line's space, and the else branch restores the line on a
				// recycled view that last held the final row.
				line.setVisibility(View.INVISIBLE);
			} else {
				line.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Maps null or empty to an empty string so concatenation never inserts "null".
		 */
		String getString(String src) {

			return TextUtils.isEmpty(src) ? "" : src;
		}

	}

	public interface marketClick {
		public void back(int position);
	}
}
