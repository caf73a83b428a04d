package com.sylavia.lilyenglishparents.baby_performance;

import com.sylavia.lilyenglishparents.update.BaseActivity;

/**
 * The gold-bean top-up screen, opened after joining online membership. Placeholder so that
 * GoldAssociatorProtocolActivity compiles: issue 4 writes the screen (and its manifest entry).
 */
public class GoldBeanPayActivity extends BaseActivity {
}
