/*
 * Shows a list dialog anchored to the screen bottom, with a separate close button, and reports the
 * tapped row's index to an ItemClickListener. The rows come from the constructor; the first
 * constructor builds a default two-entry list when it gets null. onCreate inflates the layout,
 * widens the close button and binds the inner adapter, which picks rounded backgrounds by row
 * position and styles row 0 as a header when isTitle is set. showDialog is the entry point that
 * gives bottom gravity and the window animation, because windowDeploy runs on the window before
 * show.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

/*
* 弹出底部列表 的 dialog
* */
public class DialogBottomChoose extends Dialog implements View.OnClickListener{

    Context context;
    ItemClickListener listener;
    List<String> mlist;
    private ListView mListView;
    boolean isTitle;



    /**
     * Only a null list triggers the default entries; isTitle stays false with this constructor.
     */
    public DialogBottomChoose(Context context, ItemClickListener listener, List<String> mlist) {
        super(context, R.style.Dialog);
        this.context = context;
        this.listener = listener;

        if (mlist!=null){
            this.mlist=mlist;
        }else {
            getList();
        }
    }

    /**
     * With isTitle true, row 0 becomes a grey header that the click handler ignores.
     */
    public DialogBottomChoose(Context context, ItemClickListener listener, boolean isTitle, List<String> mlist) {
        super(context, R.style.Dialog);
        this.context = context;
        this.listener = listener;
        this.isTitle=isTitle;
        this.mlist=mlist;
    }


    void getList() {
        //using arraylist to store the things we need in the listitem
        mlist = new ArrayList<>();
        mlist.add("拍照");
        mlist.add("相册");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dbc_close:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_choose);
        TextView close = (TextView) findViewById(R.id.dbc_close);
        //how to set up a format of the button "Cancel"
        ViewGroup.LayoutParams params = close.getLayoutParams();
        // The context is cast to Activity here, so the dialog must be built with an Activity or
        // this line throws; the button spans the screen width less 20dp converted to pixels.
        params.width = DeviceInfoUtil.getWidth((Activity) context)-DisplayUtil.dip2px(context,20);
        close.setLayoutParams(params);

        close.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.dbc_list);
        DialogBottomChooseAdapter adapter = new DialogBottomChooseAdapter(getContext(), mlist);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The branch depends on the list's first entry, not on the tapped row: a list that
                // starts with the default first label sends every tap through the delayed callback
                // and skips the header check. Otherwise a tap on the header row returns before
                // dismiss, so the dialog stays open.
                if ("拍照".equals(mlist.get(0))) {
                    StartClose(position);
                } else {
                    if (isTitle&&position==0) return;
                    listener.onItemClick(position);
                }
                // Runs right after StartClose posts its callback, so the dialog is already gone
                // when the listener fires.
                dismiss();
            }
        });

    }


    /**
     * The callback reaches the listener 300ms later on mHandler's thread; nothing cancels it if
     * the dialog is reopened meanwhile.
     */
    public void StartClose(final int position) {
        //延迟 300ms 后再回调
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onItemClick(position);
            }
        }, 300);
    }

    public class DialogBottomChooseAdapter extends BaseAdapter {
        Context context;
        List<String> list;

        public DialogBottomChooseAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }



        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * getItem and getItemId return fixed values; the click handler reads mlist by position
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused, but its background, text, colour and size are all set
            // again below, so a former header row loses its header look.
            if (view == null) {
                view = View.inflate(context, R.layout.item_dialog_text, null);
            }
            //圆角的设置
            if (list.size() == 1) {
                view.setBackgroundResource(R.drawable.dialog_selector_all);
            } else if (i == 0) {
                view.setBackgroundResource(R.drawable.dialog_selector_top);
            } else if (i == list.size() - 1) {
                view.setBackgroundResource(R.drawable.dialog_selector_bottom);
            } else {
                view.setBackgroundResource(R.drawable.dialog_selector_center);
            }

            TextView text= (TextView) view.findViewById(R.id.id_text);
            text.setText(list.get(i));

            if (isTitle&&i==0){
                text.setTextColor(Color.parseColor("#90989B"));
                text.setTextSize(12);
            }else {
                text.setTextColor(Color.parseColor("#037BFF"));
                text.setTextSize(14);
            }

            return view;
        }
    }

    /**
     * Created with the dialog object, so it posts to the looper of the thread that constructed the
     * dialog.
     */
    Handler mHandler = new Handler();

    public interface ItemClickListener{
        void onItemClick(int position);
    }


    private Window window = null;

    /**
     * Tapping outside the dialog dismisses it without calling the listener.
     */
    public void showDialog(){
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }

    public void windowDeploy() {

        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        //位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
}
