/*
 * Displays one approval document and lets the user pass, reject or cancel it. initView reads the
 * fragment arguments and asks the presenter for the detail, the sign records and an unread-count
 * update. The presenter answers through showApprovalDetail and showApprovalSignInfo, which fill
 * the views and cache basicInfo, projectInfo and totalMoney for toFrag to hand to
 * ApprovalConfirmFragment. Image attachments open a viewer activity. Other attachments go through
 * a permission check, then showDownload with a progress dialog, then openDownloadedFile through a
 * FileProvider URI.
 */
package com.garrimex.wssq.features.approval.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.data.network.bean.AuditAllInfo;
import com.garrimex.wssq.data.network.bean.AuditReimExpenditureInfo;
import com.garrimex.wssq.data.network.bean.AuditReimPaymentTypeInfo;
import com.garrimex.wssq.data.network.bean.AuditSignDetail;
import com.garrimex.wssq.data.network.bean.ProjectInfo;
import com.garrimex.wssq.data.network.download.DownloadProgressHandler;
import com.garrimex.wssq.data.network.download.ProgressHelper;
import com.garrimex.wssq.di.component.DaggerApprovalDetailComponent;
import com.garrimex.wssq.di.module.ApprovalDetailModule;
import com.garrimex.wssq.features.approval.adapter.ApprovalSignAdapter;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailPresenter;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.GlideUtil;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

public class ApprovalDetailFragment extends BaseFragment<ApprovalDetailPresenter> implements ApprovalDetailContract.DetailView {

    @BindView(R.id.title_att) TextView title_att;
    @BindView(R.id.approving_basic_info) TextView tv_basic_info;
    @BindView(R.id.project_info) TextView tv_project_info;
    @BindView(R.id.pay_info_detail) TextView pay_info_detail;
    @BindView(R.id.approving_gridlayout) GridLayout gridLayout;
    @BindView(R.id.rv_approval_info) RecyclerView rv_approval_info;
    @BindView(R.id.layout_bottom) LinearLayout layout_bottom;
    @BindView(R.id.iv_thumb_image1) ImageView iv_image1;
    @BindView(R.id.iv_thumb_image2) ImageView iv_image2;
    @BindView(R.id.iv_thumb_image3) ImageView iv_image3;
    @BindView(R.id.iv_att_more) ImageView iv_att_more;
    @BindView(R.id.tv_title1) TextView tv_title1;
    @BindView(R.id.tv_title2) TextView tv_title2;
    @BindView(R.id.tv_title3) TextView tv_title3;
    @BindView(R.id.cv_thumb1) CardView cv_thumb1;
    @BindView(R.id.cv_thumb2) CardView cv_thumb2;
    @BindView(R.id.cv_thumb3) CardView cv_thumb3;
    @BindView(R.id.lab_detail_notice) TextView lab_detail_notice;
    @BindView(R.id.txt_detail_notice) TextView txt_detail_notice;
    @BindView(R.id.container_att) RelativeLayout container_att;
    @BindView(R.id.txt_pay_info_detail) TextView txt_pay_info_detail;
    @BindView(R.id.btn_pass) Button passBtn;
    @BindView(R.id.btn_reject) Button rejectBtn;
    @BindView(R.id.btn_cancel) Button btn_cancel;

    /**
     * Set from the detail response; drives the three thumbnails and is forwarded whole to the
     * attachment list and the viewer.
     */
    private AttachmentDetail[] attachments;         //附件信息
    private AuditSignDetail[] signDetails;          //审签信息
    private String docId;

    private ProgressDialog dialog;

    private int attHeight;
    private int attWidth;

    /**
     * Message ids from the arguments; sent to the presenter and forwarded to every screen this one
     * opens.
     */
    private int[] ids;
    /**
     * basicInfo, projectInfo and totalMoney are built in showApprovalDetail and only read by
     * toFrag; until the detail arrives they stay empty and zero.
     */
    private String basicInfo = "";
    private String projectInfo = "";
    private BigDecimal totalMoney = new BigDecimal(0);
    /**
     * When true, pass, reject and cancel also require the presenter's certificate check to
     * succeed.
     */
    private boolean isSign;
    /**
     * True for an already-handled document: pass and reject are hidden and only the cancel button
     * is offered.
     */
    private boolean already;

