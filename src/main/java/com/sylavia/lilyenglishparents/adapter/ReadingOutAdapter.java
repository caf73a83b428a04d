package com.sylavia.lilyenglishparents.adapter;

import android.content.Context;

import com.sylavia.lilyenglishparents.R;

import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of the read-aloud list: the story ("outReadName"), how often it was read ("time") and its
 * score.
 */
public class ReadingOutAdapter extends SimpleAdapter {

    public ReadingOutAdapter(Context context, List<Map<String, String>> data) {
        // Keys pair with view ids by position. A row without a key shows empty text in that view.
        super(context, data, R.layout.item_out_read, new String[]{"outReadName", "time", "score"},
                new int[]{R.id.tv_out_read_name, R.id.tv_out_read_time, R.id.tv_out_read_score});
    }
}
