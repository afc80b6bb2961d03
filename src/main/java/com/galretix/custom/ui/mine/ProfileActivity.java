/*
 * Shows and edits the signed-in user's profile. On create it loads the profile into profileModel
 * and fills the avatar, mobile, nickname and sex rows. The nickname and sex rows open child
 * screens, which report changes through ModifyEvent; onEventMainThread applies each change to both
 * the model and the row. An avatar change runs camera or gallery, then crop, save and upload, then
 * a second request that stores the uploaded URL. Logout confirms in a dialog, calls the logout
 * endpoint, clears stored login data, requests config and a new token, starts location and opens
 * LoginActivity.
 */
package com.galretix.custom.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.galretix.custom.R;
import com.galretix.custom.activity.ModifyPasswordActivity;
import com.galretix.custom.app.AppManager;
import com.galretix.custom.app.MyApplication;
import com.galretix.custom.callback.AsyncRequestCallback;
import com.galretix.custom.common.BaseActivity;
import com.galretix.custom.common.views.SettingsItem;
import com.galretix.custom.constant.Constants;
import com.galretix.custom.event.ModifyEvent;
import com.galretix.custom.model.ConfigModel;
import com.galretix.custom.model.ProfileModel;
import com.galretix.custom.model.UserConfig;
import com.galretix.custom.net.MyRequestHandler;
import com.galretix.custom.net.RequestTaskManager;
import com.galretix.custom.other.IntentCameraDialog;
import com.galretix.custom.ui.account.LoginActivity;
import com.galretix.custom.util.AsyncRequestUtil;
import com.galretix.custom.util.CommonUtil;
import com.galretix.custom.util.GsonUtils;
import com.galretix.custom.util.ImageUtils;
import com.galretix.custom.util.JsonUtil;
import com.galretix.custom.util.LocationUtils;
import com.galretix.custom.util.SharedPreferencesUtil;
import com.galretix.custom.util.UploadFileUtil;
import com.galretix.custom.view.DialogTips;
import com.galretix.custom.view.MyToast;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tandong.bottomview.view.BottomView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的个人资料
 */
