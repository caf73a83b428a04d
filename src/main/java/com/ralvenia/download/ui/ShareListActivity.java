/*
 * Hosts the shared-file list screen. The back icon finishes the activity, and the groupId extra
 * from the launching intent is passed as an argument to a RecyclerViewFragment placed in the
 * container. The fragment is added only on first creation; after recreation the fragment manager
 * restores the existing one, so adding it again would stack a duplicate.
 */
package com.ralvenia.download.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.sylavia.lilyenglishparents.R;

public class ShareListActivity extends AppCompatActivity {

    private String groupId;
    private ImageView iv_back_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharefile_list);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        //返回
        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareListActivity.this.finish();
                com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        if (savedInstanceState == null) {
            Fragment fragment = new RecyclerViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("groupId",groupId);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go ahead even after state has been
            // saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
        }
    }

    public static final class TYPE {
        public static final int TYPE_LISTVIEW = 0;
        public static final int TYPE_RECYCLERVIEW = 1;
    }
}
