/*
 * Shows the "read" records from a student's lesson records as a list, and opens a detail screen
 * when a row is tapped. onCreateView finds the widgets and posts the records request through
 * MyHttpUtil, and the reply comes back to onJsonString; onActivityCreated attaches the adapter and
 * row listener. A status-0 reply is saved under the same "lessonRecords" key in "studentInfo" that
 * the Yu fragment writes, and fillDatas filters that stored copy. Status 808 or 809 clears both
 * preference files and restarts at StartActivity. No loading dialog is shown.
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
import com.sylavia.lilyenglishparents.baby_performance.ClassReportContentActivity;
import com.sylavia.lilyenglishparents.defadapter.MyClassReportYueAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.LessonRecords;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 学生表现的 课堂报告的 的阅课fragment
 */

public class ClassReportYueFragment extends Fragment implements PostJsonInner {
    /**
     * Root view from onCreateView; initWidget looks up every widget in it, so it must be assigned
     * before initWidget runs.
     */
    private View view;
    private ListView lv_class_report;
    private LinearLayout ll_wuwang;
    private TextView tv_shauxin;
    /**
     * "studentInfo" preferences: the raw records reply is kept under "lessonRecords", and
     * fillDatas builds the rows from this copy.
     */
    private SharedPreferences sp;
    /**
     * "userInfo" preferences: the source of the request ids, client id and token; cleared together
     * with sp on status 808 or 809.
     */
    private SharedPreferences sp2;
    /**
     * Row list handed to the adapter; each map holds className, score, data and index, with no
     * target key, unlike the oral list.
     */
    private List<Map<String, String>> data = new LinkedList<Map<String, String>>();
    private MyClassReportYueAdapter adapter;
    /**
     * Last records parsed by fillDatas; onJsonString uses its own local of the same name.
     */
    private LessonRecords lessonRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_class_report, null);
        // initWidget sends the first request, and the reply path through fillDatas uses the
        // adapter that onActivityCreated creates afterwards.
        initWidget();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both calls need lv_class_report, which initWidget set during onCreateView.
        aboutLisView();
        aboutClassReportContent();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.i("TAG", "课堂报告onResume");
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void initWidget() {
        lv_class_report = (ListView) view.findViewById(R.id.lv_class_report);//列表
        ll_wuwang = (LinearLayout) view.findViewById(R.id.ll_wuwang);//无网络
        tv_shauxin = (TextView) view.findViewById(R.id.tv_shauxin);//刷新无网络
        sp = this.getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = this.getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        tv_shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends the request with no loading indicator, and the panel is hidden before
                // any reply arrives.
                aboutNetData();
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // First request, sent while the view is still being built.
        aboutNetData();
    }

    private void aboutLisView() {
        adapter = new MyClassReportYueAdapter(getActivity(), data);
        lv_class_report.setAdapter(adapter);
    }

    private void aboutClassReportContent() {
        lv_class_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //位置和type传递给目标页
                String type = "阅课";
                Intent intent = new Intent(getContext(), ClassReportContentActivity.class);
                // index is the record's position in the full stored body list, so it still
                // identifies the record after other lesson types are skipped.
                intent.putExtra("index", data.get(position).get("index"));
                intent.putExtra("classtype", type);
                intent.putExtra("classdata", data.get(position).get("data"));
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 给listvier的数据
     */
    private void fillDatas() {
        // Clearing first keeps a repeated reply from duplicating rows.
        data.clear();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        // Reads the copy that onJsonString just saved; with none, the list stays empty.
        String savedRecords = sp.getString("lessonRecords", null);
        if (savedRecords != null) {

            lessonRecords = new Gson().fromJson(savedRecords, LessonRecords.class);
            if (lessonRecords != null) {
                Map<String, String> map = null;

                List<LessonRecords.BodyBean> body = lessonRecords.getBody();
                for (int i = 0; i < body.size(); i++) {
                    // Only "read" records become rows. Example: a body of types oral, read, oral,
                    // read gives two rows with index "1" and "3".
                    if ("read".equals(body.get(i).getLessonType())) {
                        map = new LinkedHashMap<>();
                        map.put("className", "阅课");
                        // score uses the level text when there is one, and otherwise the numeric
                        // score turned into a string.
                        if (body.get(i).getStudentPerformance().getScoreLevel() != null) {
                            map.put("score", body.get(i).getStudentPerformance().getScoreLevel());
                        } else {
                            map.put("score", body.get(i).getStudentPerformance().getScore() + "");
                        }
                        map.put("data", "上课时间 : " + body.get(i).getLessonDay());
                        map.put("index", i + "");
                        data.add(map);
                        // fillDatas runs on the UI thread, so this notify runs at once, one time
                        // for each matching record.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }

            }
        }


    }

    private void aboutNetData() {

        HashMap<String, Object> map = new HashMap<String, Object>();
        // Missing values fall back to 1 for both ids, "User not authorized" for clientId and an
        // empty token.
        map.put("userId", sp2.getInt("userId", 1));//userId
        map.put("studentId", sp2.getInt("studentId", 1));//studentId
        map.put("clientId", sp2.getString("clientId", "User not authorized"));//clientId
        map.put("osType", "Android");//osType
        map.put("token", sp2.getString("token", ""));//token

        // This fragment receives the reply in onJsonString, which compares its uri with this same
        // url.
        MyHttpUtil myHttpUtil = new MyHttpUtil(this);
        myHttpUtil.postJson(map, CommonUrl.Base + CommonUrl.listLessonRecords);

    }

    @Override
    public void onJsonString(String str, String uri) throws Exception {
        // Replies that arrive after the fragment is detached are dropped, because there is no
        // activity to update.
        if (getActivity() == null) {
            return;
        }
        Log.i("TAG", "课堂报告阅课" + str);
        // Only the lesson-records url is handled; any other uri shows the no-network panel.
        if ((CommonUrl.Base + CommonUrl.listLessonRecords).equals(uri)) {
            // Parsed only for the header status. Statuses other than 0, 808 and 809 change
            // nothing.
            LessonRecords lessonRecords = new Gson().fromJson(str, LessonRecords.class);
            if (lessonRecords.getHeader().getStatus() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.GONE);
                            lv_class_report.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // apply updates the in-memory preferences at once, so the fillDatas posted next
                // reads this string.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("lessonRecords", str);
                edit.apply();
                // The list's rows change on the UI thread, as the ListView requires.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillDatas();
                    }
                });
            } else if (lessonRecords.getHeader().getStatus() == 808 || lessonRecords.getHeader().getStatus() == 809) {
                // The Toast needs a Looper on this callback thread. It is quit before Looper.loop,
                // which then returns and lets the thread end.
                Looper.prepare();
                // Statuses 808 and 809 end the session with a message that the account is logged
                // in on another phone.
                Toast.makeText(getActivity(), "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();

                //清除保存的信息
                SharedPreferences.Editor edit = sp.edit();
                // Both preference files are wiped, which removes the stored records, ids and
                // token.
                edit.clear();
                edit.apply();
                SharedPreferences.Editor edit2 = sp2.edit();
                edit2.clear();
                edit2.apply();

                // NEW_TASK with CLEAR_TASK starts StartActivity in a fresh task and finishes the
                // current task's activities.
                startActivity(new Intent(getActivity(), StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } else {
            // The no-network panel replaces the list, and its refresh text lets the user retry.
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
     * fragment生命周期的跟踪
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reports the hidden state to the Sensors Data SDK after the framework handles it.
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
