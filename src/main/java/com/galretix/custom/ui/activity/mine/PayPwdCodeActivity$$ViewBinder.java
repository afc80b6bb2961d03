/*
 * Connects PayPwdCodeActivity to its layout. bind finds each required view in source and stores
 * the code display and the code button in the target's fields. It then gives the code button, the
 * ten digit keys, the delete key, ppa_word and btn_next a debouncing listener that forwards the
 * tapped view to target.click. bind has to run before the activity touches text or btnCode,
 * because both stay null until then.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

/**
 * T is bounded to PayPwdCodeActivity so bind can assign its package-private fields and call its
 * package-private click directly.
 */
public class PayPwdCodeActivity$$ViewBinder<T extends PayPwdCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so a
    // layout without ppc_text stops binding here rather than leaving text null.
    view = finder.findRequiredView(source, R.id.ppc_text, "field 'text'");
    target.text = finder.castView(view, R.id.ppc_text, "field 'text'");
    // The one lookup is reused both for the btnCode field and for its listener, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.btn_get_vcode, "field 'btnCode' and method 'click'");
    target.btnCode = finder.castView(view, R.id.btn_get_vcode, "field 'btnCode'");
    // DebouncingOnClickListener drops a tap that arrives before clicks are re-enabled after the
    // previous one, so a quick double tap on the code button reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Digit keys get no field, only a listener, and every key shares the one click handler, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.ppa_word0, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word1, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word2, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word3, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word4, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word5, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word6, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word7, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word8, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word9, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ppa_word_del, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // ppa_word is wired the same way; click has no case for it, so tapping it only rewrites the
    // shown code.
    view = finder.findRequiredView(source, R.id.ppa_word, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // btn_next leads click into the verify request.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views; the listeners set in bind
    // are not removed here.
    target.text = null;
    target.btnCode = null;
  }
}
