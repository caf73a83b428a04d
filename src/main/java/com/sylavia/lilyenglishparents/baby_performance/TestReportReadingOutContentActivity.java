/*
 * Shows the per-attempt details of one reading-aloud item in a ListView. onCreate inflates the
 * layout and finds the back button and list in initViews. initAdapter then fills dataList and
 * binds it through a ReadingOutContentAdapter, and back clicks go to
 * ReadingOutContentBackListener. Running initAdapter before initViews would leave contentList
 * null.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.adapter.ReadingOutContentAdapter;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.update.BaseActivity;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
- 测试报告朗读详情列表界面*/
public class TestReportReadingOutContentActivity extends BaseActivity {

  private ImageView backButton;
  private ListView contentList;
  /**
   * Holds one map per attempt, with the keys outReadName, data, time and score in that insertion
   * order.
   */
  private List<Map<String, String>> dataList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyUtils.setWindow(getWindow());
    setContentView(R.layout.activity_baby_test_report_outread_content);
    initViews();
    initAdapter();
    backButton.setOnClickListener(new ReadingOutContentBackListener(this));
  }

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.iv_back_id);
    contentList = (ListView) findViewById(R.id.lv_out_read_content);
  }

  private void initAdapter() {
    initData();
    ReadingOutContentAdapter adapter = new ReadingOutContentAdapter(this, dataList);
    contentList.setAdapter(adapter);
  }

  private void initData() {
    dataList = new LinkedList<Map<String, String>>();
    // The counter starts at 1, so the names read 第1次完成 through 第4次完成; every row shares the same
    // date, time and score of 80.
    for (int i = 1; i < 5; i++) {
      Map<String, String> map = new LinkedHashMap<>();
      map.put("outReadName", "第" + i + "次完成");
      map.put("data", "2016-08-05");
      map.put("time", "10:31:20");
      map.put("score", "80");
      dataList.add(map);
    }
  }
}
