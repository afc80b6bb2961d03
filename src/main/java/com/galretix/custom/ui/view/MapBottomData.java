/*
 * Fills a map screen's bottom info panel with either a shop or a red packet, and for packets
 * estimates walking distance and time. setData records the target coordinates and picks
 * setDataShop or setDataPacket. For packets it also calls walkWay, which starts an asynchronous
 * walking route search from the current location. The search callback passes the first path's
 * length to setDistance, which rewrites the distance and time fields only while the result still
 * matches the stored coordinates. noticeDialog and noticeDialogGo show single-button DialogTips
 * messages.
 */
package com.galretix.custom.ui.view;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.galretix.custom.R;
import com.galretix.custom.model.RedPacketModel;
import com.galretix.custom.model.ShopModel;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.DisplayUtil;
import com.galretix.custom.util.constant.Constants;
import com.galretix.custom.util.event.ActivityToActivity;
import com.galretix.custom.util.map.AMapUtil;

public class MapBottomData implements RouteSearch.OnRouteSearchListener {
    public MapBottomData(View v, Activity context) {
        //底部信息展示
        this.context = context;
        isBao = (ImageView) v.findViewById(R.id.ia_isbao);//保险
        isCollect = (ImageView) v.findViewById(R.id.ia_collect);//已收藏
        isFood = (ImageView) v.findViewById(R.id.ia_food);//美食
        isShopping = (ImageView) v.findViewById(R.id.iaa_shopping);//购物
        isLove = (ImageView) v.findViewById(R.id.ia_love);//爱心会员
        starsTab = (ImageView) v.findViewById(R.id.ia_stars_tab);//星星

        linMoney = v.findViewById(R.id.lmi_money);//距离底部信息

        name = (TextView) v.findViewById(R.id.ia_name);//商户名称
        star = (TextView) v.findViewById(R.id.ia_stars);//评分
        price = (TextView) v.findViewById(R.id.ia_price);//人均价格
        info = (TextView) v.findViewById(R.id.ia_info);//位置介绍
        mTime = (TextView) v.findViewById(R.id.lmi_time);//距离时间
        mMin = (TextView) v.findViewById(R.id.lmi_time_min);//距离时间

        distance = (TextView) v.findViewById(R.id.ia_distance);//距离
        mDistance = (TextView) v.findViewById(R.id.lmi_distance);//距离数字
        mMonad = (TextView) v.findViewById(R.id.lmi_monad);//距离单位

        state = (TextView) v.findViewById(R.id.ia_state);//营业状态

        lins = (LinearLayout) v.findViewById(R.id.ia_lin);

        empty = (TextView) v.findViewById(R.id.ls_notice);//提示语
        ls_content_lin = (LinearLayout) v.findViewById(R.id.ls_content_lin);

        // The content row gets a height of 70dp through DisplayUtil. The RouteSearch is created
        // once, with this object as its listener, and reused by every walkWay query.
        DisplayUtil.setViewSize(context, ls_content_lin, 0, DisplayUtil.dip2px(context, 70));
        mRouteSearch = new RouteSearch(context);
        mRouteSearch.setRouteSearchListener(this);
    }

    ImageView isBao, isCollect, starsTab, isFood, isShopping, isLove;

    View linMoney;

    TextView name, star, price, info, distance, mDistance, mMonad,
            state, empty, mTime, mMin;

    LinearLayout lins, ls_content_lin;

    //展示商户信息和dialog
    //isMoney为false代表商户
    //isMoney为true代表红包
    public void setData(ShopModel shopModel, RedPacketModel packetModel, boolean isMoney) {
        // Coordinates are stored before either branch runs so that later route results can be
        // matched against them. A null model yields "0", which makes walkWay's positive check skip
        // the search.
        latitude = CommonUtil.getDouble(isMoney ? packetModel == null ? "0" : packetModel.latitude : shopModel == null ? "0" : shopModel.latitude);
        longitude = CommonUtil.getDouble(isMoney ? packetModel == null ? "0" : packetModel.longitude : shopModel == null ? "0" : shopModel.longitude);
        starsTab.setVisibility(View.VISIBLE);
        if (!isMoney) {
            setDataShop(shopModel);
        } else {
            setDataPacket(packetModel);
            walkWay();
        }
    }

