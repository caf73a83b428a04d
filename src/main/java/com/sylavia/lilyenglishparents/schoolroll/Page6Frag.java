/*
 * Shows the end-of-term summaries of a student's record card for reading and oral lessons in a
 * swipeable pager. Each time the fragment becomes visible, it posts the user id, student id and
 * token from the "userInfo" preferences, plus the card id from the host activity's intent. The
 * reply is handled on the UI thread and lists one entry per lesson type. Those entries become
 * child summary fragments in the pager, and the dot indicators and the title follow the selected
 * page. An empty reply swaps in the empty-state layout. initView must run before a load, because
 * the callback uses the preference handle and views it sets.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面6阅课和语课 期末总结
 */
public class Page6Frag extends Viewfragment implements View.OnClickListener {

    private ImageView mBackIdIv;
    private TextView mTitle6;
    private ViewPager summing_vp;
    private ImageView m1Select4;
    private ImageView m2Select4;
    private ImageView m3Select4;
    private LinearLayout mKongtu;
    private LinearLayout mAllSellect;
    /**
     * Lesson types from the last reply, in body order. The page listener reads this list to choose
     * the title, and each load replaces it.
     */
    private List<String> titles;

    private SharedPreferences sp;
    /**
     * Card id taken from the activity intent, or 0 when the extra is absent. It is sent with every
     * request.
     */
    private int studentCardId;
    /**
     * Number of body entries in the last successful reply.
     */
    private int num;
    private List<Base_roll4.BodyBean> roll4Body;
    private List<Base_roll5.BodyBean> roll5Body;
    private ArrayList<Fragment> fragments;
    /**
     * The instances built in initView are replaced by new ones for each matching entry when a
     * reply arrives.
     */
    private SummingYue_Frag summingYue_frag;
    private SummingYu_Frag summingYu_frag;
    private Rank_adapter rank_adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in rootView, so later calls return the same hierarchy instead
        // of inflating again. Tablets get their own layout.
        if (rootView == null) {
            try {
                //判断是否属于平板，平板采用布局fragment_page6_paid
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater.inflate(R.layout.fragment_page6_paid, container, false);
                } else {

                    rootView = inflater.inflate(R.layout.fragment_page6, container, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs on every call, including when rootView is reused, so the summary fragments and the
        // page listener are set up again each time.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        summingYu_frag = new SummingYu_Frag();
        summingYue_frag = new SummingYue_Frag();

        // sp must be set here before loadPageData, which reads the ids and token from it.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        Intent intent = getActivity().getIntent();
        studentCardId = intent.getIntExtra("studentCardId", 0);


        mBackIdIv = view.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mTitle6 = view.findViewById(R.id.title6);

        summing_vp = view.findViewById(R.id.summing_vp);
        m1Select4 = view.findViewById(R.id.select4_1);
        m2Select4 = view.findViewById(R.id.select4_2);
        m3Select4 = view.findViewById(R.id.select4_3);
        mKongtu = view.findViewById(R.id.kongtu);
        mAllSellect = view.findViewById(R.id.sellect_all);

        // Keeps the title and the two dot indicators in step with the page the user swipes to.
        summing_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {

                // The size check keeps titles.get(i) off an empty list. titles is only filled once
                // a reply arrives.
                if (titles.size() != 0 && titles.size() > 0) {

                    // The title comes from the lesson type at position i. An "oral" entry always
                    // gives the oral title. Otherwise page 0 gives the reading title, and page 1
                    // shows the reading title only for "read". Example: with titles [read, oral],
                    // swiping to page 1 finds "oral" and shows the oral title.
                    if (i == 0) {
                        if ("oral".equals(titles.get(i))) {
                            mTitle6.setText("语课期末总结");
                        } else {
                            mTitle6.setText("阅课期末总结");
                        }
                    } else {
                        if ("read".equals(titles.get(i))) {
                            mTitle6.setText("阅课期末总结");
                        } else {
                            mTitle6.setText("语课期末总结");
                        }
                    }

                }
                // Only pages 0 and 1 move the indicators. Other positions leave them unchanged.
                switch (i) {
                    case 0:
                        m1Select4.setImageResource(R.drawable.selector_yes);
                        m2Select4.setImageResource(R.drawable.selector_no);


                        break;
                    case 1:
                        m1Select4.setImageResource(R.drawable.selector_no);
                        m2Select4.setImageResource(R.drawable.selector_yes);

                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void loadPageData() {
        // Request body. When a preference is missing, both ids fall back to 1 and the token falls
        // back to "1".
        Map<String, Object> map = new HashMap<>();
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentCardId", studentCardId);

        new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String jsonString, String url) throws Exception {
                // The callback acts only on this page's endpoint, and it stops if the fragment is
                // no longer attached to an activity.
                if (url.equals(CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page6)) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Parsing and applying happen on the UI thread because they change views and
                    // the pager adapter.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Rollitem_remark6", "studentId:" + sp.getInt("studentId", 1) + "onJsonString: 学籍卡page1详情" + jsonString);
                            Base_roll6 base_roll6 = new Gson().fromJson(jsonString, Base_roll6.class);
                            // A non-zero status leaves every view as it was.
                            if (base_roll6.getHeader().getStatus() == 0) {
                                List<Base_roll6.BodyBean> body = base_roll6.getBody();
                                num = body.size();
                                // titles is rebuilt from scratch on each reply. A non-empty body
                                // hides the empty-state layout and shows the selectors, and an
                                // empty body does the reverse.
                                titles = new ArrayList<>();
                                if (num != 0 && num > 0) {
                                    mKongtu.setVisibility(View.GONE);
                                    mAllSellect.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < num; i++) {
                                        String lessonType = body.get(i).getLessonType();
                                        titles.add(lessonType);
                                    }
                                } else {
                                    mKongtu.setVisibility(View.VISIBLE);
                                    mAllSellect.setVisibility(View.GONE);
                                }

                                // One lesson type shows only the first dot, and two show both.
                                // Other counts change no visibility.
                                switch (titles.size()) {
                                    case 1://有一种课程

                                        m1Select4.setVisibility(View.VISIBLE);
                                        break;
                                    case 2://有两种课程

                                        m1Select4.setVisibility(View.VISIBLE);
                                        m2Select4.setVisibility(View.VISIBLE);
                                        break;
                                }

                                fragments = new ArrayList<>();

                                // For each entry j, "read" builds a reading summary and "oral"
                                // builds an oral summary, each given the class situation as text
                                // (a null becomes "null" through the concatenation) and its index
                                // j. Any other type adds no page, so fragments can be shorter than
                                // titles. Example: [oral, read] gives an oral page first and a
                                // reading page second.
                                if (titles.size() != 0 && titles.size() > 0) {

                                    for (int j = 0; j < titles.size(); j++) {
                                        String lesson = titles.get(j).toString();

                                        switch (lesson) {
                                            case "read":

                                                //阅课的总结
                                                summingYue_frag = new SummingYue_Frag();
                                                summingYue_frag.setContenttotleyue(body.get(j).getClassSituation() + "", j);
                                                // Each "read" entry gets a SummingYue_Frag of its
                                                // own. j is that entry's position in the response
                                                // body.
                                                fragments.add(summingYue_frag);

                                                break;
                                            case "oral":

                                                //语课的总结
                                                summingYu_frag = new SummingYu_Frag();
                                                summingYu_frag.setContenttotleyu(body.get(j).getClassSituation() + "", j);
                                                fragments.add(summingYu_frag);

                                                break;
                                        }
                                    }
                                    // Each reply gets a new adapter on the child fragment manager,
                                    // replacing the previous one.
                                    rank_adapter = new Rank_adapter(getChildFragmentManager(), fragments);
                                    summing_vp.setAdapter(rank_adapter);
                                }
                                // After a load, the first dot is marked selected and the title
                                // follows the first lesson type, matching the first page.
                                m1Select4.setImageResource(R.drawable.selector_yes);
                                m2Select4.setImageResource(R.drawable.selector_no);


                                if (titles.size() > 0) {
                                    if (titles.get(0).equals("oral")) {
                                        mTitle6.setText("语课期末总结");
                                    } else {
                                        mTitle6.setText("阅课期末总结");
                                    }
                                }

                            }
                        }
                    });

                }
            }
        }).postJson(map, CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page6);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);

        // Data is fetched again every time the fragment turns visible, not only the first time.
        if (isVisible) {
            loadPageData();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button has an action, but every click is reported to the analytics helper.
        switch (v.getId()) {
            case R.id.iv_back_id:
                //返回按钮
                getActivity().finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
