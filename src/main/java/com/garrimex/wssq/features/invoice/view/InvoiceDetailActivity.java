/*
 * Hosts the invoice detail screen. On creation it reads an integer "rbId" from the launching
 * intent. If the id is nonzero it adds an InvoiceDetailFragment carrying that id to the
 * contentFrame container; otherwise it shows an error title and a toast.
 */
package com.garrimex.wssq.features.invoice.view;

import android.os.Bundle;
import android.view.View;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AbstractActivity;
import com.garrimex.wssq.util.ActivityUtil;

/**
 * @desc 申请电子发票，编辑界面
 */
public class InvoiceDetailActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.invoice_detail_act;
    }

    @Override
    protected void initData() {
        InvoiceDetailFragment invoiceEditFragment = (InvoiceDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // A fragment is built only when none is attached to contentFrame yet, so a fragment
        // restored with the activity is reused rather than added twice.
        if (invoiceEditFragment == null){
            int rbId = getIntent().getIntExtra("rbId", 0);//获取单据申请id
            // Zero is the getIntExtra default, so a missing extra and an id of 0 both take the
            // error branch.
            if (rbId != 0){
                Bundle bundle = new Bundle();
                bundle.putInt("rbId",rbId);
                invoiceEditFragment = new InvoiceDetailFragment();
                invoiceEditFragment.setArguments(bundle);
                ActivityUtil.addFragmentToActivity( getSupportFragmentManager(),
                        invoiceEditFragment, R.id.contentFrame); //加入fragment
            }else {
                mActionBar_title.setText("错误");
                showToast("参数有误");
            }
        }
    }

    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

}
