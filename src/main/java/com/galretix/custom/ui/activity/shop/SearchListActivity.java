/*
 * Shows a search screen with a text field, a saved history of past searches and a cloud of popular
 * tags fetched from the server. A typed search is added to a comma-joined history string kept in
 * shared preferences. Any chosen term, whether typed, picked from history or tapped as a tag, goes
 * through backResult. Depending on the launching intent's type extra, backResult either opens
 * another screen with the term packed as JSON or returns it to the caller as a result. Either way
 * the activity then finishes.
 */
package com.galretix.custom.ui.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.custom.R;
import com.galretix.custom.model.HomeParam;
import com.galretix.custom.ui.adapter.LabelSearchHistoryAdapter;
import com.galretix.custom.ui.view.TagCloudView;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.net.MyRequestHandler;
import com.galretix.custom.util.net.RequestTaskManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SearchListActivity extends Activity implements TagCloudView.OnTagClickListener, View.OnClickListener {


    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.tag_cloud_view)
    TagCloudView tagCloudView;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_clear)
    TextView tvClear;
    /**
     * Holds the history newest-first and is the list the adapter shows; after changing it,
     * adapter.setData refreshes the list view.
     */
    List<String> searchHistoryList;
    private LabelSearchHistoryAdapter adapter;
    @Bind(R.id.iv_banner)
    ImageView ivBanner;

    /**
     * Keywords of the popular tags, filled only when the tag request succeeds; tag-cloud positions
     * index into this list.
     */
    private List<String> tags;
    private Activity context;

    /**
     * True when launched with type "page"; a chosen term then opens another screen instead of
     * being returned as an activity result.
     */
    boolean isBack = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features are fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide title
        setContentView(R.layout.activity_search_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        isBack = "page".equals(getIntent().getStringExtra("type"));
        // Binding fills the annotated view fields, so the text prefill below has to come after it.
        ButterKnife.bind(this);
        String searchContent = getIntent().getStringExtra("searchContent");
        if (!CommonUtil.isEmpty(searchContent)) {
            etSearch.setText(searchContent);
            // Places the cursor after the prefilled text.
            etSearch.setSelection(searchContent.length());
        }
        context = this;
        tags = new ArrayList<>();
        getLabel();
        String searchCondition = SharedPreferencesUtil.getData("search_condition", "").toString();
        searchHistoryList = new ArrayList<>();
        if (!CommonUtil.isEmpty(searchCondition)) {
            // History is stored as one comma-joined string, so "shoes,bag" becomes two entries.
            String[] arr = searchCondition.split(",");
            searchHistoryList.addAll(Arrays.asList(arr));
        }
        adapter = new LabelSearchHistoryAdapter(this, searchHistoryList, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes searchHistoryList directly, the same list handed to the
                // adapter.
                String content = searchHistoryList.get(position);
                backResult(content);
            }
        });

        SharedPreferencesUtil.initInstance(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text is consumed; returning false leaves
                // other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().toString().length() > 0) {
                    saveSearchCondition(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        tvClear.setOnClickListener(this);
        ivBanner.setOnClickListener(this);
    }

    private void initData() {
        // Called only from the tag request's success path, so the cloud stays empty until the tags
        // arrive.
        tagCloudView.setTags(tags);
        tagCloudView.setOnTagClickListener(this);
    }

    @Override
    public void onTagClick(int position) {
        // Negative positions are ignored.
        if (position > -1) {
            backResult(tags.get(position));
        }
    }

    private void getLabel() {
        HashMap<String, Object> requestParams = new HashMap<>();
        // Asks for the first page of at most 8 popular tags.
        requestParams.put("pageSize", 8);
        requestParams.put("pageNo", 1);
        new RequestTaskManager().requestDataByPost(this, true, Constants.WEB_SHOP_POPULAR_TAG,
                "getLabel", requestParams, new MyRequestHandler() {
                    @Override
                    public void onSuccess(Object result, String value, String tag) {
                        // An empty response is replaced with "[]", so the parse yields an empty
                        // list and the loop adds nothing.
                        List<Tag> tagList = (List) GsonUtils.fromJson(TextUtils.isEmpty(result.toString()) ? "[]"
                                        : result.toString(),
                                new TypeToken<List<Tag>>() {
                                }.getType());
                        for (int i = 0; i < tagList.size(); i++) {
                            tags.add(tagList.get(i).keywords);
                        }
                        initData();
                    }

                    @Override
                    public void onFailure(Object result, String tag, String errorCode) {

                    }
                });
    }


    /**
     * 跳回
     *
     * @param content 搜索内容
     */
    private void backResult(String content) {
        // With isBack, the term is sent as a HomeParam flagged as a search and serialized to JSON.
        // Otherwise the caller gets it under the searchContent extra with RESULT_OK.
        if (isBack) {
            HomeParam param = new HomeParam();
            param.shopName = content;
            param.isSearch = true;
            ActivityToActivity.toActivity(context, 10003, GsonUtils.toJson(param));
            finish();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("searchContent", content));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
            finish();
        }
    }


    /**
     * Gson target for each popular-tag entry; only keywords is read.
     */
    public class Tag {

        public String keywords;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                // Empties both the stored string and the in-memory list, then refreshes the
                // adapter.
                SharedPreferencesUtil.saveData("search_condition", "");
                searchHistoryList.clear();
                adapter.setData(searchHistoryList);
                break;

            case R.id.iv_banner:
                ActivityToActivity.toActivity(this, 10002, "http://mp.weixin.qq.com/s/lElpDDSCN1jg-130wGOt2A");
                break;
        }
    }

    private void saveSearchCondition(String content) {
        // Rebuilds searchHistoryList from the stored string rather than relying on its current
        // contents.
        String searchCondition = SharedPreferencesUtil.getData("search_condition", "").toString();
        StringBuilder sb = new StringBuilder();
        if (!CommonUtil.isEmpty(searchCondition)) {
            String[] arr = searchCondition.split(",");
            searchHistoryList.clear();
            searchHistoryList.addAll(Arrays.asList(arr));
            boolean isSave = true;
            // A term already in the history leaves the stored string and its order unchanged.
            for (int i = 0; i < searchHistoryList.size(); i++) {
                if (searchHistoryList.get(i).equals(content)) {
                    isSave = false;
                    break;
                }
            }
            if (isSave) {
                // Caps history at ten: at ten entries the last (oldest) is dropped before the new
                // term goes to the front. For example, stored "a,b" plus "c" saves "c,a,b".
                if (searchHistoryList.size() == 10) {
                    searchHistoryList.remove(searchHistoryList.size() - 1);
                }
                searchHistoryList.add(0, content);
                // Rejoins the entries with commas between them and none after the last.
                for (int i = 0; i < searchHistoryList.size(); i++) {
                    sb.append(searchHistoryList.get(i));
                    if (i < searchHistoryList.size() - 1) {
                        sb.append(",");
                    }
                }
                SharedPreferencesUtil.saveData("search_condition", sb.toString());
                LogUtils.i("###: " + SharedPreferencesUtil.getData("search_condition", "").toString());
            }
        } else {
            // With no stored history, the term becomes the only entry and is saved as-is.
            searchHistoryList.add(content);
            SharedPreferencesUtil.saveData("search_condition", content);
        }
        adapter.setData(searchHistoryList);
        // Every submitted search, new or duplicate, ends by passing the term to backResult, which
        // finishes the activity.
        backResult(content);
    }

    @OnClick(R.id.asl_cancle)
    void click(View view){
        switch(view.getId()){
            case R.id.asl_cancle:
                onBackPressed();
                break;
        }
    }

}
