/*
 * A bottom-anchored popup for entering a six-digit numeric password on an on-screen number board.
 * Initial must run first: it inflates the layout, shows the popup over a dimmed activity, and
 * wires every key through InitalNumberBoard. Each key press edits StrPassword and then calls
 * SetPasswordText, which masks the entered digits in the slot views and passes the full string to
 * the listener when the sixth digit arrives. ErrorPassword shows an error notice with a reset
 * button that empties the input through the same path.
 */
package com.garrimex.wssq.features.authority;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrimex.wssq.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutPasswordVerifyPopWindow
        extends PopupWindow {

    /**
     * Must be an Activity, because setBackgroundAlpha casts it to one to reach the window.
     */
    Context mContext = null;
    View vRoot = null;
    View popView = null;

    private int window_width = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Given in dp and converted in Initial; at density 2.0, 380 dp becomes 760 px.
     */
    private int window_height = 380;

    ViewGroup CtrPassword;
    ViewGroup numberBoard;
    /**
     * The digits entered so far; the click handler keeps its length between 0 and 6.
     */
    private String StrPassword = "";
    /**
     * Stays null until the first SetPasswordText call, which builds it once and reuses it
     * afterwards.
     */
    ArrayList<TextView> listTextView = null;

    TextView txtNotice;
    TextView txtNoticeButton;

    public AutPasswordVerifyPopWindow(Context context, View vRoot) {
        super(context);
        this.mContext = context;
        this.vRoot = vRoot;
    }

    private OnFinishInputListener mListener;

    public void setOnFinishInputListener(OnFinishInputListener listener) {
        mListener = listener;
    }

    public void Initial() {

        // CtrPassword and the notice views are looked up here, so SetPasswordText and
        // ErrorPassword can only work after Initial.
        popView = LayoutInflater.from(mContext).inflate(R.layout.authority_password, null);

        View viewTopLine = popView.findViewById(R.id.aut_psd_head_textBottomLine);
        viewTopLine.setVisibility(View.VISIBLE);

        CtrPassword = popView.findViewById(R.id.CtrPassword);
        txtNotice = popView.findViewById(R.id.txtNotice);
        txtNoticeButton = popView.findViewById(R.id.txtNoticeButton);

        setContentView(popView);
        setHeight(dip2px(mContext, window_height));
        setWidth(window_width);
        // Dim the activity behind the popup
        setBackgroundAlpha(0.5f);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        showAtLocation(vRoot, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        // Runs on every dismiss, including ClosePopupWindow, so the dimming is always undone.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restore the activity brightness
                setBackgroundAlpha(1f);
            }
        });

        // Called after the popup is shown; keys get their listeners once popView exists.
        InitalNumberBoard();

    }

    public int dip2px(Context context, float dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds to the nearest pixel for positive values; 380 dp at
        // density 2.625 gives 997.5 + 0.5, which becomes 998.
        return (int) (dpValue * scale + 0.5f);

    }

    public void ClosePopupWindow() {
        setFocusable(false);
        dismiss();
    }

    public void ClearPasswordText() {

        StrPassword = "";
        SetPasswordText();

    }

    /**
     * Blanks the slots from clearIndex to the end; an index at or past the slot count changes
     * nothing.
     */
    protected void ClearPasswordText(int clearIndex) {

        for(int i=clearIndex; i<listTextView.size();i++)
        { listTextView.get(i).setText(""); }

    }

    /**
     * The alpha applies to the whole activity window behind the popup, which gives the dimmed
     * look.
     */
    protected void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    protected void SetPasswordText() {

        if (listTextView == null) {
            listTextView = new ArrayList<TextView>();

            // Only TextView children of the first child of CtrPassword become slots, and their
            // layout order is the slot order.
            ViewGroup rowCtrPassword = (ViewGroup) CtrPassword.getChildAt(0);
            for (int groupViewIndex = 0; groupViewIndex < rowCtrPassword.getChildCount(); groupViewIndex++) {
                View v = rowCtrPassword.getChildAt(groupViewIndex);
                if(v instanceof TextView) {
                    TextView ctrText = (TextView) v;
                    listTextView.add(ctrText);
                }
            }

        }

        if (StrPassword.length() == 0) {
            ClearPasswordText(0);
        }
        else {
            // For "123", slots 0 to 2 show "*" and slots from 3 onward are blanked. Every entered
            // digit needs a slot.
            for (int i = 0; i < StrPassword.length(); i++) {
                StrPassword.substring(i, i);
                listTextView.get(i).setText("*");
                ClearPasswordText(StrPassword.length());
            }
        }

        // Fires each time the length reaches six. Deleting a digit and typing it again fires the
        // listener again.
        if (StrPassword.length() == 6) {
            mListener.onFinishInputListener(StrPassword);
        }

    }

    public void InitalNumberBoard() {

        numberBoard = popView.findViewById(R.id.numberBoard);

        for (int i = 0; i < numberBoard.getChildCount(); i++) {
            ViewGroup Row_ViewGrop = (ViewGroup) numberBoard.getChildAt(i);
            for (int childIndex = 0; childIndex < Row_ViewGrop.getChildCount(); childIndex++) {
                View viewBtn = Row_ViewGrop.getChildAt(childIndex);

                // The label is read once while wiring, and the click handler decides what the key
                // does from that captured text.
                String txt = String.valueOf(((Button) viewBtn).getText());

                viewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Pattern pattern = Pattern.compile("[0-9]*");
                        Matcher isNum = pattern.matcher(txt);
                        // "[0-9]*" also matches the empty string, so the length check keeps keys
                        // without a label out of the digit branch.
                        if (txt.length() > 0 && isNum.matches()) {
                            // Digit presses after the sixth are ignored.
                            if (StrPassword.length() < 6) {
                                StrPassword = StrPassword + txt;
                                SetPasswordText();
                            }
                        } else {
                            // The clear key is recognised by comparing its label with the
                            // aut_psd_clear string resource.
                            if (txt.equals(mContext.getString(R.string.aut_psd_clear))) {
                                StrPassword = "";
                                SetPasswordText();
                            } else {
                                // Any other key deletes the last digit
                                if (StrPassword.length() > 0) {
                                    StrPassword = StrPassword.substring(0, StrPassword.length() - 1);
                                    SetPasswordText();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Leaves the entered digits in place; only the reset button's click clears the notice and the
     * input.
     */
    protected void ErrorPassword() {
        txtNotice.setText(mContext.getString(R.string.aut_psd_error));
        txtNotice.setVisibility(View.VISIBLE);

        txtNoticeButton.setText(mContext.getString(R.string.aut_psd_reset));
        txtNoticeButton.setVisibility(View.VISIBLE);
        txtNoticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtNotice.setText("");
                txtNotice.setVisibility(View.GONE);
                txtNoticeButton.setVisibility(View.GONE);

                StrPassword = "";
                SetPasswordText();
            }
        });
    }

    /**
     * Receives the six-digit string from SetPasswordText.
     */
    public interface OnFinishInputListener {
        public void onFinishInputListener(String pwd);
    }

}
