/*
 * Loads one exam result and fills in the score and a list of its parts. onCreate sets the title
 * from the intent and posts the request through MyHttpUtil. The reply comes back in onJsonString,
 * which parses it with Gson and, only for header status 0, shows the percentage and one row per
 * item. Any other status leaves the screen showing only its title.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;
import com.sylavia.lilyenglishparents.entity.ExamResult;
import com.sylavia.lilyenglishparents.inner.PostJsonInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyHttpUtil;
import com.sylavia.lilyenglishparents.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A final exam's result (extras "examResultId" and "title"): its percentage and the score of each
 * part, from getStudentExamResult. ExamReportYuekaoActivity shows a monthly exam the same way.
 */
public class ExamReportQimokaoActivity extends BaseActivity implements PostJsonInner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_exam_result);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The session saved in the userInfo preferences goes with the request. A missing entry
        // falls back to a default: userId and studentId 1, token "1".
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", sp.getInt("userId", 1));
        map.put("clientId", sp.getString("clientId", "User not authorized"));
        map.put("token", sp.getString("token", "1"));
        map.put("osType", "Android");
        map.put("studentId", sp.getInt("studentId", 1));
        // Read as a String extra, so an absent value is sent as null.
        map.put("examResultId", getIntent().getStringExtra("examResultId"));
        new MyHttpUtil(this).postJson(map, CommonUrl.Base + CommonUrl.getStudentExamResult);
    }

    @Override
    public void onJsonString(String json, String url) throws Exception {
        // Parsing happens on the calling thread. The view changes below go through runOnUiThread,
        // which runs them at once if this already is the UI thread.
        final ExamResult result = new Gson().fromJson(json, ExamResult.class);
        if (result.getHeader().getStatus() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TextView) findViewById(R.id.tv_score)).setText(result.getBody().getPercentScore() + "%");
                    List<Map<String, String>> items = new ArrayList<>();
                    // Each item becomes a row keyed by "name" and "score", which the SimpleAdapter
                    // binds to tv_content and tv_content1 of item_list_story_collect.
                    for (ExamResult.BodyBean.ItemsBean item : result.getBody().getItems()) {
                        Map<String, String> map = new LinkedHashMap<>();
                        map.put("name", item.getName());
                        // Score and full score are joined as "got/full"; for example 18 out of 20
                        // shows "18/20".
                        map.put("score", item.getScore() + "/" + item.getFullScore());
                        items.add(map);
                    }
                    ((ListView) findViewById(R.id.lv_exam_items)).setAdapter(new SimpleAdapter(ExamReportQimokaoActivity.this, items,
                            R.layout.item_list_story_collect, new String[]{"name", "score"}, new int[]{R.id.tv_content, R.id.tv_content1}));
                }
            });
        }
    }
}
