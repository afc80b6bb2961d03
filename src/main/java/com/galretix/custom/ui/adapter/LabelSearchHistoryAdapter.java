/*
 * Search-history adapter that adds setData as another name for updateList; its rows come from
 * SearchHistoryAdapter.
 */
package com.galretix.custom.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * 搜索页的历史记录列表（type 0：搜索页，1：地图搜索），行与 SearchHistoryAdapter 相同
 */
public class LabelSearchHistoryAdapter extends SearchHistoryAdapter {

	public LabelSearchHistoryAdapter(Context context, List<String> list, int type) {
		super(context, list);
	}

	public void setData(List<String> list) {
		updateList(list);
	}
}
