/*
 * Shows a student's holiday homework as swipeable pages, one page per lesson entry returned by the
 * page8 school-roll request. Each time the fragment is reported visible, loadPageData posts the
 * stored user, student and token values with the card id. The response is parsed on the UI thread
 * into the titles list and a list of child pages, which go to a new ViewPager adapter. The
 * page-change listener set up in initView reads that same titles list to pick the heading text and
 * to move the highlight between the two selector dots. A response with no entries shows an empty
 * placeholder in place of the selector row.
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

public class Page8Frag extends Viewfragment implements View.OnClickListener {

    private int progress = 180;
    /**
     * Number of homework entries in the latest successful response.
     */
    private int  size;
    /**假期作业*/
    private ImageView mBackIdIv;
    private ViewPager mVpHomework;
    private TextView mTitle7;
    private ImageView mSelect1;
    private ImageView mSelect2;
    private ImageView mSelect3;
    private LinearLayout mKongtu;
    /**
     * Lesson types of the latest response, in response order, so index i lines up with entry i of
     * the body.
     */
    private List<String> titles;
    private LinearLayout mAllSellect;

    private HomeYue_Frag homeYue_frag;

    /**
     * Child pages handed to the ViewPager adapter; rebuilt on every successful response.
     */
    private ArrayList<Fragment> fragmentes;
    private HomeYu_Frag homeYu_frag;
    private SharedPreferences sp;
    /**
     * Card id taken from the launching intent, or 0 when the extra is absent; it is sent with
     * every request.
     */
    private int studentCardId;
    private ImageView mNext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused on later onCreateView calls; tablets get the
        // fragment_page8_paid layout.
        if (rootView == null) {
            try {
                if (MyUtils.isTabletDevice(getContext())) {
                    rootView = inflater.inflate(R.layout.fragment_page8_paid, container, false);
                } else {
                    rootView = inflater.inflate(R.layout.fragment_page8, container, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // initView runs on every onCreateView, so its view lookups and listener setup are repeated
        // against the reused root view.
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        /**获取sp*/
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // loadPageData reads this value, so initView must run before the fragment becomes visible.
        studentCardId = getActivity().getIntent().getIntExtra("studentCardId", 0);
        /******假期作业*****/
        mBackIdIv = (ImageView) view.findViewById(R.id.iv_back_id);
        mBackIdIv.setOnClickListener(this);
        mVpHomework = (ViewPager) view.findViewById(R.id.homeworkvp);
        mTitle7 = (TextView) view.findViewById(R.id.title7);
        mSelect1 = (ImageView) view.findViewById(R.id.select1);
        mSelect2 = (ImageView) view.findViewById(R.id.select2);
        mSelect3 = (ImageView) view.findViewById(R.id.select3);
        mKongtu = (LinearLayout) view.findViewById(R.id.kongtu);
        mAllSellect = (LinearLayout) view.findViewById(R.id.sellect_all);

        mVpHomework.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                    /**标题未空做处理*/
                    if (titles.size() == 0) {

                    } else if (titles.size()>0){

                        // Page 0 chooses the heading by checking for "oral", while later pages
                        // check for "read". Example: titles ["read","oral"] gives 阅课假期作业 on page 0
                        // (not "oral") and 语课假期作业 on page 1 (not "read").
                        if (position == 0) {
                            if ("oral".equals(titles.get(position).toString())) {
                                mTitle7.setText("语课假期作业");
                            } else {
                                mTitle7.setText("阅课假期作业");
                            }
                        } else {
                            if ("read".equals(titles.get(position).toString())) {
                                mTitle7.setText("阅课假期作业");
                            } else {
                                mTitle7.setText("语课假期作业");
                            }

                        }


                    }




                    // Only the first two positions move the highlight between the dots; position 2
                    // and above leave them as they were.
                    switch (position) {
                        case 0:
                            mSelect1.setImageResource(R.drawable.selector_yes);
                            mSelect2.setImageResource(R.drawable.selector_no);
                            break;
                        case 1:
                            mSelect1.setImageResource(R.drawable.selector_no);
                            mSelect2.setImageResource(R.drawable.selector_yes);
                            break;
                        case 2:

                            break;
                        default:
                            break;
                    }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The request is sent again and the pages rebuilt each time the fragment becomes visible,
        // not only the first time.
        if (isVisible) {
            loadPageData();
        }
    }

    private void loadPageData() {
        // These instances and the list are replaced again inside the response handler when the
        // status is 0.
        homeYu_frag = new HomeYu_Frag();
        homeYue_frag = new HomeYue_Frag();

        fragmentes = new ArrayList<>();
        final HashMap<String, Object> map = new HashMap<>();
        // Missing stored values fall back to 1 for both ids and to "1" for the token.
        map.put("userId", sp.getInt("userId", 1));
        map.put("studentId", sp.getInt("studentId", 1));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentCardId", studentCardId);
        new MyHttpUtil(new PostJsonInner() {
            @Override
            public void onJsonString(String jsonString, String url) throws Exception {
                // The callback also receives the request url, and only the page8 url is handled.
                if (url.equals(CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page8)) {
                    // A response that arrives after the fragment has left its activity is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Parsing and view updates run on the UI thread because the callback may
                    // arrive on another thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("Rollitem_remark7","studentId:"+sp.getInt("studentId", 1)+"onJsonString: 学籍卡page1详情" + jsonString);
                            Base_roll8 baseRoll8 = new Gson().fromJson(jsonString, Base_roll8.class);
                            // Only status 0 is handled; any other status leaves the current pages,
                            // heading and visibility unchanged.
                            if (baseRoll8.getHeader().getStatus() == 0) {
                                List<Base_roll8.BodyBean> homeworks = baseRoll8.getBody();
                                size = homeworks.size();
                                // titles and the pages are rebuilt for each response, so the page
                                // listener always reads the latest list.
                                titles = new ArrayList<String>();
                                fragmentes = new ArrayList<>();

                                    // Zero entries shows the placeholder and hides the dot row;
                                    // otherwise the lesson type of each entry is collected.
                                    if (size==0||size<=0){
                                        mKongtu.setVisibility(View.VISIBLE);
                                        mAllSellect.setVisibility(View.GONE);

                                    }else {
                                        mAllSellect.setVisibility(View.VISIBLE);
                                        mKongtu.setVisibility(View.GONE);

                                        for (int i = 0; i < size; i++) {
                                            String lessonType = homeworks.get(i).getLessonType();
                                            titles.add(lessonType);
                                        }
                                    }

                                // One title shows the first dot and two titles show both; any
                                // other count leaves dot visibility unchanged.
                                switch (titles.size()){
                                    case 1:
                                        mSelect1.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        mSelect1.setVisibility(View.VISIBLE);
                                        mSelect2.setVisibility(View.VISIBLE);
                                        break;
                                }

                                /**标题未空做处理*/
                                if (titles.size() == 0) {
                                } else if (titles.size()>0){

                                    // There is one fragment instance per entry, and each gets
                                    // its own index i. Types other than "read" and "oral" add no
                                    // page.
                                    for (int i = 0; i < titles.size(); i++) {
                                        String type = titles.get(i).toString();
                                        switch (type) {
                                            case "read":
                                                homeYue_frag = new HomeYue_Frag();
                                                homeYue_frag.setContenttotleyu(homeworks.get(i).getHolidayWork(),i);
                                                fragmentes.add(homeYue_frag);
                                                break;
                                            case "oral":
                                                homeYu_frag = new HomeYu_Frag();
                                                homeYu_frag.setContenttotleyu(homeworks.get(i).getHolidayWork(),i);
                                                fragmentes.add(homeYu_frag);
                                                break;
                                        }
                                    }
                                }

                                // A new adapter over the child fragment manager replaces the old
                                // one, so only this response's pages are shown. titles is assigned
                                // above before the adapter is set, and the page listener depends
                                // on that.
                                Rank_adapter vpAdapter = new Rank_adapter(getChildFragmentManager(), fragmentes);
                                mVpHomework.setAdapter(vpAdapter);

                            }
                        }
                    });
                }
            }
        }).postJson(map, CommonUrl.Base + CommonUrl.SCHOOL_ROLL_page8);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow closes the whole hosting activity.
            case R.id.iv_back_id:
                getActivity().finish();
                break;
        }
        // Every click is reported to the Sensors Data tracking helper after the switch, whichever
        // view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
