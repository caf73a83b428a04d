/*
 * Fills a ListView with report rows from a list of string maps, inflating
 * item_baby_class_report_yue and caching the row's views in a ViewHolder kept as the row's tag.
 * getView resets the image to hidden on each call and shows it only when weidu is "true". The
 * score column depends on the className text. Rows named "自读测评" or "扩读测评" show scorelevel under
 * "成绩", and any other row shows score under "分数". getCount and getItem work directly on the list
 * given to the constructor, which is neither copied nor null-checked.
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

    public class MyTestReportYueAdapter extends BaseAdapter {
        private Context mContent;
        private List<Map<String, String>> data = null;

        public MyTestReportYueAdapter(Context mContent, List<Map<String, String>> list) {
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
            // Inflation and the findViewById lookups happen only for a fresh row. A recycled row
            // gets its views back from the tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = LayoutInflater.from(mContent).inflate(R.layout.item_baby_class_report_yue, null);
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

            // The null check comes first because the key may be absent. Only the exact value
            // "true" makes the image visible.
            if (data.get(position).get("weidu") != null) {

                if (data.get(position).get("weidu").equals("true")) {
                    vh.weiduMessage.setVisibility(View.VISIBLE);
                }
            }
            // Both names lead to the same output. For example, scorelevel "A" shows "A" with the
            // label "成绩".
            if (vh.className.getText().equals("自读测评")) {
                if (data.get(position).containsKey("scorelevel")) {
                    vh.score.setText(data.get(position).get("scorelevel"));
                } else {
                    // Clearing the text when scorelevel is missing keeps a recycled row from
                    // showing the previous item's score.
                    vh.score.setText("");
                }
                vh.score.setTextColor(Color.parseColor("#FFAE00"));
                vh.tscore.setText("成绩");
            }else if (vh.className.getText().equals("扩读测评")) {
                if (data.get(position).containsKey("scorelevel")) {
                    vh.score.setText(data.get(position).get("scorelevel"));
                } else {
                    vh.score.setText("");
                }
                vh.score.setTextColor(Color.parseColor("#FFAE00"));
                vh.tscore.setText("成绩");
            } else {
                vh.score.setText(data.get(position).get("score"));
                vh.score.setTextColor(Color.parseColor("#FFAE00"));
                vh.tscore.setText("分数");
            }
            return convertView;
        }

        /**
         * Holds the lookups made once per inflated row so later getView calls on the same recycled
         * view skip findViewById.
         */
        static class ViewHolder {
            ImageView weiduMessage;
            TextView className;
            TextView score;
            TextView tscore;
            TextView classData;
        }

    }
