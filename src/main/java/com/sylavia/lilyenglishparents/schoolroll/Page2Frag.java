/*
 * Fetches and shows the second page of a student's record card each time the page becomes visible.
 * initView reads the "userInfo" preferences and the card id from the launching intent.
 * loadPageData posts those credentials to the page-two endpoint. The reply is parsed with Gson on
 * the UI thread: status 0 fills the class name and the two lesson texts, hiding a lesson's title
 * when its text is empty, and any other status shows the header detail in a toast. The back button
 * closes the activity, and each click goes to the analytics SDK.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public class Page2Frag extends Viewfragment implements View.OnClickListener {
    private ImageView mBackIdIv;
    private TextView mLessonYu;
    private TextView mLessonYue;
    private TextView mTitleYu;
    private TextView mTitleYue;
    private SharedPreferences sp;
    private TextView mTername;
    private int studentCardId;


    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tablet layout is chosen once and reused with rootView. An inflation failure is only
        // printed and leaves rootView null.
        if (rootView == null) {
            try {
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater
                            .inflate(R.layout.fragment_page2_paid, container,
                                    false);
                } else {
                    rootView = inflater
                            .inflate(R.layout.fragment_page2, container,
                                    false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {
        // sp must be set here before loadPageData runs, since the request reads its credentials
        // from it.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        // 0 when the intent has no studentCardId extra.
        studentCardId = intent.getIntExtra("studentCardId", 0);


        mBackIdIv = rootView.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);

        mTername = rootView.findViewById(R.id.tername);
        mLessonYu = rootView.findViewById(R.id.yu_lesson);
        mLessonYue = rootView.findViewById(R.id.yue_lesson);

        mTitleYu = rootView.findViewById(R.id.yu_title);
        mTitleYue = rootView.findViewById(R.id.yue_title);

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // A request goes out on every switch to visible, so returning to this page fetches fresh
        // data each time.
        if (isVisible) {
            loadPageData();

        }

    }

    private void loadPageData() {


        Map<String, Object> map = new HashMap<>();
        // Missing preference values are sent as 1 for the ids and "1" for the token rather than
        // left out.
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentCardId", studentCardId);

        MyHttpUtil myHttpUtil = new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(final String s, final String url) throws Exception {


                // The callback acts only on a reply from the page-two URL and ignores any other
                // URL.
                if (url.equals(CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page2)) {
                    // A reply can arrive after the fragment is detached, when getActivity returns
                    // null, so it is dropped there instead of dereferenced.
                    if (getActivity() == null) {
                        return;
                    }
                    // Parsing and every view update run inside this Runnable on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Log.d("Rollitem2", "studentId:" + sp.getInt("studentId", 1) + "onJsonString: 学籍卡page1详情" + s);
                            Gson gson = new Gson();
                            Base_roll2 base_roll2 = gson.fromJson(s, Base_roll2.class);

                            Base_roll2.HeaderBean header = base_roll2.getHeader();
                            int status = header.getStatus();
                            if (status == 0) {
                                mTername.setText(base_roll2.getBody().getClassName());

                                // An empty oral lesson hides only its title, while mLessonYu keeps
                                // whatever text it held before.
                                if(TextUtils.isEmpty(base_roll2.getBody().getOralLesson())){
                                    mTitleYu.setVisibility(View.GONE);
                                }else{
                                    mTitleYu.setVisibility(View.VISIBLE);
                                    mLessonYu.setText(base_roll2.getBody().getOralLesson());
                                }


                                // The reading lesson follows the same rule with its own title and
                                // text view.
                                if(TextUtils.isEmpty(base_roll2.getBody().getReadLesson())){
                                    mTitleYue.setVisibility(View.GONE);
                                }else{
                                    mTitleYue.setVisibility(View.VISIBLE);
                                    mLessonYue.setText(base_roll2.getBody().getReadLesson());
                                }


                            } else {
                                // Prefixing "" turns the detail into a string, so a null detail
                                // appears as the word null.
                                Toast.makeText(Page2Frag.this.getContext(), "" + header.getDetail(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }
        });
        // The listener is wired up before the request is posted, so the reply always has a
        // handler.
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page2);


    }


    @Override
    public void onClick(View view) {


        // Only the back image uses this listener, so this branch finishes the hosting activity.
        if (view.getId() == R.id.iv_back_id) {
            getActivity().finish();

        }

       SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
