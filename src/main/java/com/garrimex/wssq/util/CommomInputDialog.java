/*
 * Input variant of the common dialog. onCreate applies the optional content line and hint, and the
 * EditText goes to the listener on either button, so the listener can read or check the text
 * before closing.
 */
package com.garrimex.wssq.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrimex.wssq.R;

/**
 * Dialog with one text field, a confirm and a cancel button. Confirm hands the field to the
 * listener, which dismisses the dialog once the text is good; cancel closes it.
 */
public class CommomInputDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, EditText editText);
    }

    private final String content;
    private final String hint;
    private final OnCloseListener listener;
    private String title;
    private EditText editText;

    public CommomInputDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        // Delegates with a null hint, which leaves the layout's own hint in place.
        this(context, themeResId, content, null, listener);
    }

    public CommomInputDialog(Context context, int themeResId, String content, String hint, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.hint = hint;
        this.listener = listener;
    }

    /**
     * Chainable. It takes effect only if called before the first show, because onCreate copies the
     * title once.
     */
    public CommomInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom_input);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView contentView = findViewById(R.id.dialog_content);
        contentView.setText(content);
        // A null content hides its view entirely, so only the title and the input show. An empty
        // string still keeps the view visible.
        contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
        editText = findViewById(R.id.dialog_input);
        if (hint != null) {
            editText.setHint(hint);
        }
        findViewById(R.id.dialog_submit).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.dialog_submit;
        if (listener != null) {
            listener.onClick(this, confirm, editText);
        }
        // On confirm the dialog stays open, so a listener can reject the text and keep it up. With
        // a null listener the confirm button does nothing.
        if (!confirm) {
            dismiss();
        }
    }
}
