/*
 * Overlay whose visibility and children follow one state set by setStatue. SUCCESS hides the whole
 * layout, LOADING shows only the progress bar, and ERROR shows only the error view with its text.
 * The retry button gets its listener from setOnRetryListener, and the layout starts gone in
 * SUCCESS.
 */
package com.garrimex.wssq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrimex.wssq.R;

/**
 * Overlay over a screen's content: gone (0), a spinner while loading (1), or an error message with
 * a retry button (2).
 */
public class LoadingLayout extends FrameLayout {

    public static final int SUCCESS = 0;
    public static final int LOADING = 1;
    public static final int ERROR = 2;

    private int statue = SUCCESS;
    private final ProgressBar progress;
    private final View errorView;
    private final TextView errorText;
    private final Button retry;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.loading_layout, this, true);
        progress = findViewById(R.id.loading_progress);
        errorView = findViewById(R.id.loading_error);
        errorText = findViewById(R.id.loading_error_text);
        retry = findViewById(R.id.loading_retry);
        // Clickable, so taps made while it is shown are consumed here and do not reach the content
        // beneath.
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * @param msg the error text for ERROR; null keeps the default text
     */
    public void setStatue(int statue, String msg) {
        // Any other int is stored as well; it makes the layout visible with both children hidden.
        this.statue = statue;
        setVisibility(statue == SUCCESS ? GONE : VISIBLE);
        progress.setVisibility(statue == LOADING ? VISIBLE : GONE);
        errorView.setVisibility(statue == ERROR ? VISIBLE : GONE);
        // The text is reset on every call, even for LOADING or SUCCESS, so an earlier custom
        // message does not survive a later call with null.
        errorText.setText(msg != null ? msg : getContext().getString(R.string.loading_error));
    }

    public int getStatue() {
        return statue;
    }

    public void setOnRetryListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }
}