    //以商户的方式展示
    public void setDataShop(ShopModel model) {
        // The notice text appears only when model is null; otherwise every shop field below is
        // filled.
        empty.setVisibility(model == null ? View.VISIBLE : View.GONE);
        empty.setText("再无商户信息");
        if (model != null) {
            starsTab.setImageResource(R.drawable.ic_follow);
            isBao.setVisibility(model.hasInsurance ? View.VISIBLE : View.GONE);
            linMoney.setVisibility(View.GONE);
            isCollect.setVisibility(model.user2Follow ? View.VISIBLE : View.GONE);//关注
            // A category icon is shown only for collected shops: catId "1" shows the food icon,
            // and any other value shows the shopping icon.
            if (model.user2Collect) {
                isFood.setVisibility("1".equals(model.catId) ? View.VISIBLE : View.GONE);//美食
                isShopping.setVisibility(!"1".equals(model.catId) ? View.VISIBLE : View.GONE);//购物
            } else {
                isFood.setVisibility(View.GONE);
                isShopping.setVisibility(View.GONE);
            }
            isLove.setVisibility(model.user2VIP ? View.VISIBLE : View.GONE);//爱心会员
            //距离
            CommonUtil.setText(CommonUtil.getKM(model.distance), distance);
            CommonUtil.setText(model.name, name);
            star.setText(CommonUtil.getMath(model.score) + "/5.0");
            // The price line appears only when avgExpense parses to a nonzero integer, prefixed
            // with a red currency sign.
            if (CommonUtil.getInteger(model.avgExpense) != 0) {
                price.setText(Html.fromHtml("<font color=#ff6767>¥ </font>" + model.avgExpense));
                price.setVisibility(View.VISIBLE);
            } else {
                price.setVisibility(View.GONE);
            }
            CommonUtil.setText(model.tradeAreaName, info);
            lins.setVisibility(View.VISIBLE);
            // The row is cleared first so tags from a previously shown shop don't pile up.
            // Activity and discount tags need non-empty text plus a true flag; the member tag
            // needs only hasMember.
            lins.removeAllViews();
            if (!CommonUtil.isEmpty(model.activityName))
                getView(model.hasActivity, R.drawable.ic_shop_item_huo, model.activityName);
            if (!CommonUtil.isEmpty(model.discount))
                getView(model.payAvail, R.drawable.ic_shop_item_fu, model.discount);
            getView(model.hasMember, R.drawable.ic_shop_item_vip, "会员特享");
        }
    }

    //以红包的方式展示
    String packetId;

