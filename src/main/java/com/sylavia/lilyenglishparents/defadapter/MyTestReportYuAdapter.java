/*
 * Fills a ListView with report rows built from a list of string maps, one map per row. getCount
 * and getItem read the list passed to the constructor. getView inflates item_baby_class_report_yu
 * only when no recycled row is offered, caches its five views in a ViewHolder stored as the row's
 * tag, and then fills them from the map at that position. The row's className text picks the score
 * field and its label: a "语音测评" row shows perfscore, and every other row shows score.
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

public class MyTestReportYuAdapter extends BaseAdapter {
    private Context mContent;
    /**
     * The list is held by reference, not copied, so changes the caller makes to it appear on the
     * next getView call. getCount calls size() without a null check.
     */
    private List<Map<String, String>> data = null;

    public MyTestReportYuAdapter(Context mContent, List<Map<String, String>> list) {
        this.mContent = mContent;
        data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A null convertView means a new row must be inflated. Otherwise the tag set below returns
        // the cached views and findViewById is skipped.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContent).inflate(R.layout.item_baby_class_report_yu, null);
            vh.weiduMessage = (ImageView) convertView.findViewById(R.id.iv_class_weiduxiaoxi);
            vh.className = (TextView) convertView.findViewById(R.id.tv_class_name);
            vh.score = (TextView) convertView.findViewById(R.id.tv_class_score);
            vh.tscore = (TextView) convertView.findViewById(R.id.tv_score);
            vh.classData = (TextView) convertView.findViewById(R.id.tv_class_data);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        //小红点
        vh.weiduMessage.setVisibility(View.INVISIBLE);
        vh.className.setText(data.get(position).get("className"));
        vh.tscore.setVisibility(View.VISIBLE);
        vh.classData.setText(data.get(position).get("data"));

        // Only the exact string "true" shows the image. A missing key, null, or any other value
        // such as "True" leaves it hidden.
        if (data.get(position).get("weidu") != null) {

            if (data.get(position).get("weidu").equals("true")) {
                vh.weiduMessage.setVisibility(View.VISIBLE);
            }
        }

        // The branch is chosen from the text just set from className. For example, className
        // "语音测评" with perfscore "3" shows "+3分" under the label "表现:".
        if (vh.className.getText().equals("语音测评")) {
            if (data.get(position).containsKey("perfscore")) {
                vh.score.setText("+" + data.get(position).get("perfscore") + "分");
            } else {
                // With no perfscore key the text is cleared, so a recycled row does not keep an
                // earlier row's score.
                vh.score.setText("");
            }
            vh.score.setTextColor(Color.parseColor("#FFAE00"));
            vh.tscore.setText("表现:");
        } else {
            // The score value is shown as is. A missing key passes null, which a TextView shows as
            // empty text.
            vh.score.setText(data.get(position).get("score"));
            vh.score.setTextColor(Color.parseColor("#FFAE00"));
            vh.tscore.setText("分数");
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView weiduMessage;
        TextView className;
        TextView score;
        TextView tscore;
        TextView classData;
    }
}
