package com.galretix.custom.common.viewholder;

import android.view.View;

/** Holder of one view whose @Res fields are filled from it on creation; show/hide toggle that view. */
public class AutomaticViewHolder {

	protected View root;

	public AutomaticViewHolder(View root) {
		this.root = root;
		AutomaticViewHolderUtil.findAllViews(this, root);
	}

	public void show() {
		root.setVisibility(View.VISIBLE);
	}

	public void hide() {
		root.setVisibility(View.GONE);
	}
}
