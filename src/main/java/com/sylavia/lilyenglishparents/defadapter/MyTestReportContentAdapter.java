/*
 * Binds each lesson map to a row with its title and a multi-line summary built from the lesson's
 * story list. The summary has one line per story with its right and wrong counts.
 */
package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.TestReportContent;

import java.util.List;
import java.util.Map;

/**
 * The lessons of an online test: each row is a lesson ("title") with its stories ("content", a
 * List of StoriesBean), one line per story with its right and wrong answers.
 */
public class MyTestReportContentAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data;

    public MyTestReportContentAdapter(Context context, List<Map<String, Object>> data) {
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

    /**
     * Map values are Objects, so "title" is cast to String and "content" to the story list without
     * a type check. The content value must be that list for the loop to run.
     */
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_test_report_content, parent, false);
        }
        StringBuilder stories = new StringBuilder();
        for (TestReportContent.BodyBean.StorySpecV2Bean.StoriesBean story : (List<TestReportContent.BodyBean.StorySpecV2Bean.StoriesBean>) data.get(position).get("content")) {
            // The newline goes before every story except the first, so no line break trails. Two
            // stories give "Unit 1  答对4题  答错1题" then "Unit 2  答对5题  答错0题" on the next line. An
            // empty story list leaves the content text empty.
            stories.append(stories.length() == 0 ? "" : "\n").append(story.getStoryName())
                    .append("  答对").append(story.getRightNum()).append("题  答错").append(story.getWrongNum()).append("题");
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText((String) data.get(position).get("title"));
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(stories);
        return convertView;
    }
}
