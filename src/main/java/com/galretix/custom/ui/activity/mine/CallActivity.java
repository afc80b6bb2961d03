/*
 * Prompt that shows the phone number from the "tel" intent extra. On confirm it opens the dialer
 * with that number filled in, then closes itself; cancel only closes it. It uses setContentView
 * and noTitleView instead of the base title layout.
 */
package com.galretix.custom.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;
import com.galretix.custom.ui.view.SpecialButton;

public class CallActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.btn_cancel)
    SpecialButton btnCancel;
    @Bind(R.id.btn_sure)
    SpecialButton btnSure;
    String tel =null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        noTitleView();
        ButterKnife.bind(this);
        // Sets the shared context field to this activity before the listeners are registered,
        // since they may use it.
        context=this;
        tel = getIntent().getStringExtra("tel");
        tvContent.setText(tel);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void rightNavClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.btn_sure:
                call();
                // finish runs right after the dialer is started, so going back from the dialer
                // skips this prompt.
                this.finish();
                break;
        }
    }

    private void call() {
        // ACTION_DIAL only fills in the number in the dialer and does not place the call; a null
        // tel is joined as the text "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
        startAnimActivity(intent,true);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }
}
