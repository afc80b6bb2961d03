/*
 * Acts as a screen with no layout of its own that obtains the camera permission and then hands off
 * to another screen. onCreate starts the request. On API 23 and above, the system reply arrives in
 * onRequestPermissionsResult: a grant calls openScanner, which forwards through ActivityToActivity
 * and finishes this activity, and any other outcome shows a dialog. In that dialog, cancel closes
 * the activity and confirm opens the app's settings screen. When the user comes back from
 * settings, the openedSettings flag makes onRestart ask again.
 */
package com.galretix.custom.util.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.galretix.custom.R;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.ui.view.DialogImgTips;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.LogUtils;
import com.galretix.custom.util.event.ActivityToActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraNullActivity extends Activity{

    /**
     * Tags this activity's own permission request so onRequestPermissionsResult can tell its reply
     * apart from replies it passes to super.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0x7c;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No content view is set, so the user sees only the permission prompt, the dialog or the
        // screen forwarded to.
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // Below API 23 no request is made; CAMERA is granted at install, so hand off directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            List<String> permissionsList = new ArrayList<>();
            permissionsList.add(Manifest.permission.CAMERA);
            // Activity.requestPermissions exists only from API 23, which is why the version guard
            // is needed; the answer comes back later, not from this call.
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            openScanner();
        }
    }

    private void openScanner() {
        // The code 10006 and the empty string are passed to ActivityToActivity.toActivity as they
        // stand; finishing right after means Back does not return to this empty screen.
        ActivityToActivity.toActivity(CameraNullActivity.this,
                10006,
                "");
        finish();
        // overridePendingTransition only takes effect when called right after finish or
        // startActivity, so it must stay after finish.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Set only when the settings screen is launched from the dialog, and read once by onRestart.
     */
    private boolean openedSettings;

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs whenever the stopped activity comes back to the front. Clearing the flag
        // first means a later restart without a visit to settings does not ask for the permission
        // again.
        if (openedSettings) {
            openedSettings = false;
            requestCameraPermission();
        }
    }

    private void showMessageOKCancel() {
        // The three booleans go to DialogImgTips as they stand. Both listeners dismiss the dialog
        // themselves before acting.
        DialogImgTips.showDialog(CameraNullActivity.this, true, false, false, new DialogImgTips.OnClickCancelListener() {
                    @Override
                    public void clickCancel(View view) {
                        DialogImgTips.dismissDialog();
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                    }
                },
                new DialogImgTips.OnClickSureListener() {
                    @Override
                    public void clickSure(View view) {
                        DialogImgTips.dismissDialog();
                        openedSettings = true;
                        // Opens the app's details page in system settings, where the permission
                        // can be granted by hand; returning from it goes through onRestart.
                        startActivity(CommonUtil.getAppDetailSettingIntent(AppManager.getInstance().currentActivity()));
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // CAMERA is seeded as denied, so if the system returns empty arrays, the seeded
                // value stands and the denial path runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initial
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED);
                // Relies on permissions and grantResults being index-aligned and of the same
                // length, as the platform supplies them.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for CAMERA
                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.i("######授权成功");
                    openScanner();
                } else {
                    // Every result other than a grant ends here, including an explicit denial and
                    // an empty reply.
                    showMessageOKCancel();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
