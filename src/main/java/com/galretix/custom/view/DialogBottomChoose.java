/*
 * Bottom-anchored dialog that lists text choices and reports the tapped position to an
 * ItemClickListener. The constructor stores the given list or, when it is null, a default
 * two-entry list. onCreate inflates the layout, sizes the close button and binds the adapter, and
 * showDialog applies the bottom gravity and the animation before showing. A tap always dismisses
 * the dialog at once. The listener call is delayed 300 ms when the first entry equals the default
 * list's first entry.
 */
package com.galretix.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.util.DeviceInfoUtil;
import com.galretix.custom.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部对话框
 */
public class DialogBottomChoose extends Dialog implements View.OnClickListener{
    List<String> mlist;
    private ListView mListView;
    Context context;
    ItemClickListener listener;
    /**
     * Created together with the dialog, so the delayed callbacks in StartClose run on the thread
     * that constructed it.
     */
    Handler mHandler = new Handler();
    public DialogBottomChoose(Context context,ItemClickListener listener,List<String> mlist) {
        super(context, R.style.Dialog);
        this.context = context;
        this.listener = listener;
        if (mlist!=null) {
            this.mlist = mlist;
            
        }else {
            // A null list falls back to the two defaults, and that also switches item taps to the
            // delayed path in onItemClick.
            getList();
        }
    }
    void getList(){
        mlist = new ArrayList<String>();
        mlist.add("拍照");
        mlist.add("相册");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dbc_close:
                dismiss();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_choose);
        TextView dbc_close = (TextView) findViewById(R.id.dbc_close);
        ViewGroup.LayoutParams lp =dbc_close.getLayoutParams();
        // context is cast to Activity, so the dialog must be built with an Activity. The button
        // spans the screen width minus 20 dp.
        lp.width = DeviceInfoUtil.getWidth((Activity)context)-DisplayUtil.dip2px(context, 20);
        dbc_close.setLayoutParams(lp);
        dbc_close.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.dbc_list);
        DialogBottomChooseAdapter adapter = new DialogBottomChooseAdapter(getContext(), mlist);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int pos, long arg3) {
                // The check reads only the first entry. Any list that starts with "拍照" gets the
                // delayed callback for every position, not only for position 0.
                if ("拍照".equals(mlist.get(0))) {
                    StartClose(pos);
                }else {
                    listener.onItemClick(pos);
                }
                DialogBottomChoose.this.dismiss();
            }

        });
    }
    public void StartClose(final int pos){
        // Posted with a 300 ms delay while onItemClick dismisses at once, so on this path the
        // listener runs after the dialog has closed.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                listener.onItemClick(pos);   
            }   
        }, 300); 
    }
    public interface ItemClickListener {
        public void onItemClick(int pos);
    }
    
    public void showDialog(){
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }
    private Window window = null;
    /**
     * Called by showDialog before show(). It places the window at the bottom of the screen and
     * sets the dialogWindowAnim animation.
     */
    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    // 适配器
    public class DialogBottomChooseAdapter extends BaseAdapter {
        Context context;
        List<String> list;

        public DialogBottomChooseAdapter(Context context, List<String> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when given and a row is inflated only otherwise, so the
            // background and text must be reset on every call, as the code below does.
            View v = convertView;
            if (v == null) {   
                v = View.inflate(context, R.layout.item_dialog_text, null);
            }
            // The background is picked by position. A single row gets the all-corners drawable;
            // otherwise the first row gets top, the last gets bottom and the rest get center. For
            // example, three rows give top, center, bottom.
            if (list.size() == 1) {
                v.setBackgroundResource(R.drawable.dialog_selector_all); 
            }else if (position == 0) {
                v.setBackgroundResource(R.drawable.dialog_selector_top); 
            }else if (position == list.size() - 1) {
                v.setBackgroundResource(R.drawable.dialog_selector_bottom);
            }else{
                v.setBackgroundResource(R.drawable.dialog_selector_center); 
            }
            TextView text = (TextView) v.findViewById(R.id.id_text);
            text.setText(list.get(position));
            return v;
        }
    }
}
