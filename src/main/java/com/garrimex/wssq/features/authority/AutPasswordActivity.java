/*
 * Runs a six-digit PIN entry screen made of a button keypad and a row of masked digit boxes. Each
 * key press edits StrPassword and calls SetPasswordText, which redraws the asterisks and, once six
 * digits are present, moves through a short step sequence chosen by the act_type extra. Mode 0
 * takes the new PIN twice and passes it to the presenter's SetPassword when both entries match,
 * while mode 1 takes the old PIN and then the new PIN twice before calling UpdatePassword. The
 * earlier entries wait in StrPassword2 and StrPassword3, and which of them are empty decides the
 * current step. A mismatch shows a notice whose button restarts entry, and the presenter calls
 * CloseActivity once a reply arrives.
 */
package com.garrimex.wssq.features.authority;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.di.component.DaggerAutPasswordComponent;
import com.garrimex.wssq.di.module.AutPasswordModule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutPasswordActivity extends BaseActivity<AutPasswordPresenter>  implements AutPasswordContract.AutPassword{

    /**
     * Digits typed for the current step, at most six because the keypad handler stops appending at
     * six; reaching six is what advances the step in SetPasswordText.
     */
    private String StrPassword = "";
    /**
     * First completed entry: the new PIN in mode 0, the old PIN in mode 1. While it is empty the
     * screen is still on its first step.
     */
    private String StrPassword2 = "";
    /**
     * Used only in mode 1, where it holds the first new-PIN entry; it stays empty until the old
     * PIN has been taken.
     */
    private String StrPassword3 = "";
    /**
     * Digit boxes, collected once on the first SetPasswordText call; ClearPasswordText reads this
     * list, so it must not run before that.
     */
    ArrayList<TextView> listTextView = null;
    /**
     * Read from the act_type extra; any value other than 0 or 1 leaves the default title and
     * prompt and makes six digits do nothing.
     */
    private int actionType = 0;//0：不輸入舊密碼  1：須輸入舊密碼

    /**
     * Each child is a row ViewGroup whose children must all be Buttons, since InitalNumberBoard
     * casts every one of them.
     */
    @BindView(R.id.numberBoard)
    ViewGroup numberBoard;
    /**
     * Its first child must be the row of digit TextViews, holding at least six of them because up
     * to six boxes are marked; children of other types are skipped.
     */
    @BindView(R.id.CtrPassword)
    ViewGroup CtrPassword;
    @BindView(R.id.txtNotice)
    TextView txtNotice;
    @BindView(R.id.txtNoticeButton)
    TextView txtNoticeButton;
    @BindView(R.id.aut_psd_head_text)
    TextView txt_aut_psd_head_text;

    static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//設置日期格式
    /**
     * Static, so one timestamp is shared by every instance and outlives the activity; it stays
     * null until ReFreshDate runs.
     */
    public static Date passwordDate = null;
    public static void ReFreshDate(){
        passwordDate = new Date();
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is absent.
        actionType = getIntent().getIntExtra("act_type", 0);

        StrPassword = "";

        // Needs numberBoard to be bound by this point, or the loop over its children fails.
        InitalNumberBoard();
        setCustomActionBar();

        switch (actionType){
            case 0:
                mActionBar_title.setText(getApplicationContext().getResources().getString(R.string.aut_psd_setting));
                break;
            case 1:
                mActionBar_title.setText(getApplicationContext().getResources().getString(R.string.aut_psd_setting_reset));
                txt_aut_psd_head_text.setText(getApplicationContext().getResources().getString(R.string.aut_psd_please_input_oldpsd));
                break;
            default:
                break;
        }

        // The returned flag is ignored; the reply is handled inside the presenter.
        mPresenter.CheckSecurityPassword();
    }

    @Override
    protected void initInject() {
        // Links the application component and passes this activity to the module; inject then sets
        // mPresenter, which onCreate relies on.
        DaggerAutPasswordComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .autPasswordModule(new AutPasswordModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.authority_password;
    }

    @Override
    protected void initData() {

    }

    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

    /**
     * Blanks every box from clearIndex to the end of the list; an index at or past the list size
     * changes nothing.
     */
    protected void ClearPasswordText(int clearIndex){
        for(int i= clearIndex;i< listTextView.size();i++){
            listTextView.get(i).setText("");
        }
    }

    protected void SetPasswordText(){
        if (listTextView==null){
            listTextView = new ArrayList<>();
            ViewGroup rowCtrPassword = (ViewGroup)CtrPassword.getChildAt(0);
            for(int groupViewIndex=0;groupViewIndex<rowCtrPassword.getChildCount();groupViewIndex++){
                View v=rowCtrPassword.getChildAt(groupViewIndex);
                if(v instanceof TextView){
                    TextView ctrText = (TextView)v;
                    listTextView.add(ctrText);
                }
            }
        }

        if(StrPassword.length() == 0){
            ClearPasswordText(0);
        }else {
            // With three digits typed, boxes 0 to 2 show an asterisk and boxes 3 onward are
            // blanked.
            for(int i=0;i<StrPassword.length();i++){
                StrPassword.substring(i,i);
                listTextView.get(i).setText("*");
                ClearPasswordText(StrPassword.length());
            }
        }

        if(StrPassword.length()==6) {
            switch (actionType){
                //不輸入舊密碼
                case 0:
                    // Stores the first entry and empties StrPassword; the recursive call only
                    // redraws empty boxes, since a length of zero cannot reach this branch again.
                    if(StrPassword2.length()==0){//輸入密碼1
                        txt_aut_psd_head_text.setText(getString(R.string.aut_psd_second_input_psd));
                        StrPassword2 = StrPassword;
                        StrPassword = "";
                        SetPasswordText();
                    }else {//輸入密碼2
                        if (StrPassword.equals(StrPassword2)) {
                            // The boxes stay filled until the presenter closes the screen after
                            // the reply.
                            mPresenter.SetPassword(StrPassword);
                        } else {
                            txtNotice.setText(getString(R.string.aut_psd_psd_not_same));
                            txtNotice.setVisibility(View.VISIBLE);

                            txtNoticeButton.setText(getString(R.string.aut_psd_reset));
                            txtNoticeButton.setVisibility(View.VISIBLE);
                            // The reset button empties both entries and returns to the first step.
                            // Until it is pressed the keypad still works, so deleting one digit
                            // and retyping it retries the comparison against the stored first
                            // entry.
                            txtNoticeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    txt_aut_psd_head_text.setText(getString(R.string.aut_psd_please_input_psd));
                                    txtNotice.setVisibility(View.GONE);
                                    txtNoticeButton.setVisibility(View.GONE);
                                    StrPassword = StrPassword2 = "";
                                    SetPasswordText();
                                }
                            });
                        }
                    }
                    break;
                case 1:
                    // Steps run old PIN, new PIN, confirmation: typing 111111, then 222222, then
                    // 222222 calls UpdatePassword with 111111 and 222222.
                    if(StrPassword2.length()==0){//輸入舊密碼
                        txt_aut_psd_head_text.setText(getString(R.string.aut_psd_please_input_newpsd));
                        StrPassword2 = StrPassword;
                        StrPassword = "";
                        SetPasswordText();
                    }else if(StrPassword3.length()==0){//輸入密碼1
                        txt_aut_psd_head_text.setText(getString(R.string.aut_psd_second_input_psd));
                        StrPassword3 = StrPassword;
                        StrPassword = "";
                        SetPasswordText();
                    }else {
                        if (StrPassword3.equals(StrPassword)) {
                            mPresenter.UpdatePassword(StrPassword2,StrPassword3);
                        } else {
                            txtNotice.setText(getString(R.string.aut_psd_psd_not_same));
                            txtNotice.setVisibility(View.VISIBLE);

                            txtNoticeButton.setText(getString(R.string.aut_psd_reset));
                            txtNoticeButton.setVisibility(View.VISIBLE);
                            // In mode 1 a mismatch restarts from the old-PIN step through
                            // Clear_RestPassword, not just from the confirmation.
                            txtNoticeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Clear_RestPassword();
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void InitalNumberBoard(){
        for (int i =0;i<numberBoard.getChildCount();i++){
            ViewGroup Row_ViewGrop = (ViewGroup)numberBoard.getChildAt(i);
            for(int childIndex=0;childIndex<Row_ViewGrop.getChildCount();childIndex++){

                View viewBtn = Row_ViewGrop.getChildAt(childIndex);
                // The label is captured once here, so later text changes on a button do not alter
                // its action.
                final String txt = String.valueOf(((Button) viewBtn).getText());
                viewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pattern also matches an empty string, hence the length check: a
                        // label such as 7 appends a digit, the label equal to aut_psd_clear wipes
                        // the entry, and any other label, an empty one included, deletes the last
                        // digit.
                        Pattern pattern = Pattern.compile("[0-9]*");
                        Matcher isNum = pattern.matcher(txt);

                        if( txt.length()>0 && isNum.matches() ){
                            if (StrPassword.length() < 6){
                                StrPassword = StrPassword + txt;
                                SetPasswordText();
                            }
                        }else if (txt.equals(getString(R.string.aut_psd_clear))){
                            StrPassword="";
                            SetPasswordText();
                        }else{
                            // Deleting from an empty entry does nothing.
                            if(StrPassword.length()>0){
                                StrPassword = StrPassword.substring(0,StrPassword.length()-1);
                                SetPasswordText();
                            }

                        }
                    }
                });
            }
        }
    }

    @Override
    public void CloseActivity(){
        AutPasswordActivity.this.finish();
    }

    @Override
    public void Clear_RestPassword(){
        mActionBar_title.setText(getApplicationContext().getResources().getString(R.string.aut_psd_setting_reset));
        txt_aut_psd_head_text.setText(getApplicationContext().getResources().getString(R.string.aut_psd_please_input_oldpsd));
        StrPassword3 = StrPassword2 = StrPassword = "";
        txtNotice.setVisibility(View.GONE);
        txtNoticeButton.setVisibility(View.GONE);
        SetPasswordText();
    }
}
