/*
 * Page that reuses FavorableUseActivity's hosting, with its own title and a React fragment that
 * mounts BDCommandPage.
 */
package com.galretix.custom.ui.activity.other;

import com.galretix.custom.R;
import com.galretix.custom.ui.fragment.BaseReactFragment;

/**
 * 我的口令：React 页面，承载方式同 FavorableUseActivity（标题与页面不同）
 */
public class CommandActivity extends FavorableUseActivity {

    @Override
    void initData() {
        setTitle("我的口令");
    }

    @Override
    void initFragment() {
        // replace puts the fragment into ll_content and removes any fragment that was there.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, new CommandFragment()).commit();
    }

    public static class CommandFragment extends BaseReactFragment {
        @Override
        protected String getMainPageName() {
            return "BDCommandPage";
        }
    }
}
