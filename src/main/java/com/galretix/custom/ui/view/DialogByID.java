/*
 * Binds a filter panel's check boxes, found inside a given view, to a ShopListRequest in both
 * directions: init copies request fields onto the boxes, getRequest writes the box states back,
 * and the reset button clears them. The four price boxes behave as a single choice because every
 * change is routed through setCheck, which clears all four before setting one. The feature boxes
 * come from TagCloudView.setCheck(server), and mList is kept index-aligned with server, so the
 * first two labels map to the new-shop and member flags and the rest form a comma-joined features
 * string. The confirm button goes straight to the caller's listener.
 */
package com.galretix.custom.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galretix.custom.R;
import com.galretix.custom.model.ShopListRequest;

import java.util.ArrayList;
import java.util.List;

public class DialogByID implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    CheckBox function1;
    CheckBox function2;
    CheckBox function3;
    CheckBox function4;
    CheckBox price1;
    CheckBox price2;
    CheckBox price3;
    CheckBox price4;
    SpecialButton reset;
    SpecialButton sure;
    Context context;
    TagCloudView mLins;
    /**
     * mList.get(i) is the box for server[i]; getRequest, setResetMore and setMore all rely on that
     * alignment.
     */
    List<CheckBox> mList = new ArrayList<>();

    public DialogByID(View v, Context context, View.OnClickListener listener) {
        this.context = context;
        function1 = (CheckBox) v.findViewById(R.id.lcc_index1);
        function2 = (CheckBox) v.findViewById(R.id.lcc_index2);
        function3 = (CheckBox) v.findViewById(R.id.lcc_index3);
        function4 = (CheckBox) v.findViewById(R.id.lcc_index4);
        price1 = (CheckBox) v.findViewById(R.id.lcc_price1);
        price2 = (CheckBox) v.findViewById(R.id.lcc_price2);
        price3 = (CheckBox) v.findViewById(R.id.lcc_price3);
        price4 = (CheckBox) v.findViewById(R.id.lcc_price4);
        reset = (SpecialButton) v.findViewById(R.id.lcc_reset);
        sure = (SpecialButton) v.findViewById(R.id.lcc_sure);
        mLins = (TagCloudView) v.findViewById(R.id.lcc_lin);
        reset.setOnClickListener(this);
        sure.setOnClickListener(listener);

        addCheck();


    }

    /**
     * Order matters: index 0 maps to isNew and index 1 to hasMember, while every later label is
     * sent as a feature.
     */
    String[] server=new String[]{"新店","会员","Wi-Fi","停车场","包厢","刷卡支付","在线支付","观景位","吸烟区","宝宝椅","连锁店"};



    /*
    * 取得每一个特色服务对应的复选框
    * */
    void addCheck(){
        mList.clear();
        mList.addAll(mLins.setCheck(server));
    }

    public void init(ShopListRequest request){
        function1.setChecked(request.getHasDiscount()==1);
        function2.setChecked(request.getHasActivity()==1);
        function3.setChecked(request.getIsNewGoods()==1);
        // The fourth offer box is hidden and getRequest never reads it.
        function4.setVisibility(View.INVISIBLE);

        int max=request.getAvgExpenseMax();
        price1.setOnCheckedChangeListener(this);
        price2.setOnCheckedChangeListener(this);
        price3.setOnCheckedChangeListener(this);
        price4.setOnCheckedChangeListener(this);
        setResetPrice();
        // Picks the price bracket from the stored maximum: e.g. max 120 is above 100 but not above
        // 300, so price3 is checked; a max of 1 or less gives id 0, which setCheck matches to no
        // box, so all stay cleared.
        int id=max>300?price4.getId():max>100?price3.getId():max>50?price2.getId():max>1?price1.getId():0;
        setCheck(id,true);

        String more="";
        // Returns before touching the feature boxes when no feature or flag is set, leaving them
        // as they were.
        if (TextUtils.isEmpty(request.getFeatures())&&request.getHasMember()!=1&&request.getIsNew()!=1) return;
        if (request.getIsNew()==1){
            more+=server[0]+",";
        }
        if (request.getHasMember()==1){
            more+=server[1]+",";
        }
        // The flags' labels are prefixed to the feature list: e.g. isNew 1 and features "Wi-Fi"
        // give server[0] followed by ",Wi-Fi", which checks boxes 0 and 2. With empty features the
        // trailing comma yields no extra token, because split drops trailing empty strings.
        more+=request.getFeatures();
        String[] m=more.split(",");
        for (int i=0;i<m.length;i++){
            setMore(m[i]);
        }
    }


    /**
     * Fills in and returns the same request object the caller passed.
     */
    public ShopListRequest getRequest(ShopListRequest request){

        request.setHasDiscount(function1.isChecked()?1:0);
        request.setHasActivity(function2.isChecked()?1:0);
        request.setIsNewGoods(function3.isChecked()?1:0);

        // The highest checked bracket wins: price4 gives 300 to 10000, price3 100 to 300, price2
        // 50 to 100, price1 0 to 50, and no box gives 0 to 0.
        request.setAvgExpenseMax(price4.isChecked()?10000:(price3.isChecked()?300:(price2.isChecked()?100:price1.isChecked()?50:0)));
        request.setAvgExpenseMin(price4.isChecked()?300:(price3.isChecked()?100:(price2.isChecked()?50:0)));

        StringBuffer sb=new StringBuffer();
        // Both flags are cleared first, so an unchecked box turns its flag off rather than leaving
        // the previous value.
        request.setIsNew(0);
        request.setHasMember(0);
        for (int i=0;i<server.length;i++){
            String s=server[i];
            if (mList.get(i).isChecked()){
                if (server[0].equals(s)){
                    request.setIsNew(1);
                }else if (server[1].equals(s)){
                    request.setHasMember(1);
                }else {
                    // A comma goes before every feature but the first: with boxes 2 and 3 checked
                    // the result is "Wi-Fi," followed by server[3].
                    if (!TextUtils.isEmpty(sb.toString())) s=","+s;
                    sb.append(s);
                }
            }
        }
        request.setFeatures(sb.toString());
        return request;
    }


    /**
     * Every price box is cleared first, so only the box named by id can end up checked; an id
     * matching no price box leaves all four cleared.
     */
    void setCheck(int id,boolean isChecked){
        Log.e("setCheck",""+id);
        setResetPrice();
        switch (id) {
            case R.id.lcc_price1:
                price1.setChecked(isChecked);
                break;
            case R.id.lcc_price2:
                price2.setChecked(isChecked);
                break;
            case R.id.lcc_price3:
                price3.setChecked(isChecked);
                break;
            case R.id.lcc_price4:
                price4.setChecked(isChecked);
                break;
        }
    }

    /**
     * Only reset is handled here, since the confirm button was given the caller's listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lcc_reset:
                setResetMore();
                setResetPrice();
                setResetFavorable();
                break;
        }

    }


    void setResetPrice() {
        price1.setChecked(false);
        price2.setChecked(false);
        price3.setChecked(false);
        price4.setChecked(false);
    }

    /**
     * Also unchecks price4, which setResetPrice clears again in the reset handler.
     */
    void setResetMore(){
        for (int i=0;i<server.length;i++){
            mList.get(i).setChecked(false);
        }
        price4.setChecked(false);
    }

    void setResetFavorable() {
        function1.setChecked(false);
        function2.setChecked(false);
        function3.setChecked(false);
    }

    /**
     * Labels are matched exactly; any unknown label, such as an empty token, checks nothing.
     */
    void setMore(String s){
        for (int i=0;i<server.length;i++){
            if (TextUtils.equals(s,server[i])){
                mList.get(i).setChecked(true);
            }
        }
    }

    /**
     * Fires for programmatic changes too, so every price box change, including those from init and
     * reset, goes through setCheck.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        setCheck(compoundButton.getId(),b);
    }
}
