/*
 * Lists oral-lesson learning guides and opens the tapped guide's web page. The list is requested
 * once when the activity is created and again from the retry button, with lessonType "oral" and
 * the saved user ids and token, through MyHttpUtil, which calls back into onJsonString. A status 0
 * reply replaces the body list and hands it to the adapter on the UI thread. Status 808 or 809
 * clears both preference files and restarts at StartActivity. The click handler reads rows from
 * the same body field that is passed to the adapter.
 */
package com.sylavia.lilyenglishparents.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.baby_performance.WebLearnGuideActivity;
import com.sylavia.lilyenglishparents.defadapter.MyLearnGuideYuAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.LearningGuideEntity;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.SensorDataUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueqizhinanYuFragment extends Fragment implements PostJsonInner {
    private View view;
    private TextView tv_shauxin;
    private LinearLayout ll_wuwang;
    private ListView lv_class_report;
    /**
     * sp ("studentInfo") and sp2 ("userInfo") are both wiped on a 808/809 reply; only sp2 supplies
     * request values.
     */
    private SharedPreferences sp, sp2;
    /**
     * Current guide rows: an empty list at first, later replaced by the reply's list; the click
     * handler indexes into it by row position.
     */
    private List<LearningGuideEntity.BodyBean> body;
    private LearningGuideEntity mLearningGuideEntity;
    private MyLearnGuideYuAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_class_report, null);
        initWidget();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        aboutLisView();
        aboutClassReportContent();
        // The request is sent here rather than in onResume, so resuming the fragment does not
        // reload the list; the retry button is the other way to refetch.
        aboutNetData();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.i("TAG", "课堂报告onResume");
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void initWidget() {
        lv_class_report = view.findViewById(R.id.lv_class_report);
        ll_wuwang = view.findViewById(R.id.ll_wuwang);
        tv_shauxin = view.findViewById(R.id.tv_shauxin);
        sp = getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        tv_shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutNetData();
                // Hides the no-network layout at once; it reappears only if a reply with a
                // non-matching comeFlag arrives.
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void aboutLisView() {
        body = new ArrayList<>();
        // The adapter starts with an empty list; fillDatas later hands it the reply's list through
        // SetData.
        adapter = new MyLearnGuideYuAdapter(getActivity(), body);
        lv_class_report.setAdapter(adapter);
    }

    private void aboutClassReportContent() {
        //点击事件
        lv_class_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the guide view to analytics with the "语课" label and the guide title
                // before opening it.
                SensorDataUtil.getInstance().sensorviewTeachGuide(0,"语课", "", body.get(position).getTitle());

                //jump web引导
                Intent intent = new Intent(getContext(), WebLearnGuideActivity.class);
                // The guide's contentUrl and title are the only extras WebLearnGuideActivity
                // receives.
                intent.putExtra("link", body.get(position).getContentUrl());
                intent.putExtra("title", body.get(position).getTitle());
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void fillDatas(LearningGuideEntity learningGuideEntity) {
        //组合数据
        if (learningGuideEntity.getBody() != null && learningGuideEntity.getBody().size() > 0) {
            // body is reassigned here on the callback thread, before the UI-thread task below
            // passes it to the adapter.
            body = learningGuideEntity.getBody();
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // SetData receives the list that body now refers to, the same list the click
                // handler reads by position.
                adapter.SetData(body);
            }
        });
    }

    private void aboutNetData() {
        //服务器数据
        Map<String, Object> para = new HashMap<>();
        para.put("userId", sp2.getInt("userId", 1));
        para.put("studentId", sp2.getInt("studentId", 1));
        para.put("osType", "Android");
        para.put("token", sp2.getString("token", ""));
        para.put("lessonType", "oral");
        new MyHttpUtil(this).postJson(para, CommonUrl.Base + CommonUrl.getLearningGuide);
    }

    @Override
    public void onJsonString(String jsonStr, String comeFlag) throws Exception {
        // Replies arriving after detach are dropped, since every branch below needs the activity.
        if (getActivity() == null) {
            return;
        }
        Log.i("TAG", "课堂报告阅课" + jsonStr);
        // A matching comeFlag with status 0 fills the list, 808 or 809 logs the user out, and
        // other statuses change nothing; a non-matching comeFlag shows the no-network layout and
        // hides the list.
        if ((CommonUrl.Base + CommonUrl.getLearningGuide).equals(comeFlag)) {
            LearningGuideEntity learningGuide = new Gson().fromJson(jsonStr, LearningGuideEntity.class);
            if (learningGuide.getHeader().getStatus() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.GONE);
                            lv_class_report.setVisibility(View.VISIBLE);
                        }
                    }
                });
                fillDatas(learningGuide);
            } else if (learningGuide.getHeader().getStatus() == 808 || learningGuide.getHeader().getStatus() == 809) {
                // The callback thread has no Looper, and the Toast needs one. It is quit before
                // Looper.loop(), which then returns and lets the thread end.
                Looper.prepare();
                Toast.makeText(getActivity(), "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.apply();
                SharedPreferences.Editor edit1 = sp2.edit();
                edit1.clear();
                edit1.apply();
                // NEW_TASK with CLEAR_TASK empties the back stack, so the logged-out user starts
                // fresh at StartActivity.
                Intent intent = new Intent(getActivity(), StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ll_wuwang != null) {
                        ll_wuwang.setVisibility(View.VISIBLE);
                        lv_class_report.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * This override and the two below only pass visibility and view events on to the Sensors
     * analytics helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 同 {@link Fragment#onHiddenChanged} 的参数含义一样。
     * 当 Fragment 从可见到不可见以及从不可见到可见都会回调该函数。我们可以在该回调中同步 Fragment 可见状态给神策。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
