/*
 * Builds a dialog around the base_dialog layout, with a title, a message, an optional custom view
 * and a group of buttons. The constructor inflates the layout and looks up all its parts, so every
 * other method can be called right after construction. Buttons are appended to btn_container in
 * the order the add calls run, and the chaining methods return this. setContentView is overridden
 * to place a view inside view_container rather than replace the whole layout, and dismiss hides
 * the soft keyboard first.
 */
package com.obnezo.hshealth.obnezo_health.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnezo.hshealth.obnezo_health.R;

public class BaseDialog extends Dialog {

    private View bottomDividerLine;
    private TextView txtTitle;
    private TextView txtMessage;

    private ViewGroup btnContainer;
    private ViewGroup viewContainer;
    private View dividerLine;

    private View bottomButtonGroup;

    private View contentView;

    public BaseDialog(Context context) {
        super(context);
        // 隐藏标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 显示dialog时抑制输入法弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        LayoutInflater inflater = LayoutInflater.from(context);
        View ll = inflater.inflate(R.layout.base_dialog, null);
        // Calls the parent's setContentView, because this class's own override would add the whole
        // layout to viewContainer, which is still null here and would throw NullPointerException.
        super.setContentView(ll);
        txtTitle = ll.findViewById(R.id.title);
        dividerLine = ll.findViewById(R.id.divider_line);
        bottomDividerLine = findViewById(R.id.bottom_divider_line);
        txtMessage = ll.findViewById(R.id.message);
        btnContainer = ll.findViewById(R.id.btn_container);
        viewContainer = ll.findViewById(R.id.view_container);
        bottomButtonGroup = ll.findViewById(R.id.layout_button);

    }


    public BaseDialog addButton(int resId, View.OnClickListener listener) {
        return addButton(getContext().getString(resId), listener);
    }

    public BaseDialog addButton(String text, View.OnClickListener listener) {
        // -1 marks that no background is given, so the button keeps the one from its layout.
        return addButton(text, -1, listener);
    }

    public BaseDialog addButton(int resId, int btnResId, View.OnClickListener listener) {
        return addButton(getContext().getString(resId), btnResId, listener);
    }

    public BaseDialog addButton(String text, int btnResId, View.OnClickListener listener) {
        // Passing btnContainer with attachToRoot false lets the button's layout attributes be
        // resolved for that container, while the actual add happens explicitly below.
        Button btn = (Button) LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_button, btnContainer,
                false);
        btn.setText(text);
        btn.setOnClickListener(listener);
        if (btnResId != -1) {
            btn.setBackgroundResource(btnResId);
        }
        btnContainer.addView(btn);
        return this;
    }


    /**
     * Works like addButton but inflates base_dialog_button_cancel for its look, and takes no
     * background override.
     */
    public BaseDialog addCancelButton(String text, View.OnClickListener listener) {
        Button btn = (Button) LayoutInflater.from(getContext()).inflate(R.layout.base_dialog_button_cancel,
                btnContainer, false);
        btn.setText(text);
        btn.setOnClickListener(listener);
        btnContainer.addView(btn);
        return this;
    }

    /**
     * Replaces any earlier custom view, so only one lives in view_container at a time. The gravity
     * change is posted to the UI queue and runs after the view has been added. The cast expects
     * view_container to supply FrameLayout.LayoutParams; otherwise it throws ClassCastException.
     */
    @Override
    public void setContentView(View view) {
        this.contentView = view;
        viewContainer.removeAllViews();
        viewContainer.addView(view);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                params.gravity = Gravity.CENTER;
                contentView.setLayoutParams(params);
            }
        });

    }


    @Override
    public void setTitle(int titleId) {
        txtTitle.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        txtTitle.setText(title);
    }

    public void showDividerLine(boolean flag) {
        if (flag) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
    }

    public void showTitle(boolean flag) {
        if (flag) {
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
    }

    public void showBottomDividerLine(boolean flag) {

        bottomDividerLine.setVisibility(flag ? View.VISIBLE : View.GONE);

    }

    public void showButtonGroup(boolean isShow){
        bottomButtonGroup.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public BaseDialog setMessage(String message) {
        txtMessage.setText(message);
        return this;
    }

    /**
     * Also sets LinkMovementMethod so that ClickableSpans in the text react to taps. The String
     * and int overloads leave the movement method as it was.
     */
    public BaseDialog setMessage(SpannableString message) {
        txtMessage.setText(message);
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public BaseDialog setMessage(int resId) {
        txtMessage.setText(resId);
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Unlike addCancelButton(String, listener), this uses the normal button layout with the text
     * 取消 and closes the dialog on tap.
     */
    public BaseDialog addCancelButton() {

        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return this;

    }

    /**
     * The given listener replaces the dismiss step, so it must close the dialog itself if that is
     * wanted.
     */
    public BaseDialog addCancelButton(View.OnClickListener listener) {

        addButton("取消", listener);

        return this;

    }

    /**
     * Hides the keyboard using the focused view's window token before the window goes away. With
     * no focused view, it goes straight to dismiss.
     */
    @Override
    public void dismiss() {
        //防止输入法弹出
        if(getCurrentFocus()!=null){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        super.dismiss();

    }
}
