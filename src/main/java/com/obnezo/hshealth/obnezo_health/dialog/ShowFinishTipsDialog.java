/*
 * Two-button prompt built on BaseDialog that shows a title and a spannable message, whose links
 * respond to taps through the SpannableString overload of setMessage. The 同意 button forwards to
 * the listener set with setOnSureButtonOnClickListener, and touching outside the dialog does not
 * close it.
 */
package com.obnezo.hshealth.obnezo_health.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;

public class ShowFinishTipsDialog extends BaseDialog {

    private String title;
    private SpannableString message;
    private ISureButtonOnclick sureButtonOnclick;

    public ShowFinishTipsDialog(Context context, String title, SpannableString message) {
        super(context);
        this.title = title;
        this.message = message;
        initView();
    }

    private void initView() {

        showBottomDividerLine(true);

        addCancelButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureButtonOnclick != null) {
                    System.exit(0);
                    dismiss();
                }
            }
        });

        addButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureButtonOnclick != null) {
                    sureButtonOnclick.SureButtonOnClick(v);
                }
            }
        });
        setTitle(title);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }


    /**
     * The click handlers read this field at the moment of the tap, so the listener can be set
     * after construction. While it is null, tapping 同意 does nothing.
     */
    public void setOnSureButtonOnClickListener(ShowFinishTipsDialog.ISureButtonOnclick sureButtonOnclick) {
        this.sureButtonOnclick = sureButtonOnclick;
    }

    public interface ISureButtonOnclick {
        void SureButtonOnClick(View view);
    }

}
