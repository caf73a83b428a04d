/*
 * Loads the reading-lesson learning-guide entries from the server and shows them in a list;
 * tapping an entry opens its web page. onCreateView inflates the layout and binds the views and
 * the two preference stores. onActivityCreated then sets an empty adapter, adds the item click
 * handler and posts the request, in that order. The reply reaches onJsonString off the main
 * thread. Status 0 fills the adapter, 808/809 wipes both stores and restarts at StartActivity, and
 * a reply for any other url shows the no-network layout, whose refresh text sends the request
 * again.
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
import com.sylavia.lilyenglishparents.defadapter.MyLearnGuideYueAdapter;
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

/**
 * 学期指南页面
 */

public class XueqizhinanYueFragment extends Fragment implements PostJsonInner {
    /**
     * List of guide entries; hidden while the no-network layout is visible, and shown again after
     * a status-0 reply.
     */
    private ListView lv_class_report;
    /**
     * No-network layout; shown for a reply whose url differs from the guide URL, and hidden on
     * success or when refresh is tapped.
     */
    private LinearLayout ll_wuwang;
    /**
     * Backing list for the adapter and for the click handler's position lookup; fillDatas replaces
     * it with the server's list only when that list is non-empty.
     */
    private List<LearningGuideEntity.BodyBean> body;
    private MyLearnGuideYueAdapter adapter;
    private LearningGuideEntity mLearningGuideEntity;
    private View view;
    private TextView tv_shauxin;
    /**
     * "studentInfo" store; it is only cleared here, when the account is reported as logged in
     * elsewhere.
     */
    private SharedPreferences sp;
    /**
     * "userInfo" store; it supplies userId, studentId and token for the request, falling back to
     * 1, 1 and "" when a key is absent.
     */
    private SharedPreferences sp2;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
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
        // The adapter must exist before the request goes out, because fillDatas calls
        // adapter.SetData; all three steps need the views bound in onCreateView.
        aboutLisView();
        aboutClassReportContent();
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
        lv_class_report = (ListView) view.findViewById(R.id.lv_class_report);
        ll_wuwang = (LinearLayout) view.findViewById(R.id.ll_wuwang);
        tv_shauxin = (TextView) view.findViewById(R.id.tv_shauxin);

        sp = getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        tv_shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same request again; the layout stays hidden unless the reply's url
                // again fails to match.
                aboutNetData();
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void aboutLisView() {
        // Starts empty, so the list shows nothing until the first successful reply.
        body = new ArrayList<>();
        adapter = new MyLearnGuideYueAdapter(getActivity(), body);
        lv_class_report.setAdapter(adapter);
    }

    private void aboutClassReportContent() {
        lv_class_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the tap with the entry's title before opening it.
                SensorDataUtil.getInstance().sensorviewTeachGuide(0, "阅课", "", body.get(i).getTitle());
                Intent intent = new Intent(getContext(), WebLearnGuideActivity.class);
                // The page URL and title go under the keys "link" and "title"; i indexes body,
                // which is the same list the adapter was last given.
                intent.putExtra("link", body.get(i).getContentUrl());
                intent.putExtra("title", body.get(i).getTitle());
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });
    }

    /**
     * 填充课堂报告
     */
    private void fillDatas(LearningGuideEntity bean) {
        // A null or empty body keeps the previous entries, so a refresh that returns nothing
        // leaves the old list shown.
        if (bean.getBody() != null && bean.getBody().size() > 0) {
            body = bean.getBody();
        }

        // The reply arrives off the main thread, so the adapter is updated on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.SetData(body);
            }
        });
    }

    private void aboutNetData() {
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("userId", sp2.getInt("userId", 1));
        mMap.put("studentId", sp2.getInt("studentId", 1));
        mMap.put("osType", "Android");
        mMap.put("token", sp2.getString("token", ""));
        mMap.put("lessonType", "read");
        // The reply comes back through onJsonString with this same concatenated URL, which is what
        // the equals check there compares against.
        new MyHttpUtil(this).postJson(mMap, CommonUrl.Base + CommonUrl.getLearningGuide);
    }

    @Override
    public void onJsonString(String json, String url) throws Exception {
        // A detached fragment has no activity to post UI work to, so the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        Log.i("TAG", "课堂报告阅课" + json);
        if ((CommonUrl.Base + CommonUrl.getLearningGuide).equals(url)) {
            LearningGuideEntity bean = new Gson().fromJson(json, LearningGuideEntity.class);
            // Visibility is posted first, then fillDatas posts the data update; both run on the UI
            // thread in that order.
            if (bean.getHeader().getStatus() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.GONE);
                            lv_class_report.setVisibility(View.VISIBLE);
                        }
                    }
                });

                fillDatas(bean);
            } else if (bean.getHeader().getStatus() == 808 || bean.getHeader().getStatus() == 809) {
                // This callback runs off the main thread, so a Looper is prepared for the Toast;
                // it is quit before Looper.loop, which then returns after the user is sent to
                // StartActivity.
                Looper.prepare();
                Toast.makeText(getActivity(), "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both stores are cleared before restarting, so userId, studentId and token fall
                // back to their defaults afterwards.
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.apply();

                SharedPreferences.Editor edit = sp2.edit();
                edit.clear();
                edit.apply();

                // NEW_TASK with CLEAR_TASK removes every existing activity, so Back cannot return
                // to this screen.
                startActivity(new Intent(getActivity(), StartActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
