/*
 * Attaches each view field of MyRedPacketsDetailActivity to the matching layout view by resource
 * id, and detaches them again. In bind, the Finder looks up each required view in the source and
 * casts it to the field's declared type, and the result is stored on the target. unbind sets the
 * same nineteen fields back to null, so bind and unbind have to stay in step whenever a field is
 * added to or removed from the activity.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;

import com.galretix.custom.R;

/**
 * The type parameter is bounded by the activity, so every write below is checked against the
 * activity's package-private fields; this binder must stay in the same package for those writes to
 * compile.
 */
public class MyRedPacketsDetailActivity$$ViewBinder<T extends com.galretix.custom.ui.activity.mine.MyRedPacketsDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds one required id in source and then casts it; the quoted text names
   * the target field and is used in the error raised when the view is missing or has the wrong
   * type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tv_shop_name'");
    target.tv_shop_name = finder.castView(view, R.id.tv_shop_name, "field 'tv_shop_name'");
    view = finder.findRequiredView(source, R.id.tv_qr_code, "field 'tv_qr_code'");
    target.tv_qr_code = finder.castView(view, R.id.tv_qr_code, "field 'tv_qr_code'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_time_text, "field 'tv_time_text'");
    target.tv_time_text = finder.castView(view, R.id.tv_time_text, "field 'tv_time_text'");
    view = finder.findRequiredView(source, R.id.iv_use_tag, "field 'iv_use_tag'");
    target.iv_use_tag = finder.castView(view, R.id.iv_use_tag, "field 'iv_use_tag'");
    view = finder.findRequiredView(source, R.id.tv_bonus_id, "field 'tv_bonus_id'");
    target.tv_bonus_id = finder.castView(view, R.id.tv_bonus_id, "field 'tv_bonus_id'");
    view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'iv_qr_code'");
    target.iv_qr_code = finder.castView(view, R.id.iv_qr_code, "field 'iv_qr_code'");
    view = finder.findRequiredView(source, R.id.ll_use_hint, "field 'll_use_hint'");
    target.ll_use_hint = finder.castView(view, R.id.ll_use_hint, "field 'll_use_hint'");
    // Field names do not always match ids: R.id.lv fills listView, and the description string
    // carries the field name, not the id, so errors point at the field.
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.iv_type, "field 'iv_type'");
    target.iv_type = finder.castView(view, R.id.iv_type, "field 'iv_type'");
    view = finder.findRequiredView(source, R.id.tv_community, "field 'tv_community'");
    target.tv_community = finder.castView(view, R.id.tv_community, "field 'tv_community'");
    // v_community is declared as a plain View, so the found view is stored without castView; v2
    // below is handled the same way.
    view = finder.findRequiredView(source, R.id.v_community, "field 'v_community'");
    target.v_community = view;
    view = finder.findRequiredView(source, R.id.tv_shop_info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.tv_shop_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.lv_community, "field 'lv_community'");
    target.lv_community = finder.castView(view, R.id.lv_community, "field 'lv_community'");
    view = finder.findRequiredView(source, R.id.tv_am, "field 'tv_am'");
    target.tv_am = finder.castView(view, R.id.tv_am, "field 'tv_am'");
    view = finder.findRequiredView(source, R.id.v2, "field 'v2'");
    target.v2 = view;
  }

  /**
   * Clears exactly the fields that bind set, so the target no longer holds its views; those fields
   * are unusable until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tv_money = null;
    target.tv_shop_name = null;
    target.tv_qr_code = null;
    target.tv_time = null;
    target.tv_time_text = null;
    target.iv_use_tag = null;
    target.tv_bonus_id = null;
    target.iv_qr_code = null;
    target.ll_use_hint = null;
    target.listView = null;
    target.iv_img = null;
    target.iv_type = null;
    target.tv_community = null;
    target.v_community = null;
    target.mInfo = null;
    target.mName = null;
    target.lv_community = null;
    target.tv_am = null;
    target.v2 = null;
  }
}
