/*
 * Connects the payment-password screen's layout to AmendPayPwdActivity. Six indicator images and
 * the keyboard layout go into fields. Thirteen views, namely ten digit keys, the delete key,
 * ppa_word and the forgot-password link, all call target.click. Every listener is a
 * DebouncingOnClickListener, which ignores a tap arriving before the previous one is re-enabled,
 * and that flag is shared by all such listeners. unbind clears only the seven fields and leaves
 * the listeners on the views.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galretix.custom.R;

public class AmendPayPwdActivity$$ViewBinder<T extends AmendPayPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ppa_key1 to ppa_key6 fill imgKey1 to imgKey6 in that order; setImgKey depends on this
        // order to fill the dots left to right.
        view = finder.findRequiredView(source, R.id.ppa_key1, "field 'imgKey1'");
        target.imgKey1 = finder.castView(view, R.id.ppa_key1, "field 'imgKey1'");
        view = finder.findRequiredView(source, R.id.ppa_key2, "field 'imgKey2'");
        target.imgKey2 = finder.castView(view, R.id.ppa_key2, "field 'imgKey2'");
        view = finder.findRequiredView(source, R.id.ppa_key3, "field 'imgKey3'");
        target.imgKey3 = finder.castView(view, R.id.ppa_key3, "field 'imgKey3'");
        view = finder.findRequiredView(source, R.id.ppa_key4, "field 'imgKey4'");
        target.imgKey4 = finder.castView(view, R.id.ppa_key4, "field 'imgKey4'");
        view = finder.findRequiredView(source, R.id.ppa_key5, "field 'imgKey5'");
        target.imgKey5 = finder.castView(view, R.id.ppa_key5, "field 'imgKey5'");
        view = finder.findRequiredView(source, R.id.ppa_key6, "field 'imgKey6'");
        target.imgKey6 = finder.castView(view, R.id.ppa_key6, "field 'imgKey6'");
        // lin holds the keypad, and onCreate resizes it from the screen width, so it must be bound
        // first.
        view = finder.findRequiredView(source, R.id.ppa_keyboard, "field 'lin'");
        target.lin = finder.castView(view, R.id.ppa_keyboard, "field 'lin'");
        // The "method 'click'" description names the handler, so a missing key view is reported
        // against click rather than a field.
        view = finder.findRequiredView(source, R.id.ppa_word0, "method 'click'");
        // target is final so each anonymous listener can capture it. doClick forwards the tapped
        // view, and click tells the keys apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word1, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word2, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word3, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word4, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word5, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word6, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word7, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word8, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ppa_word9, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The delete key shares the digit handler; click checks for ppa_word_del first and removes
        // a character instead of appending.
        view = finder.findRequiredView(source, R.id.ppa_word_del, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        // ppa_word also goes to click, where it appends nothing, so the only visible effect is
        // redrawing the dots.
        view = finder.findRequiredView(source, R.id.ppa_word, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
        // The forgot link goes through the same handler, and click sends it to startActivity.
        view = finder.findRequiredView(source, R.id.ppa_forget_pwd, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * The click listeners keep a reference to target after this runs; only the fields are cleared.
     */
    @Override public void unbind(T target) {
        target.imgKey1 = null;
        target.imgKey2 = null;
        target.imgKey3 = null;
        target.imgKey4 = null;
        target.imgKey5 = null;
        target.imgKey6 = null;
        target.lin = null;
    }
}
