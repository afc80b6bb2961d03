// Stand-in for the bottomview library's BottomView (not on Maven Central): a plain, working replacement,
// a dialog that shows a layout along the bottom edge of the screen.
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomView {
	private final Dialog mDialog;
	private final View mView;

	public BottomView(Context context, int layoutId) {
		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mView = LayoutInflater.from(context).inflate(layoutId, null);
		mDialog.setContentView(mView);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public View getView() {
		return mView;
	}

	public void showBottomView(boolean canceledOnTouchOutside) {
		mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		mDialog.show();
	}

	public void dismissBottomView() {
		if (mDialog.isShowing()) mDialog.dismiss();
	}
}
