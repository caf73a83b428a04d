/*
 * Lists the reading-aloud entries of a test report in a ListView. onCreate inflates the layout,
 * and initViews finds the back button and the list. initAdapter then builds the rows and binds a
 * ReadingOutAdapter, and initListener passes item clicks to ReadingOutItemClickListener. Back
 * clicks go to ReadingOutBackListener, and the views must be found before the adapter or any
 * listener touches them.
 */
package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.adapter.ReadingOutAdapter;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sylavia.lilyenglishparents.update.BaseActivity;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/*
- 测试报告朗读列表界面*/
public class TestReportReadingOutActivity extends BaseActivity {

  private ImageView backButton;
  private ListView outReadList;
  /**
   * Holds the adapter's rows; each map has the keys outReadName, score and time, in insertion
   * order thanks to LinkedHashMap.
   */
  private List<Map<String, String>> dataList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyUtils.setWindow(getWindow());
    setContentView(R.layout.activity_baby_test_report_outread);
    initViews();
    initAdapter();
    initListener();
    backButton.setOnClickListener(new ReadingOutBackListener(this));
  }

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.iv_back_id);
    outReadList = (ListView) findViewById(R.id.lv_out_read);
  }

  private void initAdapter() {
    // dataList must be filled first, since the adapter receives whatever reference dataList holds,
    // which is null before initData runs.
    initData();
    ReadingOutAdapter adapter = new ReadingOutAdapter(this, dataList);
    outReadList.setAdapter(adapter);
  }

  private void initListener() {
    outReadList.setOnItemClickListener(new ReadingOutItemClickListener(this));
  }

  private void initData() {
    dataList = new LinkedList<Map<String, String>>();
    // Adds four identical rows, each with name 小红帽, score 80分 and time 3.
    for (int i = 0; i < 4; i++) {
      Map<String, String> map = new LinkedHashMap<String, String>();
      map.put("outReadName", "小红帽");
      map.put("score", "80分");
      map.put("time", "3");
      dataList.add(map);
    }
  }
}
