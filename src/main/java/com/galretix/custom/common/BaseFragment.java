/*
 * Base for fragments. It wraps each subclass layout inside a shared root layout that also holds a
 * loading and reload overlay. The final onCreateView builds the root once and reuses it. The final
 * onViewCreated then binds @Res fields through AutomaticViewHolderUtil and calls the abstract
 * init, once per instance. The resume and hidden flags track whether the fragment is on screen.
 * Reloads requested while it is off screen are stored in needReload and replayed by onVisible when
 * it next appears.
 */
package com.galretix.custom.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.custom.R;
import com.galretix.custom.common.viewholder.AutomaticViewHolder;
import com.galretix.custom.common.viewholder.AutomaticViewHolderUtil;
import com.galretix.custom.common.viewholder.Res;

/**
 * 
 * 所有Fragment的基类，请确保每个Fragment都是从该类继承而来～
 * 
 * 该Fragment配合AutomaticViewHolder，使用更为方便的事件控制手段，同时自带统一的加载进度和刷新事件
 * 
 *
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Created in onCreateView; needReload posts to it, so calling needReload before the view
	 * exists fails.
	 */
	private Handler handler;

	/**
	 * Kept across view re-creation so the same view tree, with its bound fields and state, is
	 * handed back again.
	 */
	public View root;

	/**
	 * 如果该Fragment作为tab被加到另外一个Fragment中，那么可以设置这个Fragment的页面事件
	 */
	private boolean enablePageEvent = false;

	/**
	 * 判断当前Fragment是否被隐藏
	 */
	private boolean hidden = false;

	/**
	 * 判断当前Fragment是否onResume
	 */
	private boolean resume = false;

	/**
	 * 判断当前Fragment是否需要reload
	 */
	private boolean needReload = false;

	protected View getRoot() {
		return root;
	}

	public void setEnablePageEvent(boolean enable) {
		this.enablePageEvent = enable;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// A fragment returning from the back stack gets its existing root, so inflation is not
		// repeated.
		if (root != null) {
			return root;
		}
		handler = new Handler();
		root = inflater.inflate(getRootLayout(), container, false);
		try {
			// The subclass layout is placed inside the view with id rootContainer, so any root
			// layout returned by getRootLayout needs that id.
			inflater.inflate(getContentViewId(),
					(ViewGroup) findView(root, R.id.rootContainer), true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return root;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The holder doubles as an initialized flag: with a reused root, onViewCreated runs again,
		// but binding and init run only once per instance.
		if (loadingViewHolder == null) {
			loadingViewHolder = new LoadingViewHolder(findView(R.id.loadingView));
			// Fills this fragment's @Res fields from root before init, so subclasses can use them
			// inside init.
			AutomaticViewHolderUtil.findAllViews(this, root);
			try {
				init(savedInstanceState);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * 根视图。供需要继承该Fragment的子类做必要的主体部分调整使用。
	 * 默认layout是base_fragment.xml。
	 * 
	 * @return 根视图的layout id
	 */
	@LayoutRes
	protected int getRootLayout() {
		return R.layout.base_fragment;
	}

	/**
	 * Base Fragment不需要Actionbar
	 */
	protected boolean needActionbarLayout() {
		return false;
	}

	/**
	 * 标题ID。
	 * 
	 * @return 标题ID
	 */
	protected int getTitleId() {
		return 0;
	}

	private CharSequence title;

	protected final String getTitle() {
		// A title set through setTitle wins; otherwise getTitleId is resolved, and an id of 0
		// yields null.
		return title != null ? title.toString()
				: getTitleId() == 0 ? null : getString(getTitleId());
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setTitle(@StringRes int title) {
		this.title = getString(title);
	}

	/**
	 * 重新加载事件。符合加载网络数据的场景，可以实现该事件。
	 */
	protected void onReload() {
	}

	/**
	 * Only a regained connection matters: it reloads at once when resumed and shown, and otherwise
	 * defers the reload until onVisible.
	 */
	protected void onNetworkActive(boolean available) {
		if (available) {
			if (resume && !hidden) {
				onReload();
			} else {
				needReload = true;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// The flag is updated before the check; becoming hidden triggers nothing, and becoming
		// shown while resumed may run a pending reload.
		this.hidden = hidden;
		if (resume && !hidden) {
			onVisible();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		resume = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		// Marks the fragment resumed; a pending reload runs now unless the fragment is hidden.
		resume = true;
		if (!hidden) {
			onVisible();
		}
		super.onResume();
	}

	/**
	 * Fragment变为可见时调用，如需要则重新加载。
	 */
	protected void onVisible() {
		// Runs a deferred reload at most once; the flag is cleared only after onReload returns.
		if (needReload) {
			onReload();
			needReload = false;
		}
	}

	/**
	 * When visible, the reload is posted rather than called, so it runs after the current call
	 * returns; otherwise it waits for onVisible.
	 */
	protected void needReload() {
		if (resume && !hidden) {
			handler.post(reloadRunnable);
		} else {
			needReload = true;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops a reload still queued by needReload, so onReload is not run after destruction.
			handler.removeCallbacks(reloadRunnable);
		}
	}

	private LoadingViewHolder loadingViewHolder;
	private Runnable reloadRunnable = new Runnable() {
		@Override
		public void run() {
			onReload();
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/************************** FragmentManager **************************/

	/**
	 * 获取父Activity。
	 * 
	 * @return 父Activity
	 */
	protected BaseActivity getRealActivity() {
		return (BaseActivity) getActivity();
	}

	/**
	 * 从Activity中找到某id的Fragment
	 * 
	 * @param resId
	 *            Fragment的容器的id
	 * @return 找到的Fragment
	 */
	protected <F extends BaseFragment> F findFragmentFromActivity(int resId) {
		// Unchecked cast: a fragment of another type at that id throws ClassCastException where
		// the caller assigns it.
		return (F) getActivity().getSupportFragmentManager().findFragmentById(
				resId);
	}

	/**
	 * 从Activity中找到某tag的Fragment
	 * 
	 * @param tag
	 *            指定的tag
	 * @return 找到的Fragment
	 */
	protected <F extends BaseFragment> F findFragmentFromActivity(String tag) {
		return (F) getActivity().getSupportFragmentManager()
				.findFragmentByTag(tag);
	}

	/**
	 * 从FragmentManager中找到某id的Fragment
	 * 
	 * @param resId
	 *            Fragment的容器的id
	 * @return 找到的Fragment
	 */
	protected <F extends BaseFragment> F findChildFragment(int resId) {
		return (F) getChildFragmentManager().findFragmentById(resId);
	}

	/**
	 * 从FragmentManager中找到某tag的Fragment
	 * 
	 * @param tag
	 *            指定的tag
	 * @return 找到的Fragment
	 */
	protected <F extends BaseFragment> F findChildFragment(String tag) {
		return (F) getChildFragmentManager().findFragmentByTag(tag);
	}

	protected <V extends View> V findView(int id) {
		// Searches root, so it works only after onCreateView has run.
		return (V) root.findViewById(id);
	}

	protected <V extends View> V findView(View v, int id) {
		return (V) v.findViewById(id);
	}

	protected abstract int getContentViewId();

	/**
	 * 初始化。
	 * 
	 * @param savedInstanceState
	 *            如果该Fragment被删除过，那么重建之后，可以读取原有的Fragment数据。
	 */
	protected abstract void init(Bundle savedInstanceState);

	protected void showLoading() {
		// loadingViewHolder exists only after onViewCreated, so these helpers must not be called
		// before the view is created.
		loadingViewHolder.showProgress();
	}

	protected void hideLoading() {
		loadingViewHolder.hide();
	}

	protected void showReloadView() {
		loadingViewHolder.showReloadView();
	}

	protected void hideReloadView() {
		// Same as hideLoading: it hides the whole overlay, progress and button alike.
		loadingViewHolder.hide();
	}

	protected boolean reloadViewIsShowing() {
		return loadingViewHolder.reloadViewIsShowing();
	}

	private class LoadingViewHolder extends AutomaticViewHolder implements
			View.OnClickListener {

		@Res(R.id.progressView)
		private View progressView;

		@Res(R.id.btnReload)
		private View btnReload;

		public LoadingViewHolder(View root) {
			super(root);

			// btnReload is used right after super(root), so the @Res fields need to be set by
			// then.
			btnReload.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The button calls onReload directly, bypassing the visibility checks in needReload.
			onReload();
		}

		void showProgress() {
			// show() makes the overlay visible; then exactly one of the progress view and the
			// reload button is shown.
			show();
			progressView.setVisibility(View.VISIBLE);
			btnReload.setVisibility(View.GONE);
		}

		void showReloadView() {
			show();
			btnReload.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}

		boolean reloadViewIsShowing() {
			return root.getVisibility() == View.VISIBLE
					&& btnReload.getVisibility() == View.VISIBLE;
		}
	}

}
