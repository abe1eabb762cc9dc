/*
 * Builds a PIN entry dialog in code: a numeric field, a hidden error line, and cancel and confirm
 * buttons. Confirm counts one attempt and passes the typed text to the listener. The dialog stays
 * open, so the listener either dismisses it or calls showError. The listener can read
 * isAttemptsExhausted or getAttemptCount to decide when to stop. The cancel button and the back
 * key both reach onCancel through the cancel listener.
 */
package com.branerio.sdk.facesign.pin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * PIN码输入框。Each confirm counts as one attempt; after MAX_ATTEMPTS the attempts are exhausted.
 * showPin shows the digits as typed instead of masking them.
 */
public class PinDialog extends Dialog {
    public static final int MAX_ATTEMPTS = 5;

    public interface PinDialogListener {
        void onConfirm(Dialog dialog, StringBuilder pin);

        void onCancel(Dialog dialog);
    }

    private final EditText input;
    private final TextView error;
    private PinDialogListener listener;
    /**
     * Only incremented, never reset, so it counts every confirm over the dialog's life.
     */
    private int attempts;

    public PinDialog(Context context, boolean showPin) {
        super(context);
        setTitle("请输入PIN码");
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, 48 px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        input = new EditText(context);
        input.setHint("PIN码");
        // Uses the number keyboard, with the password variation masking the digits unless showPin
        // was true.
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | (showPin ? InputType.TYPE_NUMBER_VARIATION_NORMAL : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
        error = new TextView(context);
        error.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
        error.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(input);
        root.addView(error);
        root.addView(buttons);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        confirm.setOnClickListener(v -> {
            // The attempt is counted before the listener runs. So inside the first onConfirm,
            // getAttemptCount already reads 4.
            attempts++;
            // Hides the previous error. The listener can show a new one with showError.
            error.setVisibility(View.GONE);
            if (listener != null) {
                // Each press hands over a fresh StringBuilder copy of the text, not a String.
                listener.onConfirm(this, new StringBuilder(input.getText()));
            }
        });
        // Goes through cancel(), so the same onCancel path as the back key runs.
        cancel.setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel(this);
            }
        });
    }

    public void setListener(PinDialogListener listener) {
        this.listener = listener;
    }

    /**
     * True from the fifth confirm on.
     */
    public boolean isAttemptsExhausted() {
        return attempts >= MAX_ATTEMPTS;
    }

    /** The attempts that are left. */
    public int getAttemptCount() {
        // Remaining tries are 5 minus attempts. Nothing stops further confirms, so this reads -1
        // after six presses.
        return MAX_ATTEMPTS - attempts;
    }

    public void showError(String message) {
        // Empties the field so each retry starts blank.
        input.setText("");
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }
}
