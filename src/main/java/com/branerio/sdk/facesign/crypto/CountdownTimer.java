/*
 * Wraps the Android CountDownTimer so that one optional listener hears each tick and the end, and
 * records whether the countdown is in progress. The running flag is set only in onTick, so it
 * stays false until the first tick arrives, and onFinish clears it after the listener has run.
 */
package com.branerio.sdk.facesign.crypto;

import android.os.CountDownTimer;

/**
 *
 * 倒计时
 */
public class CountdownTimer extends CountDownTimer {

    private boolean running = false;

    private CountdownListener listener;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick rather than at start, so isRunning reads false between start() and the
        // first tick.
        running = true;
        if (listener != null) {
            listener.onCountdownTick(millisUntilFinished);
        }
    }

    public CountdownListener getListener() {
        return listener;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onCountdownEnd();
        }
        // Cleared after the end callback, so isRunning still reports true inside onCountdownEnd.
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public interface CountdownListener {

        /**
         * 当倒计时结束时回调。
         * <p>
         * 你应该在这个方法中在倒计时结束后做一些操作。
         */
        void onCountdownEnd();

        /**
         * 当倒计时内每个tick时间间隔发生时回调
         *
         * @param millisUntilFinished 距离倒计时结束的值，为毫秒单位
         */
        void onCountdownTick(long millisUntilFinished);
    }

}
