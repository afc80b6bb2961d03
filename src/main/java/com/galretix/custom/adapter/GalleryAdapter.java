/*
 * Shows one centred text button per entry of an action-to-label map in a RecyclerView and reports
 * the clicked entry's key through GalleryClickCallback. The constructor copies the map's keys into
 * a list once. That list fixes the button count and order, while labels are still read from the
 * map each time a row is bound.
 */
package com.galretix.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A row of order action buttons: each map entry is action -> label; a click hands back the action.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
	private Context context;
	private Map<String, String> actions;
	private List<String> keys;
	private GalleryClickCallback callback;

	public GalleryAdapter(Context context, Map<String, String> actions, GalleryClickCallback callback) {
		this.context = context;
		this.actions = actions;
		// Position i shows the i-th key in the map's iteration order. An empty map gives zero
		// buttons, and later key changes to the map are not seen.
		this.keys = new ArrayList<String>(actions.keySet());
		this.callback = callback;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Padding and margins are given in dp and scaled by screen density, so 12 dp at density 2
		// becomes 24 px.
		float dp = context.getResources().getDisplayMetrics().density;
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding((int) (12 * dp), (int) (6 * dp), (int) (12 * dp), (int) (6 * dp));
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins((int) (5 * dp), (int) (5 * dp), (int) (5 * dp), (int) (5 * dp));
		tv.setLayoutParams(lp);
		return new ViewHolder(tv);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final String key = keys.get(position);
		holder.tv.setText(actions.get(key));
		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback gets the key, not the label shown. It must be non-null by the time
				// a button is clicked.
				callback.click(key);
			}
		});
	}

	@Override
	public int getItemCount() {
		return keys.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tv;

		ViewHolder(TextView tv) {
			super(tv);
			this.tv = tv;
		}
	}
}
