/*
 * Shows one approval document for review and carries out the approver's decision on it. The
 * document arrives as bytes and is drawn by a PDF viewer, or, when singType is "3", is loaded as a
 * web page; attachments appear as up to three thumbnails, and handled items load their detail and
 * sign records through the presenter. getLayoutId reads the fragment arguments into fields that
 * initView and the click handlers later rely on, so it has to run first. Actions go to the
 * injected presenter, which answers through the PdfView callbacks; passing branches on singType to
 * plain completion, certificate signing through SdkManager, signing without a certificate, or a
 * JavaScript stamp inside the web page.
 */
package com.garrimex.wssq.features.approval.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.branerio.sdk.facesign.GdcaCertResultListener;
import com.branerio.sdk.facesign.GdcaLoginListener;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.github.barteksc.pdfviewer.PDFView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.QbSdk;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.AuditAllInfo;
import com.garrimex.wssq.data.network.bean.AuditReimExpenditureInfo;
import com.garrimex.wssq.data.network.bean.AuditReimPaymentTypeInfo;
import com.garrimex.wssq.data.network.bean.AuditSignDetail;
import com.garrimex.wssq.data.network.bean.ProjectInfo;
import com.garrimex.wssq.data.network.bean.TrialBusiness;
import com.garrimex.wssq.data.network.download.DownloadProgressHandler;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.component.DaggerApprovalPdfComponent;
import com.garrimex.wssq.di.module.ApprovalPdfModule;
import com.garrimex.wssq.features.approval.adapter.ApprovalSignAdapter;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfPresenter;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.features.my.SignatureActivity;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.CommomDialog;
import com.garrimex.wssq.util.CommomInputDialog;
import com.garrimex.wssq.util.GlideUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Both the approval screen and the PdfView callback target for ApprovalPdfPresenter; the presenter
 * is injected into mPresenter by initInject and reports results back through the overridden view
 * methods below.
 */
