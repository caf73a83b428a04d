/*
 * Lets a parent choose their relation to a child, either one of six preset roles or a free-text
 * role, then saves it and opens the phone-binding screen. onCreate takes the child name from the
 * intent, fills the widget fields through initWidget, attaches the text watcher and starts a
 * worker thread for the network check that reports through onNetChange. chooseBtn keeps the seven
 * radio buttons mutually exclusive by hand and decides whether the text field is editable.
 * finish(View) turns whichever button is checked into a role string and saves it under
 * "addrelationRole" in the "registerInfo" preferences, which initWidget opens.
 */
package com.sylavia.lilyenglishparents.personal_center;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.inner.NetInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyNetListenerReceiver;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class AddChooseIdentifyActivity extends BaseActivity implements NetInner
{
    private TextView tv_childname_id;
    private ImageView iv_back_id;
    private EditText et_other_identify_id;
    private Button btn_findchild_id;
    private SharedPreferences sp;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    private RadioButton rb7;
    /**
     * Holds rb1 to rb7 in that order once initWidget has run; chooseBtn walks it to uncheck every
     * button but the clicked one.
     */
    private List<RadioButton> rbLists = new LinkedList<>();
    /**
     * A field rather than a local, so a value set by an earlier call to finish(View) survives into
     * later calls.
     */
    private String relationRole;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_register_chooseidentify);

        Intent intent = getIntent();
        // If the extra is absent, name is null and string concatenation puts the text "null" into
        // the label.
        String name = intent.getStringExtra("childName");

        // initWidget must run first, because aboutIdentify and the setText below use the fields it
        // fills.
        initWidget();
        aboutIdentify();


        tv_childname_id.setText("您是" + name + "的");

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The activity is passed as the receiver's NetInner listener, so a network result
                // reaches onNetChange on this worker thread.
                MyNetListenerReceiver netListenerReceiver = new MyNetListenerReceiver(AddChooseIdentifyActivity.this);
                netListenerReceiver.onReceive();
            }
        }).start();

    }

    private void aboutIdentify()
    {
        et_other_identify_id.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The watcher only ever enables the button; nothing here disables it again when
                // the text is cleared.
                if (s.length() > 0)
                {
                    btn_findchild_id.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    private void initWidget()
    {
        tv_childname_id = (TextView) findViewById(R.id.tv_childname_id);
        iv_back_id = (ImageView) findViewById(R.id.iv_back_id);
        et_other_identify_id = (EditText) findViewById(R.id.et_other_identify_id);
        btn_findchild_id = (Button) findViewById(R.id.btn_findchild_id);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        rb5 = (RadioButton) findViewById(R.id.rb5);
        rb6 = (RadioButton) findViewById(R.id.rb6);
        rb7 = (RadioButton) findViewById(R.id.rb7);
        rbLists.add(rb1);
        rbLists.add(rb2);
        rbLists.add(rb3);
        rbLists.add(rb4);
        rbLists.add(rb5);
        rbLists.add(rb6);
        rbLists.add(rb7);

        sp = getSharedPreferences("registerInfo", Context.MODE_PRIVATE);
    }

    /**
     * Compares the clicked view by identity with each list entry; for example, a click on rb3
     * checks the entry at index 2 and unchecks the other six. The text field is cleared on every
     * pass of the loop.
     */
    public void chooseBtn(View view)
    {

        for (int i = 0; i < rbLists.size(); i++)
        {
            et_other_identify_id.setText("");
            if (view == rbLists.get(i))
            {
                rbLists.get(i).setChecked(true);
            } else
            {
                rbLists.get(i).setChecked(false);
            }
        }
        // Only rb7 allows free text, so the continue button then waits for the watcher to see
        // typed text; any preset role enables it at once.
        if (view == rb7)
        {

            et_other_identify_id.setEnabled(true);
        } else
        {
            et_other_identify_id.setEnabled(false);
            btn_findchild_id.setEnabled(true);
        }

    }

    /**
     * The checks run from rb1 to rb7 and stop at the first checked button, so that button alone
     * sets the role.
     */
    public void finish(View view)
    {
        Intent intent=new Intent(this,AddBindPhoneNumberActivity.class);
        if(rb1.isChecked()){
            relationRole="爸爸";
        }else if(rb2.isChecked()){
            relationRole="妈妈";
        }else if(rb3.isChecked()){
            relationRole="爷爷";
        }else if(rb4.isChecked()){
            relationRole="奶奶";
        }else if(rb5.isChecked()){
            relationRole="姥爷";
        }else if(rb6.isChecked()){
            // If nothing matches, relationRole keeps its previous value, which may be null.
            relationRole="姥姥";
        }else if(rb7.isChecked()){
            relationRole=et_other_identify_id.getText().toString();
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // value when the next screen starts.
        SharedPreferences.Editor editor=sp.edit();
        editor.putString("addrelationRole",relationRole);
        editor.apply();

       // This activity is not finished here, so pressing back on the next screen returns to the
       // role choice.
       startActivity(intent);
    }

    @Override
    public void onNetChange(boolean netWorkState)
    {
        // This runs on the worker thread from onCreate, so Looper.prepare is needed before showing
        // a Toast; the looper is quit first, so Looper.loop returns once the Toast is shown.
        if (!netWorkState)
        {
            Looper.prepare();
            Toast.makeText(this, "网络连接失败,请检查网络", Toast.LENGTH_SHORT).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
