/*
 * Looks up every view the activity marks with Bind in the inflated layout and assigns it to the
 * matching field when bind runs. Each lookup is required, so a missing id stops binding with an
 * error naming that field. The plain View fields rela, lins and line are assigned directly, while
 * the typed fields go through castView to their declared types. unbind sets all nine fields back
 * to null so the activity stops holding its views.
 */
package com.galretix.custom.ui.activity.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.util.pull.PullToRefreshRecyclerView;

public class MallInfoActivity$$ViewBinder<T extends MallInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull, "field 'pull'");
    target.pull = finder.castView(view, R.id.pull, "field 'pull'");
    // The view with id nt_rela fills the field rela, the top bar whose colour the activity fades.
    view = finder.findRequiredView(source, R.id.nt_rela, "field 'rela'");
    target.rela = view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'left'");
    target.left = finder.castView(view, R.id.iv_left, "field 'left'");
    view = finder.findRequiredView(source, R.id.tv_title_center, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title_center, "field 'title'");
    view = finder.findRequiredView(source, R.id.mi_lins, "field 'lins'");
    target.lins = view;
    view = finder.findRequiredView(source, R.id.mall_info_line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.mi_text1, "field 'texts1'");
    target.texts1 = finder.castView(view, R.id.mi_text1, "field 'texts1'");
    view = finder.findRequiredView(source, R.id.mi_text2, "field 'texts2'");
    target.texts2 = finder.castView(view, R.id.mi_text2, "field 'texts2'");
    view = finder.findRequiredView(source, R.id.mi_text3, "field 'texts3'");
    target.texts3 = finder.castView(view, R.id.mi_text3, "field 'texts3'");
  }

  @Override
  public void unbind(T target) {
    target.pull = null;
    target.rela = null;
    target.left = null;
    target.title = null;
    target.lins = null;
    target.line = null;
    target.texts1 = null;
    target.texts2 = null;
    target.texts3 = null;
  }
}
