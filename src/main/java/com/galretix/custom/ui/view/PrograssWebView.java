/*
 * Stacks a thin horizontal ProgressBar over a DWebView inside a RelativeLayout. The web view's
 * progress callback shows and updates the bar while a page loads and hides it at 100. Each page
 * title is forwarded, as an empty string when null or empty, to an optional webviewTitle listener.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galretix.custom.R;
import com.galretix.custom.util.DisplayUtil;

public class PrograssWebView extends RelativeLayout {
	private ProgressBar progressbar;
	private DWebView webView;

	private Context context;

	public PrograssWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void init() {
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// The height is 2dp converted to pixels.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dip2px(context, 2), 0, 0));
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.progress_bar_states);
		progressbar.setProgressDrawable(drawable);

		webView = new DWebView(context);
		webView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(webView);
		// Added after the web view so the bar draws on top of it. addView replaces the
		// AbsoluteLayout params with this layout's own LayoutParams, which keeps the cast in
		// onScrollChanged valid.
		addView(progressbar);
		getWebView().setonProgressListener(new DWebView.onProgressListener() {

			@Override
			public void progress(int progress) {

				if (progress == 100) {
					progressbar.setVisibility(GONE);
				} else {
					// A load that starts after an earlier one reached 100 brings the hidden bar
					// back.
					if (progressbar.getVisibility() == GONE) {
						progressbar.setVisibility(VISIBLE);
					}
					progressbar.setProgress(progress);
				}
			}

			@Override
			public void title(String title) {
				if (onTitleListener != null)
					onTitleListener.back(
							TextUtils.isEmpty(title) ? "" : title);
			}
		});
	}

	public DWebView getWebView(){return webView;}

	public webviewTitle onTitleListener;

	public void setwebviewTitle(webviewTitle onTitleListener) {
		this.onTitleListener = onTitleListener;
	}

	public interface webviewTitle {
		public void back(String msg);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Setting the margins to the current scroll offsets moves the bar along with the scroll,
		// keeping it at the visible top-left corner of this layout.
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		lp.leftMargin = l;
		lp.topMargin = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
