/*
 * Shows a group announcement that arrives with the launching Intent. onCreate tints the status
 * bar, inflates the layout, reads the "groupId" and "Annou" extras and shows the announcement in
 * the TextView, and back closes the screen.
 */
package com.ralvenia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.utils.DialogUtils;

public class AnnouncementActivity extends HXBaseActivity {

    private String groupId;
    private TextView tv_ann;
    private String Announce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 以下代码是改变状态栏颜色的代码
        try {
            // Any exception from tinting the status bar is only printed, so the screen still
            // opens.
            DialogUtils.setWindowStatusBarColor(this, R.color.buttonOrange1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.em_activity_ann);
        groupId = getIntent().getStringExtra("groupId");
        // If the "Annou" extra is missing, this is null and the TextView shows no text.
        Announce=getIntent().getStringExtra("Annou");

        tv_ann=(TextView)findViewById(R.id.tv_ann);
        tv_ann.setText(Announce);


    }

    /**
     * 返回
     *
     * @param view
     */
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
