/*
 * Wires the add-card screen's views into the activity's fields and clears them again. bind looks
 * up each id in source through the finder, which fails when a required view is absent, and casts
 * it to the field's declared type. unbind nulls the same seven fields. bind has to run before the
 * activity reads any of these fields.
 */
package com.galretix.custom.ui.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.ui.view.SpecialButton;

public class AddBocCreditActivity$$ViewBinder<T extends AddBocCreditActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a view that is missing or of the wrong
        // type is reported against that field.
        view = finder.findRequiredView(source, R.id.et_bank_card_id, "field 'etBankCardId'");
        target.etBankCardId = finder.castView(view, R.id.et_bank_card_id, "field 'etBankCardId'");
        view = finder.findRequiredView(source, R.id.et_bank_card_validity, "field 'etBankCardValidity'");
        target.etBankCardValidity = finder.castView(view, R.id.et_bank_card_validity, "field 'etBankCardValidity'");
        view = finder.findRequiredView(source, R.id.et_bank_card_cvn, "field 'etBankCardCvn'");
        target.etBankCardCvn = finder.castView(view, R.id.et_bank_card_cvn, "field 'etBankCardCvn'");
        view = finder.findRequiredView(source, R.id.et_bank_card_tel, "field 'etBankCardTel'");
        target.etBankCardTel = finder.castView(view, R.id.et_bank_card_tel, "field 'etBankCardTel'");
        view = finder.findRequiredView(source, R.id.et_bank_card_vcode, "field 'etBankCardVcode'");
        target.etBankCardVcode = finder.castView(view, R.id.et_bank_card_vcode, "field 'etBankCardVcode'");
        view = finder.findRequiredView(source, R.id.btn_get_vcode, "field 'btnGetVcode'");
        target.btnGetVcode = finder.castView(view, R.id.btn_get_vcode, "field 'btnGetVcode'");
        // btnNext is declared as SpecialButton, so castView casts to that subtype, and a plain
        // Button with this id in the layout would fail here.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
        target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    }

    /**
     * Clears exactly the fields that bind set; bind attaches no listeners here, so nothing else
     * needs releasing.
     */
    @Override public void unbind(T target) {
        target.etBankCardId = null;
        target.etBankCardValidity = null;
        target.etBankCardCvn = null;
        target.etBankCardTel = null;
        target.etBankCardVcode = null;
        target.btnGetVcode = null;
        target.btnNext = null;
    }
}
