package com.sylavia.lilyenglishparents.schoolroll;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.update.BaseActivity;

import java.util.ArrayList;

/**
 * The class photo in full (extras "data", the photos, and "index", the one to show); a tap or back
 * closes it.
 */
public class RolloutPreviewActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rollout_preview);
        // The extra must be an ArrayList of RolloutInfo, or the cast throws. A missing extra
        // leaves data null, and the next line then throws.
        ArrayList<RolloutInfo> data = (ArrayList<RolloutInfo>) getIntent().getSerializableExtra("data");
        ImageView photo = (ImageView) findViewById(R.id.iv_preview);
        // index defaults to 0 and must lie within data, or get throws. Glide ties the load to this
        // activity's lifecycle.
        Glide.with(this).load(data.get(getIntent().getIntExtra("index", 0)).url).into(photo);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
