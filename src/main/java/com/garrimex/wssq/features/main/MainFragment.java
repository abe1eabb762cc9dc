/*
 * Builds the home screen: a header with the current user's name, department and avatar, a two-tile
 * approval grid whose first tile shows a pending count, and a three-tile grid for invoices,
 * scanning and attachments. initView registers two receivers for the approval-message action and
 * creates the shared static push handlers. It then asks the presenter for user data and the
 * pending count, and starts push-token binding unless isBingToken is already set. Counts from the
 * presenter and from broadcasts all go through NotifWangQianCount, which rewrites the first row of
 * wangqianItems. The scan tile checks the camera permission, opens CaptureActivity, and
 * onActivityResult routes the '@'-separated result to a detail screen.
 */
package com.garrimex.wssq.features.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.di.component.DaggerMainComponent;
import com.garrimex.wssq.di.module.MainModule;
import com.garrimex.wssq.features.approval.view.ApprovalActivity;
import com.garrimex.wssq.features.attachement.view.AttDetailActivity;
import com.garrimex.wssq.features.attachement.view.AttListActivity;
import com.garrimex.wssq.features.invoice.view.InvoiceDetailActivity;
import com.garrimex.wssq.features.invoice.view.InvoiceListActivity;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.DeviceUtil;
import com.garrimex.zxinglib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment<MainPresenter> implements MainContract.MainView {
    @BindView(R.id.tb_main) Toolbar tb_main;
    @BindView(R.id.wangqian_grid) GridView wangqianGrid;
    @BindView(R.id.wangbao_grid) GridView wangbaoGrid;
    @BindView(R.id.name) TextView tv_username;
    @BindView(R.id.name2) TextView tv_classname;
    @BindView(R.id.head_img) ImageView iv_head;

    private LocalBroadcastManager localBroadcastManager;//注册广播
    private MessageLocalReceiver localReceiver;//广播接收器
    /**
     * Second receiver of the same class, registered on the activity rather than the local manager,
     * so the action is handled from either kind of sender; onDestroy unregisters both.
     */
    private MessageLocalReceiver receiver;

    /**
     * Last known pending count: a "MsgUpdate" broadcast lowers it by one, and any other broadcast
     * replaces it with "MsgCount". There is no lower bound here; values at or below zero just hide
     * the badge in the adapter.
     */
    int unreadCount = 0;
    private String personCode;
    /**
     * Keeps initView from binding tokens twice on the same instance; onDestroy sets it back to
     * false.
     */
    private Boolean isBingToken = false;
    private static final String TAG = MainFragment.class.getSimpleName();

    /**
     * Static so push callbacks can reach the handlers through getsHandler and getHWHandler without
     * a fragment reference. Each is created only while null, so later fragments reuse the first
     * instance's context and, for hwHandler, the first fragment.
     */
    private static XmHandler sHandler = null;
    private static HWHandler hwHandler = null;
    public static XmHandler getsHandler() { return sHandler; }
    public static HWHandler getHWHandler() { return hwHandler; }
    /**
     * XmHandler compares msg.obj against this; only the string "1" triggers alias registration.
     */
    private static String success = "1";
    private static String fail = "0";

    /**
     * Static copy of the current user, read in initView. XmHandler builds its alias from it, so
     * initView must have run before a "1" message reaches XmHandler.
     */
    static User user = null;
    SimpleAdapter wangqianAdapter;
    /**
     * Rows behind the approval grid. Row 0 holds the pending count that NotifWangQianCount
     * overwrites.
     */
    ArrayList<HashMap<String, Object>> wangqianItems;

    @Override
    protected int getLayoutId() {
        return R.layout.main_frag;
    }

    // 注入依赖
    @Override
    protected void initInject() {
        // Builds the component from the application component and a MainModule bound to this view,
        // then injects this fragment's members, which fills mPresenter.
        DaggerMainComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .mainModule(new MainModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initView() {
        // The local manager delivers only in-process broadcasts. The activity registration below
        // covers ordinary broadcasts for the same action.
        localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        localReceiver = new MessageLocalReceiver();
        localBroadcastManager.registerReceiver(localReceiver, new IntentFilter("com.garrimex.wssq.approvalmsg"));
        receiver = new MessageLocalReceiver();
        mActivity.registerReceiver(receiver, new IntentFilter("com.garrimex.wssq.approvalmsg"));

        // Only the first fragment creates the handlers; later instances leave the existing ones in
        // place.
        if (sHandler == null) {
            sHandler = new XmHandler(getContext());
        }
        if (hwHandler == null) {
            hwHandler = new HWHandler(getContext(), this);
        }

        // The synchronous read fills the static user for XmHandler. setUserInfo then loads the
        // user again asynchronously to fill the header views.
        user = mPresenter.getUserInfo();
        mPresenter.setUserInfo();

        // Starting counts for the two approval tiles; index 0 is replaced later by the server or
        // broadcast count.
        int[] msgCount = {0, 0};
        //补充gridview
        int[] wangqianicon = {R.drawable.daishen, R.drawable.yishen};
        String[] wangqianiconname = {getString(R.string.daishen), getString(R.string.yishen)};

        wangqianItems = new ArrayList<HashMap<String, Object>>();
        // One map per tile, with keys matching the adapter's from-array; e.g. i = 0 gives
        // itemImage daishen, the daishen string as itemName, and txtCount 0.
        for(int i=0;i<wangqianicon.length;i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", wangqianicon[i]);
            map.put("itemName",wangqianiconname[i]);
            map.put("txtCount",msgCount[i]);
            wangqianItems.add(map);
        }
        wangqianAdapter = new SimpleAdapter(getContext(), wangqianItems, R.layout.main_wangqian_item,
                new String[]{"itemImage", "itemName", "txtCount"},
                new int[]{R.id.itemImage, R.id.itemName, R.id.txtCount}) {
            @Override
            public void setViewText(TextView v, String text) {
                // SimpleAdapter passes the Integer count as text, so it is parsed back here. "3"
                // shows the badge, while "0" or "-1" hides it; the text is set in both cases.
                if (v.getId() == R.id.txtCount) {
                    if(Integer.valueOf(text)<=0)
                        v.setVisibility(View.GONE);
                    else
                        v.setVisibility(View.VISIBLE);
                }
                super.setViewText(v, text);
            }
        };
        wangqianGrid.setAdapter(wangqianAdapter);
        // This grid uses the same item layout but supplies no txtCount key, so the adapter never
        // binds the count view and it stays as the layout defines it.
        int[] wangbaoicon = {R.drawable.fapiao, R.drawable.shaoyishao, R.drawable.fujian};
        String[] wangbaoiconname = {getString(R.string.invoice_list), getString(R.string.invoice_scan), getString(R.string.att_list_title)};
        ArrayList<HashMap<String, Object>> wangbaoItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < wangbaoicon.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", wangbaoicon[i]);
            map.put("itemName", wangbaoiconname[i]);
            wangbaoItems.add(map);
        }
        wangbaoGrid.setAdapter(new SimpleAdapter(getContext(), wangbaoItems, R.layout.main_wangqian_item,
                new String[]{"itemImage", "itemName"}, new int[]{R.id.itemImage, R.id.itemName}));

        // This must come after wangqianItems and wangqianAdapter exist, because showUnApprovalCount
        // writes into both.
        mPresenter.getUnApprovalCount();
        // 绑定token到推送服务器
        if(!isBingToken) {
            // Only one push route is registered: the HMS token path when DeviceUtil allows it,
            // otherwise MiPush, which registers only from the main process as checked by
            // shouldInit.
            if(DeviceUtil.canHuaWeiPush()){
                getToken();
            }else{
                if (shouldInit()){
                    //小米推送
                    MiPushClient.registerPush(getContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                }
            }
            // Runs whichever push route was chosen above.
            UpGT_Token();
            isBingToken = true;
        }
    }

    // 简单判断推送进程，避免多进程初始化多次
    private boolean shouldInit() {
        //获取系统activity管家
        ActivityManager manager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        //获取系统进程信息，手机所有进程信息都会获取
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        String mainProcessName = mActivity.getPackageName();
        int myPid = android.os.Process.myPid();
        // Returns true only for a process that has this pid and is also named exactly like the
        // package. A secondary process such as "package:push" fails the name check.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // 进程ID
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {//查找与appinfo和进程ID相同的进程
                return true;
            }
        }
        return false;
    }

    /**
     * 给推送服务器绑定token
     */
    private void getToken(){
        // getToken on HmsInstanceId blocks, so it runs on a plain background thread. On success
        // the token is passed to sendRegTokenToServer from that same thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(mActivity).getString("client/app_id");
                    String tokenScope = "HCM";
                    String token = HmsInstanceId.getInstance(mActivity).getToken(appId, tokenScope);
                    Log.i(TAG, "get token done");

                    // 将应用程序中的令牌发送到服务器端
                    if (!TextUtils.isEmpty(token)) {
                        sendRegTokenToServer(token);
                    }
                } catch (ApiException e) {
                    // A failed token request is only logged. isBingToken is already true, so this
                    // instance does not try again.
                    Log.e(TAG, "get token failed, " + e);
                }
            }
        }.start();
    }

    /**
     *将应用程序中的令牌发送到服务器端
     */
    private void sendRegTokenToServer(String token) {
        Log.i(TAG, "sending token to server.");
        // Called from the token thread or from HWHandler. The presenter builds the alias from the
        // stored user and posts it together with the token.
        mPresenter.bindAliasToServer(token);
    }

    /**
     * 更新个推token
     */
    private void UpGT_Token(){
        // Polls MainActivity.clientid up to five times with 10 s sleeps, so the update waits at
        // most about 50 s. For example, if the id appears during the second sleep, the third check
        // sends it and the loop stops.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for(int i=0; i<5; i++){//最多循环5次
                        if(MainActivity.clientid.length()>0){
                            mPresenter.updateGT_Token();
                            break;
                        }
                        Thread.sleep(10000);
                    }

                } catch (InterruptedException e) {
                }
            }
        }).start();
    }

    @OnItemClick(R.id.wangqian_grid)
    public void onGrid1ItemClick(AdapterView<?> parent, View view, int position, long id){
        // Position 0 switches MainActivity's pager to page 1. Position 1 opens ApprovalActivity
        // with the boolean extra "already" set to true.
        switch (position){
            case 0://待审批
                ViewPager viewPager = MainActivity.instanceActivity.getViewPager();
                viewPager.setCurrentItem(1);
                break;
            case 1:
                Intent intentAlready = new Intent();
                intentAlready.putExtra("already", true);
                intentAlready.setClass(mActivity, ApprovalActivity.class);
                startActivity(intentAlready);
                break;
        }
    }

    @OnItemClick(R.id.wangbao_grid)
    public void onGrid2ItemClick(AdapterView<?> parent, View view, int position, long id){
        // personCode comes from updateUserInfo; until the user query delivers, the extra is null.
        // Position 1 goes through the camera permission check, which calls scan() when granted.
        switch (position){
            case 0:
                Intent intent = new Intent();
                intent.putExtra("personCode", personCode);
                intent.setClass(mActivity, InvoiceListActivity.class);
                startActivity(intent);
                break;
            case 1:
                mPresenter.checkPermissions(new RxPermissions(getActivity()));
                break;
            case 2:
                Intent intent2 = new Intent();
                intent2.putExtra("personCode", personCode);
                intent2.setClass(mActivity, AttListActivity.class);
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and data is read without a null check, so any screen
        // returning RESULT_OK here must attach an Intent.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("Result");
            if(result==null || result == "")return;
            // 根据解析的result去打开对应页面
            String[] parts = parseScanResult(result);
            if (null == parts) {
                showToast("无法识别二维码内容");
            } else {
                if (parts[2].equals("FW_Flower2_AttachMent")) {
                    Intent intent = new Intent();
                    intent.putExtra("DocId", parts[0]);
                    intent.setClass(mContext, AttDetailActivity.class);
                    mContext.startActivity(intent);
                } else if (parts[2].equals("FW_Flower2_ElectronicInvoice")) {
                    Intent intent = new Intent();
                    try {
                        // Invoice ids must be integers: "12a" fails parseInt and shows the
                        // unrecognised-code toast instead of opening the screen.
                        intent.putExtra("rbId", Integer.parseInt(parts[0]));
                    } catch (NumberFormatException e) {
                        showToast("无法识别二维码内容");
                        return;
                    }
                    intent.setClass(mContext, InvoiceDetailActivity.class);
                    mContext.startActivity(intent);
                } else {
                    showToast("无法识别二维码内容");
                }
            }
        }
    }

    @Override
    public void updateUserInfo(User user) {
        // Stored for the invoice-list and attachment-list intents.
        personCode = user.getUsername();

        // An empty name or department leaves the current text. The presenter's error user carries
        // only a name, so the department view keeps its old value.
        if (!BasicUtil.checkIsEmpty(user.getName())) {
            tv_username.setText(user.getName());
        }
        if (!BasicUtil.checkIsEmpty(user.getDept_class())) {
            tv_classname.setText(user.getDept_class());
        }

        // 1 and 2 pick the two avatars; any other value keeps the current image.
        int sex = user.getSex();
        if (sex == 1)
            iv_head.setImageResource(R.drawable.nan);
        else if(sex == 2)
            iv_head.setImageResource(R.drawable.nv);
    }

    @Override
    public void scan() {
        Intent intent1 = new Intent(mActivity, CaptureActivity.class);
        // Request code 0. onActivityResult does not check it, so every OK result reaching this
        // fragment is treated as a scan.
        startActivityForResult(intent1, 0);
    }

    @Override
    public void showUnApprovalCount(int count) {
        NotifWangQianCount(count);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations from initView and clears isBingToken so a later initView binds
        // tokens again. The static handlers stay in place.
        localBroadcastManager.unregisterReceiver(localReceiver);
        mActivity.unregisterReceiver(receiver);
        isBingToken = false;
    }

    public void NotifWangQianCount(int count) {
        // Only row 0, the pending tile, is changed before the adapter redraws.
        wangqianItems.get(0).put("txtCount",count);
        wangqianAdapter.notifyDataSetChanged();
    }

    class MessageLocalReceiver extends BroadcastReceiver {
        private String Tag = "com.garrimex.wssq.features.main.MessageLocalReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Example: with unreadCount 4, a MsgUpdate broadcast gives 3. Without that flag,
            // MsgCount replaces the count and defaults to 0 when absent.
            boolean flag = intent.getBooleanExtra("MsgUpdate",false);
            if(flag){
                unreadCount = unreadCount - 1;
                NotifWangQianCount(unreadCount);
            }else{
                int count = intent.getIntExtra("MsgCount",0);
                unreadCount = count;
                NotifWangQianCount(unreadCount);
            }
        }
    }

    private String[] parseScanResult(String result) {
        // Accepts exactly three fields. "a@b" and "a@b@c@d" return null, and "a@b@" also fails
        // because split drops the trailing empty field.
        String[] parts = result.split("@");
        if (3 != parts.length) {
            return null;
        }
        return parts;
    }

    /**
     * 处理华为传回的token
     */
    public static class HWHandler extends Handler {
        private Context context;
        private MainFragment mainFragment;

        public HWHandler(Context context, MainFragment mainFragment) {
            this.context = context;
            this.mainFragment = mainFragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a String. Empty or null tokens are ignored; others go to the
            // fragment captured when the handler was created.
            String token = (String) msg.obj;
            if (!TextUtils.isEmpty(token)) {
                mainFragment.sendRegTokenToServer(token);
            }
        }
    }

    public static class XmHandler extends Handler {
        private Context context;

        public XmHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // The alias is the citizen id followed by the username, the same concatenation the
            // presenter uses for HMS binding; e.g. citizen id "A1" and username "u01" give
            // "A1u01".
            if (!TextUtils.isEmpty(result) && result.equals(success)) {
                String account = user.getUsername();
                String citizenId = user.getCitizenId();
                String alias = citizenId + account;

                MiPushClient.setAlias(context, alias, null);
            }
        }
    }
}
