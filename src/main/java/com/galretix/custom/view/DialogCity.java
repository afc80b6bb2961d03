/*
 * Three linked wheels pick a province, city and district from a RegionModel and write the choice
 * back to a TextView. The constructor parses the TextView's current text in getTv to get the
 * starting names. onCreate fills the province wheel and cascades through updateCities and
 * updateAreas, which first restore those names and afterwards reset each lower wheel to its first
 * entry. onChanged routes each wheel change to the level below. The confirm button formats the
 * text through showTv and passes the three names to the OnClick callback, which setOnClickListance
 * must have set.
 */
package com.galretix.custom.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galretix.custom.R;
import com.galretix.custom.model.RegionModel;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.view.adapters.ArrayWheelAdapter;

/**
 * 城市选择器
 */
public class DialogCity extends Dialog implements View.OnClickListener,
        OnWheelChangedListener {
    private WheelView wvDistrict;
    private WheelView wvCity;
    private WheelView wvProvince;
    private OnClick onClick;
    private Button btnCancel;
    private Button btnComfirm;
    private Activity context;
    private RegionModel regionModel;
    
    /**
     * Current selection. getTv overwrites these names in the constructor, and they are kept in
     * step with the wheels afterwards.
     */
    protected String mCurrentProviceName = "上海";
    protected String mCurrentCityName = "上海";
    protected String mCurrentDistrictName = "徐汇区";
    
    private TextView tv;
    /**
     * For these names showTv writes only the province and district. getTv reads that two-part form
     * back with the city equal to the province.
     */
    private String[] defaultCity = { "北京", "天津", "上海", "香港", "澳门", "台湾", "重庆" };
    /**
     * False until the first run of updateAreas. While it is false, the cascade restores the saved
     * names; afterwards it reads wheel positions and selects the first entry of each lower wheel.
     */
    boolean isrefersh = false;
    public DialogCity(Activity context,RegionModel regionModel,TextView tv) {
        super(context, R.style.Dialog);
        this.regionModel = regionModel;
        this.context = context;
        this.tv = tv;
        getTv(); // 获取当前的省市区
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_city);
        findViewById();

        wvProvince.setViewAdapter(new ArrayWheelAdapter<String>(context,
                regionModel.getProvinceDatas()));  //设置省级数据
        wvProvince.setVisibleItems(7); //设置可见item　
        wvCity.setVisibleItems(7);
        wvDistrict.setVisibleItems(7);
        // A name that is not found gives index 0 from getPosition. Only index 0 calls updateCities
        // here; other indexes leave filling the city wheel to onChanged for wvProvince.
        int proviceIndex = getPosition(mCurrentProviceName, regionModel.getProvinceDatas());
        wvProvince.setCurrentItem(proviceIndex);  //设置默认定位
        if(proviceIndex == 0){
            updateCities();
        }
        
        WindowManager wm = context.getWindowManager();
        Display d = wm.getDefaultDisplay(); 
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the dialog to the full display width.
        lp.width = d.getWidth();                        //调整dialog宽度
        getWindow().setAttributes(lp);
    }
    
    private void findViewById() {
        btnCancel = (Button) this.findViewById(R.id.btnCancel);
        btnComfirm = (Button) this.findViewById(R.id.btnComfirm);
        wvProvince = (WheelView) this.findViewById(R.id.wvProvince);
        wvCity = (WheelView) this.findViewById(R.id.wvCity);
        wvDistrict = (WheelView) this.findViewById(R.id.wvDistrict);
        wvProvince.addChangingListener(this);
        wvCity.addChangingListener(this);
        wvDistrict.addChangingListener(this);
        btnComfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setOnClickListance(OnClick onClickListance){
        this.onClick = onClickListance;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnComfirm:
                showTv();
                // Confirming does not dismiss the dialog; only Cancel does. The callback receives
                // province, city and district in that order.
                onClick.setOnClick(mCurrentProviceName, mCurrentCityName,
                        mCurrentDistrictName);
                break;
                
            case R.id.btnCancel:
                this.dismiss();
                break;
        }
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wvProvince) {
            updateCities();
        } else if (wheel == wvCity) {
            updateAreas();
        } else if (wheel == wvDistrict) {
            // Only the district wheel sets the district name directly, by indexing the current
            // city's array with the new position.
            mCurrentDistrictName = regionModel.getDistrictDatasMap().get(mCurrentCityName)[newValue];
        }
    }
    /**
     * 根据当前的省市选择器，更新区选择器
     */
    private void updateAreas() {
        // After the first restore, the city is taken from the city wheel's position, and the
        // district is reset to that city's first entry when the city has any.
        if (isrefersh) {
            int pCurrent = wvCity.getCurrentItem();
            mCurrentCityName = (regionModel.getCitisDatasMap().get(mCurrentProviceName))[pCurrent];
            if (regionModel.getDistrictDatasMap().get(mCurrentCityName).length>0) {
                mCurrentDistrictName = regionModel.getDistrictDatasMap().get(mCurrentCityName)[0];
            }
        }

        String[] areas = regionModel.getDistrictDatasMap().get(mCurrentCityName);
        // A city with no district array shows one blank entry instead of an empty wheel.
        if (areas == null) {
            areas = new String[] { "" };
        }
        wvDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
        if (!isrefersh) {
            // getPosition falls back to index 0 when the saved district is not in the list.
            wvDistrict.setCurrentItem(getPosition(mCurrentDistrictName,areas));
            isrefersh = true;
        }else {
            wvDistrict.setCurrentItem(getPosition(areas[0],areas));
        }
        
    }
    /**
     * 根据当前的省更新市区的WheelView信息
     */
    private void updateCities() {
        // After the first restore, the province comes from the wheel position rather than from the
        // saved name.
        if (isrefersh) {
            int pCurrent = wvProvince.getCurrentItem();
            mCurrentProviceName = regionModel.getProvinceDatas()[pCurrent];
        }
        // Captured before setCurrentItem. isrefersh is set to true only inside updateAreas, so
        // finding it true after that call means updateAreas has already run.
        boolean restoring = !isrefersh;
        String[] cities = regionModel.getCitisDatasMap().get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
        wvCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        if (isrefersh) {
            // getPosition(cities[0], cities) evaluates to 0 because the first entry matches
            // itself, so a newly chosen province starts at its first city.
            wvCity.setCurrentItem(getPosition(cities[0],cities));
        }else {
            wvCity.setCurrentItem(getPosition(mCurrentCityName, cities));
        }
     
        // Cascades so one province change refreshes both lower wheels, unless the city wheel's
        // change callback has already restored the saved district.
        if (!(restoring && isrefersh)) {
            updateAreas();
        }
    }
    
    /**
     * 对话框
     */
    public void showDialog(){
        windowDeploy();
        setCanceledOnTouchOutside(true);
        show();
    }
    private Window window = null;
    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
    
    private void showTv() {
        // Each non-matching name rewrites the full three-part text, and a match overwrites it with
        // two parts and stops. The final text is therefore two-part exactly when the province is
        // in defaultCity.
        for (String city : defaultCity) {
            if (mCurrentProviceName.equals(city.trim())) {
                if (tv != null) {
                    tv.setText(mCurrentProviceName + " " + mCurrentDistrictName);
                }
                break;
            }else {
                if (tv != null) {
                    tv.setText(mCurrentProviceName + " "+mCurrentCityName+" " + mCurrentDistrictName);
                }
            }
        }
    }

    /**
     * Linear search that returns the first matching index, or 0 when nothing matches. For example,
     * ("b", {"a","b"}) gives 1 and ("c", {"a","b"}) gives 0.
     */
    private int getPosition(String str, String[] s) {
        int position = 0;
        for (int i = 0; i < s.length; i++) {
            if (s[i].equals(str)) {
                position = i;
                break;
            }

        }
        return position;
    }
    private void getTv() {
        String tem = CommonUtil.getText(tv);
        if (!tem.equals("")) {
            String temStr[] = CommonUtil.getText(tv).split(" ");
            String provinceD = null, cityD = null, districtD = null;
            // Two tokens are the defaultCity form, so the city is set to the province; for example
            // "A D" gives province A, city A, district D. Any other token count falls back to the
            // first province's first city and district.
            if (temStr.length == 2) {
                provinceD = temStr[0];
                cityD = temStr[0];
                districtD = temStr[1];
            } else if (temStr.length == 3) {
                provinceD = temStr[0];
                cityD = temStr[1];
                districtD = temStr[2];
            }else {
                provinceD = regionModel.getProvinceDatas()[0];
                cityD = regionModel.getCitisDatasMap().get(provinceD)[0];
                if (provinceD.equals(cityD.trim())) {
                    // When the first city's name equals the province, the district array is looked
                    // up under the province name.
                    districtD = regionModel.getDistrictDatasMap().get(provinceD)[0];
                }else {
                    districtD = regionModel.getDistrictDatasMap().get(cityD)[0];
                }
            }
            // Replaces the parsed province with any city-map key it contains, so text with extra
            // characters around a known name still matches. If several keys match, the last one
            // iterated wins.
            for (String key : regionModel.getCitisDatasMap().keySet()) {
                if (provinceD.contains(key)) {
                    provinceD = key;
                }
            }

            // Same containment match, this time for the city against the district-map keys.
            for (String key : regionModel.getDistrictDatasMap().keySet()) {
                if (cityD.contains(key)) {
                    cityD = key;
                }
            }

            // Trimmed before storing, because getPosition compares with equals and surrounding
            // spaces would leave a wheel at index 0.
            mCurrentProviceName = provinceD.trim();
            mCurrentCityName = cityD.trim();
            mCurrentDistrictName = districtD.trim();
        }else {
            //设置默认点
            mCurrentProviceName = regionModel.getProvinceDatas()[0];
            // Empty text starts from the first province and its first city. The district uses the
            // same province-equals-city lookup as above.
            mCurrentCityName = regionModel.getCitisDatasMap().get(mCurrentProviceName)[0];
            if (mCurrentProviceName.equals(mCurrentCityName.trim())) {
                mCurrentDistrictName = regionModel.getDistrictDatasMap().get(mCurrentProviceName)[0];
            }else {
                mCurrentDistrictName = regionModel.getDistrictDatasMap().get(mCurrentCityName)[0];
            }
        }
        Log.d("省市区", mCurrentProviceName+mCurrentCityName+mCurrentDistrictName);
    }
    
    
    /**
     * Implemented by the caller to receive the confirmed selection.
     */
    public interface OnClick {
        public void setOnClick(String district, String city,
                String streetAddress);
    }
}
