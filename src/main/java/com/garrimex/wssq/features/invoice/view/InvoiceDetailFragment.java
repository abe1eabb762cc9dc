/*
 * Shows one reimbursement document with its electronic invoices and lets the document's creator
 * add invoices by scanning QR codes or delete selected ones. initView takes rbId from the
 * arguments and asks the presenter for the document, which is drawn by showInvoice; addInvoice and
 * refreshInvoice update the list after an upload or a delete. A scan comes back through
 * onActivityResult, where it is parsed with the templates loaded in initView and checked for
 * duplicates before it is uploaded. Two modes share the bottom buttons, the back key and the
 * toolbar back button: sign mode (scan and edit) and edit mode (checkboxes and delete).
 */
package com.garrimex.wssq.features.invoice.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.local.bean.InvoiceTemplate;
import com.garrimex.wssq.data.network.bean.Invoice;
import com.garrimex.wssq.data.network.bean.InvoiceList;
import com.garrimex.wssq.di.component.DaggerInvoiceDetailComponent;
import com.garrimex.wssq.di.module.InvoiceDetailModule;
import com.garrimex.wssq.features.invoice.adapter.InvoiceDetailAdapter;
import com.garrimex.wssq.features.invoice.presenter.InvoiceContract;
import com.garrimex.wssq.features.invoice.presenter.InvoiceDetailPresenter;
import com.garrimex.wssq.util.ActivityUtil;
import com.garrimex.wssq.util.InvoiceTemplateUtil;
import com.garrimex.zxinglib.CaptureActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * @desc 单据上传电子发票
 */
public class InvoiceDetailFragment extends BaseFragment<InvoiceDetailPresenter> implements InvoiceContract.DetailView {

    @BindView(R.id.rv_invoice_content)
    RecyclerView rv; //电子发票列表
    /**
     * Created in showInvoice when a document is shown; the edit, delete and add paths all reach
     * the list through this field.
     */
    InvoiceDetailAdapter adapter;

    @BindView(R.id.rbId)
    TextView tv_rbId; //单号
    @BindView(R.id.proposer)
    TextView tv_proposer; //制单人
    @BindView(R.id.reason)
    TextView tv_reason; //事由
    @BindView(R.id.totalmoney)
    TextView tv_totalmoney; //总金额

    @BindView(R.id.btn_two_left)
    Button btnScan; //扫一扫按钮
    @BindView(R.id.btn_two_right)
    Button btnEdit; //编辑按钮
    @BindView(R.id.btn_one_middle)
    Button btnDelete; //删除按钮

    @BindView(R.id.include_view)
    View include_view;
    @BindView(R.id.include_edit)
    View include_edit;

    /**
     * Rows the adapter displays; showInvoice appends to it, and refreshInvoice replaces the
     * reference, so the adapter has to be rebuilt whenever the reference changes.
     */
    List<Invoice> invoiceLists = new ArrayList<>(); //电子发票列表数据
    List<Invoice> invoices_new = new ArrayList<>(); //扫描新数据后追加进列表
    List<InvoiceTemplate> invoiceTemplates = new ArrayList<>();

    /**
     * Document id from the arguments, reused for the reload after a delete and for each upload.
     */
    private int rbId;

    @Override
    protected int getLayoutId() {
        return R.layout.invoice_detail_frag;
    }

    @Override
    protected void initInject() {
        DaggerInvoiceDetailComponent.builder().applicationComponent(AomsApplication.getComponent())
                .invoiceDetailModule(new InvoiceDetailModule(this)).build().inject(this);
    }

    @Override
    protected void initView() {

        mActivity.getmActionBar_title().setText(getString(R.string.invoice_sign));
        drawButton();

        // The bundle set by InvoiceDetailActivity, holding the document id under "rbId".
        Bundle bundle = getArguments();
        if (bundle != null){
            rbId = bundle.getInt("rbId");
            mPresenter.getInvoice(rbId); //根据rbId, 获取单据详情
        }else{
            showToast("参数有误");
        }

        // Kept so onActivityResult can match scanned text against these templates.
        invoiceTemplates=mPresenter.getTemplates();

        //默认显示扫描和编辑按钮
        generateSignButton();

    }


