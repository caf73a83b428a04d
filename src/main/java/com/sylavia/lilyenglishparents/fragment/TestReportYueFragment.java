/*
 * Shows a parent the list of a student's reading-homework test reports and opens the matching
 * report screen when a row is tapped. Each resume posts the saved user ids and token to the
 * homework-records endpoint through MyHttpUtil, which calls back into onJsonString. A successful
 * reply is cached as raw JSON in the "studentInfo" preferences. fillData then rebuilds the shared
 * row list from that cache, keeping only reading homework. The adapter is given that same list
 * object, so rows change only through clear/add followed by notifyDataSetChanged. Status 808 or
 * 809 wipes both preference files and restarts at StartActivity.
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
import com.sylavia.lilyenglishparents.baby_performance.TestReportContent2Activity;
import com.sylavia.lilyenglishparents.baby_performance.TestReportContent5Activity;
import com.sylavia.lilyenglishparents.baby_performance.TestReportContentActivity;
import com.sylavia.lilyenglishparents.baby_performance.TestReportContent_KuoReadActivity;
import com.sylavia.lilyenglishparents.defadapter.MyTestReportYueAdapter;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.HomeworkRecords;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.login_register.start.StartActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements PostJsonInner so it can be handed to MyHttpUtil as the receiver of the server's
 * reply.
 */
