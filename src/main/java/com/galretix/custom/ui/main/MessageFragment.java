/*
 * Shows a grid of selected entries and a grid of remaining entries, both fetched from the server,
 * but only for a logged-in user. A user counts as logged in when a saved login phone exists and
 * Constants.loginConfig holds a user id; otherwise a login placeholder replaces the scroll view
 * and LoginActivity is opened. request loads the entries and mHandler splits them by their isSet
 * flag into mList1 and mList2, which back adapter1 and adapter2. onResume re-checks login each
 * time the fragment returns, and loginPromptShown turns a completed login into a fresh request.
 * The change button sends both lists as JSON to ChangeIndexActivity, and setDateNew takes edited
 * lists back.
 */
package com.galretix.custom.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.activity.ChangeIndexActivity;
import com.galretix.custom.adapter.KnapsackAdapter;
import com.galretix.custom.common.BaseFragment;
import com.galretix.custom.common.BlankActivity;
import com.galretix.custom.common.viewholder.Res;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.model.KnapsackParam;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.view.MyGridView;
import com.galretix.custom.view.MyToast;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    @Res(R.id.index_gv1)
    MyGridView gv1;
    @Res(R.id.index_gv2)
    MyGridView gv2;
    @Res(R.id.more_change)
    TextView more;

    @Res(R.id.net_rela)
    RelativeLayout netRela;
    @Res(R.id.net_refresh)
    LinearLayout netRefres;
    @Res(R.id.net_img)
    ImageView netImg;
    @Res(R.id.net_title)
    TextView netTitle;

    @Res(R.id.more_src)
    ScrollView src;
    /**
     * Each adapter is built around the list object held at that moment, so setAdapter must run
     * again whenever mList1 or mList2 is replaced by a new object; changes made in place only need
     * notifyDataSetChanged.
     */
    KnapsackAdapter adapter1;
    KnapsackAdapter adapter2;
    List<KnapsackParam> mList1;
    List<KnapsackParam> mList2;
    /**
     * Set to true by showLoginView(true) and read in onResume, so a user who logs in while the
     * placeholder is visible gets a new request rather than just having the placeholder hidden.
     */
    boolean loginPromptShown;
    @Override
    protected int getContentViewId() {
        return R.layout.fragement_more;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        more.setOnClickListener(this);
        mList1 = new ArrayList<KnapsackParam>();
        mList2 = new ArrayList<KnapsackParam>();
        setAdapter();
        gv1.setOnItemClickListener(listener);
        gv2.setOnItemClickListener(listener);
        request();
    }

    @Override
    public void onResume() {
        super.onResume();
        String phone = (String) SharedPreferencesUtil.getData("login_phone", "");
        if(TextUtils.isEmpty(phone)){
            showLoginView(true);
        }else{
            if(Constants.loginConfig==null||Constants.loginConfig.getUserId()==null){
                showLoginView(true);
            }else if(loginPromptShown){
                loginPromptShown = false;
                request();
            }else{
                showLoginView(false);
            }
        }
    }


    /**
     * This creates new adapters rather than reusing the old ones, so that lists swapped in by
     * setDateNew are displayed.
     */
    void setAdapter() {
        adapter1 = new KnapsackAdapter(getActivity(), mList1);
        adapter2 = new KnapsackAdapter(getActivity(), mList2);

        gv1.setAdapter(adapter1);
        gv2.setAdapter(adapter2);
    }
    /**
     * Only taps in the first grid open a screen, and position indexes mList1 directly, so the grid
     * and the list must stay in step. The second grid does nothing, but the slide transition still
     * runs for every tap.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(MessageFragment.this.getActivity(), BlankActivity.class);
            switch (parent.getId()) {
                case R.id.index_gv1:
                    if(mList1 != null){
                        intent.putExtra("title", "商户");
                        intent.putExtra("layoutId", R.layout.activity_shops);
                        intent.putExtra("url", mList1.get(position).url);
                        intent.putExtra("categoryId", mList1.get(position).shopCategoryId);
                        intent.putExtra("categoryName", mList1.get(position).name);
                        startActivity(intent);
                    }
                    break;
                case R.id.index_gv2:
                    break;
            }
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_change:
                String phone = (String) SharedPreferencesUtil.getData("login_phone", "");
                if(TextUtils.isEmpty(phone)){
                    Intent intent = new Intent(getRealActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else{
                    if(Constants.loginConfig==null||Constants.loginConfig.getUserId()==null){
                        Intent intent = new Intent(getRealActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }else{
                        Intent intent = new Intent(MessageFragment.this.getContext(), ChangeIndexActivity.class);
                        intent.putExtra("list1", mList1==null ? "[]" : GsonUtils.toJson(mList1));
                        intent.putExtra("list2", mList2==null ? "[]" : GsonUtils.toJson(mList2));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }

                break;
        }
    }

    /**
     * When the user is not logged in, this both opens LoginActivity and shows the placeholder,
     * which also sets loginPromptShown so that onResume reloads after login. When logged in, it
     * hides the placeholder and posts to the list endpoint with the tag "messageList".
     */
    void request() {
        String phone = (String) SharedPreferencesUtil.getData("login_phone", "");
        if(TextUtils.isEmpty(phone)){
            Intent intent = new Intent(getRealActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            showLoginView(true);
        }else{
            if(Constants.loginConfig==null||Constants.loginConfig.getUserId()==null){
                Intent intent = new Intent(getRealActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                showLoginView(true);
            }else{
                showLoginView(false);
                new RequestTaskManager().requestDataByPost(getActivity(), true, Constants.WEB_KNAPSACK_LIST, "messageList", null, mHandler);
            }
        }
    }

    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String tag) {
            List<KnapsackParam> list = GsonUtils.fromJson(TextUtils.isEmpty(result.toString()) ? "[]" : result.toString(), new TypeToken<List<KnapsackParam>>() {
            }.getType());
            mList1.clear();
            mList2.clear();
            if(list != null && list.size() > 0){

                for(int i=0; i<list.size(); i++){

                    if("1".equals(list.get(i).isSet)){
                        mList1.add(list.get(i));
                    }else{
                        mList2.add(list.get(i));
                    }
                }
            }
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
        }
        @Override
        public void onFailure(Object result, String tag) {
            if (getActivity() != null) {
                MyToast.showToast(getActivity(), result.toString());
            }
        }
    };

    /**
     * Shows either the placeholder or the scroll view, never both.
     */
    void showLoginView(boolean isShow){
        if (isShow){
            loginPromptShown = true;
            netRela.setVisibility(View.VISIBLE);
            src.setVisibility(View.GONE);
            netImg.setImageResource(R.drawable.default_background_img);
            netTitle.setText("去登录......");
            // A new listener is attached each time the placeholder is shown; it replaces any
            // earlier one.
            netRefres.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            });
        }else{
            netRela.setVisibility(View.GONE);
            src.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If either string is empty, this falls back to reloading from the server. Otherwise both list
     * fields are replaced with the parsed lists and the adapters are rebuilt, since the old
     * adapters still point at the old list objects.
     */
    public void setDateNew(String  list1Str,String  list2Str) {
        if(TextUtils.isEmpty(list1Str)||TextUtils.isEmpty(list2Str)){
            request();
        }else{
            mList1 = GsonUtils.fromJson(list1Str, new TypeToken<List<KnapsackParam>>() {
            }.getType());
            mList2 = GsonUtils.fromJson(list2Str, new TypeToken<List<KnapsackParam>>() {
            }.getType());
            setAdapter();
        }
    }
}
