/*
 * Shows class report rows, each a string map, and classifies each row by its "target" entry into
 * one of five view types. It inflates the item_baby_class_report_yue layout. getItemViewType and
 * getViewTypeCount let the list recycle rows per type, and getView uses the same classification in
 * its own branches. An attendance row shows its score, and each other outcome hides the score and
 * shows a red status label. The className and data texts and the weidu icon are bound for every
 * row.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;

import java.util.List;
import java.util.Map;

public class MyClassReportYueAdapter extends BaseAdapter {

    /**
     * These ids must stay between 0 and TYPE_COUNT - 1, since the list indexes its recycle pools
     * by view type.
     */
    private static final int TYPE_Attendance = 0;
    private static final int TYPE_Absence = 1;
    private static final int TYPE_Late = 2;
    private static final int TYPE_AskedLeave = 3;
    private static final int TYPE_AdjustLesson = 4;
    private static final int TYPE_COUNT = 5;

    /**
     * Written by each getView call and read right after; it carries nothing between rows.
     */
    private int currentType;
    private Context mContent;
    private List<Map<String, String>> data = null;

    public MyClassReportYueAdapter(Context mContent, List<Map<String, String>> data) {
        this.mContent = mContent;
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

    /**
     * Reporting five types keeps separate recycle pools, so a recycled view only comes back to a
     * row of the type it last showed.
     */
    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {

        // Anything other than the four other known targets, including a missing "target" key, is
        // treated as attendance. For example, a null target shows the row's score.
        if ("Attendance".equals(data.get(position).get("target"))) {//出勤
            return TYPE_Attendance;
        } else if ("Absence".equals(data.get(position).get("target"))) {//缺勤
            return TYPE_Absence;
        } else if ("Late".equals(data.get(position).get("target"))) { //迟到
            return TYPE_Late;
        } else if ("AskedLeave".equals(data.get(position).get("target"))) { //请假
            return TYPE_AskedLeave;
        } else if ("AdjustLesson".equals(data.get(position).get("target"))) {//调课
            return TYPE_AdjustLesson;
        }
        return TYPE_Attendance;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContent).inflate(R.layout.item_baby_class_report_yue, null);
            holder.weiduMessage = (ImageView) convertView.findViewById(R.id.iv_class_weiduxiaoxi);
            holder.className = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.score = (TextView) convertView.findViewById(R.id.tv_class_score);
            holder.tscore = (TextView) convertView.findViewById(R.id.tv_score);
            holder.classData = (TextView) convertView.findViewById(R.id.tv_class_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset before binding because a recycled view may still show the icon from its previous
        // row.
        holder.weiduMessage.setVisibility(View.INVISIBLE);
        holder.className.setText(data.get(position).get("className"));

        currentType = getItemViewType(position);

        // The four non-attendance branches differ only in the label text. Each one shows tscore in
        // red, hides score and overwrites score's text with 0 so a stale value can't remain.
        if (currentType == TYPE_Absence) {//缺勤
            holder.tscore.setVisibility(View.VISIBLE);
            holder.tscore.setText("缺勤");
            holder.tscore.setTextColor(Color.parseColor("#f06358"));
            holder.score.setVisibility(View.INVISIBLE);
            holder.score.setText("0");
            holder.score.setTextColor(Color.parseColor("#FFAE00"));
        } else if (currentType == TYPE_Late) {//迟到
            holder.tscore.setVisibility(View.VISIBLE);
            holder.tscore.setText("迟到");
            holder.tscore.setTextColor(Color.parseColor("#f06358"));
            holder.score.setVisibility(View.INVISIBLE);
            holder.score.setText("0");
            holder.score.setTextColor(Color.parseColor("#FFAE00"));
        } else if (currentType == TYPE_AskedLeave) {//请假
            holder.tscore.setVisibility(View.VISIBLE);
            holder.tscore.setText("请假");
            holder.tscore.setTextColor(Color.parseColor("#f06358"));
            holder.score.setVisibility(View.INVISIBLE);
            holder.score.setText("0");
            holder.score.setTextColor(Color.parseColor("#FFAE00"));
        } else if (currentType == TYPE_AdjustLesson) {//调课(补课)
            holder.tscore.setVisibility(View.VISIBLE);
            holder.tscore.setText("调课");
            holder.tscore.setTextColor(Color.parseColor("#f06358"));
            holder.score.setVisibility(View.INVISIBLE);
            holder.score.setText("0");
            holder.score.setTextColor(Color.parseColor("#FFAE00"));
        } else {

            // Score visibility is left as the recycled view had it, which relies on per-type pools
            // returning only views from earlier attendance rows. tscore is shown, but its text is
            // left as it was.
            holder.tscore.setVisibility(View.VISIBLE);
            holder.score.setText(data.get(position).get("score"));
            holder.score.setTextColor(Color.parseColor("#FFAE00"));
        }

        holder.classData.setText(data.get(position).get("data"));

        // equals is called on the value, so null is ruled out first; any text other than exactly
        // "true" leaves the icon hidden.
        if (data.get(position).get("weidu") != null) {
            if (data.get(position).get("weidu").equals("true")) {
                holder.weiduMessage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView score;
        TextView tscore;
        TextView className;
        TextView classData;
        ImageView weiduMessage;
    }

}