@SuppressWarnings("deprecation")
public class ProfileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code used for both the nickname and sex screens. onActivityResult only acts on codes
	 * 100, 101 and 102, so changes from those screens reach this activity through ModifyEvent.
	 */
	public static final int PROFILE_UPDATE_REQUEST = Constants
			.getAutoAccRequestCode();
	private ImageView ivAvatar;
	
	/**
	 * si_longaddress opens the logout confirmation, the same action as btnLogout.
	 */
	private SettingsItem siMobile, siNickname,si_longaddress,
			siSex;
	
	/**
	 * Stays null until the first profile request succeeds. While it is null, taps on the nickname
	 * and sex rows do nothing.
	 */
	private ProfileModel profileModel;
	private IntentCameraDialog cameraDialog;
	private Context mContext;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentLayout(R.layout.activity_profile);
		setTitle("个人信息");
		hidebtn_right();

		cameraDialog = new IntentCameraDialog(this);
		AppManager.getInstance().addActivity(this);

		ivAvatar = (ImageView) findView(R.id.ivAvatar);
		findView(R.id.lyAvatar).setOnClickListener(this);

		siMobile = (SettingsItem) findView(R.id.siMobile);
        siNickname = (SettingsItem) findView(R.id.siNickname);
		siNickname.setOnClickListener(this);
        siSex = (SettingsItem) findView(R.id.siSex);
		si_longaddress = (SettingsItem) findView(R.id.si_longaddress);
		siSex.setOnClickListener(this);
		si_longaddress.setOnClickListener(this);
		findView(R.id.siAddress).setOnClickListener(this);
		findView(R.id.siKey).setOnClickListener(this);
		findView(R.id.btnLogout).setOnClickListener(this);
		// Registered here and unregistered in onDestroy, so events posted by child screens such as
		// NicknameActivity reach this screen while it is alive.
		EventBus.getDefault().register(this);

		updateProfile();

	
	}

	/**
	 * Type "1" sets the mobile and hides its arrow, "2" sets the user name, and "3" sets the sex
	 * code. For the sex code, 1 shows 男 and any other number shows 女, so content "2" shows 女.
	 * Other types are ignored.
	 */
	public void onEventMainThread(ModifyEvent eventType) {

		String type = eventType.getType();
		String content = eventType.getContent();

		if (type.equals("1")) {
			profileModel.setMobile(content);
			siMobile.setDescription(content);
			siMobile.hideIvArrow();
		} else if (type.equals("2")) {
			profileModel.setUserName(content);
			siNickname.setDescription(content);
		} else if (type.equals("3")) {
			profileModel.setSex(content);
			siSex.setDescription(Integer.parseInt(content) == 1 ? "男" : "女");
		}
	}

	@Override
	public void rightNavClick() {

	}

	/**
	 * Sends an empty parameter map. The callback builds profileModel from the "data" field and
	 * fills the rows from it, using the same 1-or-other sex rule as the event handler.
	 */
	private void updateProfile() {
		dialog.show();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		AsyncRequestUtil.getInstance().doAsyncRequest(
				Constants.WEB_UPDATE_PROFILE, requestParams,
				new AsyncRequestCallback() {

					@Override
					public void requestResult(int resultCode, String result) {
						dialog.cancel();
						if (resultCode == 0) {

							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(
											result);
									String msg = resultJson.getString("msg");
									int status = resultJson.getInt("status");
									if (status == 0) {
										// The data field is read as a string and then parsed again
										// by Gson into ProfileModel.
										String dataObject = resultJson
												.getString("data");
										Gson gson = new Gson();
										profileModel = gson.fromJson(
												dataObject, ProfileModel.class);

										ImageLoader.getInstance().displayImage(
												profileModel.getPerImgUrl(),
												ivAvatar,
												MyApplication
														.getImageOptions(R.drawable.ic_default_head));
										siMobile.setDescription(profileModel
												.getMobile());
										siMobile.hideIvArrow();
										siNickname.setDescription(profileModel
												.getUserName());

										siSex.setDescription(profileModel
												.getSex() == 1 ? "男" : "女");

									} else {
										MyToast.showToast(mContext, msg);
									}
								} catch (JSONException e) {

									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(mContext, result);
						}
					}

				});

	}

	/**
	 * Used for logout. On status 0 it first clears the stored phone, password and token and the
	 * in-memory token, then starts the follow-up requests and moves to login.
	 */
	private void connService(HashMap<String, String> params, String url) {
		if (dialog != null) {
			dialog.show();
		}

		AsyncRequestUtil.getInstance().doAsyncRequest(url, params,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int resultCode, String result) {
						if (dialog != null) {
							dialog.cancel();
						}
						if (resultCode == 0) {

							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(
											result);
									String msg = resultJson.getString("msg");
									int status = resultJson.getInt("status");
									if (status == 0) {
										SharedPreferencesUtil
												.saveData("login_phone", "");
										SharedPreferencesUtil.saveData(
												"login_password", "");
										SharedPreferencesUtil.saveData(
												"login_token", "");
										Constants.TOKEN = "";
										// Starts the config request. Its success handler copies
										// the stored login_token into Constants.TOKEN and then
										// starts location; a failure also starts location.
										loadConfig();
										// Requests a new token only when Constants.TOKEN is empty.
										// That field was cleared above along with the stored token.
										getToken();
										Intent intent = new Intent(
												ProfileActivity.this,
												LoginActivity.class);
										// CLEAR_TOP together with finish below takes this screen
										// out of the stack. This class name goes to LoginActivity
										// under the "startActivity" extra.
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.setAction("HOME");
										intent.putExtra("startActivity",
												ProfileActivity.class.getName());
										ProfileActivity.this
												.startActivity(intent);
										ProfileActivity.this
												.overridePendingTransition(
														R.anim.login_enter,
														R.anim.alpha);
										ProfileActivity.this.finish();

									} else {
										MyToast.showToast(mContext, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(mContext, result);
						}
					}

				});
	}

	/**
	 * Sends the current token as the only parameter. It is read here, before connService clears
	 * Constants.TOKEN on success.
	 */
	private void connLogoutService() {

		String data = (String) SharedPreferencesUtil.getData("login_phone", "");
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// 待提交Map参数
		requestParams.put("t", Constants.TOKEN);
		connService(requestParams, Constants.WEB_LOGOUT_URL);
	}

	private void showExitDialog() {
		// Logout starts only from the confirm button. The dialog closes as soon as the request
		// starts, without waiting for its result.
		DialogTips.showDialog(this, "", "确定要退出账号吗？", "取消", "确定",
				new DialogTips.OnClickCancelListener() {
					@Override
					public void clickCancel(View v) {
						DialogTips.dismissDialog();
					}

				}, new DialogTips.OnClickSureListener() {
					@Override
					public void clickSure(View view) {
					    connLogoutService();
						DialogTips.dismissDialog();
					}
				});

	}
	
	/**
	 * Second step of an avatar change: saves the uploaded image URL on the profile. It closes the
	 * dialog at the end on every path, but connUploadFileService has usually closed it already.
	 */
	private void changeAvatarUrl(String url){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("perImgUrl", url);

		AsyncRequestUtil.getInstance().doAsyncRequest(
				Constants.WEB_UPDATE_AVATAR, params,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int resultCode, String result) {

						if (resultCode == 0) {
							if (!result.equals("")) {
								try {
									JSONObject resultJson = new JSONObject(result);
									String msg = resultJson.getString("msg");
									int status = resultJson.getInt("status");
									if (status == 0) {
										MyToast.showToast(mContext, "修改成功");
									} else {
										MyToast.showToast(mContext, msg);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MyToast.showToast(mContext, result);
						}

						dialog.cancel();
					}

				});
		
	}

	/**
	 * Uploads the file with fileType "1". On status 0 with type "object", the avatar shows
	 * data.url and the profile keeps it. The types "string" and "array" leave the screen unchanged.
	 */
	private void connUploadFileService(String filePath) {
		// 相关操作 commit file to server
		HashMap<String, String> params = new HashMap<String, String>();
		// 待提交Map参数
		params.put("filePath", filePath);
		params.put("fileType", "1");

		String url = Constants.WEB_ADD_USER_PIC;

		dialog.show();
		UploadFileUtil.getInstance().doAsyncRequest(url, params,
				new AsyncRequestCallback() {
					@Override
					public void requestResult(int resultCode, String result) {

						if (resultCode == 0) {
							try {

								if (!result.equals("")) {
									JSONObject resultJson = new JSONObject(
											result);
									String type = resultJson.getString("type");
									String msg = resultJson.getString("msg");
									int status = resultJson.getInt("status");
									if (status == 0) {
										if (type.equals("object")) {
											JSONObject obj = resultJson
													.getJSONObject("data");
											String imgUrl = obj
													.getString("url");
											// Shows the uploaded image at once; changeAvatarUrl
											// then stores its URL in a separate request.
											ImageLoader.getInstance().displayImage(imgUrl, ivAvatar, MyApplication.getImageOptions(R.drawable.ic_default_head));
											changeAvatarUrl(imgUrl);
										} else if (type.equals("string")) {
											resultJson.getString("data");

										} else if (type.equals("array")) {

										}
									} else {
										MyToast.showToast(
												getApplicationContext(), msg);
									}
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						} else {
							MyToast.showToast(getApplicationContext(), result);
						}

						// Runs on every path right after changeAvatarUrl has been started, so the
						// dialog closes before that second request answers.
						dialog.cancel();
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker sheet closes for every result, including a cancelled one.
		BottomView bottomView = cameraDialog.getBottomView();
		if (bottomView != null) {
			bottomView.dismissBottomView();
		}

		// Code 100 takes the camera shot from ImageUtils.uri, and code 101 takes the gallery pick
		// from the intent data. Both go to the cropper, which returns with code 102.
		if (requestCode == 100) {
			// 裁剪拍摄的图
			if (resultCode == RESULT_OK && ImageUtils.uri != null) {
				cameraDialog.startPhotoZoom(ImageUtils.uri, 102);
			}

		} else if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				// 从相册选择图片
				Uri originalUri = data.getData();
				cameraDialog.startPhotoZoom(originalUri, 102);
			}

		} else if (requestCode == 102) {// 接收裁剪之后的图
			// A crop that returns no intent is ignored here.
			if (data != null) {
				setImageToView(data, ivAvatar);
			}
		}
	}

	/**
	 * 保存裁剪后的图片并上传
	 * 
	 * @param data
	 * @param imageView
	 */
	private void setImageToView(Intent data, ImageView imageView) {
		// The cropped bitmap arrives as the "data" parcelable extra. It is written to head.png,
		// and that file path is uploaded; the imageView argument is not read.
		Bundle extras = data.getExtras();

		if (extras != null) {
			String path = ImageUtils.saveFile(
					(Bitmap) extras.getParcelable("data"), "head.png");
			connUploadFileService(path);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.lyAvatar:
			cameraDialog.showBottomView();

			break;
		case R.id.siNickname:
			Intent intent = new Intent(this, NicknameActivity.class);
			// With no loaded profile the tap is ignored, since there is no current name to
			// prefill.
			if (profileModel != null) {
				intent.putExtra("name", profileModel.getUserName());
				startActivityForResult(intent, PROFILE_UPDATE_REQUEST);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}

			break;
		case R.id.siKey:
			Intent intent1 = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		case R.id.siSex:
			Intent intent2 = new Intent(this, SexActivity.class);
			if (profileModel != null) {
				intent2.putExtra("sex", profileModel.getSex());
				startActivityForResult(intent2, PROFILE_UPDATE_REQUEST);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_left_out);
			}

			break;
		case R.id.si_longaddress:
			showExitDialog();
			break;
		case R.id.siAddress:
			Intent intent3 = new Intent(this, AddressActivity.class);
			startActivity(intent3);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_left_out);

			break;
			
		case R.id.btnLogout:
			showExitDialog();

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}  private void loadConfig() {
        // Posts for the full config under tag "WEB_ALL_CONFIG", which mHandler uses to choose its
        // branch.
        new RequestTaskManager().requestDataByPost(context, Constants.WEB_ALL_CONFIG, "WEB_ALL_CONFIG", null, mHandler);
    }
	void getToken() {
        String token = Constants.TOKEN;
        if (TextUtils.isEmpty(token)) {
            new RequestTaskManager().requestDataByPost(context, Constants.WEB_GET_TOKEN, "token", null, mHandler);
        }
    }

    /**
     * Handles replies for both loadConfig and getToken, told apart by tag. Config success parses
     * the same body into two models, reloads the stored token and then starts location. Token
     * success stores the "t" field both in memory and in preferences. Every failure shows a toast,
     * and a config failure still goes on to location.
     */
    MyRequestHandler mHandler = new MyRequestHandler() {
        @Override
        public void onSuccess(Object result, String value, String tag) {
            if (tag.equals("WEB_ALL_CONFIG")) {
                Constants.configModel = GsonUtils.fromJson(result.toString(), ConfigModel.class);
                Constants.loginConfig = GsonUtils.fromJson(result.toString(), UserConfig.class);
                Constants.TOKEN = ((String) SharedPreferencesUtil.getData("login_token", ""));
                loadLocation();
            } else if (tag.equals("token")) {
                Constants.TOKEN = JsonUtil.getJsonObject(result.toString()).optString("t");
                SharedPreferencesUtil.saveData("login_token", Constants.TOKEN);
            }
        }

        @Override
        public void onFailure(Object result, String tag) {
            MyToast.showToast(context, result.toString());
            if (tag.equals("WEB_ALL_CONFIG")) {
                loadLocation(); //失败再取位置
            }
        }
    };
    /**
     * 启动定位
     */
    private void loadLocation() {
        LocationUtils.getInstance().startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onLocation(AMapLocation aMapLocation, String error) {
                // Runs before the error check, so province, city and district are set from the
                // result even when location fails.
                CommonUtil.initProvinceCityDistrict(aMapLocation);

                if (error == null) {
                    Constants.Location.lat = aMapLocation.getLatitude();
                    Constants.Location.lng = aMapLocation.getLongitude();

                } else {
                    MyApplication.tvLocation = "";
                }
                // Also runs on failure, then with the coordinates already held in
                // Constants.Location, because new ones are stored only on success.
                loadLocationCity(Constants.Location.lat, Constants.Location.lng);
            }
        });
    }

    /**
     * 获取当前位置地址
     */
    private void loadLocationCity(double lat, double lng) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("t", Constants.TOKEN);
        requestParams.put("lat", "" + lat);
        requestParams.put("lng", "" + lng);
        // Coordinates are sent as strings built by concatenation. On a non-empty reply, city and
        // regionId become empty strings when either field is missing.
        new RequestTaskManager().requestDataByPost(this, Constants.WEB_HOME_GET_CITY, "loadLocationCity", requestParams, new MyRequestHandler() {
            @Override
            public void onSuccess(Object result, String value) {
                if (!TextUtils.isEmpty(result.toString())) {
                    JSONObject dataObject = JsonUtil.getJsonObject(result.toString());
                    MyApplication.tvLocation = TextUtils.isEmpty(dataObject.optString("city")) ? "" : dataObject.optString("city");
                    MyApplication.regionId = TextUtils.isEmpty(dataObject.optString("regionId")) ? "" : dataObject.optString("regionId");
                }
            }
        });
    }
}
