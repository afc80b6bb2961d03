/*
 * Lists the device's image folders and forwards the user's choice to ImageChooseActivity.
 * loadFloders groups media-store images by parent directory before the list is built. Tapping a
 * folder passes its name, path and image file names, plus the allowed count received from the
 * caller. A RESULT_OK from the chooser is passed back unchanged and closes this screen; a cancel
 * leaves it open.
 */
package com.galretix.custom.util.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galretix.custom.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册文件夹列表：选一个文件夹进入 ImageChooseActivity，选好的图片原样返回给调用方
 */
public class ImageBucketChooseActivity extends BaseActivity {

    private static final int REQUEST_CHOOSE = 1;
    /**
     * Filled once in onCreate before the adapter is created, and read by position in the click
     * handler.
     */
    private List<ImageFloder> floders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("相册");
        loadFloders();
        ListView listView = new ListView(this);
        listView.setAdapter(new ImageBucketAdapter(this, floders));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFloder floder = floders.get(position);
                Intent intent = new Intent(context, ImageChooseActivity.class);
                intent.putExtra(ImageConstants.EXTRA_BUCKET_NAME, floder.getName());
                intent.putExtra(ImageConstants.EXTRA_BUCKET_PATH, floder.getDir());
                intent.putStringArrayListExtra(ImageConstants.EXTRA_IMAGE_LIST, imageNames(floder.getDir()));
                // Forwards the caller's limit, defaulting to ImageConstants.MAX_IMAGE_SIZE when
                // none was given.
                intent.putExtra(ImageConstants.EXTRA_CAN_ADD_IMAGE_SIZE, getIntent().getIntExtra(
                        ImageConstants.EXTRA_CAN_ADD_IMAGE_SIZE, ImageConstants.MAX_IMAGE_SIZE));
                startActivityForResult(intent, REQUEST_CHOOSE);
            }
        });
        setContentLayout(listView);
    }

    /**
     * 从媒体库读出所有图片，按所在文件夹分组
     */
    private void loadFloders() {
        Map<String, ImageFloder> map = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File parent = path == null ? null : new File(path).getParentFile();
                // Rows without a path or a parent directory are skipped and not counted.
                if (parent == null) continue;
                ImageFloder floder = map.get(parent.getAbsolutePath());
                if (floder == null) {
                    floder = new ImageFloder();
                    floder.setDir(parent.getAbsolutePath());
                    floder.setFirstImagePath(path);
                    map.put(parent.getAbsolutePath(), floder);
                }
                floder.setCount(floder.getCount() + 1);
            }
            cursor.close();
        }
        floders.addAll(map.values());
    }

    private ArrayList<String> imageNames(String dir) {
        ArrayList<String> names = new ArrayList<>();
        // File names come from the directory on disk, not from the media store, so this list can
        // differ from the folder's count. An unreadable directory makes list return null, which
        // gives an empty list.
        String[] files = new File(dir).list();
        if (files != null) {
            // Names are sorted, then matched by extension ignoring case.
            Arrays.sort(files);
            for (String name : files) {
                String lower = name.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void rightNavClick() {

    }
}
