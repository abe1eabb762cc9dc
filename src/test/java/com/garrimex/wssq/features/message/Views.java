/*
 * Turns a RecyclerView's rows into strings for assertions. rows lays the list out at a fixed large
 * size and reads each child it then holds. text walks a view tree depth first, keeps the text of
 * visible TextViews and joins the non-empty ones with "|", so a row holding "A", a hidden "B" and
 * "C" reads "A|C".
 */
package com.garrimex.wssq.features.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Test help: what a list shows, row by row, as text. */
public final class Views {

    private Views() {
    }

    /** The text of each row the RecyclerView has laid out (its TextViews joined by "|"). */
    public static List<String> rows(RecyclerView rv) {
        // The exact 1080 by 20000 size lets every row of a short list be laid out. Rows that do
        // not fit would not be children and would be missed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(text(rv.getChildAt(i)));
        }
        return rows;
    }

    public static String text(View v) {
        if (v instanceof TextView) {
            // A hidden TextView gives "" even if it holds text.
            return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                // Empty parts are skipped so that no separator is doubled and nothing is added
                // before the first part.
                if (!t.isEmpty()) {
                    sb.append(sb.length() == 0 ? "" : "|").append(t);
                }
            }
        }
        return sb.toString();
    }
}
