/*
 * Shows the stories of one lesson from a class report as a list. onCreate reads the "index",
 * "title" and "result" extras. initWidget parses result into a ClassReportContent. aboutListView
 * then sets the title and calls fillData, which turns each story of lesson entry index into a map
 * of strings, and hands that list to MyClassTodayContentAdapter. initWidget must run before
 * aboutListView, because fillData reads the parsed report and the list view that initWidget sets
 * up.
 */
package com.sylavia.lilyenglishparents.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.defadapter.MyClassTodayContentAdapter;
import com.sylavia.lilyenglishparents.entity.ClassReportContent;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NotifyClassReportTodayClassActivity extends BaseActivity {
	/**
	 * Rows for the adapter: fillData appends one map per story, and the adapter receives this same
	 * list.
	 */
	private List<Map<String, String>> data = new LinkedList<Map<String, String>>();
	private ClassReportContent classReportContent;
	private ImageView iv_back_id;
	private TextView tv_title;
	private ListView lv_today_class_content;
	private int index;
	private String title, result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyUtils.setWindow(getWindow());
		setContentView(R.layout.activity_baby_class_report_todayclass);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; it selects the lesson in getLessonContentV2(),
		// and a value out of range makes fillData throw.
		index = intent.getIntExtra("index", 0);
		title = intent.getStringExtra("title");
		result = intent.getStringExtra("result");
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

	/*
	 * 初始化控件
	 */
	private void initWidget() {
		iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_today_class_content = (ListView) findViewById(R.id.lv_today_class_content);
		// A null or empty result yields a null classReportContent, and fillData then throws.
		classReportContent = new Gson().fromJson(result, ClassReportContent.class);
	}

	/*
	 * listview填充的方法
	 */
	private void aboutListView() {
		tv_title.setText(title);
		fillData();
		MyClassTodayContentAdapter adapter = new MyClassTodayContentAdapter(NotifyClassReportTodayClassActivity.this, data);
		lv_today_class_content.setAdapter(adapter);
	}

	/*
	 * listview数据填充
	 */
	private void fillData() {
		// All rows come from the one lesson picked by index; other lessons in the report are
		// ignored.
		List<ClassReportContent.BodyBean.LessonContentV2Bean.StoriesBean> storiesBeans = classReportContent.getBody().getLessonContentV2().get(index).getStories();
		for (ClassReportContent.BodyBean.LessonContentV2Bean.StoriesBean stories : storiesBeans) {
			Map<String, String> map = new LinkedHashMap<String, String>();
			map.put("key1", stories.getStory().getKey1());
			map.put("key2", stories.getStory().getKey2());
			map.put("key3", stories.getStory().getKey3());
			map.put("value1", stories.getStory().getValue1());
			// Builds a bullet list from a non-empty value2. Example "a<br>b<br>" becomes " ●
			// a\nb\n", then " ● a\n ● b\n ● ". The prefix guarantees at least four characters, so
			// the substring below cannot go out of range.
			if (stories.getStory().getValue2() != null && stories.getStory().getValue2().length() > 0) {
				Log.i("TAG", stories.getStory().getValue2());
				String value2s = " ● " + stories.getStory().getValue2(); // 第一个增加●
				String value2el = value2s.replace("<br>", "\n"); // 将<br>替换成换行
				String value2 = value2el.replace("\n", "\n" + " ● ");
				// Takes the second-to-last character, which is "●" exactly when the text ended in
				// a newline and so got an empty trailing bullet.
				String bottem = value2.substring(value2.length() - 2, value2.length() - 1);
				if ("●".equals(bottem)) {
					// Drops the trailing "\n ● " (four characters), so the example above ends as "
					// ● a\n ● b".
					String value2s2 = value2.substring(0, value2.length() - 4); // 去掉最后一行的“● ”
					map.put("value2", value2s2);
				} else {
					map.put("value2", value2);
				}
			} else {
				// A null or empty value2 is stored unchanged, with no bullets added.
				map.put("value2", stories.getStory().getValue2());
			}
			// The same bullet formatting and trailing-bullet trimming, applied to value3.
			if (stories.getStory().getValue3() != null && stories.getStory().getValue3().length() > 0) {
				String value3s = " ● " + stories.getStory().getValue3(); // 第一个增加●
				String value3el = value3s.replace("<br>", "\n"); // 将<br>替换成换行
				String value3 = value3el.replace("\n", "\n" + " ● ");
				String bottem2 = value3.substring(value3.length() - 2, value3.length() - 1);
				if ("●".equals(bottem2)) {
					String value3s2 = value3.substring(0, value3.length() - 4); // 去掉最后一行的“● ”
					map.put("value3", value3s2);
				} else {
					map.put("value3", value3);
				}
			} else {
				map.put("value3", stories.getStory().getValue3());
			}
			data.add(map);
		}
	}

}
