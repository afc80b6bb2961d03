/*
 * Base for fragments that inflate a shared frame layout once, place a subclass's content inside
 * it, and then hand setup to the subclass's init. It tracks whether the page is resumed and not
 * hidden, and uses that to run onReload at once or defer it until the page next becomes visible.
 * Subclasses supply getContentViewId and init.
 */
package com.galretix.custom.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.util.viewholder.AutomaticViewHolderUtil;

public abstract class BaseFragment extends Fragment {
    public BaseActivity context;
    /**
     * Created with the first inflation of root and used to post the deferred reloads from
     * needReload.
     */
    private Handler handler;
    public View root;
    private boolean enablePageEvent = false;
    private boolean hidden = false;
    private boolean resume = false;
    /**
     * Set when a reload is asked for while the page is not visible; onVisible runs onReload and
     * clears it.
     */
    private boolean needReload = false;

    protected View getRoot() {
        return root;
    }

    public void setEnablePageEvent(boolean enablePageEvent) {
        this.enablePageEvent = enablePageEvent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        // The inflated tree is kept in root across view destruction, so a later onCreateView, such
        // as on return from the back stack, hands back the same views.
        if (this.root != null) {
        } else {
            handler = new Handler();
            this.root = inflater.inflate(getRootLayout(), container, false);
            try {
                // The subclass layout is attached into the view with id rootContainer inside the
                // frame layout; if that inflation throws, the exception is caught and root keeps
                // only the frame.
                inflater.inflate(getContentViewId(), (ViewGroup) findView(root, R.id.rootContainer), true);
            } catch (Exception e) {
            }

        }
        return this.root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AutomaticViewHolderUtil.findAllViews(this, root);
        try {
            // Exceptions from init are logged and not rethrown, so the view is still shown with
            // whatever init did before it failed.
            init(savedInstanceState);
        } catch (Exception e) {
            Log.e("BaseFragment", "init failed", e);
        }
    }

    /**********************************************************
     * Contracts
     ***********************************************************/

    @LayoutRes
    protected int getRootLayout() {
        return R.layout.base_fragment;
    }

    protected boolean needActionbarLayout() {
        return false;
    }

    protected abstract int getContentViewId();

    protected int getTitleId() {
        return 0;
    }

    /**********************************************************
     * Title
     ***********************************************************/
    private CharSequence title;

    /**
     * An explicit title from setTitle wins; otherwise a title id of 0 gives null, and any other id
     * is resolved as a string resource.
     */
    protected final String getTitle() {
        return title != null ? title.toString()
                : (getTitleId() == 0 ? null : getString(getTitleId()));
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTitle(@StringRes int title) {
        this.title = getString(title);
    }

    /**********************************************************
     * Page Events
     ************************************************************/

    // override
    protected void onReload() {
    }

    /**
     * Only the active case matters: a visible page reloads at once, while a hidden or paused one
     * just sets the flag for onVisible.
     */
    protected void onNetworkActive(boolean active) {
        if (active) {
            if (resume && !hidden) {
                onReload();
            } else {
                needReload = true;
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Stored before the check so that showing the page while resumed catches up on any
        // deferred reload.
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
        resume = true;
        if (!hidden) {
            onVisible();
        }
        super.onResume();
    }

    protected void onVisible() {
        // Example: the network returns while the tab is hidden, so needReload becomes true; when
        // the tab is shown while resumed, this runs onReload once and clears the flag, so a second
        // show does nothing.
        if (needReload) {
            onReload();
            needReload = false;
        }
    }

    protected void needReload() {
        if (resume && !hidden) {
            // Unlike onNetworkActive, the reload is posted to the handler and runs on a later turn
            // of the message loop, not inside this call.
            handler.post(reloadRunnable);
        } else {
            needReload = true;
        }
    }

    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            onReload();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(reloadRunnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected BaseActivity getRealActivity() {
        return (BaseActivity) getActivity();
    }

    @SuppressWarnings("unchecked")
    protected <F extends BaseFragment> F findFragmentFromActivity(@IdRes int id) {
        // Returns null when nothing matches; because the cast is unchecked, a fragment of another
        // type fails with ClassCastException only where the caller assigns the result.
        return (F) getActivity()
                .getSupportFragmentManager()
                .findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    protected <F extends BaseFragment> F findFragmentFromActivity(String tag) {
        return (F) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag(tag);
    }

    @SuppressWarnings("unchecked")
    protected <F extends BaseFragment> F findChildFragment(@IdRes int id) {
        return (F) getChildFragmentManager()
                .findFragmentById(id);
    }

    @SuppressWarnings("unchecked")
    protected <F extends BaseFragment> F findChildFragment(String tag) {
        return (F) getChildFragmentManager()
                .findFragmentByTag(tag);
    }

    /**
     * Find a view and cast it to the specified type.
     *
     * @return the view, or null if it is not found.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(@IdRes int id) {
        return (V) (root.findViewById(id));
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View root, @IdRes int id) {
        return (V) root.findViewById(id);
    }

    protected abstract void init(Bundle savedInstanceState);
}
