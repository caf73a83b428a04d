/*
 * Lets the parent say how they are related to the child found in the previous step, then moves on.
 * Seven radio buttons act as one group through chooseBtn, and the last one unlocks a free-text
 * field. finish(View) turns the checked button into a relation string, saves it as relationRole in
 * registerInfo and opens the phone-binding screen. When the intent marks the visit as not a
 * binding, it goes to the main screen instead. A background thread watches the network and reports
 * a lost connection through onNetChange.
 */
package com.sylavia.lilyenglishparents.login_register.register;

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

import com.sylavia.lilyenglishparents.MainActivity;
import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.inner.NetInner;
import com.sylavia.lilyenglishparents.update.BaseActivity;
import com.sylavia.lilyenglishparents.utils.MyNetListenerReceiver;
import com.sylavia.lilyenglishparents.utils.MyUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.LinkedList;
import java.util.List;

public class ChooseIdentifyActivity extends BaseActivity implements NetInner {

    /**
     * Holds the seven radio buttons in order, rb1 to rb7, so chooseBtn can check the clicked one
     * and clear the rest by comparing identity.
     */
    private List<RadioButton> rbLists = new LinkedList<RadioButton>();
    private RadioButton rb1,rb2,rb3,rb4,rb5,rb6,rb7;
    private EditText et_other_identify_id;
    private Button btn_findchild_id;
    private SharedPreferences sp;

    private String relationRole;

    private TextView tv_childname_id;
    private ImageView iv_back_id;

    /**
     * Read from the "isbind" extra, and true when that extra is absent; it decides where
     * finish(View) leads.
     */
    private boolean isBind;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUtils.setWindow(getWindow());
        setContentView(R.layout.activity_register_chooseidentify);
        Intent intent = getIntent();
        String childName = intent.getStringExtra("childName");
        isBind = intent.getBooleanExtra("isbind",true);
        initWidget();


        aboutIdentify();



        // childName is used only in this heading; if the extra is missing, string concatenation
        // prints it as "null".
        tv_childname_id.setText("您是" + childName + "的");

        iv_back_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseIdentifyActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //监听网络切换事件,参数是该事件的回调接口
        new Thread(new Runnable() {
            @Override
            public void run() {
                new MyNetListenerReceiver(ChooseIdentifyActivity.this).onReceive();
            }
        }).start();
    }

    private void aboutIdentify(){
        et_other_identify_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initWidget(){
        tv_childname_id = (TextView)findViewById(R.id.tv_childname_id);
        iv_back_id = (ImageView)findViewById(R.id.iv_back_id);
        et_other_identify_id = (EditText)findViewById(R.id.et_other_identify_id);
        btn_findchild_id = (Button)findViewById(R.id.btn_findchild_id);
        rb1 = (RadioButton)findViewById(R.id.rb1);
        rb2 = (RadioButton)findViewById(R.id.rb2);
        rb3 = (RadioButton)findViewById(R.id.rb3);
        rb4 = (RadioButton)findViewById(R.id.rb4);
        rb5 = (RadioButton)findViewById(R.id.rb5);
        rb6 = (RadioButton)findViewById(R.id.rb6);
        rb7 = (RadioButton)findViewById(R.id.rb7);

        rbLists.add(rb1);
        rbLists.add(rb2);
        rbLists.add(rb3);
        rbLists.add(rb4);
        rbLists.add(rb5);
        rbLists.add(rb6);
        rbLists.add(rb7);

        sp = getSharedPreferences("registerInfo", MODE_PRIVATE);

    }


    /**
     * Receives the clicked view, checks that button and unchecks the other six. The free-text
     * field is cleared on each pass of the loop.
     */
    public void chooseBtn(View v) {
        for (int i = 0; i < rbLists.size(); i++) {
            et_other_identify_id.setText("");
            if (v == rbLists.get(i)) {
                rbLists.get(i).setChecked(true);
            } else {
                rbLists.get(i).setChecked(false);
            }
        }
        // Only the seventh button, the free-text option, enables the text field; choosing any
        // other button disables it after it has been cleared.
        if(v==rb7)
        {
            et_other_identify_id.setEnabled(true);
        }else
        {
            et_other_identify_id.setEnabled(false);
        }
    }

    /**
     * The role is chosen from the buttons' checked state at the moment this runs, not from a value
     * stored earlier.
     */
    public void finish(View view){
        if(isBind){
            // The role must be saved before the binding screen starts, because that screen reads
            // relationRole from registerInfo only once, in its setup; apply updates the in-memory
            // preferences at once, so that read sees the new value.
            Intent intent = new Intent(this,BindPhoneNumberActivity.class);
            if(rb1.isChecked()){
                relationRole = "爸爸";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("relationRole", relationRole);
                edit.apply();
                startActivity(intent);
            }else if(rb2.isChecked()){
                relationRole = "妈妈";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("relationRole", relationRole);
                edit.apply();
                startActivity(intent);
            }else if(rb3.isChecked()){
                relationRole = "爷爷";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("relationRole", relationRole);
                edit.apply();
                startActivity(intent);
            }else if(rb4.isChecked()){
                relationRole = "奶奶";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("relationRole", relationRole);
                edit.apply();
                startActivity(intent);
            }else if(rb5.isChecked()){
                relationRole = "姥爷";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("relationRole", relationRole);
                edit.apply();
                startActivity(intent);
            }else if(rb6.isChecked()){
                relationRole = "姥姥";
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("relationRole", relationRole);
                edit.apply();
                startActivity(intent);
            }else if(rb7.isChecked()){
                // For the free-text option the typed text becomes the role; an empty field shows
                // the same prompt as having no selection, and nothing is saved.
                relationRole = et_other_identify_id.getText().toString();
                if(relationRole.length()>0){
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("relationRole", relationRole);
                    edit.apply();
                    startActivity(intent);
                }else{
                    Toast.makeText(this,"请选择您的身份",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"请选择您的身份",Toast.LENGTH_SHORT).show();
            }
        }else {
            // When not binding, no role is saved; the main screen opens with the extra "fragment"
            // set to 3 and the task cleared.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("fragment",3);
            startActivity(intent);
        }
    }

    @Override
    public void onNetChange(boolean netState) {
        // Only a lost connection is reported; a restored connection does nothing.
        if(netState==false){
            // The Looper is needed because this runs on the listener's worker thread. It is quit
            // first, so Looper.loop returns once the Toast is shown.
            Looper.prepare();
            Toast.makeText(this,"网络连接失败,请检查网络",Toast.LENGTH_SHORT).show();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
