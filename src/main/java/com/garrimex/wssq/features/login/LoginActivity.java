/*
 * Runs the login screen. initInject builds the presenter through Dagger, and showChoose fills a
 * spinner with school endpoints. attemptLogin checks the username and password and passes valid
 * ones to the presenter's loginFm. The chosen endpoint is held by the presenter: the spinner
 * listener stores it, and attemptLogin reads it back with getCustomUrl, refusing to check
 * credentials until one is set. On a first launch, a blocking privacy dialog either closes the
 * activity or lets the user go on.
 */
package com.garrimex.wssq.features.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.data.network.bean.CustomUrl;
import com.garrimex.wssq.di.component.DaggerLoginComponent;
import com.garrimex.wssq.di.module.LoginModule;
import com.garrimex.wssq.features.main.MainActivity;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.loginView {


    @BindView(R.id.username)
    EditText et_username;
    @BindView(R.id.password)
    EditText et_password;
    private Spinner spinner;

    /**
     * Builds the login component from the application-wide component and a LoginModule holding
     * this view, then injects this activity's fields, mPresenter among them.
     */
    @Override
    protected void initInject() {
        DaggerLoginComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .loginModule(new LoginModule(this))
                .build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_act;
    }

    @Override
    protected void initData() {
        // The view is attached before getAllApi and the first-launch check, so presenter calls
        // made from them can reach this activity.
        mPresenter.attachView(this);
        spinner = findViewById(R.id.spinner_simple);
        Drawable usernameIcon = getResources().getDrawable(R.drawable.yonghuming);
        Drawable passwordIcon = getResources().getDrawable(R.drawable.mima);
        // setCompoundDrawables draws with whatever bounds the drawable already has, so each icon
        // needs this fixed 50 by 50 pixel box to be drawn at a size.
        usernameIcon.setBounds(0, 0, 50, 50);
        passwordIcon.setBounds(0, 0, 50, 50);
        et_username.setCompoundDrawables(usernameIcon, null, null, null);
        et_username.setCompoundDrawablePadding(30);
        et_password.setCompoundDrawables(passwordIcon, null, null, null);
        et_password.setCompoundDrawablePadding(30);
        mPresenter.getAllApi();
        // The privacy dialog is built only when the presenter reports a first launch.
        if (mPresenter.isFirstEnterApp())
            startDialog();
    }

    @Override
    public void showChoose(List<CustomUrl> customUrllist) {
        String customUrl = mPresenter.getCustomUrl();
        String customUrlName = mPresenter.getCustomUrlName();
        int selectindex = 0;
        // With no saved URL or name, a placeholder named 请选择 is inserted at index 0 of the
        // caller's own list and stays selected, so three endpoints give four rows with the
        // placeholder chosen.
        if (TextUtils.isEmpty(customUrl) || TextUtils.isEmpty(customUrlName)) {
            CustomUrl custom = new CustomUrl();
            custom.setName("请选择");
            customUrllist.add(0, custom);
        } else {
            //找到当前选中是哪一个
            for (int i = 0; i < customUrllist.size(); i++) {
                if (customUrlName.equals(customUrllist.get(i).getName())) {
                    selectindex = i;
                    break;
                }
            }
        }
        // ArrayAdapter shows each CustomUrl row through its toString.
        ArrayAdapter<CustomUrl> adapter = new ArrayAdapter<>(LoginActivity.this, R.layout.support_simple_spinner_dropdown_item, customUrllist);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectindex, true);
        // Each selection is passed to the presenter, including the placeholder row, whose only set
        // field is its name; attemptLogin later reads the URL from there.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomUrl customUrl = (CustomUrl) spinner.getItemAtPosition(position);
                mPresenter.setCustomUrl(customUrl);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

    /**
     * Handles the password field's keyboard action; returning true consumes it, and false lets the
     * default action run.
     */
    @OnEditorAction(R.id.password)
    boolean onLoginAction(TextView v, int actionId, KeyEvent event) {

        // IME_NULL is the actionId delivered when the Enter key is pressed rather than an IME
        // action button.
        if (actionId == R.id.login || actionId == EditorInfo.IME_NULL) {
            attemptLogin();
            return true;
        }
        return false;

    }

    @OnClick(R.id.sign_in_button)
    void onLoginClick(View view) {
        attemptLogin();
    }


    /**
     * Calls loginFm only when an endpoint is set and both fields are non-empty; otherwise it
     * reports what is missing.
     */
    private void attemptLogin() {
        // Reset errors.
        et_username.setError(null);
        et_password.setError(null);

        // Store values at the time of the login attempt.
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();
        String customUrl = mPresenter.getCustomUrl();

        // Both fields are checked before focusing, so every empty field gets its error. Because
        // the password check runs second, focusView ends on the password field when both are
        // empty.
        boolean cancel = false;
        View focusView = null;

        // A school must be chosen before the credentials are checked.
        if (TextUtils.isEmpty(customUrl)) {
            // No field errors are set in this branch; the user sees only the toast.
            showMsg("请选择登录学校");
        } else {
            if (!isUserNameValid(username)) {
                et_username.setError(getString(R.string.error_field_required));
                focusView = et_username;
                cancel = true;
            }

            if (!isPasswordValid(password)) {
                et_password.setError(getString(R.string.error_incorrect_password));
                focusView = et_password;
                cancel = true;
            }

            if (cancel) {
                // There was an error; don't attempt login and focus the
                // form field with an error.
                focusView.requestFocus();
            } else {
                mPresenter.loginFm(username, password);
            }
        }

    }

    @Override
    public void showMsg(String msg) {

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public void toMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private boolean isUserNameValid(String username) {
        // getText().toString() does not give null here, so in practice only the empty string
        // fails; whitespace-only input passes.
        return username != null && (!username.equals(""));
    }

    private boolean isPasswordValid(String password) {
        return password != null && (!password.equals(""));
    }

    /**
     * Shows the privacy text in a dialog with a custom layout that can be left only through its
     * two buttons.
     */
    private void startDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The custom layout is set after show(), so it replaces the content the dialog installs
        // when first shown.
        alertDialog.show();
        // With this, Back and touches outside the dialog do not dismiss it.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (null == window)
            return;
        window.setContentView(R.layout.dialog_initmate);
        window.setGravity(Gravity.CENTER);  //设置居中
        TextView tvContent = window.findViewById(R.id.tv_content);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        TextView tvAgree = window.findViewById(R.id.tv_agree);
        // The policy paragraphs go into one builder in order; the leading spaces of start indent
        // the first line.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String start = "      本软件尊重并保护所有使用服务用户的个人隐私权。\n";
        String middle = "为了给您提供更准确、更有个性化的服务，本软件会按照本隐私权政策的规定使用和披露您的个人信息。\n";
        String medd = "但本软件将以高度的勤勉、审慎义务对待这些信息。\n";
        String end = "除本隐私权政策另有规定外，在未征得您事先许可的情况下，本软件不会将这些信息对外披露或向第三方提供。\n";

        String edd = "本软件会不时更新本隐私权政策。\n";

        String sp = "您在同意本软件服务使用协议之时，即视为您已经同意本隐私权政策全部内容。\n";

        String pol = "本隐私权政策属于本软件服务使用协议不可分割的一部分。\n\n\n";


        String p1 = "一、我们收集的信息\n";

        String lin = "我们提供服务时，可能会收集、储存和使用下列与您有关的信息。\n";


        String aa = "如果您不提供相关信息，可能无法成为我们的用户、享受我们提供的某些服务，或者即便我们可以继续向您提供" +
                "一些服务，也无法达到该服务拟达到的效果。\n\n";

        String p2 = "1.您提供的信息\n1）.允许应用获取设备已安装应用的帐户列表。\n2）.显示弹框、全屏界面到其他应用上面。\n3）.允许应用修改或删除存储卡上的照片、媒体内容和文件。\n4）.允许应用基于GPS、基站、 Wi-Fi 等网络源获取位置信息。这可能会增加耗电量。\n5）.允许应用基于基站、 Wi-Fi 等网络源获取位置信息。\n6）.允许应用录制音频。\n7）.允许应用拍摄照片和视频。\n8）.允许应用读取存储卡上的照片、媒体内容和文件。\n9）.允许应用获取本机号码、通话状态以及拨打的号码。";

        String p3 = "\n\n二、我们如何使用您的信息\n我们可能将在向您提供服务的过程中所收集的信息用作下列用途：\n1.向您提供服务；\n" +
                "2.在我们提供服务时，用于身份验证、客户服务、安全防范、诈骗监测、存档和备份用途，确保我们向您提供的产品和服务的安全性；\n3.帮助我们设计新服务，改善我们现有服务；\n" +
                "4.软件认证或管理软件升级；\n3.向您推送消息;";
        String p4 = "\n\n三、我们如何保留、储存和保护您的信息\n1.我们仅在本《隐私政策》所述目的所必需期间和法律法规要求的时限内保留您的个人信息。\n" +
                "2.我们使用各种安全技术和程序，以防信息的丢失、不当使用、未经授权阅览或披露。例如，在某些服务中，我们将利用加密技术（例如SSL）来保护您向我们提供的个人信息。\n但请您谅解，由于技术的限制以及风险防范的局限，即便我们已经尽量加强安全措施，也无法始终保证信息百分之百的安全。\n" +
                "您需要了解，您接入我们的服务所用的系统和通讯网络，有可能因我们可控范围外的情况而发生问题。\n" +
                "3.您同意您的敏感个人信息按本《隐私政策》所述的目的和方式来处理。";

        String p5 = "\n\n四、本《隐私政策》的适用范围\n除某些特定服务外，我们所有的服务均适用本《隐私政策》。\n" +
                "这些特定服务将适用特定的隐私政策。该特定服务的隐私政策构成本《隐私政策》的一部分。如任何特定服务的隐私政策与本《隐私政策》有不一致之处，则适用特定服务的隐私政策。";


        String p6 = "\n\n五、本《隐私政策》的修改\n我们可能随时修改本《隐私政策》的条款，该等修改构成本《隐私政策》的一部分。\n" +
                "如该等修改造成您在本《隐私政策》下权利的实质减少，我们将在修改生效前通过在主页上显著位置提示或向您发送电子邮件或以其他方式通知您，\n" +
                "在该种情况下，若您继续使用我们的服务，即表示同意受经修订的本《隐私政策》的约束。";
        ssb.append(start);
        ssb.append(middle);
        ssb.append(medd);
        ssb.append(end);
        ssb.append(edd);
        ssb.append(sp);
        ssb.append(pol);
        ssb.append(p1);
        ssb.append(lin);
        ssb.append(aa);
        ssb.append(p2);
        ssb.append(p3);
        ssb.append(p4);
        ssb.append(p5);
        ssb.append(p6);
        // LinkMovementMethod lets the TextView scroll through the long text by touch.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(ssb, TextView.BufferType.SPANNABLE);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining records true through setFirstEnterApp and closes the login screen
                // along with the dialog.
                mPresenter.setFirstEnterApp(true);
                alertDialog.cancel();
                finish();
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agreeing records false and closes only the dialog, leaving the login form
                // usable.
                mPresenter.setFirstEnterApp(false);
                alertDialog.cancel();
            }
        });
    }
}
