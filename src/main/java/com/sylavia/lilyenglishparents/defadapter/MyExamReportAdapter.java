/*
 * Binds each exam map to a row of name, time and score text. The score gets a percent sign only
 * when the map's "attendance" value is exactly "true".
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;

import java.util.List;
import java.util.Map;

/**
 * The exam rows: "examName", "time", and "score" (the percentage of an attended exam, or 缺考).
 */
public class MyExamReportAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> data;

    public MyExamReportAdapter(Context context, List<Map<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_report, parent, false);
        }
        // With attendance "true" and score "85" the row shows 85%. Any other attendance value, a
        // missing one included, shows the "score" string exactly as stored, with nothing appended.
        Map<String, String> exam = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_name)).setText(exam.get("examName"));
        ((TextView) convertView.findViewById(R.id.tv_exam_time)).setText(exam.get("time"));
        ((TextView) convertView.findViewById(R.id.tv_exam_score)).setText("true".equals(exam.get("attendance")) ? exam.get("score") + "%" : exam.get("score"));
        return convertView;
    }
}