    /**
     * Draws the document only when the logged-in username equals its person code; any other user
     * gets a toast and the hosting activity is finished. A null document leaves the screen
     * unchanged.
     */
    @Override
    public void showInvoice(InvoiceList invoiceList) {

        if (invoiceList != null) {

            if (mPresenter.getUser().getUsername().equals(invoiceList.getPersonCode())){ //判断当前用户是否制单人

                tv_rbId.setText("网报单号："+invoiceList.getDocId()); //网报单号
                tv_proposer.setText("制单人："+invoiceList.getPersonName()); //制单人
                tv_reason.setText("事由："+invoiceList.getAuditReason()); //事由
                tv_totalmoney.setText(invoiceList.getMoney()+" 元"); //总金额

                // Invoices are appended to invoiceLists rather than replacing it, so a reload must
                // start from an emptied list, as refreshInvoice does.
                Invoice[] invoices = invoiceList.getElectronicInvoices();
                if(invoices!=null && invoices.length>0){
                    List<Invoice> tmps = Arrays.asList(invoices);
                    invoiceLists.addAll(tmps);
                }

                //电子发票列表
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rv.setLayoutManager(layoutManager);

                // A new adapter wrapping invoiceLists itself is attached on every load, so later
                // adds to that list show after notifyDataSetChanged.
                adapter = new InvoiceDetailAdapter(invoiceLists, false);
                rv.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }else {

                showToast("当前登录人没权限处理他人电子发票");
                ((Activity)getContext()).finish();

            }

        }

    }

    /**跳入二维码扫描界面*/
    @Override
    public void scan() {
        // Request code 0; onActivityResult checks only the result code, not this code.
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        startActivityForResult(intent, 0);
    }

    /**发票登记成功后，列表添加记录 */
    @Override
    public void addInvoice(Invoice invoice) {
        // Appends the uploaded invoice to the shown list; a null invoice changes nothing and shows
        // no message.
        if(invoice != null){
            invoiceLists.add(invoice);
            adapter.notifyDataSetChanged();
            showToast("发票信息保存成功");
        }
    }

    /**删除发票成功后，列表刷新 */
    @Override
    public void refreshInvoice(int[] eids) {
        // Empties the view at once with a fresh adapter, returns to sign mode, then reloads the
        // document by rbId so the list shows the invoices that remain on the server.
        invoiceLists = new ArrayList<>();
        adapter = new InvoiceDetailAdapter(invoiceLists, false);
        rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        generateSignButton(); //恢复默认按钮
        setToolBarSign();
        showToast("删除成功");
        invoiceLists = new ArrayList<>();
        mPresenter.getInvoice(rbId);
    }

