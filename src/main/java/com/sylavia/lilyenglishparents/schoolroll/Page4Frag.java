/*
 * Shows a student's ranking results as swipeable pages, one for each lesson type in the server
 * reply. Each time the fragment turns visible, loadPageData posts the user id, student id and
 * token from the "userInfo" preferences, plus the studentCardId intent extra, to the page5 URL.
 * The reply is parsed with Gson into Base_roll5 on the UI thread. For each "total", "read" or
 * "oral" entry, a ranking fragment is filled with that entry's grade specs and handed to a new
 * Rank_adapter on the ViewPager. The titles list is shared with the page-change listener, which
 * sets the heading and highlights one of three indicator images. initView must run before
 * loadPageData, because it sets sp and the views that the reply handler uses.
 */
package com.sylavia.lilyenglishparents.schoolroll;

import android.content.Context;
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

public class Page4Frag extends Viewfragment implements View.OnClickListener {
    private SharedPreferences sp;
    /**
     * Read from the host activity's intent in initView; it is 0 when the extra is absent, and it
     * is sent as studentCardId with each request.
     */
    private int studentCardId;
    private ImageView mBackIdIv;
    private List<Base_roll4.BodyBean> roll4Body;
    private List<Base_roll5.BodyBean> roll5Body;
    private RankYu_Frag rankYu_frag;
    private RankYue_Frag rankYue_frag;
    private ViewPager mVpRank;
    private TextView mTitle5;
    private RankTotal_Frag rankTotal_frag;
    /**
     * Pages handed to the adapter. The list order is the page order, so page i shows
     * fragments.get(i).
     */
    private ArrayList<Fragment> fragments;
    private ImageView m1Select4;
    private ImageView m2Select4;
    private ImageView m3Select4;
    private Rank_adapter rank_adapter;
    private int num;
    private LinearLayout mKongtu;
    private LinearLayout mAllSellect;
    /**
     * Lesson types of the last reply in body order, for example ["total", "read", "oral"];
     * onPageSelected reads it by page index.
     */
    private ArrayList<String> titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept between calls, so the layout is inflated only the first time; initView
        // still runs on each call and looks the views up again.
        if (rootView == null) {
            try {
                // Tablets get the _paid layout. Both layouts must carry every id that initView
                // looks up, or findViewById returns null for it.
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater.inflate(R.layout.fragment_page4_paid, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.fragment_page4, container, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initView(rootView);
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            Log.d("compare", "onFragmentVisibleChange: ");
          loadPageData();
        }
    }

    private void initView(View view) {
        Log.d("compare", "initView: ");
        // The "userInfo" preferences hold the userId, studentId and token that loadPageData sends.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        studentCardId = getActivity().getIntent().getIntExtra("studentCardId", 0);

        mTitle5 = view.findViewById(R.id.title5);

        mBackIdIv = view.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mVpRank = view.findViewById(R.id.rank_vp);

        m1Select4 = view.findViewById(R.id.select4_1);
        m2Select4 = view.findViewById(R.id.select4_2);
        m3Select4 = view.findViewById(R.id.select4_3);
        mKongtu = view.findViewById(R.id.kongtu);
        mAllSellect = view.findViewById(R.id.sellect_all);
        mVpRank.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {

                // titles is created in loadPageData. A page can only be selected after an adapter
                // is set, which happens after titles is filled, so it is non-null by then.
                if (titles.size() > 0) {
                    if (titles.size() != 0) {
                        if (index == 0) {
                            mTitle5.setText("总成绩排行榜");
                        } else if (index == 1) {
                            if ((titles.get(index).toString()).equals("read")) {
                                mTitle5.setText("阅课成绩排行榜");
                            } else {
                                mTitle5.setText("语课成绩排行榜");
                            }
                        } else {
                            if ((titles.get(index).toString()).equals("oral")) {
                                mTitle5.setText("语课成绩排行榜");
                            } else {
                                mTitle5.setText("阅课成绩排行榜");
                            }

                        }
                    }
                }
                // highlight the indicator of the selected page
                switch (index) {
                    case 0:
                        m1Select4.setImageResource(R.drawable.selector_yes);
                        m2Select4.setImageResource(R.drawable.selector_no);
                        m3Select4.setImageResource(R.drawable.selector_no);
                        break;
                    case 1:
                        m1Select4.setImageResource(R.drawable.selector_no);
                        m2Select4.setImageResource(R.drawable.selector_yes);
                        m3Select4.setImageResource(R.drawable.selector_no);
                        break;
                    case 2:
                        m1Select4.setImageResource(R.drawable.selector_no);
                        m2Select4.setImageResource(R.drawable.selector_no);
                        m3Select4.setImageResource(R.drawable.selector_yes);
                        break;
                    // Pages beyond the third leave all three images as they were.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Builds the request from the preferences and the intent and posts it; all page building
     * happens later, in the reply handler.
     */
    private void loadPageData() {
        // Fresh, empty instances are set before the request, so until the reply comes titles is
        // empty and onPageSelected sets no heading.
        rankYue_frag = new RankYue_Frag();
        rankTotal_frag = new RankTotal_Frag();
        rankYu_frag = new RankYu_Frag();
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        HashMap map = new HashMap();
        // Missing preferences fall back to 1 for both ids and "1" for the token, so a request is
        // sent even when no user is stored.
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentCardId", studentCardId);
        new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String result, String url) throws Exception {
                // Only replies for the URL posted below are handled; any other url is ignored.
                if (url.equals(CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page5)) {
                    // Parsing and view updates run on the UI thread. getActivity() is null if the
                    // fragment was detached before the reply, and the reply is then dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Rollitem_remark4", "studentId:" + sp.getInt("studentId", 1) + "token" + sp.getString("token", "1") + "onJsonString: 学籍卡page4详情" + result);
                            //学籍卡详情解析
                            Base_roll5 base_roll = new Gson().fromJson(result, Base_roll5.class);
                            // Status 0 is the only case that fills the pager; any other value
                            // shows the empty layout in the else branch below.
                            int status = base_roll.getHeader().getStatus();
                            if (status == 0) {
                                List<Base_roll5.BodyBean> body = base_roll.getBody();
                                // Lists of its own for each reply, as an earlier load's reply may
                                // come too.
                                titles = new ArrayList<>();
                                fragments = new ArrayList<>();
                                // A non-empty body shows the pager and indicators and hides
                                // mKongtu. titles gets one lesson type per body item, so titles
                                // and body share indexes.
                                if (body.size() > 0) {
                                    if (body.size() != 0) {
                                        mKongtu.setVisibility(View.GONE);
                                        mVpRank.setVisibility(View.VISIBLE);
                                        mAllSellect.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < body.size(); i++) {
                                            String type = body.get(i).getLessonType();
                                            titles.add(type);
                                        }
                                    }
                                } else {
                                    // An empty body leaves titles empty, so no adapter is set
                                    // below, and the pager keeps the adapter of an earlier load
                                    // while hidden.
                                    mAllSellect.setVisibility(View.GONE);
                                    mVpRank.setVisibility(View.GONE);
                                    mKongtu.setVisibility(View.VISIBLE);
                                }


                                // An indicator is made visible for each page; with 2 titles the
                                // third is hidden. The others are never hidden again here, so ones
                                // made visible by an earlier load stay visible.
                                switch (titles.size()) {
                                    case 1:
                                        m1Select4.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        m1Select4.setVisibility(View.VISIBLE);
                                        m2Select4.setVisibility(View.VISIBLE);
                                        m1Select4.setVisibility(View.VISIBLE);
                                        m2Select4.setVisibility(View.VISIBLE);
                                        m3Select4.setVisibility(View.GONE);
                                        break;
                                    case 3:
                                        m1Select4.setVisibility(View.VISIBLE);
                                        m2Select4.setVisibility(View.VISIBLE);
                                        m3Select4.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }

                                if (titles.size() != 0) {
                                    if (titles.size() > 0) {
                                        // Each entry gets a fragment instance of its own.
                                        // Types outside "total", "read" and "oral" add no page, so
                                        // fragments can end up shorter than titles. Page indexes
                                        // then no longer match titles indexes, and the labels in
                                        // onPageSelected use titles indexes.
                                        for (int i = 0; i < titles.size(); i++) {
                                            String title = (titles.get(i)).toString();
                                            switch (title) {
                                                case "total":
                                                    rankTotal_frag = new RankTotal_Frag();
                                                    // i is the body index. It matches the titles index,
                                                    // but it can differ from the page index once an
                                                    // unknown type has been skipped.
                                                    rankTotal_frag.setContenttotle(body.get(i).getGradeSpecs(), i);
                                                    fragments.add(rankTotal_frag);
                                                    break;
                                                case "read":
                                                    //阅课排名
                                                    List<Base_roll5.BodyBean.GradeSpecsBean> gradeSpecs = body.get(i).getGradeSpecs();
                                                    rankYue_frag = new RankYue_Frag();
                                                    rankYue_frag.setContent(gradeSpecs, i);
                                                    fragments.add(rankYue_frag);
                                                    break;
                                                case "oral":
                                                    rankYu_frag = new RankYu_Frag();
                                                    rankYu_frag.setContenttotle(body.get(i).getGradeSpecs(), i);
                                                    fragments.add(rankYu_frag);
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                        // A new adapter replaces the previous one on every load.
                                        // The pages are nested in this fragment, so its child
                                        // fragment manager owns them.
                                        rank_adapter = new Rank_adapter(getChildFragmentManager(), fragments);
                                        mVpRank.setAdapter(rank_adapter);
                                    }
                                }
                                // Each successful reply resets the highlight to the first
                                // indicator, matching a freshly set adapter, which opens on page
                                // 0.
                                m1Select4.setImageResource(R.drawable.selector_yes);
                                m2Select4.setImageResource(R.drawable.selector_no);
                                m3Select4.setImageResource(R.drawable.selector_no);
                                if (titles.size() != 0) {
                                    // The first heading comes from titles[0]: "total" and "read"
                                    // each pick their own heading, and anything else picks the
                                    // oral one. For example, ["oral", "total"] shows the oral
                                    // heading.
                                    String s = titles.get(0);
                                    if (s.equals("total")) {
                                        mTitle5.setText("总成绩排行榜");
                                    } else if (s.equals("read")) {
                                        mTitle5.setText("阅课成绩排行榜");
                                    } else {
                                        mTitle5.setText("语课成绩排行榜");
                                    }
                                }

                            } else {
                                // A non-zero status hides the pager and indicators but keeps the
                                // adapter of the last successful load; titles stays the empty list
                                // made by loadPageData.
                                mKongtu.setVisibility(View.VISIBLE);
                                mVpRank.setVisibility(View.GONE);
                                mAllSellect.setVisibility(View.GONE);
                            }
                        }

                    });
                }

            }
        }).postJson(map, CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page5);

    }


    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it finishes the host activity. Every click, handled
        // or not, is then reported to the SensorsData tracker.
        switch (v.getId()) {
            case R.id.iv_back_id:
                getActivity().finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
