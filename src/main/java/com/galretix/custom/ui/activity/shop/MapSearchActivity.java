/*
 * A search screen with three inputs: popular tags fetched from the server, a history of past
 * searches, and a text field. Whatever the user picks or submits is posted on EventBus as an
 * IntentEvent, and then the screen closes. The history is stored in shared preferences under
 * "search_condition" as one comma-joined string. onCreate reads it into searchHistoryList, which
 * the list adapter shows, and saveSearchCondition reads and rewrites it. Tags reach the tag cloud
 * only in the success callback of getLabel, so tag clicks do nothing useful before that request
 * succeeds.
 */
package com.galretix.custom.ui.activity.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.adapter.LabelSearchHistoryAdapter;
import com.galretix.custom.ui.view.TagCloudView;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.event.IntentEvent;
import com.galretix.custom.util.net.MyRequestHandler;
import com.galretix.custom.util.net.RequestTaskManager;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MapSearchActivity extends BaseActivity implements TagCloudView.OnTagClickListener, View.OnClickListener {

    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.tag_cloud_view)
    TagCloudView tagCloudView;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_clear)
    TextView tvClear;
    @Bind(R.id.iv_banner)
    ImageView ivBanner;
    @Bind(R.id.iv_back)
    ImageView ivBack;

    private Context context;
    /**
     * Given to the adapter and indexed by list position in the item click listener, so its order
     * must match the rows on screen.
     */
    List<String> searchHistoryList;
    private LabelSearchHistoryAdapter adapter;
    /**
     * Filled in arrival order by the getLabel callback; onTagClick indexes it by the position the
     * cloud reports, so it must match what setTags received.
     */
    private List<String> tags;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_search);
        noTitleView();
        ButterKnife.bind(this);
        context = this;
        tags = new ArrayList<>();

        // Only starts the request; the tags and the tag cloud are filled in its success callback,
        // not here.
        getLabel();

        // The history is one comma-joined string; for example, "bag,shoes" gives two entries.
        String searchCondition = SharedPreferencesUtil.getData("search_condition", "").toString();
        searchHistoryList = new ArrayList<>();
        // The split is skipped for an empty string, because "".split(",") would give one empty
        // entry and show a blank row.
        if (!CommonUtil.isEmpty(searchCondition)) {
            String[] arr = searchCondition.split(",");
            searchHistoryList.addAll(Arrays.asList(arr));
        }

        adapter = new LabelSearchHistoryAdapter(this, searchHistoryList, 1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = searchHistoryList.get(position);
                backResult(content);
            }
        });

        SharedPreferencesUtil.initInstance(this);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key with non-empty text saves and returns a result; returning
                // true consumes the action. Other keys, or an empty field, return false and leave
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && v.getText().toString().length() > 0) {
                    saveSearchCondition(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        tvClear.setOnClickListener(this);
        ivBanner.setOnClickListener(this);
        ivBack.setOnClickListener(this);


    }

    @Override
    public void rightNavClick() {

    }

    //加载数据
    private void initData() {
        // Runs only from getLabel's success callback, after tags has been filled.
        tagCloudView.setTags(tags);
        tagCloudView.setOnTagClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                // Clears the stored string and the in-memory list together, so the next read and
                // the current list agree.
                SharedPreferencesUtil.saveData("search_condition", "");
                searchHistoryList.clear();
                adapter.setData(searchHistoryList);
                break;
            case R.id.iv_banner:
                ActivityToActivity.toActivity(this, 10002, "http://mp.weixin.qq.com/s/lElpDDSCN1jg-130wGOt2A");
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the list from the stored string, not from memory, before deciding. If content is
     * already present, nothing is stored and its position does not change, but it is still
     * returned as the result. A new entry goes to the front, e.g. stored "a,b" with content "c"
     * becomes "c,a,b".
     */
    private void saveSearchCondition(String content) {

        String searchCondition = SharedPreferencesUtil.getData("search_condition", "").toString();

        String spt = ",";
        StringBuilder sb = new StringBuilder();
        if (!CommonUtil.isEmpty(searchCondition)) {
            String[] arr = searchCondition.split(spt);
            searchHistoryList.clear();
            searchHistoryList.addAll(Arrays.asList(arr));
            boolean isSave = true;
            for (int i = 0; i < searchHistoryList.size(); i++) {
                if (searchHistoryList.get(i).equals(content)) {
                    isSave = false;
                    break;
                }
            }
            if (isSave) {
                // With exactly ten entries, the last (oldest) one is dropped before inserting, so
                // the list stays at ten.
                if (searchHistoryList.size() == 10) {
                    searchHistoryList.remove(searchHistoryList.size() - 1);
                }
                searchHistoryList.add(0, content);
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
            // For the first entry, the text is stored as is, with no separator.
            searchHistoryList.add(content);
            SharedPreferencesUtil.saveData("search_condition", content);
        }
        adapter.setData(searchHistoryList);
        // Every path, including a duplicate, ends by returning the text and closing the screen.
        backResult(content);
    }

    @Override
    public void onTagClick(int position) {
        // Negative positions are ignored.
        if (position > -1) {
            backResult(tags.get(position));
        }
    }

    //获取标签
    private void getLabel() {
        HashMap<String, Object> requestParams = new HashMap<>();
        // Asks for the first page of eight tags.
        requestParams.put("pageSize", 8);
        requestParams.put("pageNo", 1);
        new RequestTaskManager().requestDataByPost(this, true, Constants.WEB_SHOP_POPULAR_TAG, "getLabel", requestParams, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String value, String tag) {
                // An empty reply is parsed as "[]", giving an empty list, so initData still runs
                // with whatever tags already holds.
                List<Tag> tagList = (List<Tag>) GsonUtils.fromJson(TextUtils.isEmpty(result.toString()) ? "[]" : result.toString(), new TypeToken<List<Tag>>() {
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

    private void backResult(String content) {
        // The event is posted before the screen closes, so subscribers receive the chosen text
        // while this activity is still finishing.
        EventBus.getDefault().post(new IntentEvent(content));
        onBackPressed();
    }

    /**
     * The Gson target for each item of the tag reply; only keywords is read.
     */
    public class Tag {
        public String keywords;
    }
}
