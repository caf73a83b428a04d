/*
 * Loads the student's homework records from the server, caches the reply, and shows the voice-type
 * records as list rows that each open a detail screen. onCreateView calls initWidget, which shows
 * a loading dialog and sends the request. onActivityCreated then attaches the adapter and the row
 * click handler. The reply arrives in onJsonString. On success it saves the JSON in the
 * "studentInfo" preferences, and fillData rebuilds the rows from that saved copy. On status 808 or
 * 809 it clears both preference stores and restarts at the start screen.
 */
package com.sylavia.lilyenglishparents.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.Nullable;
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
import com.sylavia.lilyenglishparents.baby_performance.TestReportContent3Activity;
import com.sylavia.lilyenglishparents.baby_performance.TestReportContentActivity;
import com.sylavia.lilyenglishparents.defadapter.MyTestReportYuAdapter;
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

public class TestReportYuFragment extends Fragment implements PostJsonInner {
    private View view;
    private ListView lv_test_report;
    /**
     * Row maps read by the adapter and the click handler. fillData clears and refills this same
     * list rather than replacing it, then notifies the adapter that was built from it.
     */
    private List<Map<String, String>> data = new LinkedList<Map<String, String>>();
    private MyTestReportYuAdapter adapter;
    /**
     * Holds the records parsed from the cached JSON the last time fillData ran.
     */
    private HomeworkRecords homeworkRecords;
    /**
     * Shown in place of the list when onJsonString gets a reply for a different method. Clicking
     * tv_shauxin hides it and sends the request again.
     */
    private LinearLayout ll_wuwang;
    private TextView tv_shauxin;
    /**
     * Holds the cached "HomeworkRecords" JSON that fillData reads, while sp2 supplies the request
     * fields. Both stores are wiped on status 808 or 809.
     */
    private SharedPreferences sp;
    private SharedPreferences sp2;
    /**
     * Loading dialog shown once in initWidget and cancelled by onJsonString when a reply arrives
     * for the attached fragment.
     */
    private Dialog dialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the inflated view is not attached here. The framework attaches the
        // view this method returns.
        view = inflater.inflate(R.layout.fragment_test_report, null);
        initWidget();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        aboutListView();
        aboutClassReportContent();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    private void initWidget() {
        lv_test_report = (ListView) view.findViewById(R.id.lv_test_report);
        ll_wuwang = (LinearLayout) view.findViewById(R.id.ll_wuwang);
        tv_shauxin = (TextView) view.findViewById(R.id.tv_shauxin);
        sp = getActivity().getSharedPreferences("studentInfo", Context.MODE_PRIVATE);
        sp2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        tv_shauxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends the request and hides the panel at once, without waiting for the reply.
                // A second non-matching reply would show the panel again.
                aboutNetData();
                ll_wuwang.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The dialog is shown before the first request is sent, so it covers the wait until
        // onJsonString cancels it.
        dialog = new Dialog(getActivity(), R.style.fef);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.mydialog_loading3, null);
        MyUtils.setDialog2(dialog, v);
        dialog.show();
        // The request goes out here, during onCreateView, before onActivityCreated creates the
        // adapter. fillData's notifyDataSetChanged therefore depends on the adapter having been
        // set by the time a successful reply is processed.
        aboutNetData();
    }

    private void aboutListView() {
        adapter = new MyTestReportYuAdapter(getActivity(), data);
        lv_test_report.setAdapter(adapter);
    }

    private void aboutNetData() {
        HashMap<String, Object> map = new HashMap<>();
        // Missing entries fall back to 1 for userId and studentId, and to an empty token.
        // studentId is read from "userInfo", not "studentInfo".
        map.put("userId", sp2.getInt("userId", 1) );
        map.put("studentId", sp2.getInt("studentId", 1) );
        map.put("clientId", sp2.getString("clientId", "User not authorized") );
        map.put("osType", "Android");
        map.put("token", sp2.getString("token", "") );
        // The full URL string is passed as the method, and onJsonString compares against the same
        // concatenation to recognise this reply.
        new MyHttpUtil(this).postJson(map, CommonUrl.Base + CommonUrl.listHomeworkRecords);
    }

    private void aboutClassReportContent() {
        lv_test_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row opens only when isFastClick returns true, but the analytics call below
                // runs on every click.
                if (MyUtils.isFastClick()) {
                    // Rows are routed by otherType. The two short voice types send resultId and
                    // homeworkId to their own screens. Every other row sends "index", which is the
                    // record's position in the full reply body, not the row position. For example,
                    // with body [non-voice, voice, voice], the rows carry "1" and "2", so tapping
                    // row 0 sends "1".
                    if ("HomeworkTypeVoiceShort".equals(data.get(position).get("otherType"))) {
                        Intent intent = new Intent(getContext(), TestReportContent2Activity.class);
                        intent.putExtra("resultId", data.get(position).get("resultId"));
                        intent.putExtra("homeworkId", data.get(position).get("homeworkId"));
                        intent.putExtra("type", "voice");
                        startActivity(intent);
                    } else if ("HomeworkTypeVoiceEvaluationShort".equals(data.get(position).get("otherType"))) {
                        Intent intent = new Intent(getContext(), TestReportContent3Activity.class);
                        intent.putExtra("resultId", data.get(position).get("resultId"));
                        intent.putExtra("homeworkId", data.get(position).get("homeworkId"));
                        intent.putExtra("type", "voice");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), TestReportContentActivity.class);
                        intent.putExtra("index", data.get(position).get("index"));
                        intent.putExtra("type", "voice");
                        startActivity(intent);
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void fillData() {
        // The list is emptied even when nothing is cached, so a missing "HomeworkRecords" entry
        // leaves an empty list after the notify below.
        data.clear();
        String json = sp.getString("HomeworkRecords", null);
        if (json != null) {
            data.clear();
            homeworkRecords = new Gson().fromJson(json, HomeworkRecords.class);
            List<HomeworkRecords.BodyBean> body = homeworkRecords.getBody();
            for (int i = 0; i < body.size(); i++) {
                // Only records whose homeworkType is HomeworkTypeVoice become rows. Skipped
                // records still advance i, which is why the stored index can differ from the row
                // position.
                if ("HomeworkTypeVoice".equals(body.get(i).getHomeworkType())) {// 语音类型
                    Map<String, String> map = new LinkedHashMap<>();
                    if ("HomeworkTypeVoice".equals(body.get(i).getOtherType())) {
                        map.put("className", "录音问题");
                        // For these three otherTypes the score depends on checkStatus: Scored
                        // shows totalScore, UnderChecked and UnCheck show fixed labels, and any
                        // other status leaves the map without a "score" key.
                        if ("Scored".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "" + body.get(i).getTotalScore());
                        } else if ("UnderChecked".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "待检查");
                        } else if ("UnCheck".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "未抽查");
                        }
                    } else if ("HomeworkTypeRepeat".equals(body.get(i).getOtherType())) {
                        map.put("className", "复述问题");
                        if ("Scored".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "" + body.get(i).getTotalScore());
                        } else if ("UnderChecked".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "待检查");
                        } else if ("UnCheck".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "未抽查");
                        }
                    } else if ("HomeworkTypeRecord".equals(body.get(i).getOtherType())) {
                        map.put("className", "自读问题");
                        if ("Scored".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "" + body.get(i).getTotalScore());
                        } else if ("UnderChecked".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "待检查");
                        } else if ("UnCheck".equals(body.get(i).getCheckStatus())) {
                            map.put("score", "未抽查");
                        }
                    } else if ("HomeworkTypeVoiceShort".equals(body.get(i).getOtherType())) {
                        // The two short types always show totalScore, whatever their checkStatus.
                        map.put("className", "在线测评");
                        map.put("score", "" + body.get(i).getTotalScore());
                    } else if ("HomeworkTypeVoiceEvaluationShort".equals(body.get(i).getOtherType())) {
                        map.put("className", "语音测评");
                        map.put("score", "" + body.get(i).getTotalScore());
                        map.put("scorelevel", "" + body.get(i).getScoreLevel());
                        map.put("perfscore", "" + body.get(i).getPerfScore());
                    }
                    // substring(0, 10) keeps the first ten characters of the submit time, for
                    // example the date part of "YYYY-MM-DD hh:mm:ss". A string shorter than ten
                    // characters throws StringIndexOutOfBoundsException.
                    map.put("data", "完成时间 : " + body.get(i).getSubmitTime().substring(0, 10));
                    map.put("resultId", "" + body.get(i).getResultId());
                    map.put("homeworkId", "" + body.get(i).getHomeworkId());
                    map.put("otherType", body.get(i).getOtherType());
                    map.put("index", "" + i);
                    data.add(map);
                }
            }
        }
        // When fillData is already running on the UI thread, as it is when called from
        // onJsonString, runOnUiThread executes this Runnable immediately.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onJsonString(String json, String method) throws Exception {
        // A reply that arrives after the fragment is detached is dropped without closing the
        // dialog or touching any views.
        if (getActivity() == null) {
            return;
        }
        // The dialog is cancelled before the method and status are checked, so it closes on every
        // reply that reaches the attached fragment.
        dialog.cancel();
        Log.i("TAG", "作业语课" + json);
        if ((CommonUrl.Base + CommonUrl.listHomeworkRecords).equals(method)) {
            HomeworkRecords records = new Gson().fromJson(json, HomeworkRecords.class);
            // Status 0 shows the list and hides the panel. Statuses other than 0, 808 and 809
            // change nothing beyond the dialog cancel above.
            if (records.getHeader().getStatus() == 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ll_wuwang != null) {
                            ll_wuwang.setVisibility(View.GONE);
                            lv_test_report.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // apply updates the in-memory preferences immediately, so the getString call in
                // fillData, posted next, already sees this JSON.
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("HomeworkRecords", json);
                edit.apply();
                // The list's rows change on the UI thread, as the ListView requires.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillData();
                    }
                });
            } else if (records.getHeader().getStatus() == 808 || records.getHeader().getStatus() == 809) {
                // onJsonString does UI work through runOnUiThread, so it is called off the main
                // thread. Looper.prepare gives this thread a looper so the Toast can be created
                // here. The looper is quit before Looper.loop, which then returns and lets the
                // thread end.
                Looper.prepare();
                Toast.makeText(getActivity(), "当前账号已经在其他手机上登录", Toast.LENGTH_LONG).show();
                // Both stores are cleared, so the next launch has neither cached records nor a
                // token. NEW_TASK together with CLEAR_TASK starts the start screen in a fresh task
                // and removes the existing activity stack.
                SharedPreferences.Editor edit = sp.edit();
                edit.clear();
                edit.apply();

                SharedPreferences.Editor edit1 = sp2.edit();
                edit1.clear();
                edit1.apply();
                startActivity(new Intent(getActivity(), StartActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        } else {
            // Any reply whose method is not the records URL shows the panel and hides the list.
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each remaining lifecycle override calls its super method and forwards the event to the
        // analytics helper. None of them changes the list or the request flow.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,  hidden);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
