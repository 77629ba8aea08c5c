/*
 * Gate screen shown before the main screen, based on the IS_AGREE flag stored through Pref. If the
 * flag is set, it opens MainActivity and finishes at once; otherwise it shows a
 * ShowFinishTipsDialog with the service agreement text. generateSp turns the two bracketed titles
 * in that text into tappable spans, one opening UserAgreementActivity and the other a web page.
 * Confirming stores the flag, so later launches skip the dialog.
 */
package com.obnezo.hshealth.obnezo_health;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;

import com.obnezo.hshealth.obnezo_health.dialog.ShowFinishTipsDialog;
import com.obnezo.hshealth.obnezo_health.utils.Pref;
import com.obnezo.hshealth.obnezo_health.utils.QMUITouchableSpan;

public class WelComeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        // Defaults to false, so a first launch always shows the dialog.
        boolean isAgree = Pref.getBoolean("IS_AGREE", false);
        Log.i("xyz", "isAgree:" + isAgree);
        if (isAgree) {
            startActivity(new Intent(WelComeActivity.this, MainActivity.class));
            finish();
        } else {
            ShowFinishTipsDialog showFinishTipsDialog = new ShowFinishTipsDialog(WelComeActivity.this,
                    "服务协议", generateSp("感谢您信任并使用安心云诊APP,在您使用本软件过程中，我们可能会对您的部分个人" +
                    "信息进行收集、使用和共享。请您仔细阅读安心云诊《用户协议》与安心云诊《隐私政策》并确定完全了解我们对您个人信息" +
                    "的处理规则，如您同意，请点击\"同意\"开始使用APP，我们会尽力保护您的个人信息安全。"));
            showFinishTipsDialog.setOnSureButtonOnClickListener(new ShowFinishTipsDialog.ISureButtonOnclick() {
                @Override
                public void SureButtonOnClick(View v) {
                    // Stored before navigating so the choice persists even if the app is closed
                    // right after.
                    Pref.put("IS_AGREE", true);
                    startActivity(new Intent(WelComeActivity.this, MainActivity.class));
                    finish();
                    // Dismissed explicitly because the dialog would otherwise stay attached to an
                    // activity that is finishing.
                    showFinishTipsDialog.dismiss();

                }
            });
            showFinishTipsDialog.show();
        }

    }

    //获取应用名称的方法
    public static String getAppName(Context context) {

        try {

            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // labelRes is 0 when the label is not a string resource; getString then throws and
            // null is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;

            return context.getResources().getString(labelRes);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    /**
     * 生成动态spannableString，规定某字符串要响应点击事件
     */
    private SpannableString generateSp(String str) {
        SpannableString spannableString = new SpannableString(str);
        int posStart = 0;
        while (true) {
            // Every occurrence of the title is found: moving posStart to the match's end keeps the
            // search advancing, and -1 ends the loop.
            posStart = str.indexOf("《用户协议》", posStart);
            if (posStart == -1) break;
            // Each title is six characters including its brackets, so the span covers exactly the
            // title.
            int ending = posStart + 6;
            spannableString.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.color_txt_blue),
                    getResources().getColor(R.color.color_txt_blue), getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white)) {
                @Override
                public void onSpanClick(View widget) {
                    Log.i("xyz", "用户协议:");
                    startActivity(new Intent(WelComeActivity.this,UserAgreementActivity.class));
                }
            }, posStart, ending, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            posStart = ending;
        }
        posStart = 0;
        while (true) {
            posStart = str.indexOf("《隐私政策》", posStart);
            if (posStart == -1) break;
            int ending = posStart + 6;
            spannableString.setSpan(new QMUITouchableSpan(getResources().getColor(R.color.color_txt_blue),
                    getResources().getColor(R.color.color_txt_blue), getResources().getColor(R.color.white)
                    , getResources().getColor(R.color.white)) {
                @Override
                public void onSpanClick(View widget) {
                    Log.i("xyz", "隐私协议:");
                    // Opens the privacy page in whichever app handles ACTION_VIEW for a web
                    // address.
                    Uri uri = Uri.parse("https://www.app-vendor.example/2023/06/27/privacy-policy/");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                }
            }, posStart, ending, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            posStart = ending;
        }
        return spannableString;
    }


}