public class ApprovalPdfFragment extends BaseFragment<ApprovalPdfPresenter> implements ApprovalPdfContract.PdfView {
    /**
     * Views bound by ButterKnife: the three attachment thumbnail cards with their images and
     * titles, the pass, reject and cancel buttons, and the bottom bar that holds them.
     */
    @BindView(R.id.cv_thumb1)
    CardView cv_thumb1;
    @BindView(R.id.cv_thumb2)
    CardView cv_thumb2;
    @BindView(R.id.cv_thumb3)
    CardView cv_thumb3;
    @BindView(R.id.btn_pass)
    Button passBtn;
    @BindView(R.id.btn_reject)
    Button rejectBtn;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.container_att)
    RelativeLayout container_att;
    @BindView(R.id.iv_thumb_image1)
    ImageView iv_image1;
    @BindView(R.id.iv_thumb_image2)
    ImageView iv_image2;
    @BindView(R.id.iv_thumb_image3)
    ImageView iv_image3;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.iv_att_more)
    ImageView iv_att_more;
    @BindView(R.id.layout_bottom)
    LinearLayout layout_bottom;
    @BindView(R.id.approving_gridlayout)
    GridLayout gridLayout;
    @BindView(R.id.title_att)
    TextView title_att;

    /**
     * Only one of pdfView and webView is looked up in initView, chosen by singType, so the other
     * stays null for the life of the fragment.
     */
    private PDFView pdfView;
    private WebView webView;
    /**
     * True when the item was already handled; it picks the action bar title and is passed on to
     * MainActivity and to the child screens.
     */
    private boolean already;
    private String signFileId;
    private TrialBusiness trialBusiness;
    private int attWidth;
    private int attHeight;
    private AttachmentDetails[] myattachments;
    private String taskId;//代办既办统一taskId
    private String qszt;
    /**
     * When true the screen loads handled-item details from the presenter instead of previewing the
     * bytes passed in, and the bottom action bar is hidden.
     */
    private boolean type;
    private String bizKey;
    /**
     * Selects both the layout and the pass action: "0" completes the task, "1" goes through the
     * certificate check, "2" signs without a certificate, "3" stamps through the web page.
     */
    private String singType;
    private String fjxx;
    private String wbdh;
    private String keyWord;
    private String basicInfo = "";
    private String projectInfo = "";
    /**
     * Running sum of every project's total built in showApprovalDetail; it starts at zero and is
     * added to on each call.
     */
    private BigDecimal totalMoney = new BigDecimal(0);
    /**
     * Shared by both download methods and hideDialog; each download replaces it with a new dialog,
     * so hideDialog only reaches the most recent one.
     */
    private ProgressDialog dialog;
    View.OnClickListener onCacelClick;
    private Button button;
    /**
     * Raw PDF content taken from the arguments and handed to pdfView.fromBytes in previePdf.
     */
    private byte[] fileBytes;
    private AuditSignDetail[] signDetails;
    private String keyWord_page;
    /**
     * Page and coordinates are kept as strings and pasted straight into the JavaScript call built
     * in singForJgCA.
     */
    private String keyWord_X;
    private String keyWord_Y;
    private boolean IsByPaymentTypeAudite=false;
    private String docId;
    /**
     * Page the PDF viewer opens on; zero is the first page.
     */
    Integer pageNumber=0;
    /**
     * Holds this fragment so toMoreAtt can hide it from inside a transaction.
     */
    Fragment fragment;
    private boolean isSign;

    /**
     * Builds the cancel listener eagerly, but it reads mPresenter only when clicked, so injection
     * must have happened by then. When isSign is true, the cancel screen opens only if the
     * presenter finds a certificate; otherwise a toast asks the user to download one. When isSign
     * is false the cancel screen always opens.
     */
    public ApprovalPdfFragment() {
        onCacelClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean certExists = mPresenter.checkIsCertExists();
                if (isSign){
                    if(certExists) {
                        toFrag("Cancel");
                    } else {
                        showToast("此审签需要证书，请在【我的】->【证书管理】中下载软证书！");
                    }
                }else {
                    toFrag("Cancel");
                }
            }
        };
    }

    /**
     * Besides returning the layout, copies every argument into fields. Values from trialBusiness
     * win when it is present; bizKey falls back to the "bizkey" argument only when trialBusiness
     * is null. The type flag forces the PDF layout regardless of singType; otherwise singType "3"
     * selects the web view layout. With no arguments, singType stays null, so the PDF layout is
     * returned after the toast.
     */
    @Override
    protected int getLayoutId() {

        Bundle bundle=getArguments();
        if (bundle!=null) {
            trialBusiness = (TrialBusiness) bundle.getSerializable("trialBusiness");
            taskId = bundle.getString("taskId");
            qszt = (trialBusiness ==null?null: trialBusiness.getQszt());
            type = bundle.getBoolean("type");
            bizKey = trialBusiness ==null?bundle.getString("bizkey"): trialBusiness.getId();
            already = bundle.getBoolean("already");
            singType = bundle.getString("singType");
            fjxx = trialBusiness ==null?null: trialBusiness.getFjxx();
            keyWord = bundle.getString("keyWord");
            signFileId = trialBusiness ==null?null: trialBusiness.getSqwjid();
            wbdh = trialBusiness==null?null:trialBusiness.getWbdh();
            keyWord_page = bundle.getString("keyWord_page");
            keyWord_X = bundle.getString("keyWord_X");
            keyWord_Y = bundle.getString("keyWord_Y");
            //对关键字进行URL编码
            try {
                // Encodes once here, so every later user of keyWord (signing calls,
                // SignatureActivity extras) gets the URL-encoded form; for example a space becomes
                // "+". An empty or null keyword is left as is.
                if (!TextUtils.isEmpty(keyWord)) {
                    keyWord = URLEncoder.encode(keyWord, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            fileBytes=bundle.getByteArray("fileBytes");
            // Dropped once read, so the saved state does not carry the file.
            bundle.remove("fileBytes");
            if (type) {
                return R.layout.approval_pdf_frag;
            }
        }else {
            showToast("参数有误");
        }
        if ("3".equals(singType)) {
            return R.layout.approval_webview_frag;
    }else {
            return R.layout.approval_pdf_frag;
        }


    }

    /**
     * Builds the Dagger component on top of the application component and fills mPresenter; the
     * presenter calls in the methods below need this to have run.
     */
    @Override
    protected void initInject() {
        DaggerApprovalPdfComponent.builder().applicationComponent(AomsApplication.getComponent()).approvalPdfModule(new ApprovalPdfModule(this,null)).build().inject(this);
    }

    /**
     * Depends on singType, type, fjxx, wbdh, qszt and already, all set in getLayoutId. Handled
     * items fetch their details from the presenter; pending ones render the bytes at once and ask
     * for attachments only when both fjxx and wbdh are non-empty.
     */
    @Override
    protected void initView() {
        if ("3".equals(singType)) {
            webView = mView.findViewById(R.id.webView);
        }else{
            pdfView = mView.findViewById(R.id.pdfView);
        }
        fragment=this;
        if (type){
            mPresenter.getMyHandledPdfDetail(bizKey);
        }else {
            previePdf(trialBusiness, singType, keyWord, fileBytes);
            if (!TextUtils.isEmpty(fjxx)&&!TextUtils.isEmpty(wbdh)) {
                mPresenter.previeAttachment(fjxx,wbdh);
            }
        }
        // INVISIBLE rather than GONE keeps the bar's space in the layout while hiding its buttons,
        // for qszt "1" or the handled-item mode.
        if ("1".equals(qszt) || type) {
            layout_bottom.setVisibility(View.INVISIBLE);
        }
        if (already){
            this.mActivity.getmActionBar_title().setText("已审批详情");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPixelsFromDp(34));
            params.setMargins(20, 5, 20, 5);
        }
        else{
            this.mActivity.getmActionBar_title().setText("待审批详情");
        }
    }

    /**
     * Turns the audit info into display text between showLoading and hideLoading. For each project
     * it adds the project total to totalMoney, formats it with "0.00" (1234.5 becomes "1234.50"),
     * and writes HTML lines: a title line, an optional project type line, one indented line per
     * list item, then one line per expenditure detail. Ends by asking the presenter to check the
     * document id against its hash.
     */
    @Override
    public void showApprovalDetail(AuditAllInfo auditInfo) {
        showLoading();
        drawAttGridLayout();
        basicInfo = "网报单编号：" + auditInfo.getDocId() + "\n" +
                "制单人：" + auditInfo.getOwnerPersonName() + "\n" +
                "事由:" + getArguments().getString("Reason");
        StringBuilder sb2 = new StringBuilder();
        //遍历项目信息
        Map<String, ProjectInfo> projectInfos = auditInfo.getProjectInfos();
        Iterator iter = projectInfos.entrySet().iterator();
        StringBuilder sb;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String projectTitle = (String) entry.getKey();
            ProjectInfo info = (ProjectInfo) entry.getValue();
            //积累计算总金额
            totalMoney = totalMoney.add(info.getTotalMoney());
            DecimalFormat myformat = new DecimalFormat("0.00");
            String projectTotalMoney = myformat.format(info.getTotalMoney());
            Map<String, BigDecimal> details = info.getExpenditureDetails();
            //对项目详情进行组装
            sb = new StringBuilder();
            //遍历项目下的各类花费
            Iterator iterator = details.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                // Expenditure values use BigDecimal.toString, not the "0.00" pattern, so 12.5 is
                // shown as "12.5元".
                sb.append(e.getKey() + "：" + e.getValue().toString() + "元<br/>");
            }
            sb2.append("<font color='black'><tt>" + projectTitle + "：" + projectTotalMoney + "元</tt></font><br/>");
            if (info.getProjectTypeTopName() != null && info.getProjectTypeTopName().length() > 0) {
                sb2.append("<font color='black'><tt>项目类型：" + info.getProjectTypeTopName() + "</tt></font><br/>");
            }

            List<AuditReimExpenditureInfo> infos = info.getListDetails();
            for (AuditReimExpenditureInfo listItem : infos) {

                sb2.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp<font>" + listItem.getSecondCategoryName() + "：" + listItem.getCategoryMoney() + "元</font><br/>");
            }
            projectInfo += "<b><tt>" + projectTitle + "：" + projectTotalMoney + "元</tt></b><br/>";
            sb2.append(sb.toString());
        }
        StringBuilder str_pay_detail = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        }
        // Payment types are listed only when the flag is set and the array has entries; entries
        // are joined by newlines with none after the last, so three types give two line breaks.
        if (IsByPaymentTypeAudite && auditInfo.getPaymentTypeInfos().length > 0) {
            int idx = 0;
            for (AuditReimPaymentTypeInfo item : auditInfo.getPaymentTypeInfos()) {
                DecimalFormat myformat = new DecimalFormat("0.00");
                String paymentTypeMoney = myformat.format(item.getPaymentTypeMoney());
                str_pay_detail.append(item.getPaymentTypeName() + ":" + paymentTypeMoney + "元");
                if (idx < auditInfo.getPaymentTypeInfos().length - 1) {
                    str_pay_detail.append("\n");
                }
                idx = idx + 1;
            }
        }
        if (auditInfo.getApproveWarnInfo() != null && auditInfo.getApproveWarnInfo().length() > 0) {
        }
        hideLoading();
        docId = auditInfo.getDocId();
        mPresenter.CheckHashCode(docId,auditInfo.getDocHash());
    }

    /**
     * Stores the attachments and wbdh for later clicks and the more-attachments screen, resizes
     * the cards, then fills the first one to three cards. The title gets the count appended, for
     * example five attachments add "（5张）". With no attachments the more-arrow is hidden and the
     * cards keep their default content.
     */
    @Override
    public void showAttachments(AttachmentDetails[] attachmentDetail, String wbdh) {
        myattachments = attachmentDetail;
        this.wbdh = wbdh;
        drawAttGridLayout();
        if (myattachments != null && myattachments.length > 0) {
            title_att.setText(title_att.getText()+"（"+ myattachments.length+"张）");
            int count = myattachments.length;
            myshowAtt(0, myattachments[0], iv_image1, tv_title1,cv_thumb1);
            if (count >= 2) {
                myshowAtt(1, myattachments[1], iv_image2, tv_title2,cv_thumb2);
            }
            if (count >= 3) {
                myshowAtt(2, myattachments[2], iv_image3, tv_title3,cv_thumb3);
            }

        } else {
            iv_att_more.setVisibility(View.GONE);
        }

    }

    //文件下载
    @Override
    public void ibpsshowDownload(int pos, String id, String filename, AttachmentType typeFirst) {
        dialog = new ProgressDialog(mActivity); // 创建进度条对话框
        dialog.setProgressNumberFormat("%1d KB/%2d KB" );
        dialog.setTitle("下载" ); /* 设置弹出框的标题 */
        dialog.setMessage("正在下载，请稍后..." );/* 设置提示消息信息 */
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show(); /* 把ProgressDialog显示出来 */

        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                dialog.setMax((int)(contentLength/1024));
                dialog.setProgress((int)(bytesRead/1024));
                if (done){
                    dialog.dismiss();
                }
            }
        });
        mPresenter.downLoadFile(id, wbdh, pos, filename, typeFirst);
    }

    /**
     * 审批流程节点展示
     *
     * @param details
     */
    @Override
    public void showApprovalSignInfo(AuditSignDetail[] details) {
        if (details != null && details.length > 0) {
            signDetails = details;
            //动态绘制审批流程节点
            drawApproveInfoLayout();
        }
    }


    @Override
    //下载文件
    public void showDownload(String url, String filename, AttachmentType type) {
        dialog = new ProgressDialog(mActivity); // 创建进度条对话框
        dialog.setProgressNumberFormat("%1d KB/%2d KB" );
        dialog.setTitle("下载" ); /* 设置弹出框的标题 */
        dialog.setMessage("正在下载，请稍后..." );/* 设置提示消息信息 */
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show(); /* 把ProgressDialog显示出来 */

        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                dialog.setMax((int)(contentLength/1024));
                dialog.setProgress((int)(bytesRead/1024));
                if (done){
                    dialog.dismiss();
                }
            }
        });
        mPresenter.downloadFile(url, filename, type);
    }

    @Override
    public void myopenDownloadedFile(String url, AttachmentType type, int pos) {
        if (type.getType() == 2) {
            if (myattachments != null && myattachments.length >= (pos + 1)) {
                myattachments[pos].setUrl(url);
                Intent intent = new Intent();
                intent.putExtra("Pos", pos);
                intent.putExtra("Details", myattachments);//附件
                intent.setClass(mContext, ApprovalAttViewActivity.class);
                mContext.startActivity(intent);
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("style", "1");
            params.put("local", "true");
            QbSdk.openFileReader(getActivity(), url, params, null);
        }

    }

    @Override
    public void openDownloadedFile(String url, AttachmentType type) {
        if (type.getType() != 9) {
            File file = new File(url);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(Uri.fromFile(file), type.getMimeType());
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("没有可打开该文件的应用,建议下载wps后重试！");
                }
            }
        }
    }


    /**
     * Builds a view intent for a local file. Types whose MIME string contains pdf, the older
     * office formats or plain text or HTML are sent to one specific app when isInstall finds it;
     * on Android N and later the file is wrapped in a FileProvider content URI whose authority is
     * the package name plus ".fileprovider". Other types, or when that app is missing, use a
     * generic view intent.
     */
    private Intent getWordFileIntent(File file, String type) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = Uri.fromFile(file);
        if (type.contains("pdf") || type.contains("vnd.ms-powerpoint") || type.contains("vnd.ms-word") || type.contains("vnd.ms-excel") || type.contains("text/plain") || type.contains("text/html")) {
            if (isInstall(mContext, "cn.wps.moffice_eng")) {
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setData(uri);
                }
            } else {
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setDataAndType(uri, type);
            }
        } else {
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, type);
        }
        return intent;
    }

    //验证是否安装WPS
    private boolean isInstall(Context context, String packageName) {
        boolean isInstolled = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                isInstolled = true;
                break;
            }
        }
        return isInstolled;
    }

    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

    //失效跳转
    @Override
    public void DisAbleReturnButton() {
        if (button != null) {
            button.setEnabled(false);
        }
    }

    /**
     * Drops every child of the bottom bar, so pass and reject can no longer be used on this
     * screen.
     */
    @Override
    public void invalid() {
        layout_bottom.removeAllViews();
    }

    /**
     * Broadcasts the global unread count minus one, for example 3 becomes 2; nothing is sent at
     * zero, so the count sent is never negative.
     */
    @Override
    public void UpdateUnReadMessageCount() {
        if (MainActivity.globalUnReadCount > 0) {
            Intent intent = new Intent();
            intent.putExtra("UnReadCount", MainActivity.globalUnReadCount - 1);
            intent.setAction("com.garrimex.wssq.badge");
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    public void previePdf(TrialBusiness trialBusiness, String singType, String keyWord, byte[] bytes) {
        if ("3".equals(singType)) {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true); //设置js可用
            webSettings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
            webSettings.setLoadWithOverviewMode(true); //和setUseWideViewPort(true)一起解决网页自适应问题
            webSettings.setSupportZoom(true); //是否可以缩放，默认true
            webSettings.setBuiltInZoomControls(true); //是否使用内置缩放控件，默认false
            webSettings.setDisplayZoomControls(false); //是否显示缩放按钮，默认false
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置缓存模式

            webSettings.setAllowFileAccess(true);//设置允许访问文件
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置自动支持多窗口
            webSettings.setLoadsImagesAutomatically(true);//设置自动加载图片
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码
            String url = mPresenter.getCustomUrl();
            webView.loadUrl(url + "jgwq.jsp?wjid=" + signFileId + "&wbdh=" + wbdh);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }else {
            pdfView.fromBytes(bytes)
                    .defaultPage(pageNumber)
                    .enableAnnotationRendering(true)
                    .swipeHorizontal(true)
                    .enableAntialiasing(true)
                    .spacing(10)
                    .load();
            pdfView.zoomTo(1.5f);
            pdfView.setMinZoom(1.5F);

        }
    }


    @Override
    public void checkSDK(final User user) {
        showLoading();
        SdkManager.getInstance().checkLogin(getActivity(), new GdcaLoginListener() {
            @Override
            public void onLoginSuccess(int i) {
                hideLoading();
                String voucherId = user.getVoucher();
                if (voucherId == null || voucherId.length() == 0) {
                    showToast("凭证号不能为空，请重新下载证书。");
                } else {
                    getCertInfo(voucherId);
                }
            }

            @Override
            public void onLoginError(int i, String s) {
                hideLoading();
                showToast(s);
                mPresenter.removeGdcaInfo();
            }
        });
    }

    @Override
    public void signFile(final String serialNO, final String voucherId) {
        if (serialNO == null || serialNO.length() == 0 || voucherId == null || voucherId.length() == 0) {
            showToast("凭证号和签署号不能为空");
        } else {
            showLoading();
            SdkManager.getInstance().signFile(mContext, serialNO, voucherId, new GdcaResultListener() {
                @Override
                public void onResultSuccess(String s) {
                    hideLoading();
                    showResultOnSuccess("CA");
                }

                @Override
                public void onResultError(int i, String s) {
                    hideLoading();
                    if (i == 10003) {
                        mPresenter.updateIbpsStatus(serialNO, bizKey);
                    }
                    showToast(s);
                }
            });
        }
    }

    @Override
    public void showResultOnSuccess(String type) {
        this.sendMsg();
        if ("CA".equals(type)) {
            this.showToast("提交成功，请等待CA签署文件");
        } else {
            this.showToast("提交成功");
        }
        Intent intent = new Intent();
        intent.putExtra("already", this.already);
        intent.setClass(this.mActivity, MainActivity.class);
        this.startActivity(intent);
        this.mActivity.finish();
    }

    //本地广播通知
    private void sendMsg() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        Intent intent = new Intent("com.garrimex.wssq.approvalmsg");
        intent.putExtra("MsgUpdate", true);
        localBroadcastManager.sendBroadcast(intent);
    }

    //获取证书信息
    private void getCertInfo(String authedid) {
        showLoading();
        SdkManager.getInstance().getCertInfo(mContext, authedid, 0, new GdcaCertResultListener() {
            @Override
            public void onResultSuccess(GdcaCertModel gdcaCertModel) {
                hideLoading();
                SignForCA();
            }

            @Override
            public void onResultError(int i, String s) {
                hideLoading();
                showToast(s);
            }
        });
    }
    //签署CA

    private void SignForCA() {
        mPresenter.getSignNum(keyWord, signFileId, bizKey);
    }



    //根据附件数量调整gridlayout大小
    public void drawAttGridLayout() {
        int columnNum = gridLayout.getColumnCount();//获取列数
        DisplayMetrics dm = getResources().getDisplayMetrics();//获取屏幕分辨率
        attWidth = (dm.widthPixels - 200) / 3;//计算CardView大小
        attHeight = (int) ((attWidth / 1.45) + 0.5);

        for (int i = 0; i < columnNum; i++) {
            CardView dv = (CardView) gridLayout.getChildAt(i);
            ViewGroup.LayoutParams para = dv.getLayoutParams();
            para.width = attWidth;
            para.height = attHeight;
            dv.setLayoutParams(para);
        }

    }

    /**
     * Needs signDetails non-null, which showApprovalSignInfo guarantees. Two or more records use
     * two columns, one uses a single column; height keeps a 1.63 ratio. On a 1080 px screen with
     * two records width is 1070 / 2 = 535 and height 535 / 1.63 + 0.5 = 328; with one record width
     * is 1070 and height 656.
     */
    public void drawApproveInfoLayout() {
        int pWidth = 0;
        int pHeight = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        if (signDetails.length >= 2) {
            pWidth = (screenWidth - 10) / 2;
        } else {
            pWidth = screenWidth - 10;
        }
        pHeight = (int) ((pWidth / 1.63) + 0.5);
        ApprovalSignAdapter adapter = new ApprovalSignAdapter(mContext, signDetails, pWidth, pHeight);
        RecyclerView rv_approval_info = mView.findViewById(R.id.rv_approval_info);
        rv_approval_info.setLayoutManager(new GridLayoutManager(mContext, signDetails.length >= 2 ? 2 : 1));
        rv_approval_info.setAdapter(adapter);
        adapter.notifyDataSetChanged();//添加数据
    }


    /**
     * Opens the full attachment list in place of this fragment. An existing "AttFrag" is shown
     * again rather than rebuilt, so the bundle only matters the first time; this fragment is
     * hidden, not removed, and comes back with its state when the list is hidden.
     */
    @OnClick(R.id.iv_att_more)
    void toMoreAtt(View v) {
        if (myattachments != null && myattachments.length > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("wbdh", wbdh);
            bundle.putString("taskId", taskId);
            bundle.putString("qszt", qszt);
            bundle.putBoolean("type", type);
            bundle.putString("bizkey", bizKey);
            bundle.putBoolean("already", already);
            bundle.putParcelableArray("Details", myattachments);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment attFragment = getFragmentManager().findFragmentByTag("AttFrag");
            if (attFragment == null) {
                attFragment = new ApprovalAttFragment();
                attFragment.setArguments(bundle);
                transaction.add(R.id.contentFrame, attFragment, "AttFrag");
            } else {
                transaction.show(attFragment);
            }
            transaction.hide(fragment);
            transaction.commit();
        }

    }

    //审批通过
    @OnClick(R.id.btn_pass)
    public void onPassClick(View v) {
        final CommomDialog comdialog = new CommomDialog(mContext, R.style.dialog, "是否确认审签通过?", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {

                if (confirm) {
                    dialog.dismiss();
                    if ("0".equals(singType)) {
                        mPresenter.complete(taskId, "agree");//结束审批
                    }else if ("1".equals(singType)){
                        mPresenter.checkCACertExists();//CA证书
                    }else if ("2".equals(singType)){
                        mPresenter.singForNoCA(bizKey,keyWord);//无CA公司证书
                    }else if ("3".equals(singType)){
                        singForJgCA();
                    }

                }
            }
        });
        comdialog.setTitle("提示");
        comdialog.show();
    }

    /**
     * evaluateJavascript needs API 19, hence the version check. The call is assembled as text, so
     * page "2", X "100" and Y "200" give "javascript:stampOfXY(2,100,200)"; the activity finishes
     * when the script returns, whatever the returned value is.
     */
    private void singForJgCA() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //webview 调用本地JS方法
            webView.evaluateJavascript("javascript:stampOfXY(" + keyWord_page + "," + keyWord_X + "," + keyWord_Y +
                            ")",
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            mActivity.finish();
                        }
                    });
        }else{
            showToast("不支持安卓4.4以下版本，请更换手机重试！");
        }
    }

    /**
     * Opens SignatureActivity with the keyword, file id, bizKey, already flag and the given sign
     * type as extras.
     */
    private void signActivity(int signType) {
        Bundle bundle=new Bundle();
        Intent intent=new Intent();
        intent.setClass(mContext,SignatureActivity.class);
        bundle.putString("keyWord",keyWord);
        bundle.putString("signFileId",signFileId);
        bundle.putString("bizKey",bizKey);
        bundle.putBoolean("already",already);
        bundle.putInt("signType",signType);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    //审批退回
    @OnClick(R.id.btn_reject)
    public void onRejectClick(View v) {
        final CommomInputDialog comdialog = new CommomInputDialog(mContext, R.style.dialog, null, "请输入退回原因", new CommomInputDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, EditText editText) {

                if (confirm) {
                    if (!TextUtils.isEmpty(editText.getText())) {
                        dialog.dismiss();
                        String opinion = editText.getText().toString();
                        try {
                            opinion = URLEncoder.encode(opinion, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mPresenter.complete(taskId, "oppose", opinion);//结束审批
                    } else {
                        showToast("请输入退回原因");
                    }
                }
            }
        });
        comdialog.setTitle("是否确认审批退回?");
        comdialog.show();
    }

    @Override
    public void showResult(int result, String msg) {
        if (result == 1) {
            sendMsg();
            showToast("退回成功");
            Intent intent=new Intent();
            intent.putExtra("already",already);
            intent.setClass(mActivity,MainActivity.class);
            startActivity(intent);
            mActivity.finish();
        } else {
            showToast("退回失败");
        }
    }

    //前往放弃/退回原因
    private void toFrag(String flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("Already", already);
        bundle.putString("Flag", flag);
        bundle.putString("taskId", taskId);
        bundle.putString("actionName", "oppose");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        ApprovalOpposeFragment opposeFragment = new ApprovalOpposeFragment();
        opposeFragment.setArguments(bundle);
        transaction.add(R.id.contentFrame, opposeFragment, "OpposeFrag");
        transaction.hide(this);
        transaction.commit();
    }

    //跳转详情页
    private void toAttView(int pos) {
        // Opens the gallery only when pos is a valid index, that is pos + 1 does not exceed the
        // array length.
        if (myattachments != null && myattachments.length >= (pos + 1)) {
            Intent intent = new Intent();
            intent.putExtra("Pos", pos);
            intent.putExtra("Details", myattachments);//附件
            intent.setClass(mContext, ApprovalAttViewActivity.class);
            mContext.startActivity(intent);
        }
    }

    //显示缩略图，判断种类
    private void myshowAtt(final int pos, final AttachmentDetails detail, ImageView iv, TextView tv, CardView cv) {
        AttachmentType typeFirst = BasicUtil.parseAttType(detail.getType());
        int icon = BasicUtil.getAttIcon(typeFirst.getType());
        if (icon == 0) {
            tv.setText(detail.getName());
            GlideUtil.load_with_cache_fit(mContext, R.drawable.img, iv);
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ibpsdownloadFile(pos,detail.getId(),detail.getName(),typeFirst);

                }
            });
        } else {
            tv.setText(detail.getName());
            iv.setBackgroundColor(getResources().getColor(R.color.background));
            tv.setBackgroundColor(getResources().getColor(R.color.background));
            ViewGroup.LayoutParams cv_para = cv.getLayoutParams();
            ViewGroup.LayoutParams para = iv.getLayoutParams();
            para.height = cv_para.height - 40;
            para.width = cv_para.width;
            iv.setLayoutParams(para);
            GlideUtil.load_with_cache_fit(mContext, icon, iv);
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ibpsdownloadFile(pos,detail.getId(),detail.getName(),typeFirst);
                }
            });
        }
    }

    /**
     * Permissions are requested through RxPermissions before the presenter downloads by URL.
     */
    private void downloadFile(String url, String filename, AttachmentType type) {
        mPresenter.checkPermissions(new RxPermissions(mActivity), url, filename, type);
    }

    /**
     * The attachment id travels in the url parameter; the presenter checks permissions and then
     * downloads by id and position.
     */
    private void ibpsdownloadFile(int pos, String url, String filename, AttachmentType type) {

        mPresenter.ibpscheckPermissions(new RxPermissions(mActivity),pos, url, filename, type);
    }


    /**
     * Converts dp to pixels using the display density over the 160 dpi baseline; 34 dp at 480 dpi
     * gives 34 * 480 / 160 = 102 px, with integer division truncating any fraction.
     */
    private int getPixelsFromDp(int size) {
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (size * metrics.densityDpi) / DisplayMetrics.DENSITY_DEFAULT;
    }

}
