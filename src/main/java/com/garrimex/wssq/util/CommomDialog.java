/*
 * Two-button dialog: its title and text are copied into views in onCreate, and both buttons go
 * through one onClick that reports which button was pressed.
 */
package com.garrimex.wssq.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garrimex.wssq.R;

/**
 * Question dialog with a confirm and a cancel button. Confirm is handed to the listener, which
 * dismisses it; cancel tells the listener and closes the dialog.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final String content;
    private final OnCloseListener listener;
    private String title;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns this for chaining. It must be called before the dialog is first shown, because
     * onCreate copies the title into the view only once.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close the dialog. The back key still can, and then the
        // listener is not told.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        findViewById(R.id.dialog_submit).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean confirm = v.getId() == R.id.dialog_submit;
        if (listener != null) {
            listener.onClick(this, confirm);
        }
        // A confirm leaves the dialog open, so a listener that never dismisses keeps it on screen;
        // with a null listener the confirm button cannot close it at all.
        if (!confirm) {
            dismiss();
        }
    }
}
