/*
 * Shows the final-exam page of a student's record card as a list of report items. Each time the
 * page becomes visible, loadPageData posts the user's credentials and card id to the page-three
 * endpoint. The reply is parsed on the UI thread into Base_roll3. With status 0, the empty-state
 * layout appears only when the prize, the total score and the item list are all absent, and
 * otherwise the list and its header show. When the page is hidden, the adapter is told to release
 * its player, and onStop releases the fragment's own player field.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.utils.ChangeTextViewSpace;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Page3Frag extends Viewfragment implements View.OnClickListener {
    private RelativeLayout mNextroll;
    private ImageView mBackIdIv;
    private SharedPreferences sp;
    private List<String> titles;
    private LinearLayout mKongtu;
    private RecyclerView mRecycler;
    private Page3_adapter page3_adapter;
    private int studentCardId;

    private ChangeTextViewSpace record_detail;
    /**
     * Starts empty and is not written anywhere in this class.
     */
    private List<String> audioUrls = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The phone or tablet layout is inflated only on the first call. If that throws, the
        // exception is printed and rootView stays null.
        if (rootView == null) {

            try {
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater
                            .inflate(R.layout.fragment_page3_paid, container,
                                    false);
                } else {
                    rootView = inflater
                            .inflate(R.layout.fragment_page3, container,
                                    false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // The header is looked up and styled on every onCreateView call, including when rootView
        // is reused.
        record_detail = rootView.findViewById(R.id.record_detail);
        record_detail.setSpacing(5);
        record_detail.setText("期末成绩详情");
        initView(rootView);
        return rootView;
    }

    private void initData() {

        loadPageData();
    }


    private void initView(View rootView) {
        // Preferences and the card id must be ready here before the first visibility callback
        // triggers a request.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        studentCardId = intent.getIntExtra("studentCardId", 0);

        mBackIdIv = rootView.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mRecycler = rootView.findViewById(R.id.recycler);
        mKongtu = rootView.findViewById(R.id.kongtu);
        mNextroll = rootView.findViewById(R.id.nextroll);

    }

    private void loadPageData() {
        // A new list per request keeps lesson types from an earlier reply from piling up.
        titles = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        // Absent preference values go out as 1 for the ids and "1" for the token.
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentCardId", studentCardId);

        MyHttpUtil myHttpUtil = new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(final String s, final String url) throws Exception {


                // Only replies for the page-three URL are handled, and getActivity is checked
                // because a late reply may come after detaching.
                if (url.equals(CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page3)) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Log.d("Rollitem_detail3", "studentId:" + sp.getInt("studentId", 1) + "onJsonString: 学籍卡page3详情" + s);
                            Gson gson = new Gson();
                            Base_roll3 base_roll3 = gson.fromJson(s, Base_roll3.class);

                            int status = base_roll3.getHeader().getStatus();

                            if (status == 0) {

                                List<Base_roll3.BodyBean.ReportItemSpecsBean> reportItemSpecs = base_roll3.getBody().getReportItemSpecs();

                                Base_roll3.BodyBean body = base_roll3.getBody();



                                // Empty state needs all three to be absent: with a total score and
                                // zero items, for example, the list and header still show.
                                if(body.getWinPrize()==null && body.getTotalScore()==null && reportItemSpecs.size()==0){
                                    mKongtu.setVisibility(View.VISIBLE);
                                    mRecycler.setVisibility(View.GONE);
                                    record_detail.setVisibility(View.GONE);
                                }else{
                                    mKongtu.setVisibility(View.GONE);
                                    mRecycler.setVisibility(View.VISIBLE);
                                    record_detail.setVisibility(View.VISIBLE);
                                    // titles gets one lessonType per report item, in the same
                                    // order as reportItemSpecs.
                                    for (int x = 0; x < reportItemSpecs.size(); x++) {
                                        String lessonType = reportItemSpecs.get(x).getLessonType();
                                        titles.add(lessonType);
                                    }
                                }

                                // A new adapter and layout manager are installed on every
                                // successful reply, even when the empty state was chosen.
                                page3_adapter = new Page3_adapter(Page3Frag.this.getActivity(),reportItemSpecs,body);
                                mRecycler.setLayoutManager(new LinearLayoutManager(Page3Frag.this.getActivity()));
                                mRecycler.setAdapter(page3_adapter);

                            } else {
                                // A non-zero status shows the empty layout but leaves the list's
                                // visibility as it was.
                                mKongtu.setVisibility(View.VISIBLE);
                            }

                        }
                    });
                }
            }
        });
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page3);


    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.iv_back_id) {
            getActivity().finish();

        }

       SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        // Becoming visible reloads the data, while being hidden stops the adapter's audio.
        if (isVisible) {
            initData();


        } else {
            // The adapter exists only after the first successful reply, so it may still be null
            // here.
            if(page3_adapter!=null) {
                page3_adapter.ReleasePlayer();
            }
        }


    }



    private MediaPlayer mediaPlayer;

    /**
     * Stops and then releases the player, and nulls the field so any later call does nothing.
     */
    private void ReleasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is released on every stop, not only when the page is hidden.
        ReleasePlayer();
    }

}
