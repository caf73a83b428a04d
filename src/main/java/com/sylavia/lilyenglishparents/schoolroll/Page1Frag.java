/*
 * Builds the first page of a student's record card from data the hosting activity already holds.
 * The term name and card id come from the launching intent, and the student's name and head image
 * URL come from the "roll" preferences. Glide loads the head image into the image view at a fixed
 * size. Long-pressing either contact text copies it to the clipboard, and the back button closes
 * the activity, with every click reported to the Sensors Data analytics SDK.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class Page1Frag extends Viewfragment implements View.OnClickListener {
    private ImageView mBackIdIv;
    private TextView mComLily;
    private TextView mPhonLily;
    private StrokeTextView mTername;
    private TextView mRollName;
    private String termName;
    private int studentCardId;
    private ImageView mHeadimg;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tablets get the _paid layout and other devices the phone layout. If inflation throws,
        // the exception is printed and rootView stays null.
        if (rootView == null) {
            try {
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater
                            .inflate(R.layout.fragment_page1_paid, container,
                                    false);
                } else {
                    rootView = inflater
                            .inflate(R.layout.fragment_page1, container,
                                    false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View view) {
        mHeadimg = view.findViewById(R.id.headimg);
        Intent intent = getActivity().getIntent();
        // This is null when the intent lacks the extra, and TextView shows null as empty text.
        termName = intent.getStringExtra("termName");

        studentCardId = intent.getIntExtra("studentCardId", 0);
        SharedPreferences rollPrefs = getActivity().getSharedPreferences("roll", Context.MODE_PRIVATE);
        // Both values default to "" when the preferences do not hold them yet.
        String roll_name = rollPrefs.getString("name_roll", "");
        String headImgUrl = rollPrefs.getString("headImgUrl", "");
        Log.d("headImgUrl1", "initView: " + headImgUrl);
        // Glide delivers the decoded bitmap to the target's onResourceReady callback instead of
        // binding it straight to the view, so the bitmap can be rescaled first.
        Glide.with(getActivity())
                .load(headImgUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int imgWidth = 150;
                        int imgHeight = 150;
                        // The bitmap is forced to 150x150 pixels whatever its shape, so a 300x200
                        // image is squeezed to a square, with filtering smoothing the result.
                        Bitmap src = Bitmap.createScaledBitmap(resource, imgWidth, imgHeight, true);
                        mHeadimg.setImageBitmap(src);
                    }
                });

        mBackIdIv = view.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mComLily = view.findViewById(R.id.com_lily);
        mPhonLily = view.findViewById(R.id.phon_lily);
        mTername = view.findViewById(R.id.tername);
        mRollName = view.findViewById(R.id.roll_name);
        mRollName.setText(roll_name);
        mTername.setText(termName);
        // The texts are captured once from the layout here, so a long press copies what the views
        // held when initView ran, not any later change.
        final String com = mComLily.getText().toString();
        final String phon = mPhonLily.getText().toString();

        mComLily.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, com);
                cmb.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "文本已复制，快去粘贴吧~", Toast.LENGTH_SHORT).show();
                // Returning false marks the long click as not consumed, so the view's default
                // long-press handling can still run after the copy.
                return false;
            }
        });
        mPhonLily.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, phon);
                cmb.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "文本已复制，快去粘贴吧~", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the back image registers this fragment as its click listener, so this is the one
        // branch.
        if (view.getId() == R.id.iv_back_id) {
            getActivity().finish();
        }

       // Runs for every click, after finish has been requested, so the tap is still recorded.
       SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initData() {
    }

}
