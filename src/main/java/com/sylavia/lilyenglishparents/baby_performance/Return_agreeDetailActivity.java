package com.sylavia.lilyenglishparents.baby_performance;

import android.os.Bundle;
import android.view.View;

import com.sylavia.lilyenglishparents.R;
import com.sylavia.lilyenglishparents.entity.CommonUrl;

/**
 * The refund agreement that was agreed to for a paid order (extra "orderid"), shown as
 * ReturnMoneyActivity shows one to agree to, without the agree button.
 */
public class Return_agreeDetailActivity extends ReturnMoneyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden after super.onCreate, which has already wired the button and started the load.
        findViewById(R.id.btn_agree).setVisibility(View.GONE);
    }

    @Override
    protected String agreementUrl() {
        return CommonUrl.GET_RETURNDETAIL;
    }
}
