/*
 * Shows the teachers' final comments as swipeable pages, one for each "read" or "oral" entry in
 * the server reply. Each time the fragment turns visible, loadPageData posts the ids and token
 * from the "userInfo" preferences and the studentCardId intent extra to the page4 URL, and the
 * reply is parsed into Base_roll4 on the UI thread. The body's lesson types become type_title, in
 * order. Each known type gets a remark fragment filled with that entry's final comments, and these
 * go to a new Remark_adapter on the ViewPager. The page-change listener reads type_title to set
 * the heading and highlights one of two indicator images. initView must run first, because it sets
 * sp and the views.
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

public class Page5Frag extends Viewfragment implements View.OnClickListener {


    private SharedPreferences sp;
    private int studentCardId;
    private ImageView mBackIdIv;
    /**
     * Body of the last successful reply; its indexes match type_title.
     */
    private List<Base_roll4.BodyBean> roll4Body;
    private RemarkYu_Frag remarkYu_frag;
    private RemarkYue_Frag remarkYue_frag;
    private ViewPager mVpRemark;
    private TextView mTitle4;
    private Remark_adapter remark_adapter;
    /**
     * Lesson types in body order, for example ["read", "oral"]; it is reset to an empty list at
     * the start of each load.
     */
    private List<String> type_title;
    /**
     * Size of the last successful body.
     */
    private int num;
    private ImageView m1Select4;
    private ImageView m2Select4;
    private LinearLayout mAllSellect;
    private LinearLayout mKongtu;
    private ImageView m3Select4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept between calls, so only the first call inflates the layout; initView
        // still runs on each call.
        if (rootView == null) {
            try {
                // Tablets get the _paid layout, and both layouts must carry each id that initView
                // looks up.
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater.inflate(R.layout.fragment_page5_paid, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.fragment_page5, container, false);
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
            loadPageData();
        }
    }

    /**
     * Until the reply arrives, type_title is empty, so onPageSelected sets no heading.
     */
    private void loadPageData() {
        type_title = new ArrayList<>();


        HashMap map = new HashMap();
        // Missing preferences fall back to 1 for both ids and "1" for the token.
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentCardId", studentCardId);
        new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String result, String url) throws Exception {
                // Replies for any other url are ignored. getActivity() is null once the fragment
                // is detached, and the reply is then dropped.
                if (url.equals(CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page4)) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Rollitem_remark5", "studentId:" + sp.getInt("studentId", 1) + "token" + sp.getString("token", "1") + "onJsonString: 学籍卡page1详情" + result);
                            //学籍卡详情解析
                            Base_roll4 base_roll = new Gson().fromJson(result, Base_roll4.class);
                            int status = base_roll.getHeader().getStatus();
                            // A non-zero status changes nothing on screen: the pager, the
                            // indicators and the empty layout keep their last state.
                            if (status == 0) {
                                roll4Body = base_roll.getBody();
                                // num caches the body size, and type_title follows body order
                                // index for index: a list of its own for each reply, as an
                                // earlier load's reply may come too.
                                type_title = new ArrayList<>();
                                num = roll4Body.size();
                                // Zero entries shows the empty layout and hides the indicators;
                                // the pager's visibility and adapter are left as they were.
                                if (num != 0) {
                                    if (num > 0) {
                                        mKongtu.setVisibility(View.GONE);
                                        mAllSellect.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < num; i++) {
                                            String type = roll4Body.get(i).getLessonType();
                                            type_title.add(type);
                                        }

                                    }
                                } else {
                                    mKongtu.setVisibility(View.VISIBLE);
                                    mAllSellect.setVisibility(View.GONE);
                                }


                                // One or two entries make that many indicators visible. Other
                                // counts change nothing, m3Select4 is not touched here, and no
                                // indicator is hidden again.
                                switch (type_title.size()) {
                                    case 1:
                                        m1Select4.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        m1Select4.setVisibility(View.VISIBLE);
                                        m2Select4.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }

                                // A new page list is made for each reply, and its order is the
                                // page order.
                                ArrayList<Fragment> list = new ArrayList<>();
                                if (type_title.size() != 0) {
                                    if (type_title.size() > 0) {
                                        for (int i = 0; i < type_title.size(); i++) {
                                            // Each entry gets a fragment instance of its own.
                                            // Unknown types add no page, so list can end up
                                            // shorter than type_title.
                                            switch (((type_title.get(i)).toString())) {
                                                case "read":
                                                    remarkYue_frag = new RemarkYue_Frag();
                                                    // i is the body index, so the comment shown comes
                                                    // from the same entry that gave the type; the ""
                                                    // prefix turns the value into a String.
                                                    remarkYue_frag.setContenttotleyue("" + roll4Body.get(i).getFinalComments(), i);
                                                    list.add(remarkYue_frag);
                                                    break;

                                                case "oral":
                                                    remarkYu_frag = new RemarkYu_Frag();
                                                    remarkYu_frag.setContenttotle("" + roll4Body.get(i).getFinalComments(), i);
                                                    list.add(remarkYu_frag);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        // The pages are nested in this fragment, so its child
                                        // fragment manager owns them; a new adapter replaces the
                                        // previous one on each load.
                                        remark_adapter = new Remark_adapter(getChildFragmentManager(), list);
                                        mVpRemark.setAdapter(remark_adapter);
                                    }
                                }
                                // Resets the highlight to the first indicator, matching a freshly
                                // set adapter, which opens on page 0.
                                m1Select4.setImageResource(R.drawable.selector_yes);
                                m2Select4.setImageResource(R.drawable.selector_no);
                                if (type_title.size() > 0) {
                                    // The heading comes from the first type: "oral" gives the oral
                                    // heading, and anything else gives the read one.
                                    String s = type_title.get(0);
                                    if (s.equals("oral")) {
                                        mTitle4.setText("语课老师期末评语");
                                    } else {
                                        mTitle4.setText("阅课老师期末评语");
                                    }
                                }

                            }
                        }
                    });
                }
            }
        }).postJson(map, CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page4);

    }

    /**
     * Reads the preferences and the intent, binds the views and adds the page-change listener;
     * getActivity() must be non-null here.
     */
    private void initView(View rootView) {

        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        studentCardId = getActivity().getIntent().getIntExtra("studentCardId", 0);

        // Placeholder instances; each reply replaces them with new ones for each entry.
        remarkYu_frag = new RemarkYu_Frag();
        remarkYue_frag = new RemarkYue_Frag();

        mBackIdIv = rootView.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mVpRemark = rootView.findViewById(R.id.remark_vp);
        mTitle4 = rootView.findViewById(R.id.title4);
        m1Select4 = rootView.findViewById(R.id.select4_1);
        m2Select4 = rootView.findViewById(R.id.select4_2);
        m3Select4 = rootView.findViewById(R.id.select4_3);
        mKongtu = rootView.findViewById(R.id.kongtu);
        mAllSellect = rootView.findViewById(R.id.sellect_all);
        mVpRemark.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                if (type_title.size() != 0) {
                    if (type_title.size() > 0) {
                        if (index == 0) {

                            if (("oral").equals(type_title.get(index))) {
                                mTitle4.setText("语课老师期末评语");
                            } else {
                                mTitle4.setText("阅课老师期末评语");

                            }
                        } else if (index == 1) {
                            if (("read").equals(type_title.get(index))) {
                                mTitle4.setText("阅课老师期末评语");
                            } else {
                                mTitle4.setText("语课老师期末评语");

                            }

                        }
                    }
                }
                // highlight the indicator of the selected page
                switch (index) {
                    case 0:
                        m1Select4.setImageResource(R.drawable.selector_yes);
                        m2Select4.setImageResource(R.drawable.selector_no);
                        break;
                    case 1:
                        m1Select4.setImageResource(R.drawable.selector_no);
                        m2Select4.setImageResource(R.drawable.selector_yes);
                        break;
                    // Pages past the second leave both images as they were.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it finishes the host activity. Every click is then
        // reported to the SensorsData tracker.
        switch (v.getId()) {
            case R.id.iv_back_id:
                getActivity().finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
