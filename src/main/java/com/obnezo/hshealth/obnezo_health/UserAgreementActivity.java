package com.obnezo.hshealth.obnezo_health;

import android.app.Activity;
import android.os.Bundle;

/**
 * 用户协议: shows the agreement text of its layout.
 */
public class UserAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_activity);
    }
}
