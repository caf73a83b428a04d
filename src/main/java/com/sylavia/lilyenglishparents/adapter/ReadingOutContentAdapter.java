package com.sylavia.lilyenglishparents.adapter;

import android.content.Context;

import com.sylavia.lilyenglishparents.R;

import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of one story's readings: which reading ("outReadName"), its day ("data") and time, and its
 * score.
 */
public class ReadingOutContentAdapter extends SimpleAdapter {

    public ReadingOutContentAdapter(Context context, List<Map<String, String>> data) {
        // Same row layout as the read-aloud list. The key "data" fills tv_out_read_data, and the
        // four keys map to the four ids in order.
        super(context, data, R.layout.item_out_read, new String[]{"outReadName", "data", "time", "score"},
                new int[]{R.id.tv_out_read_name, R.id.tv_out_read_data, R.id.tv_out_read_time, R.id.tv_out_read_score});
    }
}
