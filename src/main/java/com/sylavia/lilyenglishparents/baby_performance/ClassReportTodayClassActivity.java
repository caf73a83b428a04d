/*
 * Lists the stories of one lesson content entry. The intent's indexAll picks the record and index
 * picks the content entry inside it, both looked up in the lesson-records JSON cached in the
 * "studentInfo" preferences. initWidget must run before aboutListView, because fillData reads the
 * lessonRecords field it sets. Each story becomes a map of key1–key3 and value1–value3 for
 * MyClassTodayContentAdapter, with value2 and value3 rewritten into bulleted lines.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyClassTodayContentAdapter;
import com.sylavia.lilyenglishparents.entity.LessonRecords;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//班级报告今日课堂
public class ClassReportTodayClassActivity extends BaseActivity {
    private ImageView iv_back_id;
    private ListView lv_today_class_content;
    private List<Map<String, String>> data = new LinkedList<>();
    private int index, indexAll;
    private TextView tv_title;
    private LessonRecords lessonRecords;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_baby_class_report_todayclass);
        Intent intent = getIntent();
        // Both indices default to 0 when the extra is missing, which selects the first record and
        // first entry instead of failing.
        index = intent.getIntExtra("index", 0);
        indexAll = intent.getIntExtra("indexAll", 0);
        // The title is the row text sent by the report screen and is shown unchanged.
        title = intent.getStringExtra("title");
        initWidget();
        aboutListView();
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initWidget() {
        iv_back_id = findViewById(R.id.iv_back_id);
        tv_title = findViewById(R.id.tv_title);
        lv_today_class_content = findViewById(R.id.lv_today_class_content);
        SharedPreferences spf = getSharedPreferences("studentInfo", MODE_PRIVATE);
        String json = spf.getString("lessonRecords", null);
        Gson gson = new Gson();
        // With nothing cached, Gson returns null and fillData then throws NullPointerException.
        lessonRecords = gson.fromJson(json, LessonRecords.class);
    }

    private void aboutListView() {
        tv_title.setText(title);
        fillData();
        MyClassTodayContentAdapter myClassTodayContentAdapter = new MyClassTodayContentAdapter(this, data);
        lv_today_class_content.setAdapter(myClassTodayContentAdapter);
    }

    private void fillData() {
        // Throws IndexOutOfBoundsException if either index is beyond the cached lists.
        List<LessonRecords.BodyBean.LessonContentV2Bean.StoriesBean> stories = lessonRecords.getBody().get(indexAll).getLessonContentV2().get(index).getStories();
        for (int i = 0; i < stories.size(); i++) {
            Map<String, String> map = new LinkedHashMap<>();
            map.put("key1", stories.get(i).getStory().getKey1());
            map.put("key2", stories.get(i).getStory().getKey2());
            map.put("key3", stories.get(i).getStory().getKey3());
            map.put("value1", stories.get(i).getStory().getValue1());
            // Non-empty text gets a leading bullet, each <br> becomes a line break, and each line
            // break starts a new bulleted line. When the text ended with <br>, the result ends
            // with newline, space, bullet and space, so the character before last is the bullet
            // and those four characters are cut. Example: "a<br>b<br>" becomes " ● a\n ● b\n ● "
            // and then " ● a\n ● b".
            if (stories.get(i).getStory().getValue2() != null && stories.get(i).getStory().getValue2().length() > 0) {
                Log.i("TAG", stories.get(i).getStory().getValue2());
                //去掉<br>
                String value2 = " ● " + stories.get(i).getStory().getValue2();
                value2 = value2.replace("<br>", "\n");
                value2 = value2.replace("\n", "\n \u25CF ");
                String substring = value2.substring(value2.length() - 2, value2.length() - 1);
                if ("●".equals(substring)) {
                    value2 = value2.substring(0, value2.length() - 4);
                    map.put("value2", value2);
                } else {
                    map.put("value2", value2);
                }
            } else {
                // Null or empty values are stored unchanged.
                map.put("value2", stories.get(i).getStory().getValue2());
            }
            // Same bullet formatting as value2, applied to value3.
            if (stories.get(i).getStory().getValue3() != null && stories.get(i).getStory().getValue3().length() > 0) {
                //去掉<br>
                String value3 = " ● " + stories.get(i).getStory().getValue3();
                value3 = value3.replace("<br>", "\n");
                value3 = value3.replace("\n", "\n \u25CF ");
                String substring = value3.substring(value3.length() - 2, value3.length() - 1);
                if ("●".equals(substring)) {
                    value3 = value3.substring(0, value3.length() - 4);
                    map.put("value3", value3);
                } else {
                    map.put("value3", value3);
                }
            } else {
                map.put("value3", stories.get(i).getStory().getValue3());
            }
            // Rows keep the order of the stories list.
            data.add(map);
        }
    }

}
