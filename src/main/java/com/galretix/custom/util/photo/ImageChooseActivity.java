/*
 * Shows one folder's images in a four-column grid and lets the user select them. It then
 * compresses the selections on a worker thread and returns the compressed paths as the image_list
 * extra with RESULT_OK. The folder name, folder path, image list and remaining capacity arrive as
 * intent extras. The counter starts at MAX_IMAGE_SIZE minus that capacity and grows with each
 * selection. When the shared MAX_IMAGE_SIZE is 1, the first selection change starts the return;
 * otherwise the commit button does.
 */
package com.galretix.custom.util.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.galretix.custom.R;
import com.galretix.custom.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页
 */
@SuppressLint("NewApi")
public class ImageChooseActivity extends BaseActivity implements
        ImageGridAdapter.ImgeGridListOnClick {
    /**
     * Lets callBackResult run only once per activity instance; it is set false and never reset, so
     * later taps or selection changes return at once.
     */
    boolean isfrist = true;
    @Bind(R.id.btn_num)
    TextView mNum;
    @Bind(R.id.grid_view)
    RecyclerView gridView;
    @Bind(R.id.btn_commit)
    LinearLayout btnCommit;
    @Bind(R.id.bottom_lin)
    LinearLayout bottomLin;
    private String mBucketName = "请选择";
    private String filePath;
    /**
     * Capacity left for this pick, taken from the caller. It defaults to MAX_IMAGE_SIZE when the
     * extra is absent.
     */
    private int availableSize = 0;
    /**
     * Number of images already taken before this screen opened; it is the base of the on-screen
     * counter.
     */
    private int count = 0;
    private List<String> mImgsList = new ArrayList<String>();
    public List<String> mSelectedImage = new ArrayList<String>();
    /**
     * Compressed paths, filled by the worker thread and returned to the caller. A path whose
     * compression gives null is left out.
     */
    public List<String> mYaImage = new ArrayList<String>();
    private ImageGridAdapter mAdapter;

    /**
     * 是否隐藏确定按钮
     */
    private boolean isHideBottom = false;

    @Override
    public void rightNavClick() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.pa_act_image_choose);
        ButterKnife.bind(this);
        findViewById(R.id.ic_look).setVisibility(View.VISIBLE);
        findViewById(R.id.ic_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        Intent intent = getIntent();
        mBucketName = intent.getStringExtra(ImageConstants.EXTRA_BUCKET_NAME);
        filePath = intent.getStringExtra(ImageConstants.EXTRA_BUCKET_PATH);
        mImgsList = intent
                .getStringArrayListExtra(ImageConstants.EXTRA_IMAGE_LIST);
        availableSize = getIntent().getIntExtra(
                ImageConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
                ImageConstants.MAX_IMAGE_SIZE);
        isHideBottom = getIntent().getBooleanExtra("isHideBottom", false);
        initView();
        initListener();
        setBackgroundResource(R.color.color_white);
    }



    private void initView() {
        setTitle("选择图片");
        iv_right.setVisibility(View.GONE);
        if (isHideBottom) {
            bottomLin.setVisibility(View.GONE);
        }
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter is given this same list object, and OnChangeSelectCountListener and
        // callBackResult read its size and contents.
        mSelectedImage.clear();
        mAdapter = new ImageGridAdapter(this, mImgsList, filePath, mSelectedImage, availableSize, null);
        gridView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLinster(this);
        // Example: a MAX_IMAGE_SIZE of 9 and an availableSize of 6 start the counter at 3.
        count = ImageConstants.MAX_IMAGE_SIZE - availableSize;
        mNum.setText(count + "");
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackResult();

            }
        });

    }


    /**
     * 回调已选择的图片列表
     */
    private void callBackResult() {
        if (isfrist) {
            isfrist = false;
            showDialog1();
        } else {//防止重复点击
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty selection sends message 1, and the caller still gets RESULT_OK with an
                // empty list.
                if (mSelectedImage.size() > 0) {
                    mYaImage.clear();
                    // With a limit of 1, only the first selected path is compressed, even if the
                    // list holds more.
                    if (ImageConstants.MAX_IMAGE_SIZE != 1) {
                        for (int i = 0; i < mSelectedImage.size(); i++) {
                            String path = CompressUtils.getInstant(null).compressBitmap(mSelectedImage.get(i), null);
                            if (path != null) {
                                mYaImage.add(path);
                            }
                        }
                    } else {
                        String path = CompressUtils.getInstant(null).compressBitmap(mSelectedImage != null && mSelectedImage.size() != 0 ? mSelectedImage.get(0) : null, null);
                        if (path != null) {
                            mYaImage.add(path);
                        }
                    }

                    // The handler was created on the main thread, so it brings control back there
                    // to close the dialog and finish.
                    mhandler.sendEmptyMessage(2);
                } else {
                    mhandler.sendEmptyMessage(1);
                }
            }
        }).start();


    }


    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                dismiss1();
            }
            Intent intent = new Intent();
            // The cast holds because mYaImage is created as an ArrayList.
            intent.putStringArrayListExtra(ImageConstants.EXTRA_IMAGE_LIST,
                    (ArrayList<String>) mYaImage);
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
    };

    @Override
    public void OnChangeSelectCountListener() {
        // Shows the images taken before plus those selected now; for example, 3 earlier and 2 now
        // shows 5.
        mNum.setText(("" + (count + (mSelectedImage == null ? 0 : mSelectedImage.size()))));
        // With a limit of 1, a selection returns at once without the commit button.
        if (ImageConstants.MAX_IMAGE_SIZE == 1) {
            callBackResult();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
