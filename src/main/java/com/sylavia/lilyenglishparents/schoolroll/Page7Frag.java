/*
 * Shows the class photo from a student's record card and lets the parent open it full screen or
 * save it to the device. Each time the fragment becomes visible, it reads the ids and token from
 * the "userInfo" preferences and the card id from the intent, posts them, and then binds the
 * views. On a zero status, the reply either loads the returned photo URL into the large image with
 * Glide or shows the empty-state layout. Tapping the image passes its position, size and URL to
 * the preview activity. The download button fetches the same URL as a bitmap, writes it as a JPEG
 * under the public Pictures folder, and asks the media scanner to index it.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 页面7 获取照片
 */
public class Page7Frag extends Viewfragment implements View.OnClickListener {
    private ImageView mBackIdIv;
    private ImageView mBigSchool;
    private LinearLayout mKongtu;
    private LinearLayout mPictureClass;

    private SharedPreferences sp;
    private int studentCardId;
    /**
     * img_url is set only when the reply carries a non-empty photo URL. Both the tap handler and
     * the download handler read it.
     */
    private String photoUrl;
    private String img_url;

    private ImageView mImgDown;
    private Button mBigDownlod;

    /**
     * Arguments for the preview activity. data is created only in initView and gains one entry per
     * tap on the image.
     */
    private RolloutBDInfo bdInfo;
    private RolloutInfo rolloutInfo;
    private ArrayList<RolloutInfo> data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated once and reused. Views are bound later, in onFragmentVisibleChange,
        // rather than here.
        if (rootView == null) {
            try {
                //判断是否属于平板，平板采用布局fragment_page7_paid
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater.inflate(R.layout.fragment_page7_paid, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.fragment_page7, container, false);
                }
        } catch(Exception e)

        {
            e.printStackTrace();
        }
    }


    return rootView;
}

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        if (isVisible){
            //获取给予网络请求的数据
            sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            Intent intent = getActivity().getIntent();
            studentCardId = intent.getIntExtra("studentCardId", 0);
            GetPictureUrl();
            // Runs right after the request is sent. The reply callback writes to the layouts this
            // call binds.
            initView(rootView);

        }

    }

    private void GetPictureUrl() {
        Map<String, Object> map = new HashMap<>();
        // When a preference is missing, both ids fall back to 1 and the token falls back to "1".
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));

        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentCardId", studentCardId);

        MyHttpUtil myHttpUtil = new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String jsonString, String url) throws Exception {
                // The callback acts only on this page's endpoint, and it stops if the fragment is
                // no longer attached to an activity.
                if (url.equals(CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page7)) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Rollitem_remark7", "studentId:" + sp.getInt("studentId", 1) + "onJsonString: 学籍卡page7详情" + jsonString);
                            Base_roll7 base_roll7 = new Gson().fromJson(jsonString, Base_roll7.class);
                            // A non-zero status leaves every view unchanged.
                            if (base_roll7.getHeader().getStatus() == 0) {
                                //返回给图片的地址，显示图片，需要用glide
                                photoUrl = base_roll7.getBody().getPhotoUrl();

                                // TextUtils.isEmpty treats null and "" alike, so either one shows
                                // the empty-state layout.
                                if (TextUtils.isEmpty(photoUrl)) {
                                    mKongtu.setVisibility(View.VISIBLE);
                                    mPictureClass.setVisibility(View.GONE);
                                } else {
                                    //加载图片
                                    mKongtu.setVisibility(View.GONE);
                                    mPictureClass.setVisibility(View.VISIBLE);

                                    img_url = photoUrl;
                                    Glide.with(getContext()).load(img_url).into(mBigSchool);

                                }

                            }
                        }
                    });

                }
            }
        });


        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page7);

    }

    private void initView(final View view) {
        bdInfo = new RolloutBDInfo();
        data = new ArrayList<>();
        rolloutInfo = new RolloutInfo();
        mBackIdIv = view.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mImgDown = view.findViewById(R.id.down_img);
        mImgDown.setOnClickListener(this);
        mBigSchool = view.findViewById(R.id.school_big);

        //两个布局用于切换
        mKongtu = view.findViewById(R.id.kongtu);
        mPictureClass = view.findViewById(R.id.class_picture);

        // With no URL, only a toast appears. Otherwise the image's left and top within its parent,
        // plus its layout-params width and height, go to the preview as bdinfo. Those sizes are
        // the negative match_parent or wrap_content constants when the layout uses them. The URL
        // is sent as a 100 by 100 entry, and the preview opens at index 0.
        mBigSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(img_url)){
                    Toast.makeText(getContext(), "暂无图片", Toast.LENGTH_SHORT).show();
                }else {
                    //点击图片的显示,图片查看按钮绑定
                    bdInfo.x = mBigSchool.getLeft();
                    bdInfo.y = mBigSchool.getTop();
                    bdInfo.width = mBigSchool.getLayoutParams().width;
                    bdInfo.height = mBigSchool.getLayoutParams().height;
                    rolloutInfo.url = img_url;
                    rolloutInfo.height = 100;
                    rolloutInfo.width = 100;
                    data.add(rolloutInfo);

                    Intent intent = new Intent(getContext(), RolloutPreviewActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("bdinfo", bdInfo);
                    intent.putExtra("type", 0);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_id:
                //返回按钮
                getActivity().finish();
                break;
            case R.id.down_img:
                //下载图片到手机本地文件中
                DownRollImage();
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Glide decodes img_url to a Bitmap, and saveImage runs only from onResourceReady. A failed
     * load saves nothing and shows no message.
     */
    private void DownRollImage() {
        Glide.with(getContext())
                .load(img_url)
                .asBitmap()


                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        saveImage(bitmap);
                    }
                });

    }

    private void saveImage(final Bitmap bitmap) {
        // The name uses one random digit, so only JPEG_down0.jpg through JPEG_down9.jpg can occur.
        // A repeated digit writes over the file already saved under that name.
        Random random = new Random();
        int i = random.nextInt(10);//0-9之间的随机数
        String title = "JPEG_down" + i + ".jpg";
        // Saves into a "test" subfolder of the public Pictures directory. mkdirs runs only when
        // the folder is missing, and if it returns false the save is skipped without a message.
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "test";
        File folder = new File(dir);
        Log.d("url", "saveImage: " + "下载路径" + folder);
        String filepath;
        boolean dirflag = true;
        if (!folder.exists()) {
            dirflag = folder.mkdirs();
        }
        if (dirflag) {
            File file = new File(folder, title);
            filepath = file.getAbsolutePath();
            try {
                // The stream is closed only if compress completes. If the write throws or compress
                // fails, neither the scan nor the "saved" toast runs.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // JPEG at quality 100. compress returns false when the bitmap could not be
                // written.
                boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.close();
                if (!compressed) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            galleryAddPic(filepath);
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_LONG).show();
        }

    }

    private void galleryAddPic(String filepath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filepath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
    }
}
