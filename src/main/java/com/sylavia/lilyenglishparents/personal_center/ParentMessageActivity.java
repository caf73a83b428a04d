/*
 * Shows the parent's profile, built from cached JSON and a stored avatar URL, and lets the user
 * change the avatar, name, position and education. Each onResume posts a profile request.
 * onJsonString caches the reply under "presult" and refills the views on the UI thread. An
 * education edit posts the change and then asks for the profile again. The avatar goes through a
 * permission check, a camera-or-gallery choice, a system crop and a multipart upload, and the
 * returned URL is stored as "headImg" and loaded back into the view. The static tempUri carries
 * the image location between the camera, crop and rounding steps.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defiview.PickerScrollView;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.EditParent;
import com.sylavia.lilyenglishparents.entity.HeadImg;
import com.sylavia.lilyenglishparents.entity.ParentProfile;
import com.sylavia.lilyenglishparents.entity.Pickers;
import com.sylavia.lilyenglishparents.entity.StudentProfile;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.ImgUtils;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改个人信息的主页面
 */

public class ParentMessageActivity extends BaseActivity implements PostJsonInner {

	private LinearLayout ll_touxiang,ll_name,ll_relationRole,ll_position,ll_eduBackground;
	private RelativeLayout rl_message;
	private ImageView iv_touxiang,iv_back_id;
	private TextView tv_name,tv_position,tv_eduBackground,tv_relationRole;
	/**
	 * userInfoSp supplies the request identity (userId, token, studentId, clientId) and the avatar
	 * URL; studentInfoSp holds the cached parent and student JSON under "presult" and "sresult".
	 */
	private SharedPreferences userInfoSp,studentInfoSp;
	private ParentProfile parentProfile;
	private StudentProfile studentProfile;
	/**
	 * education holds the label the picker currently shows, and the confirm button reads it when
	 * sending.
	 */
	private String education,position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUtils.setWindow(getWindow());
		setContentView(R.layout.activity_parent_message);