    private Button button;

    /**
     * Sent to the presenter and gates the payment-type section in showApprovalDetail.
     */
    private boolean IsByPaymentTypeAudite = false;

    /**
     * Holds this fragment (set in initView) so toMoreAtt can hide it in its transaction.
     */
    Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.approval_detail_frag;
    }

    @Override
    protected void initInject() {
        // The module receives this view, and inject fills mPresenter, which initView and every
        // click handler call.
        DaggerApprovalDetailComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .approvalDetailModule(new ApprovalDetailModule(this, null))
                .build()
                .inject(this);
    }

    @Override
    protected void initView() {
        fragment = this;
        Bundle bundle = getArguments();
        if(null != bundle) {
            isSign = bundle.getBoolean("isSign");
            already = bundle.getBoolean("Already");
            ids = bundle.getIntArray("ids");
            docId = bundle.getString("docId");
            IsByPaymentTypeAudite = bundle.getBoolean("IsByPaymentTypeAudite");
            // The results come back asynchronously through showApprovalDetail and
            // showApprovalSignInfo.
            mPresenter.getApprovalDetail(ids,docId,IsByPaymentTypeAudite);
            mPresenter.getApprovalSignInfo(docId);
            //更新消息未读数
            mPresenter.updateMsg(ids);
        } else {
            // With no arguments no request is made and already stays false, so the pending title
            // is shown.
            showToast("参数有误");
        }
        if(already){
            mActivity.getmActionBar_title().setText("已审批详情");
            passBtn.setVisibility(View.GONE);
            rejectBtn.setVisibility(View.GONE);
            // The cancel button is 34dp high; for example, at 480 dpi getPixelsFromDp gives 102
            // px.
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getPixelsFromDp(34));
            params.setMargins(20,5,20,5);
            btn_cancel.setLayoutParams(params);
            btn_cancel.setVisibility(View.VISIBLE);
            // Cancel is wired here in code rather than by @OnClick, so it only responds for
            // already-handled documents.
            btn_cancel.setOnClickListener(onCacelClick);
        } else {
            mActivity.getmActionBar_title().setText("待审批详情");
        }
    }

    @Override
    public void showApprovalDetail(AuditAllInfo auditInfo) {
        showLoading();
        // Card sizes must be set first, because showAtt derives the icon size from the card's
        // layout params.
        drawAttGridLayout();
        //基本信息
        basicInfo = "网报单编号："+auditInfo.getDocId()+"\n"+"制单人："+auditInfo.getOwnerPersonName()
                + "\n"+ "事由:"+ getArguments().getString("Reason");
        tv_basic_info.setText(basicInfo);
        //项目信息
        Map<String,ProjectInfo> projectInfos = auditInfo.getProjectInfos();

        StringBuilder projectBuilder = new StringBuilder();

        // For each project: add its total to totalMoney, write a heading, an optional project-type
        // line, indented second-category lines, then the expenditure lines. projectInfo keeps only
        // the bold heading for the confirm screen.
        for(Map.Entry<String,ProjectInfo> entry: projectInfos.entrySet()){
            String projectTitle = entry.getKey();
            ProjectInfo info = entry.getValue();

            totalMoney = totalMoney.add(info.getTotalMoney());

            // Project totals always show two decimals, e.g. 12.5 becomes "12.50"; expenditure
            // lines use BigDecimal.toString and keep whatever scale they arrive with.
            DecimalFormat myformat = new DecimalFormat("0.00");
            String projectTotalMoney = myformat.format(info.getTotalMoney());

            //费用内容
            Map<String,BigDecimal> details = info.getExpenditureDetails();
            StringBuilder detailBuilder = new StringBuilder();
            for(Map.Entry<String,BigDecimal> e:details.entrySet()){
                detailBuilder.append(e.getKey()+"："+e.getValue().toString()+"元<br/>");
            }

            projectBuilder.append("<font color='black'><tt>"+
                    projectTitle +"："+
                    projectTotalMoney+"元</tt></font><br/>");
            if(info.getProjectTypeTopName() != null && info.getProjectTypeTopName().length() > 0) {
                projectBuilder.append("<font color='black'><tt>项目类型：" + info.getProjectTypeTopName() + "</tt></font><br/>");
            }
            for (AuditReimExpenditureInfo listItem:info.getListDetails()) {
                projectBuilder.append("&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp<font>" +listItem.getSecondCategoryName()+ "：" + listItem.getCategoryMoney() + "元</font><br/>");
            }

            projectInfo += "<b><tt>"+ projectTitle+"："+
                    projectTotalMoney+"元</tt></b><br/>";

            projectBuilder.append(detailBuilder.toString());
        }
        tv_project_info.getPaint().setFakeBoldText(false);
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24; older
        // devices use the single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_project_info.setText(Html.fromHtml(projectBuilder.toString(),Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_project_info.setText(Html.fromHtml(projectBuilder.toString()));
        }

        // The payment section is shown only in payment-type mode with at least one entry;
        // otherwise both views keep their layout visibility.
        if(IsByPaymentTypeAudite && auditInfo.getPaymentTypeInfos().length>0)
        {
            StringBuilder str_pay_detail = new StringBuilder();
            txt_pay_info_detail.setVisibility(View.VISIBLE);
            pay_info_detail.setVisibility(View.VISIBLE);
            int idx = 0;
            for(AuditReimPaymentTypeInfo item : auditInfo.getPaymentTypeInfos())
            {
                DecimalFormat myformat = new DecimalFormat("0.00");
                String paymentTypeMoney = myformat.format(item.getPaymentTypeMoney());

                str_pay_detail = str_pay_detail.append(item.getPaymentTypeName()+ ":" + paymentTypeMoney + "元");
                // Entries are separated by newlines with none after the last, e.g. two entries
                // give "A:1.00元\nB:2.00元".
                if(idx < auditInfo.getPaymentTypeInfos().length - 1)
                    str_pay_detail.append("\n");
                idx++;
            }
            pay_info_detail.setText(str_pay_detail);
        }

        // The warning views appear only for a non-empty warning.
        if(null != auditInfo.getApproveWarnInfo() && auditInfo.getApproveWarnInfo().length()>0) {
            lab_detail_notice.setVisibility(View.VISIBLE);
            txt_detail_notice.setVisibility(View.VISIBLE);
            txt_detail_notice.setText(auditInfo.getApproveWarnInfo());
        }
        //附件信息
        attachments = auditInfo.getAttachmentDetails();
        if(null != attachments && attachments.length>0) {
            // Appends the attachment count to the current title text.
            title_att.setText(title_att.getText() + "（" + attachments.length + "张）");
            int count = attachments.length;
            // At most three thumbnails are filled; further attachments are reachable only by
            // tapping the attachment container.
            showAtt(0,attachments[0],iv_image1,tv_title1,cv_thumb1);
            if(count >= 2)  showAtt(1,attachments[1],iv_image2,tv_title2,cv_thumb2);
            if(count >= 3)  showAtt(2,attachments[2],iv_image3,tv_title3,cv_thumb3);
        } else{
            iv_att_more.setVisibility(View.GONE);
        }
        hideLoading();
        // Runs once the views are filled, so the presenter checks the document hash only after the
        // detail is shown.
        mPresenter.CheckHashCode(docId,auditInfo.getDocHash());
    }

    @Override
    public void showApprovalSignInfo(AuditSignDetail[] details) {
        // A null or empty result leaves signDetails and the list untouched.
        if(null != details && details.length>0){
            signDetails = details;
            drawApproveInfoLayout();
        }
    }

    @Override
    public void showDownload(String url, String filename,AttachmentType type) {
        // A new dialog is created for each download; hideDialog dismisses whichever one is
        // current.
        dialog = new ProgressDialog(mActivity);
        dialog.setProgressNumberFormat("%1d KB/%2d KB");
        dialog.setTitle("下载");
        dialog.setMessage("正在下载，请稍后...");
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        // Registered before downloadFile is called, so progress callbacks for this download update
        // the dialog.
        ProgressHelper.setProgressHandler(new DownloadProgressHandler() {
            @Override
            protected void onProgress(long bytesRead, long contentLength, boolean done) {
                // Bytes are shown in KB by integer division, e.g. 2,560,000 bytes shows as 2500
                // KB.
                dialog.setMax((int) (contentLength / 1024));
                dialog.setProgress((int) (bytesRead / 1024));
                if (done) {
                    dialog.dismiss();
                }
            }
        });
        mPresenter.downloadFile(url,filename,type);
    }

    @Override
    public void openDownloadedFile(String url,AttachmentType type) {
        // Type code 9 is never opened here; for the others, a file that does not exist is ignored
        // silently.
        if(type.getType() != 9) {
            File file = new File(url);
            if (file.exists()) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The read grant lets the receiving app read the FileProvider content URI, which
                // is not a plain file path.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.garrimex.wssq.fileprovider", file), type.getMimeType());
                // If no installed app handles the MIME type, startActivity throws; the exception
                // is caught and a toast is shown instead.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("没有可打开该文件的应用");
                }
            }
        }
    }

    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

    @Override
    public void DisAbleReturnButton() {
        if(button != null )
        {
            button.setEnabled(false);
        }
    }

    @Override
    public void invalid() {
        // Removing all bottom views leaves the user no way to act on the document.
        layout_bottom.removeAllViews();
    }

    @Override
    public void UpdateUnReadMessageCount() {

        // Only the broadcast carries the decremented count; globalUnReadCount itself is not
        // changed here.
        if(MainActivity.globalUnReadCount > 0 )
        {
            Intent intent = new Intent();
            intent.putExtra("UnReadCount", MainActivity.globalUnReadCount - 1);
            intent.setAction("com.garrimex.wssq.badge");
            mContext.sendBroadcast(intent);
        }
    }

    public void drawAttGridLayout(){
        // Resizes the first columnNum children, which must all be CardViews, i.e. one row of
        // thumbnails.
        int columnNum = gridLayout.getColumnCount();

        DisplayMetrics dm=getResources().getDisplayMetrics();
        // Three cards share the screen width minus 200 px, with a 1.45 width-to-height ratio
        // rounded to the nearest pixel; at 1080 px this gives 293 by 202.
        attWidth = (dm.widthPixels-200)/3;
        attHeight =(int)(attWidth/1.45+0.5);

        for (int i=0; i<columnNum;i++) {
            CardView dv = (CardView)gridLayout.getChildAt(i);
            ViewGroup.LayoutParams para = dv.getLayoutParams();
            para.width = attWidth;
            para.height = attHeight;
            dv.setLayoutParams(para);
        }
    }

    public void drawApproveInfoLayout(){
        DisplayMetrics dm=getResources().getDisplayMetrics();
        int pWidth,pHeight;
        // Two columns are used for two or more records, else one full-width column. At 1080 px,
        // two columns give 535 by 328 per item (535/1.63 rounded).
        if(signDetails.length>=2) {
            pWidth = (dm.widthPixels - 10) / 2;
            rv_approval_info.setLayoutManager(new GridLayoutManager(mContext,2));
        } else {
            pWidth = dm.widthPixels -10;
            rv_approval_info.setLayoutManager(new GridLayoutManager(mContext,1));
        }
        pHeight = (int)(pWidth/1.63+0.5);
        rv_approval_info.setBackgroundResource(R.drawable.box);
        // A new adapter is built on each call, sized with the item dimensions just computed.
        ApprovalSignAdapter adapter = new ApprovalSignAdapter(mContext,signDetails,pWidth,pHeight);
        rv_approval_info.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.container_att)
    void toMoreAtt(View v) {
        // Without attachments the tap does nothing.
        if(null != attachments && attachments.length>0) {
            Bundle bundle = new Bundle();
            bundle.putIntArray("ids", ids);
            bundle.putString("docId", docId);
            bundle.putParcelableArray("Details", attachments);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // An existing "AttFrag" is only shown again, so it keeps the arguments it was first
            // created with.
            Fragment attFragment = fragmentManager.findFragmentByTag("AttFrag");
            if (null == attFragment) {
                ApprovalAttFragment newAttFragment = new ApprovalAttFragment();
                newAttFragment.setArguments(bundle);
                transaction.add(R.id.contentFrame, newAttFragment, "AttFrag");
            } else {
                transaction.show(attFragment);
            }
            // This fragment is hidden, not removed, so its filled views survive while the
            // attachment list is on top.
            transaction.hide(fragment);
            transaction.commit();
        }
    }

    @OnClick(R.id.btn_pass)
    public void onPassClick(View v){
        // For a signing document the action needs a certificate, otherwise a toast is shown;
        // without signing the certificate result is ignored.
        boolean certExists = mPresenter.checkIsCertExists();
        if(isSign){
            if(certExists) {
                toFrag("Pass");
            } else
                showToast("此审签需要证书，请在【我的】->【证书管理】中下载软证书！");
        } else {
            toFrag("Pass");
        }
    }

    @OnClick(R.id.btn_reject)
    public void onRejectClick(View v){
        boolean certExists = mPresenter.checkIsCertExists();
        if(isSign){
            if(certExists) {
                toFrag("Reject");
            } else
                showToast("此审签需要证书，请在【我的】->【证书管理】中下载软证书！");
        } else {
            toFrag("Reject");
        }
    }

    /**
     * Packs this screen's state plus the action flag ("Pass", "Reject" or "Cancel") and adds a new
     * confirmation fragment over it. totalMoney travels as a string to keep the exact decimal.
     */
    private void toFrag(String action){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSign",isSign);
        bundle.putBoolean("Already",already);
        bundle.putString("Flag",action);
        bundle.putIntArray("ids",ids);
        bundle.putString("docId",docId);
        bundle.putString("BasicInfo",basicInfo);
        bundle.putString("ProjectInfo",projectInfo);
        bundle.putString("totalMoney",totalMoney.toString());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        ApprovalConfirmFragment confirmFragment = new ApprovalConfirmFragment();
        confirmFragment.setArguments(bundle);
        transaction.add(R.id.contentFrame,confirmFragment,"ConfirmFrag");

        transaction.hide(this);
        transaction.commit();
    }

    private void toAttView(int pos){
        // pos must lie inside the attachments array; otherwise nothing opens.
        if(null != attachments && attachments.length>=(pos+1)) {
            Intent intent = new Intent();
            intent.putExtra("Pos",pos);
            // The whole array goes with the position so the viewer can show the neighbours too.
            intent.putExtra("Details",attachments);
            intent.setClass(mContext,ApprovalAttViewActivity.class);
            mContext.startActivity(intent);
        }
    }

    private void showAtt(final int pos,final AttachmentDetail detail,ImageView iv,TextView tv,final CardView cv){
        // An icon of 0 means an image: load the small thumbnail and open the viewer on tap. Any
        // other type shows its name and icon, and a tap downloads the large file.
        final AttachmentType typeFirst = BasicUtil.parseAttType(detail.getType());
        int icon = BasicUtil.getAttIcon(typeFirst.getType());
        if(icon == 0) {
            GlideUtil.load_with_cache_crop(mContext, detail.getSmallAttachmentPath(), iv);
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toAttView(pos);
                }
            });
        } else {
            tv.setText(detail.getName());
            iv.setBackgroundColor(getResources().getColor(R.color.background));
            tv.setBackgroundColor(getResources().getColor(R.color.background));
            ViewGroup.LayoutParams cv_para = cv.getLayoutParams();
            ViewGroup.LayoutParams para = iv.getLayoutParams();
            // The icon fills the card minus 40 px left for the name, e.g. a 202 px card gives a
            // 162 px icon; this relies on drawAttGridLayout running first.
            para.height = cv_para.height - 40;
            para.width = cv_para.width;
            iv.setLayoutParams(para);
            GlideUtil.load_with_cache_fit(mContext, icon, iv);
            cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadFile(detail.getBigAttachmentPath(),detail.getName(),typeFirst);
                }
            });
        }
    }

    private void downloadFile(String url,String filename,AttachmentType type) {
        // The presenter receives an RxPermissions bound to the activity and takes the request from
        // there.
        mPresenter.checkPermissions(new RxPermissions(mActivity),url,filename,type);
    }

    /**
     * Converts dp to px as densityDpi × size / 160 with truncation, e.g. 34 dp at 440 dpi gives 93
     * px.
     */
    private int getPixelsFromDp(int size){
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics );
        int densityDpi = metrics.densityDpi;
        return (densityDpi * size)/DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Applies the same certificate rule as pass and reject, sending the "Cancel" flag.
     */
    View.OnClickListener onCacelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean certExists = mPresenter.checkIsCertExists();
            if(isSign){
                if(certExists) {
                    toFrag("Cancel");
                } else
                    showToast("此审签需要证书，请在【我的】->【证书管理】中下载软证书！");
            } else {
                toFrag("Cancel");
            }
        }
    };
}
