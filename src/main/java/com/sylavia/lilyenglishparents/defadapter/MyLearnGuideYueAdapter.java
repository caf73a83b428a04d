package com.sylavia.lilyenglishparents.defadapter;

import android.content.Context;

import com.sylavia.lilyenglishparents.entity.LearningGuideEntity;

import java.util.List;

/**
 * The 阅课 learning guides, shown as the 语课 ones.
 */
public class MyLearnGuideYueAdapter extends MyLearnGuideYuAdapter {

    /**
     * Adds nothing of its own: rows, layout and SetData all come from MyLearnGuideYuAdapter.
     */
    public MyLearnGuideYueAdapter(Context context, List<LearningGuideEntity.BodyBean> data) {
        super(context, data);
    }
}