public class TestReportYueFragment extends Fragment implements PostJsonInner {
    private View view;
    private TextView tv_shauxin;
    private LinearLayout ll_wuwang;
    private ListView lv_test_report;
    /**
     * sp is the "studentInfo" file that caches the raw records JSON under "HomeworkRecords"; sp2
     * is the "userInfo" file that supplies userId, studentId, clientId and token for each request;
     * both are cleared on a 808/809 reply.
     */
    private SharedPreferences sp, sp2;
    /**
     * Row list given to the adapter; it is never reassigned, only cleared and refilled. Each map
     * holds display strings (className, score, scorelevel, data) and the routing keys (otherType,
     * resultId, homeworkId, index) that the click handler reads.
     */
    private List<Map<String, String>> data = new LinkedList<>();
    private MyTestReportYueAdapter adapter;
    /**
     * Last records parsed from the cache in fillData; onJsonString parses the reply into its own
     * local of the same name instead.
     */
    private HomeworkRecords homeworkRecords;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_test_report, null);
        initWidget();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is attached before the click listener, and both are in place before any
        // reply can arrive, because the request is only sent from onResume, which runs after this.
        aboutLisView();
        aboutClassReportContent();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // The request is sent on every resume, so coming back from a report screen reloads the
        // list from the server.
        aboutNetData();
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void initWidget() {
        lv_test_report = view.findViewById(R.id.lv_test_report);
        ll_wuwang = view.findViewById(R.id.ll_wuwang);
        tv_shauxin = view.findViewById(R.id.tv_shauxin);
        // getActivity() must be non-null here, which holds because this runs from onCreateView.
        sp = getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        tv_shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button resends the request and hides the no-network layout at once;
                // the layout comes back only if a reply arrives whose comeFlag does not match the
                // records URL.
                aboutNetData();
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void aboutNetData() {
        //服务器数据,检测作业
        Map<String, Object> para = new HashMap<>();
        // Missing values fall back to 1 for the ids and an empty token, and the request is still
        // sent; the reply's status decides what follows.
        para.put("userId", sp2.getInt("userId", 1));
        para.put("studentId", sp2.getInt("studentId", 1));
        para.put("clientId", sp2.getString("clientId", "User not authorized"));
        para.put("osType", "Android");
        para.put("token", sp2.getString("token", ""));
        // onJsonString recognises this reply by comparing comeFlag with this same URL string.
        new MyHttpUtil(this).postJson(para, CommonUrl.Base + CommonUrl.listHomeworkRecords);
    }

    private void aboutLisView() {
        // The adapter is given the data list itself, which fillData later clears and refills
        // before calling notifyDataSetChanged.
        adapter = new MyTestReportYueAdapter(getActivity(), data);
        lv_test_report.setAdapter(adapter);
    }

    private void aboutClassReportContent() {
        //点击事件
        lv_test_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When MyUtils.isFastClick() returns false the tap is only tracked and no report
                // screen opens.
                if (!MyUtils.isFastClick()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // Routing uses otherType: the three named types open their own report screens with
                // resultId and homeworkId. Every other row goes to TestReportContentActivity,
                // including rows whose otherType matched none of fillData's cases.
                if ("HomeworkTypeRead".equals(data.get(position).get("otherType"))) {
                    Intent intent = new Intent(getContext(), TestReportContent2Activity.class);
                    intent.putExtra("resultId", data.get(position).get("resultId"));
                    intent.putExtra("homeworkId", data.get(position).get("homeworkId"));
                    intent.putExtra("type", "read");
                    startActivity(intent);
                } else if ("HomeworkTypeVoiceSelfRead".equals(data.get(position).get("otherType"))) {
                    Intent intent = new Intent(getContext(), TestReportContent5Activity.class);
                    intent.putExtra("resultId", data.get(position).get("resultId"));
                    intent.putExtra("homeworkId", data.get(position).get("homeworkId"));
                    intent.putExtra("type", "read");
                    startActivity(intent);
                } else if ("HomeworkTypeVoiceExpandRead".equals(data.get(position).get("otherType"))) {
                    Intent intent = new Intent(getContext(), TestReportContent_KuoReadActivity.class);
                    intent.putExtra("resultId", data.get(position).get("resultId"));
                    intent.putExtra("homeworkId", data.get(position).get("homeworkId"));
                    intent.putExtra("type", "read");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), TestReportContentActivity.class);
                    // index is the record's position in the server's body list, not in data,
                    // because non-reading records are skipped; for body types [read, other, read]
                    // the rows at positions 0 and 1 carry index "0" and "2".
                    intent.putExtra("index", data.get(position).get("index"));
                    intent.putExtra("type", "read");
                    startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void fillData() {
        // Clearing first keeps repeated replies from stacking duplicate rows.
        data.clear();
        //组合数据
        String json = sp.getString("HomeworkRecords", null);
        if (json != null) {
            homeworkRecords = new Gson().fromJson(json, HomeworkRecords.class);
            List<HomeworkRecords.BodyBean> body = homeworkRecords.getBody();
            for (int i = 0; i < body.size(); i++) {
                //添加阅读作业
                if ("HomeworkTypeRead".equals(body.get(i).getHomeworkType())) {
                    Map<String, String> map = new LinkedHashMap<>();
                    if ("HomeworkTypeVoice".equals(body.get(i).getOtherType())) {// 录音
                        map.put("className", "录音问题");
                        // For the three question types the score cell shows the total only once
                        // scored, and a status text while under check or unchecked; any other
                        // checkStatus leaves no "score" key in the row.
                        if ("Scored".equals(body.get(i).getCheckStatus())) {
                            map.put("score", body.get(i).getTotalScore() + "");
                        } else if ("UnderChecked".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "待检查");
                        } else if ("UnCheck".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "未抽查");
                        }
                    } else if ("HomeworkTypeRepeat".equals(body.get(i).getOtherType())) {// 复述
                        map.put("className", "复述问题");
                        if ("Scored".equals(body.get(i).getCheckStatus())) {
                            map.put("score", body.get(i).getTotalScore() + "");
                        } else if ("UnderChecked".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "待检查");
                        } else if ("UnCheck".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "未抽查");
                        }
                    } else if ("HomeworkTypeRecord".equals(body.get(i).getOtherType())) {// 自读
                        map.put("className", "自读问题");
                        if ("Scored".equals(body.get(i).getCheckStatus())) {
                            map.put("score", body.get(i).getTotalScore() + "");
                        } else if ("UnderChecked".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "待检查");
                        } else if ("UnCheck".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "未抽查");
                        }
                    } else if ("HomeworkTypeRead".equals(body.get(i).getOtherType())) {// 阅课测评
                        map.put("className", "阅课测评");
                        map.put("score", body.get(i).getTotalScore() + "");
                    } else if ("HomeworkTypeVoiceSelfRead".equals(body.get(i).getOtherType())) {// 自读
                        map.put("className", "自读测评");
                        map.put("score", body.get(i).getTotalScore() + "");
                        map.put("scorelevel", body.get(i).getScoreLevel() + "");
                    } else if ("HomeworkTypeVoiceExpandRead".equals(body.get(i).getOtherType())) {// 扩读
                        map.put("className", "扩读测评");
                        map.put("score", body.get(i).getTotalScore() + "");
                        map.put("scorelevel", body.get(i).getScoreLevel() + "");
                    }
                    // Keeps the first ten characters of submitTime, so submitTime must be at least
                    // that long or substring throws.
                    map.put("data", "完成时间 : " + body.get(i).getSubmitTime().substring(0, 10));
                    map.put("resultId", body.get(i).getResultId() + "");
                    map.put("homeworkId", body.get(i).getHomeworkId() + "");
                    map.put("otherType", body.get(i).getOtherType());
                    map.put("index", i + "");
                    data.add(map);
                }
            }
            Log.e("1111", data + "");
            Log.e("1111", data + "");
        }
        // fillData is itself run on the UI thread, where runOnUiThread executes the action
        // immediately, so the notify follows the rebuild directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onJsonString(String jsonStr, String comeFlag) throws Exception {
        // Replies can arrive after the fragment has detached; with no activity there is nothing to
        // update, so the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        // A matching comeFlag with status 0 refreshes the list, 808 or 809 logs the user out, and
        // any other status changes nothing; a non-matching comeFlag shows the no-network layout
        // and hides the list.
        if ((CommonUrl.Base + CommonUrl.listHomeworkRecords).equals(comeFlag)) {
            HomeworkRecords homeworkRecords = new Gson().fromJson(jsonStr, HomeworkRecords.class);
            if (homeworkRecords.getHeader().getStatus() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.GONE);
                            lv_test_report.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // The raw reply is stored before fillData is queued because fillData reads the
                // rows back from this cache; apply() updates the in-memory preferences at once, so
                // that later read sees the new value.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("HomeworkRecords", jsonStr);
                edit.apply();
                // The list's rows change on the UI thread, as the ListView requires.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillData();
                    }
                });
            } else if (homeworkRecords.getHeader().getStatus() == 808 || homeworkRecords.getHeader().getStatus() == 809) {
                // The callback runs on a thread without a Looper, and showing a Toast there needs
                // one. It is quit before Looper.loop(), which then returns and lets the thread end.
                Looper.prepare();
                Toast.makeText(getActivity(), "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both preference files are cleared, dropping the cached records along with the
                // token and ids.
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.apply();
                SharedPreferences.Editor edit1 = sp2.edit();
                edit1.clear();
                edit1.apply();
                // NEW_TASK with CLEAR_TASK removes the current activity stack, so the user cannot
                // go back into this screen after logout.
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
                        lv_test_report.setVisibility(View.GONE);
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