    /**
     * 画底部按钮
     */
    private void drawButton(){

        btnScan.setText(getString(R.string.invoice_scan));
        btnEdit.setText(getString(R.string.edit));

        //加入顶部图标
        Drawable scan = ResourcesCompat.getDrawable(getResources(), R.drawable.shaoyishao, null);
        Drawable edit = ResourcesCompat.getDrawable(getResources(), R.drawable.bianji, null);
        // setCompoundDrawables draws with each drawable's own bounds, so each icon is given a 60
        // by 60 pixel box first.
        scan.setBounds(0, 0, 60, 60);
        edit.setBounds(0, 0, 60, 60);
        btnScan.setCompoundDrawables(null, scan, null, null);

        //扫描上传电子发票
        btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera permission check runs in the presenter with an RxPermissions bound to
                // the host activity.
                mPresenter.checkPermissions(new RxPermissions(mActivity)); //进行相机权限检查
            }
        });

        btnEdit.setCompoundDrawables(null, edit, null, null);
        btnEdit.setOnClickListener(new View.OnClickListener() { //点击编辑按钮

            @Override
            public void onClick(View v) {
                // Edit mode is entered only when at least one invoice is listed.
                if (invoiceLists.size() == 0 ) {
                    showToast("还未登记电子发票，不允许编辑。");
                }else {

                    // Setting isEdit and notifying makes the rows rebind with checkboxes; the
                    // bottom buttons and the toolbar back action then switch to edit behaviour.
                    adapter.isEdit = true;
                    adapter.notifyDataSetChanged();//刷新列表展示checkbox按钮
                    generateEditButton();
                    setToolBarEdit();
                }
            }
        });


        btnDelete.setText(getString(R.string.delete));
        Drawable delete = ResourcesCompat.getDrawable(getResources(), R.drawable.shanchu, null);
        Drawable save = ResourcesCompat.getDrawable(getResources(), R.drawable.baochun, null);
        delete.setBounds(0, 0, 60, 60);
        btnDelete.setCompoundDrawables(null, delete, null, null);
        btnDelete.setOnClickListener(new View.OnClickListener() { //点击删除按钮
            @Override
            public void onClick(View v) {
                // Each map entry pairs a row position with its checked flag; a checked position is
                // turned into an invoice id through invoiceLists, and i moves on for every entry,
                // so the array has one slot per entry.
                final Map<Integer, Boolean> maps = adapter.getCheckState();
                int[] ids = new int[maps.size()];
                int i = 0;
                for (Map.Entry<Integer, Boolean> entry : maps.entrySet()) {
                    if (entry.getValue()) {
                        ids[i] = invoiceLists.get(entry.getKey()).getId(); //提交过来的是 下标，需要转成发票 id
                    }
                    i++;
                }

                if (ids.length > 0) {

                    // The presenter delete runs only when the user confirms in the dialog.
                    ActivityUtil.showConfirmDialog(mContext, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.deleteInvoice(ids);
                        }
                    }, "确定", "取消", "确认删除吗？");

                } else {

                    showToast("请选择记录");

                }
            }
        });

    }

    /**生成扫描或编辑按钮 */
    private void generateSignButton(){
        // Sign mode shows include_view with the scan and edit buttons and hides include_edit and
        // the delete button.
        include_view.setVisibility(View.VISIBLE);
        include_edit.setVisibility(View.GONE);

        btnScan.setVisibility(View.VISIBLE);
        btnEdit.setVisibility(View.VISIBLE);
        btnDelete.setVisibility(View.GONE);

        // Setting a key listener on mView replaces the previous one, so each mode switch also
        // swaps what the back key does.
        mView.setOnKeyListener(new View.OnKeyListener() { //监听回退键，返回列表界面

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Checking for ACTION_DOWN handles each press once and ignores the matching
                // ACTION_UP.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
                    mActivity.onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    /**生成编辑状态按钮  */
    private void generateEditButton(){
        // Edit mode is the mirror of sign mode: include_edit and the delete button are shown, and
        // the scan and edit buttons are hidden.
        include_view.setVisibility(View.GONE);
        include_edit.setVisibility(View.VISIBLE);

        btnScan.setVisibility(View.GONE);
        btnEdit.setVisibility(View.GONE);
        btnDelete.setVisibility(View.VISIBLE);

        mView.setOnKeyListener(new View.OnKeyListener() { //监听回退键，退出编辑状态

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK

                    // In edit mode, back clears the checkboxes and returns to sign mode instead of
                    // leaving, and returns true to consume the key.
                    adapter.isEdit = false;
                    adapter.notifyDataSetChanged();

                    generateSignButton();
                    setToolBarSign();
                    return true;
                }
                return false;
            }
        });
    }



    /**
     * In sign mode the toolbar back button closes the hosting activity.
     */
    private void setToolBarSign(){
        mActivity.getmActionBar_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }


    /**
     * In edit mode the toolbar back button leaves edit mode the same way the back key does.
     */
    private void setToolBarEdit(){
        mActivity.getmActionBar_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapter.isEdit = false;
                adapter.notifyDataSetChanged();

                generateSignButton();
                setToolBarSign();

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (resultCode == Activity.RESULT_OK) {

            String result = data.getStringExtra("Result");

            if (result != null && !result.isEmpty()){

                // A null result means the text matched no template, and it is rejected as not a
                // valid invoice.
                Invoice invoice = InvoiceTemplateUtil.getInvoice(result,invoiceTemplates);

                if (invoice != null){

                    // An invoice already in the list is refused before any upload; otherwise the
                    // presenter uploads it under this document's rbId.
                    if(InvoiceTemplateUtil.isAlreadyIn(invoice,invoiceLists)){
                        showToast("该发票已经存在");
                    }else {
                        mPresenter.uploadInvoice(rbId, invoice); //上传一条电子发票(rbId单据申请id，）
                    }
                }else{
                    showToast("不是合法的发票");
                }

            }
        }
    }

    /**
     * Appends invoices_new to the shown list and opens a dialog that cannot be cancelled. The
     * positive button shows a success toast and closes; the negative button switches to edit mode
     * with checkboxes.
     */
    private void handleResult(){

        invoiceLists.addAll(invoices_new); //先保存到本地变量（非数据库），以便在编辑界面查看
        adapter.notifyDataSetChanged();

        /**对扫描结果进行处理*/
        final AlertDialog alertDialog = new AlertDialog.Builder(
                mContext).setCancelable(false).create();
        alertDialog.setTitle("提示");
        alertDialog.setMessage("请选择下一步操作：");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "上传保存",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //TODO: 上传电子发票到后台

                        showToast("上传保存成功");
                        dialog.dismiss();

                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "继续编辑",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        adapter.isEdit = true;
                        adapter.notifyDataSetChanged();

                        generateEditButton();

                        dialog.dismiss();

                    }
                });
        // AlertDialog creates its buttons only in show(), so their colour and size are set
        // afterwards.
        alertDialog.show();
        final Button positiveButton = alertDialog
                .getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(this.getResources().getColor(
                R.color.colorPrimary));
        positiveButton.setTextSize(16);
        final Button nagativeButton = alertDialog
                .getButton(AlertDialog.BUTTON_NEGATIVE);
        nagativeButton.setTextColor(this.getResources().getColor(
                R.color.rejected_color));
        nagativeButton.setTextSize(16);

    }

}