		// initWidget must run first, because fillData reads both preference files and writes into
		// the views it looks up.
		initWidget();
		fillData();
		aboutEditMessage();
		iv_back_id.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

	}
	//修改个人信息相关事务
	private void aboutEditMessage() {

		//修改头像
		ll_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Avatar editing opens its chooser only after the storage permission check passes
				// or is granted.
				aboutSdPermission();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		//修改昵称
		ll_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The shown text is passed on as the starting value. onResume re-fetches the
				// profile when this screen regains focus, so the new value appears after
				// returning.
				Intent intent = new Intent(ParentMessageActivity.this,ParentNameActivity.class);
				intent.putExtra("name",tv_name.getText().toString());
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		//修改职业
		ll_position.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ParentMessageActivity.this,ParentPositionActivity.class);
				intent.putExtra("position",tv_position.getText().toString());
				startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		//修改教育背景
		ll_eduBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Each of the six entries pairs a label with an id from "1" to "6"; only the label
				// is stored in education and sent.
				final List<Pickers> list = new ArrayList<>();
				String[] showId = {"1", "2", "3", "4", "5", "6"};
				String[] showConetnt = {"高中以下", "高中", "专科", "本科", "硕士", "博士"};
				for (int i = 0; i < 6; i++) {
					list.add(new Pickers(showConetnt[i], showId[i]));
				}

				// The dialog is styled as a full-width sheet that slides in at the bottom, using
				// the same setup as the avatar chooser.
				final Dialog dialog = new Dialog(ParentMessageActivity.this, R.style.Theme_Light_Dialog);
				View v = LayoutInflater.from(ParentMessageActivity.this).inflate(R.layout.mydialog_edit_education, null);
				//设置dialog显示在底部
				Window win = dialog.getWindow();
				win.setGravity(Gravity.BOTTOM);
				win.setWindowAnimations(R.style.dialogStyle);
				//将属性设置给窗体
				win.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				win.setAttributes(lp);
				dialog.setContentView(v);

				Button btnConfirm = (Button) v.findViewById(R.id.picker_yes);
				Button btnCancel = (Button) v.findViewById(R.id.picker_no);
				PickerScrollView pickerScrollView = (PickerScrollView) v.findViewById(R.id.pickerscrlllview);
				pickerScrollView.setData(list);
				pickerScrollView.setSelected(0);
				education = showConetnt[0];




				// education starts as the first entry, which the picker shows, and follows each
				// scroll. The confirm button sends whatever value was last stored in the field.
				pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {

					@Override
					public void onSelect(Pickers pickers) {
						Log.i("TAG", "选择：" + pickers.getShowId() + "--银行：" + pickers.getShowConetnt());
						education = pickers.getShowConetnt();

					}
				});

				dialog.show();

				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						EditParent editParent = new EditParent();
						// Missing preference keys fall back to userId 1, token "1" and the
						// clientId text shown, so a request is sent even without stored
						// credentials.
						editParent.setUserId(userInfoSp.getInt("userId", 1));
						editParent.setClientId(userInfoSp.getString("clientId", "User not authorized"));
						editParent.setOsType("Android");
						editParent.setToken(userInfoSp.getString("token", "1"));
						EditParent.ParentSpecBean parentSpecBean = new EditParent.ParentSpecBean();
						parentSpecBean.setEduBackground(education);
						parentSpecBean.setStudentId(userInfoSp.getInt("studentId", 1));
						parentSpecBean.setUserId(userInfoSp.getInt("userId", 1));
						editParent.setParentSpec(parentSpecBean);
						MyHttpUtil myHttpUtil = new MyHttpUtil(ParentMessageActivity.this);
						// The reply returns through onJsonString with this URL, which then fetches
						// the profile again so the shown education updates.
						myHttpUtil.postJson(editParent, CommonUrl.Base + CommonUrl.editParent);
						// The dialog closes straight after posting, without waiting for the reply.
						dialog.cancel();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
					}
				});

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();
						SensorsDataAutoTrackHelper.trackViewOnClick(view);
					}
				});

				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

	}
	//获取个人头像
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results are handled, so a cancelled camera, gallery or crop leaves
		// everything unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The gallery (code 0) returns the picked image's Uri in data. The camera (code 1)
				// wrote to tempUri, which was set before launch, so data is not read. Code 2 is
				// the crop result.
				case 0:
					startPhotoZoom(data.getData());
					break;
				case 1:
					startPhotoZoom(tempUri);
					break;
				case 2:
					if (data != null) {
						setImageToView(data);
					}
					break;
				default:
					break;
			}
		}
	}
	// 得到bitmap关于图片的方法
	protected void setImageToView(Intent picdata) {

		// The crop was asked to return its bitmap inline, so it arrives as the "data" extra; with
		// no extras the avatar is left as it was.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			photo = ImgUtils.toRoundBitmap(photo, tempUri);// 这个时候的图片已经被处理成圆形的了
			iv_touxiang.setImageBitmap(photo);
			aboutTouxiang(photo);

		}
	}
	/**
	 * 裁剪原始的图片
	 */
	protected void startPhotoZoom(Uri uri) {
		// A null Uri is only logged; the crop intent is still built and launched with it.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");

		}
		// Kept in tempUri so setImageToView can pass the same Uri to the rounding step once the
		// crop returns.
		tempUri = uri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
	}
	/**
	 * Being static, the value lives as long as the process rather than the activity instance, so
	 * it is shared by every instance of this screen.
	 */
	protected static Uri tempUri;
	private void initWidget() {
		iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
		iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_relationRole = (TextView) findViewById(R.id.tv_relationRole);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_eduBackground = (TextView) findViewById(R.id.tv_eduBackground);
		ll_touxiang = (LinearLayout) findViewById(R.id.ll_touxiang);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_relationRole = (LinearLayout) findViewById(R.id.ll_relationRole);
		ll_position = (LinearLayout) findViewById(R.id.ll_position);
		ll_eduBackground = (LinearLayout) findViewById(R.id.ll_eduBackground);
		rl_message = (RelativeLayout) findViewById(R.id.rl_message);
		studentInfoSp = getSharedPreferences("studentInfo",Context.MODE_PRIVATE);
		// Both files are read again by fillData and by every request builder, so they must be
		// opened before either runs.
		userInfoSp = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
	}

	private void fillData(){
		String presultStr = studentInfoSp.getString("presult","");
		Log.i("TAG","PRES"+presultStr);
		// The parent profile comes from the cache written by onJsonString, so the first display
		// uses the last stored reply until the onResume request returns.
		parentProfile = new Gson().fromJson(presultStr,ParentProfile.class);

		String sresultStr = studentInfoSp.getString("sresult","");
		studentProfile = new Gson().fromJson(sresultStr,StudentProfile.class);

		// The avatar is drawn only when a URL has been stored by an earlier upload; it is scaled
		// to 150x150 to match the cropped size.
		if(userInfoSp.getString("headImg",null) !=null){
			Log.i("TAG","JFEI");
			Glide.with(getApplicationContext()).load(userInfoSp.getString("headImg",null)).asBitmap().into(new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource,
											GlideAnimation<? super Bitmap> animation) {
					Bitmap bitmap = Bitmap.createScaledBitmap(resource,150,150,true);
					iv_touxiang.setImageBitmap(bitmap);
				}

			});
		}

		tv_name.setText(parentProfile.getBody().getName());

		// The relation line joins the cached student's name, a possessive particle and the
		// parent's role.
		tv_relationRole.setText(studentProfile.getBody().getName()+"的"+parentProfile.getBody().getRelationRole());



		// A null field shows a prompt in place of a value; the education row below does the same.
		if(parentProfile.getBody().getPosition() != null){
			tv_position.setText(parentProfile.getBody().getPosition());

		}else{
			tv_position.setText("请输入");
		}

		if(parentProfile.getBody().getEduBackground() != null){
			tv_eduBackground.setText(parentProfile.getBody().getEduBackground());
		}else{
			tv_eduBackground.setText("请选择");
		}

	}
	//SD卡权限相关
	private void aboutSdPermission() {
		Log.i("TAG","权限开始");
		// Runtime permission requests exist only from API 23 (M) upward; below that, permissions
		// are granted at install, so the chooser opens directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int ret = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (ret != PackageManager.PERMISSION_GRANTED) {
				Log.i("TAG","读权限弹出请求权限对话框");
				// The request code 3906 must match the case in onRequestPermissionsResult, which
				// opens the chooser once the permission is granted.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3906);
			} else {
				//通过了授权
				Log.i("TAG","头像1");
				aboutHeadimg();
			}
		} else {
			//这是6.0以下，不用进行权限处理
			Log.i("TAG","头像2");
			aboutHeadimg();
		}

	}

	@Override
	protected void onResume() {
		// Running on every resume, not only in onCreate, refreshes the profile after the name or
		// position screens finish.
		aboutParentMessage();
		super.onResume();
	}

	//请求家长的数据
	private void aboutParentMessage() {
		// The profile request carries userId, token and studentId, with the same fallback values
		// as the edit requests.
		Map<String,Object> map = new HashMap<>();
		map.put("userId",userInfoSp.getInt("userId", 1));
		map.put("token", userInfoSp.getString("token", "1"));
		map.put("studentId",userInfoSp.getInt("studentId", 1));
		MyHttpUtil myHttpUtil = new MyHttpUtil(this);
		myHttpUtil.postJson(map, CommonUrl.Base+ CommonUrl.ParentProfile);

	}
	//是否上传头像的选择框
	private void aboutHeadimg() {

		final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog);
		View v = LayoutInflater.from(this).inflate(R.layout.mydialog_upload_headimg, null);
		//设置dialog显示在底部
		Window win = dialog.getWindow();
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.dialogStyle);
		//将属性设置给窗体
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		dialog.setContentView(v);

		ImageView iv_img = (ImageView) v.findViewById(R.id.iv_img_dynamic);
		ImageView iv_audio = (ImageView) v.findViewById(R.id.iv_audio_dynamic);
		LinearLayout ll_cancel = (LinearLayout) v.findViewById(R.id.ll_cancel);


		dialog.show();


		iv_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A MediaStore row is inserted first, pointing at image.jpg in the external
				// storage root. Its Uri goes to the camera as EXTRA_OUTPUT and is kept in tempUri
				// for the code 1 result.
				Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues(1);
				values.put(
						MediaStore.Images.ImageColumns.DATA,
						new File(Environment.getExternalStorageDirectory(),
								"image.jpg").getAbsolutePath());
				tempUri = getApplicationContext().getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
				startActivityForResult(takeIntent, 1);
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		iv_audio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The gallery picker is limited to images, and its result comes back under code 0.
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent, 0);

				dialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		ll_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 3906:
				// An empty grantResults means the request was interrupted, so it is treated as a
				// refusal, the same as a denial.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//用户同意使用write
					Log.i("TAG","读用户同意授予权限");
					Log.i("TAG","头像3");
					aboutHeadimg();
				} else {
					Log.i("TAG","读权限用户拒绝授予权限");
					//用户不同意，自行处理即可
					Toast.makeText(this, "您拒绝了读SD卡顿相关权限,无法进上传头像的操作,可以在授权管理里重新允许该权限。", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}
	//上传头像
	private void aboutTouxiang(Bitmap bitmap) {
		// The uploaded bitmap is first written to external storage under a name made from the
		// current time in milliseconds, so each upload uses a new file.
		RequestParams params = new RequestParams(CommonUrl.Base + CommonUrl.uploadHeadImg);
		String imgPath = ImgUtils.savePhoto(bitmap, Environment
				.getExternalStorageDirectory().getAbsolutePath(), String
				.valueOf(System.currentTimeMillis()));
		Log.i("TAG","imagePath"+imgPath);
		File file = new File(imgPath);
		// The form carries the image as "resourceFile" and the userId as text; a missing userId is
		// sent as "1".
		params.addBodyParameter("resourceFile", file);
		params.addBodyParameter("userId",userInfoSp.getInt("userId",1)+"");
		params.setMultipart(true); // xUtils 3.8 sends a file as multipart only when asked
		x.http().post(params, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String s) {
				Log.i("TAG", "成功" + s);
				// The reply is parsed as HeadImg, and its download URL replaces the stored
				// "headImg", so fillData shows the uploaded image from then on.
				HeadImg headImg = new Gson().fromJson(s,HeadImg.class);
				SharedPreferences.Editor editor = userInfoSp.edit();
				editor.putString("headImg",headImg.getBody().getDownloadUrl());
				editor.apply();
				// The Glide load is posted to the UI thread because it sets the ImageView's
				// bitmap.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(userInfoSp.getString("headImg",null) !=null){
							Log.i("TAG","JFEI");
							Glide.with(ParentMessageActivity.this).load(userInfoSp.getString("headImg",null)).asBitmap().into(new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap resource,
															GlideAnimation<? super Bitmap> animation) {
									Bitmap bitmap = Bitmap.createScaledBitmap(resource,150,150,true);
									iv_touxiang.setImageBitmap(bitmap);
								}

							});
						}
					}
				});

			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// A failed upload is only logged. The round bitmap already set in setImageToView
				// stays on screen, while "headImg" keeps its old value.
				Log.i("TAG", "错误" + throwable.getMessage());

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
				Log.i("TAG", "onCancelled");

			}

			@Override
			public void onFinished() {
				Log.i("TAG", "onFinished");

			}
		});

	}
	//请求成功后的回调
	@Override
	public void onJsonString(String string, String url) throws Exception {
		// Both the profile request and the education edit report here, so the URL decides which
		// one answered.
		if(url.equals(CommonUrl.Base + CommonUrl.ParentProfile)){
			Log.i("TAG","家长详细信息"+string);
			SharedPreferences.Editor editor = studentInfoSp.edit();
			// Only the parent JSON is refreshed; fillData still builds the relation line from the
			// cached "sresult".
			editor.putString("presult",string);
			editor.apply();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fillData();
				}
			});

		}else if(url.equals(CommonUrl.Base + CommonUrl.editParent)){
			Log.i("TAG","修改家长教育背景"+string);
			aboutParentMessage();
		}
	}
}