    public void setDataPacket(RedPacketModel model) {
        empty.setVisibility(model == null ? View.VISIBLE : View.GONE);
        empty.setText("再无红包信息");
        if (model != null) {
            // Kept so callers can read the shown packet's id through getPacketId.
            packetId = model.id + "";
            linMoney.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);
            CommonUtil.setText(model.discountName, name);
            starsTab.setImageResource(R.drawable.ic_money_tag);
            lins.setVisibility(View.GONE);

            int mi = model.distance;
            //设置短的位置展示
            String dis, disUnit;
            // Distances over 1000 m become km with one truncated decimal below 10000, so 3456
            // gives "3.4" km and 12500 gives "12" km. A distance of 1000 or less stays in metres,
            // so 800 gives "800" m. Both branches of the inner unit check yield "km".
            if (mi > 1000) {
                if (mi < 10000) {
                    dis = (mi / 1000) + "." + (mi % 1000 / 100);
                } else {
                    dis = (mi / 1000) + "";
                }
            } else {
                dis = mi + "";
            }
            if (mi > 1000) {
                if (mi < 10000) {
                    disUnit = "km";
                } else {
                    disUnit = "km";
                }
            } else {
                disUnit = "m";
            }
            //设置距离展示
            CommonUtil.setText(dis, mDistance);
            CommonUtil.setText(dis + disUnit, distance);
            //设置单位
            mMonad.setText(disUnit);
            // Time assumes 100 m per minute: 3456 gives "34" min, anything under 100 gives "1"
            // min, and anything over 5000 gives "1" with "h以上".
            int m = CommonUtil.getInteger(model.distance + "");
            String hours;
            if(m>5000){
                hours="1";
            }else{
                hours=m/100+"";
            }
            mTime.setText(m<100?"1":hours);
            mMin.setText(m<=5000?"min":"h以上");
            // In packet mode the score view holds the address label and the price view holds the
            // address.
            star.setText(" 红包位置：");
            CommonUtil.setText(model.address, price);
            isCollect.setVisibility(View.GONE);
            isFood.setVisibility(View.GONE);//美食
            isShopping.setVisibility(View.GONE);//购物
            isLove.setVisibility(View.GONE);//爱心会员
            state.setVisibility(View.GONE);
            isBao.setVisibility(View.INVISIBLE);
            info.setText("");
        }
    }

    //走多远
    void setDistance(int m, LatLonPoint latLonPoint) {
        // Route results arrive asynchronously. One is applied only when its target exactly equals
        // the stored coordinates and the packet distance row is visible, which drops results for
        // an earlier packet or after switching to a shop.
        if (latLonPoint.getLatitude() == getLatitude() &&
                latLonPoint.getLongitude() == getLongitude() && linMoney.getVisibility() == View.VISIBLE) {
            //设置短的位置展示
            String dis, disUnit;
            if (m > 1000) {
                if (m < 10000) {
                    dis = (m / 1000) + "." + (m % 1000 / 100);
                } else {
                    dis = (m / 1000) + "";
                }
            } else {
                dis = m + "";
            }
            if (m > 1000) {
                if (m < 10000) {
                    disUnit = "km";
                } else {
                    disUnit = "km";
                }
            } else {
                disUnit = "m";
            }
            //设置距离展示
            CommonUtil.setText(dis, mDistance);
            // Unlike setDataPacket, the short distance text here comes from
            // AMapUtil.getFriendlyLength.
            CommonUtil.setText(AMapUtil.getFriendlyLength(m), distance);
            //设置单位
            mMonad.setText(disUnit);
            int mm = CommonUtil.getInteger(m + "");
            String hours;
            if(mm>5000){
                hours="1";
            }else{
                hours=mm/100+"";
            }
            mTime.setText(mm<100?"1":hours);
            mMin.setText(mm<=5000?"min":"h以上");
        }
    }

    //添加标签视图
    void getView(boolean add, int res, String n) {
        // Inflates one icon-and-label tag and appends it to lins; does nothing when add is false.
        if (add) {
            View v = View.inflate(context, R.layout.layout_param, null);
            ImageView img = (ImageView) v.findViewById(R.id.lp_img);
            TextView title = (TextView) v.findViewById(R.id.lp_title);
            img.setImageResource(res);
            title.setText(n);
            lins.addView(v);
        }
    }

    public void noticeDialog(String title, String content) {
        // With no cancel text and no listener, DialogTips uses single-button mode, and the "知道了"
        // button just dismisses.
        DialogTips.showDialog(context, title, content, null, "知道了", null, null);
    }

    public void noticeDialogGo(String title, String content) {
        DialogTips.showDialog(context, title, content, null, "去查看", null, null,
                new DialogTips.OnClickCommListener() {
                    @Override
                    public void clickCommon(View view) {
                        // A set common listener replaces the default dismiss, so this navigates to
                        // target 11014 and then closes the shared dialog itself.
                        ActivityToActivity.toActivity(context, 11014, "");
                        DialogTips.dismissDialog();
                    }
                });
    }

    Activity context;
    //经度
    double longitude;

    public double getLongitude() {
        return longitude;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    //纬度
    double latitude;

    public double getLatitude() {
        return latitude;
    }

    /**
     * 路径查询
     */
    RouteSearch mRouteSearch;

    void walkWay() {
        // Runs only with positive target coordinates and a positive current latitude. The route
        // starts at the current location and uses walk mode 0.
        if (getLatitude() > 0 && getLongitude() > 0 && Constants.Location.nowLat > 0) {
            RouteSearch.FromAndTo fromAndTo =
                    new RouteSearch.FromAndTo(new LatLonPoint(Constants.Location.nowLat, Constants.Location.nowLng),
                            new LatLonPoint(getLatitude(), getLongitude()));
            RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateWalkRouteAsyn(walkRouteQuery);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    //走路
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {
        // Only result code 1000 with at least one path updates the panel, using the first path's
        // length truncated to whole metres and the result's target position.
        if (i == 1000) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                final WalkPath walkPath = result.getPaths().get(0);
                setDistance((int) (walkPath.getDistance()), result.getTargetPos());
            }
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
