/*
 * Static helpers that add a fragment to a container view in one committed transaction, and that
 * show a two-button confirmation dialog.
 */
package com.garrimex.wssq.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

public class ActivityUtil {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // add does not replace what is already in the container, so calling this twice stacks two
        // fragments; commit() runs later and throws if the activity state was already saved.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    public static void addFragmentToActivityWithTag(FragmentManager fragmentManager, Fragment fragment, int frameId, String tag) {
        // The tag lets callers find this fragment again later with findFragmentByTag.
        fragmentManager.beginTransaction().add(frameId, fragment, tag).commit();
    }

    /**
     * Asks the question in msg; only the positive button runs the listener.
     */
    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener listener,
                                         String positive, String negative, String msg) {
        // A null negative listener means that button only closes the dialog; AlertDialog also
        // dismisses after calling the positive listener.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, null)
                .show();
    }
}
