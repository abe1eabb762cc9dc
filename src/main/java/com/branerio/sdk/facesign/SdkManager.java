/*
 * Serves as the single entry point of a certificate and signing SDK. Static setup (init, site
 * selection, native library loading) configures NetworkApi and OkGo, and the singleton's instance
 * methods handle account validation, vouchers, certificates, PINs, identity checks and signing.
 * Most public operations, directly or through a private helper, refuse to run until checkLogin has
 * set loginChecked, and many store the caller's voucherId in the shared static field before their
 * first request. Signing flows chain asynchronous callbacks: they fetch a certificate through
 * CertRequester, fetch server data through SignApi, then hand off to SignRequester,
 * CaSignRequester or SignManager, choosing the automatic or the PIN path from a protocol status.
 * Outcomes reach the caller's listener, while one shared LoadingDialogManager is shown before
 * requests and dismissed as results or errors arrive.
 */
package com.branerio.sdk.facesign;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.branerio.sdk.facesign.api.PhoneApi;
import com.branerio.sdk.facesign.api.SignApi;
import com.branerio.sdk.facesign.ca.CaSignRequester;
import com.branerio.sdk.facesign.ca.SM2Crypto;
import com.branerio.sdk.facesign.cert.CertRequester;
import com.branerio.sdk.facesign.certification.CertAuthMode;
import com.branerio.sdk.facesign.certification.CertificationManager;
import com.branerio.sdk.facesign.crypto.CryptoUtil;
import com.branerio.sdk.facesign.crypto.DeviceInfo;
import com.branerio.sdk.facesign.crypto.JsonParser;
import com.branerio.sdk.facesign.crypto.KeyManager;
import com.branerio.sdk.facesign.crypto.LoadingDialogManager;
import com.branerio.sdk.facesign.crypto.NetworkApi;
import com.branerio.sdk.facesign.crypto.PinDialogManager;
import com.branerio.sdk.facesign.crypto.StringUtil;
import com.branerio.sdk.facesign.deepliving.DeepLivenessChecker;
import com.branerio.sdk.facesign.easyliving.EasyLivenessChecker;
import com.branerio.sdk.facesign.identity.GdcaIdentityCompareListener;
import com.branerio.sdk.facesign.identity.GdcaIdentityOcrListener;
import com.branerio.sdk.facesign.identity.IdentityManager;
import com.branerio.sdk.facesign.listener.PinDialogListener;
import com.branerio.sdk.facesign.model.CaTaskData;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.branerio.sdk.facesign.model.MutipleSignData;
import com.branerio.sdk.facesign.model.PersonAuthInfo;
import com.branerio.sdk.facesign.model.RequestCallBack;
import com.branerio.sdk.facesign.model.ResponseContent;
import com.branerio.sdk.facesign.model.SignAsn1Pack;
import com.branerio.sdk.facesign.model.SignP7;
import com.branerio.sdk.facesign.model.SignSerial;
import com.branerio.sdk.facesign.pin.PinManager;
import com.branerio.sdk.facesign.pin.PinMode;
import com.branerio.sdk.facesign.sign.file.SignRequester;
import com.branerio.sdk.facesign.sign.file.SignTaskRequester;
import com.branerio.sdk.facesign.sign.SignManager;
import com.branerio.sdk.qs.QSManager;
import com.branerio.sdk.qs.QrcodeScanListener;
import com.gdcalib.GDCA_CM_Native;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>FaceSign SDK的管理类，通过getInstance()获取单例。</p>
 * <p>调用SDK方法前需要通过init()方法初始化SDK，初始化之后通过 setPublicSite() 或 setSelfSite() 设置服务节点。</p>
 * <p>在使用任何功能前需要通过checkLogin()校验SDK账号。</p>
 * <p>使用getCertInfo()查询证书信息；使用createCert()创建证书。</p>
 * <p>使用signHash()对单个hash签名；使用signHashs()对多个hash签名。</p>
 */
public class SdkManager {
    /**
     * RSA证书
     */
    public static final int CERT_TYPE_RSA = 0;
    /**
     * 国密SM2证书（个人）
     */
    public static final int CERT_TYPE_SM2 = 1;
    /**
     * 国密SM2证书（机构）
     */
    public static final int CERT_TYPE_SM2_ORG = 2;

    /**
     * Voucher of the operation in progress. Many public methods write it, through setVoucherId or
     * directly, before their first request, and checkRealAuth and startPinVerify read it from
     * inside later callbacks. Because it is static and shared, an operation started before another
     * finishes replaces the value the earlier one's later steps will read.
     */
    public static String voucherId = null;
    /**
     * Filled by startPinVerify with the data string returned by a successful SMS verification,
     * just before PinManager.resetPin starts.
     */
    public static String smsCodeValidUuid = null;
    /**
     * Credentials stored by init and returned by getApp_id and getApp_secret; both stay null until
     * init has run.
     */
    public static String appId = null;
    public static String appSecret = null;
    public static boolean sdkFlag = false;

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a partly constructed manager.
     */
    private static volatile SdkManager instance = null;
    /**
     * Becomes true only when checkLogin receives a successful validateSdk response, and nothing in
     * this class sets it back to false. While it is false, most operations, including the private
     * checkSignFile, signSerialFile and signHashesWithCertType, report SDK_CHECK_ERROR, so
     * checkLogin must complete before anything else.
     */
    private boolean loginChecked = false;
    /**
     * Signing mode as a PinMode type. It is HAND_PIN until checkLogin reads a non-zero
     * checkPinProtocol and switches it to AUTO_PIN. signSerialFile, uploadSignHashes,
     * requestCaLoginTask, changePin and resetPin branch on it. requestMultiSignData uses the
     * protocolStatus carried in its own response instead.
     */
    private int protocolStatus = PinMode.HAND_PIN.getType();
    /**
     * Records whether an action was chosen in the CA-login confirmation dialog. The two action
     * handlers set it, and onClose reads it and then clears it.
     */
    boolean pinConfirmed = false;

    public static String navBarColor = "";
    public static String navBarTitleColor = "";
    /**
     * Read only inside init, so setHttpDebug changes logging only when it is called before init
     * builds the HTTP client.
     */
    private static boolean httpDebugEnabled = false;
    /**
     * Once setSelfSite raises this flag, nothing in this class lowers it, and setPublicSite stops
     * changing any URL.
     */
    static boolean selfSiteEnabled = false;

    // checkPinProtocol of the account check; hand PIN, as protocolStatus, when the answer has none
    private String pinProtocolValue = "0";

    public static void setVoucherId(String voucherId) {
        SdkManager.voucherId = voucherId;
    }

    public static void setSmsCodeValidUuid(String smsCodeValidUuid) {
        SdkManager.smsCodeValidUuid = smsCodeValidUuid;
    }

    /**
     * Double-checked locking: the first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both passed the first test from each
     * creating a manager.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public int getProtocolStatus() {
        return protocolStatus;
    }

    /**
     * Returns null until init has stored the id.
     */
    public static String getApp_id() {
        return appId;
    }

    public static String getApp_secret() {
        return appSecret;
    }

    /**
     * 设置SDK连接公网地址，已通过setSelfSite()设置自有地址时不生效
     *
     * @param isDebug 是否使用调试地址
     */
    public static void setPublicSite(boolean isDebug) {
        // A self-hosted site set earlier always wins, because this guard skips both assignments.
        // Otherwise isDebug picks the debug or the release pair of ApiConfig addresses. For
        // example, setPublicSite(true) sets both serviceUrl and gatewayUrl to their DEBUG values,
        // and setPublicSite(false) sets both to RELEASE.
        if (!selfSiteEnabled) {
            NetworkApi.serviceUrl = isDebug ? ApiConfig.DEBUG_SERVICE_URL : ApiConfig.RELEASE_SERVICE_URL;
            NetworkApi.gatewayUrl = isDebug ? ApiConfig.DEBUG_GATEWAY_URL : ApiConfig.RELEASE_GATEWAY_URL;
        }
    }

    /**
     * 设置SDK连接自有地址
     *
     * @param site 站点地址
     */
    public static void setSelfSite(String site) {
        // The flag is raised before the address is written so that any later setPublicSite call
        // leaves the site alone. Only serviceUrl changes here; gatewayUrl keeps whatever value it
        // held before, including one set by an earlier setPublicSite.
        selfSiteEnabled = true;
        NetworkApi.serviceUrl = site;
    }

    public static void setHttpDebug(boolean debug) {
        httpDebugEnabled = debug;
    }

    public static void setNavBarColor(String navBarColor) {
        SdkManager.navBarColor = navBarColor;
    }

    public static void setNavBarTitleColor(String navBarTitleColor) {
        SdkManager.navBarTitleColor = navBarTitleColor;
    }

    /**
     * 初始化FaceSign SDK，在调用SDK其他方法前进行SDK的初始化操作，建议在项目应用的启动页完成初始化。
     *
     * @param app       项目应用程序的Application对象
     * @param appId     应用id
     * @param appSecret 应用密钥
     */
    public static void init(Application app, String appId, String appSecret) {
        // Credentials, the key directory and the native library are all set up before the try
        // block, so a failure in the HTTP setup below still leaves them in place.
        SdkManager.appId = appId;
        SdkManager.appSecret = appSecret;
        KeyManager.initKeyDir(app);
        initNativeLibrary(app);

        // Any exception while building the HTTP client or configuring OkGo is only printed. init
        // still returns normally and gives the caller no signal that the HTTP setup did not
        // finish.
        try {
            HttpParams params = new HttpParams();
            // Common parameters attached to every OkGo request: medium type "1", the device id,
            // the system version, the brand and model joined by one space, and a fixed SDK version
            // string.
            params.put("mediumType", "1");
            params.put("medium", DeviceInfo.getDeviceId(app));
            params.put("sysVersion", DeviceInfo.getSystemVersion());
            params.put("phoneModel", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
            params.put("appVersion", "SDK_1221");

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // 60 * 1000 milliseconds gives 60 seconds each for read, write and connect.
            builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
            builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
            builder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS);

            // The logging interceptor is added only when setHttpDebug(true) ran before init. At
            // BODY level it prints full request and response bodies at INFO.
            if (httpDebugEnabled) {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("");
                //log打印级别，决定了log显示的详细程度
                httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
                httpLoggingInterceptor.setColorLevel(Level.INFO);
                builder.addInterceptor(httpLoggingInterceptor);
            }

            // Responses are never cached, and a retry count of 0 makes each failed request report
            // its error once instead of being sent again. The common parameters built above are
            // registered last and travel with every request.
            OkGo.getInstance().init(app).setOkHttpClient(builder.build()).setCacheMode(CacheMode.NO_CACHE)
                    .setCacheTime(-1L)         //全局的缓存过期时间,-1表示永不过期
                    .setRetryCount(0)           //全局的方法重试次数
                    .addCommonParams(params);  //全局公共请求参数


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a slash so the native library receives a directory path that ends in a separator: a
     * directory such as .../lib/arm64 is passed as .../lib/arm64/. The path is converted with the
     * platform default charset, which is UTF-8 on Android.
     */
    public static void initNativeLibrary(Context ctx) {
        String nativeLibraryDir = ctx.getApplicationInfo().nativeLibraryDir;
        nativeLibraryDir += "/";
        GDCA_CM_Native.GDCA_CM_Initialize(nativeLibraryDir.getBytes());
    }

    /**
     * 校验SDK账号
     * <br/>回调函数中onLoginSuccess表示校验成功，onLoginError表示校验失败。
     *
     * @param callBack 回调接口
     */
    public void checkLogin(Context ctx, final GdcaLoginListener callBack) {
        // If validateSdk throws JSONException while building the request, the catch at the end
        // only prints it and the listener receives no callback.
        try {
            NetworkApi.validateSdk(ctx, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        // loginChecked is set as soon as the server reports success, before the
                        // payload is parsed. A payload whose JSON parsing fails therefore still
                        // leaves the SDK logged in, keeps the default hand-PIN mode and reports
                        // onLoginSuccess.
                        SdkManager.this.loginChecked = true;
                        try {
                            // The optional data field holds an encrypted string. It is decrypted
                            // with CryptoUtil, read as UTF text and parsed as JSON. Only when that
                            // JSON has checkPinProtocol are pinProtocolValue and protocolStatus
                            // updated; otherwise both keep their previous values.
                            JSONObject resObj = new JSONObject(responseContent.getContent());
                            String data = null;
                            if (resObj.has("data")) {
                                data = resObj.optString("data");
                            }
                            if (!StringUtil.isEmpty((CharSequence) data)) {
                                byte[] base4decryptData = CryptoUtil.decrypt(data, "");
                                String dataStr = new String(base4decryptData);
                                JSONObject dataObj = new JSONObject(dataStr);
                                if (dataObj.has("checkPinProtocol")) {
                                    pinProtocolValue = dataObj.optString("checkPinProtocol");
                                    // The value is parsed as an integer: "0" selects HAND_PIN and
                                    // any other integer selects AUTO_PIN. For example, "1" leads
                                    // to AUTO_PIN, and createCert and signing later receive 1 as
                                    // the protocol value.
                                    SdkManager.this.protocolStatus = Integer.valueOf(pinProtocolValue) == 0
                                            ? PinMode.HAND_PIN.getType() : PinMode.AUTO_PIN.getType();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (callBack != null) {
                            // Success is always reported with the constant 0. The mode read above
                            // is already in place, so getProtocolStatus returns the new value from
                            // inside onLoginSuccess.
                            callBack.onLoginSuccess(0);
                        }
                    } else {
                        // A non-success response passes the server's own code and message to
                        // onLoginError.
                        callBack.onLoginError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                @Override
                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onLoginError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onLoginError(errorCode, errorMsg);
                    }
                }

                // A timeout lets the base class handle it first, then reports
                // NETWORK_TIMEOUT_ERROR with its fixed message instead of the message received.
                public void onTimeout(boolean isTimeout, String message) {
                    super.onTimeout(isTimeout, message);
                    if (callBack != null) {
                        callBack.onLoginError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 个人身份认证，弹出认证界面进行终端用户的身份认证
     *
     * @param voucherId 凭证号
     * @param callBack  回调接口
     */
    public void requestAuth(
            final Context ctx,
            String voucherId,
            final GdcaResultListener callBack) {
        // Feature gate: the fixed text "OcrAndFaceplus" is compared with the toString of two
        // CertAuthMode constants. The method continues only if one of them renders exactly as that
        // text; otherwise it reports FUNCTION_NOT_PUBLIC before any login or voucher check.
        if (!"OcrAndFaceplus".equals(CertAuthMode.OcrAndFaceplus.toString())
                && !"OcrAndFaceplus".equals(CertAuthMode.OcrAndWebank.toString())) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.FUNCTION_NOT_PUBLIC.getErrorCode(), ErrorCode.FUNCTION_NOT_PUBLIC.getMsg());
            }
            return;
        }
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        if (StringUtil.isEmpty(voucherId)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.VOUCHERID_NULL_ERROR.getErrorCode(), ErrorCode.VOUCHERID_NULL_ERROR.getMsg());
            }
            return;
        }
        // Enables the progress dialog for this flow and stores the voucher globally before the
        // status query, so code that reads SdkManager.voucherId during the flow sees the new
        // value.
        LoadingDialogManager.getInstance().setShowProgress(true);
        SdkManager.setVoucherId(voucherId);
        try {
            // The response content is decoded with Gson into PersonAuthInfo, whose realAuth and
            // authLevel choose the next step.
            NetworkApi.queryPartnerAuthStatus(ctx, voucherId, new RequestCallBack() {
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        Gson g = new Gson();
                        PersonAuthInfo personAuthInfo = g.fromJson(
                                responseContent.getContent(), PersonAuthInfo.class);
                        // realAuth 0 means the person still needs authentication. authLevel 0 or 1
                        // opens the basic flow and any higher level opens the advanced one. For
                        // example, realAuth 0 with authLevel 2 calls startAdvancedAuth. Any
                        // non-zero realAuth reports success at once with the localized
                        // auth-success text.
                        if (personAuthInfo.getRealAuth() == 0) {
                            if (personAuthInfo.getAuthLevel() <= 1) {
                                CertificationManager.getInstance().startBasicAuth(ctx, personAuthInfo, callBack);
                            } else {
                                CertificationManager.getInstance().startAdvancedAuth(ctx, personAuthInfo, callBack);
                            }
                        } else {
                            callBack.onResultSuccess(ctx.getString(R.string.gdca_tip_auth_success));
                        }
                    } else {
                        callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                // The timeout path closes the loading dialog before reporting
                // NETWORK_TIMEOUT_ERROR.
                public void onTimeout(boolean isTimeout, String message) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询证书信息，根据voucherId查询对应证书。通过回调接口返回证书主要信息。
     *
     * @param ctx       Context控制器
     * @param voucherId 凭证号
     * @param certType  证书类型 CERT_TYPE_RSA、CERT_TYPE_SM2、CERT_TYPE_SM2_ORG
     * @param callBack  回调接口
     */
    public void getCertInfo(
            final Context ctx,
            String voucherId,
            final int certType,
            final GdcaCertResultListener callBack) {
        // Gating order: login first, then a non-empty voucher, then progress on and the voucher
        // stored, and finally the lookup chosen by certificate type.
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        if (StringUtil.isEmpty(voucherId)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.VOUCHERID_NULL_ERROR.getErrorCode(), ErrorCode.VOUCHERID_NULL_ERROR.getMsg());
            }
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(true);
        SdkManager.setVoucherId(voucherId);
        // The organization type uses getOrgCert, and personal SM2 or RSA use getCert, both with 0
        // as the third argument. Any other certType value matches neither branch, so no request is
        // made and the listener is never called.
        if (certType == CERT_TYPE_SM2_ORG) {
            CertRequester.getOrgCert(ctx, certType, 0, new CertRequester.CertCallback() {
                @Override
                public void onSuccess(GdcaCertModel certModel) {
                    callBack.onResultSuccess(certModel);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    callBack.onResultError(code, errorMsg);
                }
            });
        } else if (certType == CERT_TYPE_SM2 || certType == CERT_TYPE_RSA) {
            CertRequester.getCert(ctx, certType, 0, new CertRequester.CertCallback() {
                @Override
                public void onSuccess(GdcaCertModel certModel) {
                    callBack.onResultSuccess(certModel);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    callBack.onResultError(code, errorMsg);
                }
            });
        }
    }

    /**
     * 创建新证书。
     *
     * @param ctx       Context控制器
     * @param voucherId 凭证号
     * @param certType  证书类型 CERT_TYPE_RSA、CERT_TYPE_SM2、CERT_TYPE_SM2_ORG
     * @param keyType   密钥类型
     * @param callBack  回调接口
     */
    public void createCert(
            final Context ctx,
            String voucherId,
            final int certType,
            final String keyType,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        if (StringUtil.isEmpty(voucherId)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.VOUCHERID_NULL_ERROR.getErrorCode(), ErrorCode.VOUCHERID_NULL_ERROR.getMsg());
            }
            return;
        }

        LoadingDialogManager.getInstance().setShowProgress(true);
        SdkManager.setVoucherId(voucherId);
        if (certType == CERT_TYPE_SM2_ORG) {
            // The organization path passes null instead of keyType. Both paths pass
            // pinProtocolValue parsed as an integer: the value from checkLogin, or 0 if the server
            // sent none. A certType outside the three constants creates nothing and calls no
            // listener.
            CertRequester.createOrgCert(ctx, certType, null
                    , Integer.valueOf(pinProtocolValue), callBack);
        } else if (certType == CERT_TYPE_SM2 || certType == CERT_TYPE_RSA) {
            CertRequester.createCert(ctx, certType, keyType
                    , Integer.valueOf(pinProtocolValue), callBack);
        }
    }


    /**
     * @param ctx          Context控制器
     * @param voucherId    凭证号
     * @param clientId     客户ID
     * @param tranSeq      交易流水
     * @param appId        业务应用id
     * @param pdfId        文件id
     * @param stampImg     印章图片base64
     * @param signPosition 签章位置
     * @param callBack     回调接口
     */
    public void qsSignFile(
            final Context ctx,
            String voucherId,
            String clientId,
            String tranSeq,
            String appId,
            String pdfId,
            String stampImg,
            String signPosition,
            boolean isProgressbar,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        SdkManager.setVoucherId(voucherId);
        // Uses the getCert overload that also takes isProgressbar. On success the whole
        // certificate model goes to requestSignHash, which sends its signing certificate to the
        // server to obtain the hash to sign.
        CertRequester.getCert(ctx, CERT_TYPE_RSA, 0, isProgressbar, new CertRequester.CertCallback() {
            @Override
            public void onSuccess(GdcaCertModel certModel) {
                requestSignHash(ctx, clientId, tranSeq, appId
                        , pdfId, stampImg, signPosition, certModel, isProgressbar, callBack);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onResultError(code, errorMsg);
                }
            }
        });
    }


    /**
     * 文件电子印章签名，对单个业务进行电子印章签名
     *
     * @param ctx          Context控制器
     * @param signSerial   文件签名流水号
     * @param voucherId    凭证号
     * @param callBack     回调接口
     */
    public void signFile(
            final Context ctx,
            String signSerial,
            String voucherId,
            final GdcaResultListener callBack) {
        // Convenience overload: progress dialog on. It forwards to the next overload, which adds
        // autoFinish off.
        this.signFile(ctx, signSerial, voucherId, true, callBack);
    }

    public void signFile(
            final Context ctx,
            String signSerial,
            String voucherId,
            boolean isProgressbar,
            final GdcaResultListener callBack) {
        // Forwards with autoFinish false.
        this.signFile(ctx, signSerial, voucherId, isProgressbar, false, callBack);
    }

    public void signFile(
            final Context ctx,
            String signSerial,
            String voucherId,
            boolean isProgressbar,
            boolean autoFinish,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // The signing chain is checkSignFile, which validates the serial on the server, then
        // signSerialFile, which fetches the serial and signs it with or without a PIN.
        LoadingDialogManager.getInstance().setShowProgress(isProgressbar);
        SdkManager.setVoucherId(voucherId);
        this.checkSignFile(ctx, signSerial, autoFinish, callBack);
    }

    /**
     * 多文件电子印章签名，对多个业务进行电子印章签名
     *
     * @param ctx        Context控制器
     * @param signSerial 文件签名流水号
     * @param voucherId  凭证号
     * @param callBack   回调接口
     */
    public void signFiles(
            final Context ctx,
            String signSerial,
            String voucherId,
            final GdcaResultListener callBack) {
        // Convenience overload: progress dialog on. It forwards to the next overload, which adds
        // autoFinish off.
        this.signFiles(ctx, signSerial, voucherId, true, callBack);
    }

    public void signFiles(
            final Context ctx,
            String signSerial,
            String voucherId,
            boolean isProgressbar,
            final GdcaResultListener callBack) {
        // Forwards with autoFinish false.
        this.signFiles(ctx, signSerial, voucherId, isProgressbar, false, callBack);
    }

    public void signFiles(
            final Context ctx,
            String signSerial,
            String voucherId,
            boolean isProgressbar,
            boolean autoFinish,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(isProgressbar);
        SdkManager.voucherId = voucherId;
        // The RSA certificate lookup works as a precondition. requestMultiSignData runs only after
        // it succeeds, and a lookup error goes straight to the listener.
        CertRequester.getCert(ctx, CERT_TYPE_RSA, 0, new CertRequester.CertCallback() {
            @Override
            public void onSuccess(GdcaCertModel certModel) {

                requestMultiSignData(ctx, signSerial, autoFinish, callBack);

            }

            @Override
            public void onError(int code, String errorMsg) {
                if (callBack != null) {
                    callBack.onResultError(code, errorMsg);
                }
            }
        });

    }

    /**
     * CA授权登录，调用后弹起扫描框扫描功能，扫描用户二维码进行授权登录
     *
     * @param ctx       Context控制器
     * @param voucherId 凭证号
     * @param callBack  回调接口
     */
    public void caLogin(
            final Context ctx,
            String voucherId,
            final GdcaCALoginListener callBack) {
        // Convenience overload: confirmation dialog on. It forwards to the next overload, which
        // adds autoFinish off.
        this.caLogin(ctx, voucherId, true, callBack);
    }

    public void caLogin(
            final Context ctx,
            String voucherId,
            boolean popComfirmDialog,
            final GdcaCALoginListener callBack) {
        // Forwards with autoFinish false.
        this.caLogin(ctx, voucherId, popComfirmDialog, false, callBack);
    }

    public void caLogin(
            final Context ctx,
            String voucherId,
            boolean popComfirmDialog,
            boolean autoFinish,
            final GdcaCALoginListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        SdkManager.voucherId = voucherId;
        // Opens the QR scanner with -1 as its first argument. The first result value is cast to
        // String and fed to the overload that validates it, keeping the same dialog and autoFinish
        // choices.
        QSManager.getInstance().requestQrcode(ctx, -1, new QrcodeScanListener() {
            @Override
            public void onFinish(Object... result) {
                String qrcodeResult = (String) result[0];
                caLogin(ctx, voucherId, qrcodeResult, popComfirmDialog, autoFinish, callBack);
            }
        });
    }

    /**
     * CA授权登录，使用已扫描的二维码内容进行授权登录
     *
     * @param ctx          Context控制器
     * @param voucherId    凭证号
     * @param qrcodeResult 二维码内容
     * @param callBack     回调接口
     */
    public void caLogin(
            final Context ctx,
            String voucherId,
            String qrcodeResult,
            final GdcaCALoginListener callBack) {
        // Convenience overload for text that is already scanned: confirmation dialog on, then
        // autoFinish off in the next overload.
        this.caLogin(ctx, voucherId, qrcodeResult, true, callBack);
    }

    public void caLogin(
            final Context ctx,
            String voucherId,
            String qrcodeResult,
            boolean popComfirmDialog,
            final GdcaCALoginListener callBack) {
        this.caLogin(ctx, voucherId, qrcodeResult, popComfirmDialog, false, callBack);
    }

    public void caLogin(
            final Context ctx,
            String voucherId,
            String qrcodeResult,
            boolean popComfirmDialog,
            boolean autoFinish,
            final GdcaCALoginListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(true);
        SdkManager.voucherId = voucherId;

        // Empty or null scan text is reported as QRCODE_FAIL; every other rejection below reports
        // QRCODE_NOT_CA.
        if (StringUtil.isEmpty(qrcodeResult)) {
            callBack.onResultError(ErrorCode.QRCODE_FAIL.getErrorCode(), ErrorCode.QRCODE_FAIL.getMsg());
            return;
        }
        try {
            // The text is read as a URI, and its type and claimTaskId query parameters decide
            // whether it is a CA login code. If both are missing, it is rejected at once.
            Uri uri = Uri.parse(qrcodeResult);
            String type = uri.getQueryParameter("type");
            String claimTaskId = uri.getQueryParameter("claimTaskId");
            if (StringUtil.isEmpty(type)
                    && StringUtil.isEmpty(claimTaskId)) {
                callBack.onResultError(ErrorCode.QRCODE_NOT_CA.getErrorCode(), ErrorCode.QRCODE_NOT_CA.getMsg());
                return;
            }
            // type must equal "caSdkLogin" ignoring case, and the whole text must contain
            // "claimRmTask" ignoring case. For example, claimRmTask?type=CASDKLOGIN&claimTaskId=42
            // passes both tests, while the same text with type=login fails the first.
            if (!type.toLowerCase().equals("caSdkLogin".toLowerCase()) ||
                    !qrcodeResult.toLowerCase().contains("claimRmTask".toLowerCase())) {
                callBack.onResultError(ErrorCode.QRCODE_NOT_CA.getErrorCode(), ErrorCode.QRCODE_NOT_CA.getMsg());
                return;
            }

            // An RSA certificate lookup must succeed before the CA task is requested with the
            // claimTaskId from the code.
            CertRequester.getCert(ctx, CERT_TYPE_RSA, 0
                    , new CertRequester.CertCallback() {
                        @Override
                        public void onSuccess(GdcaCertModel certModel) {
                            requestCaLoginTask(ctx, claimTaskId, popComfirmDialog, autoFinish, callBack);
                        }

                        @Override
                        public void onError(int code, String errorMsg) {
                            if (callBack != null) {
                                callBack.onResultError(code, errorMsg);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception from parsing or checking the code is reported as QRCODE_NOT_CA, not
            // passed through.
            callBack.onResultError(ErrorCode.QRCODE_NOT_CA.getErrorCode(), ErrorCode.QRCODE_NOT_CA.getMsg());
        }

    }

    private void requestMultiSignData(
            final Context ctx,
            final String signSerial,
            final boolean autoFinish,
            final GdcaResultListener callBack) {
        try {
            // onBefore shows the loading dialog, and every failure branch below dismisses it. On
            // success it stays open for the signing helpers, which close it when their result
            // arrives.
            SignApi.getMultiSignData(ctx, 0, signSerial, new RequestCallBack() {

                @Override
                public void onBefore() {
                    LoadingDialogManager.getInstance().show(ctx);
                }

                @Override
                public void onError(int statusCode, Call call, Exception e) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onSuccess(ResponseContent responseContent) throws JSONException {
                    // The response is processed both when it reports success and when its code is
                    // 41031. Any other code goes to the listener with the server's message.
                    if (responseContent.isSuccess() || responseContent.getCode() == 41031) {
                        Gson g = new GsonBuilder().disableHtmlEscaping().create();
                        MutipleSignData data = g.fromJson(
                                responseContent.getContent(), MutipleSignData.class);
                        // The signing key must exist on the device under the batch's signCertUuid;
                        // otherwise the flow ends with CERT_NOT_EXIST after closing the dialog.
                        if (KeyManager.hasKeyFile(ctx,
                                data.getManyFileSignInfo().getSignCertUuid())) {
                            // Builds a SignSerial by hand from the batch data: result 1,
                            // certificate type "RSA", document version 0, the certificate uuid and
                            // id, and the protocol status sent by the server.
                            SignSerial serial = new SignSerial();
                            serial.setResult(1);
                            serial.setCertType("RSA");
                            serial.setDocVersion(0);
                            serial.setSignCertUuid(data.getManyFileSignInfo().getSignCertUuid());
                            serial.setSignCertId(data.getManyFileSignInfo().getSignCertId());
                            serial.setProtocolStatus(data.getProtocolStatus());

                            List<SignSerial.FileSignHashTransferListBean> hashTransferListBeans = new ArrayList<>();
                            // Each file detail becomes one hash entry carrying its signHash and
                            // id, in the server's order. For example, a batch of two files gives a
                            // two-entry list, with the first file's hash first.
                            for (MutipleSignData.ManyFileSignInfoBean.FileDetailTransfersBean transfersBean : data.getManyFileSignInfo().getFileDetailTransfers()) {
                                SignSerial.FileSignHashTransferListBean hashTransferListBean = new SignSerial.FileSignHashTransferListBean();
                                hashTransferListBean.setHash(transfersBean.getSignHash());
                                hashTransferListBean.setId(transfersBean.getId());
                                hashTransferListBeans.add(hashTransferListBean);
                            }
                            serial.setFileSignHashTransferList(hashTransferListBeans);

                            // The mode comes from the protocolStatus in this response, not from
                            // the field set at login, and multiple is true for this batch path.
                            if (data.getProtocolStatus() == PinMode.AUTO_PIN.getType()) {
                                signSerialAuto(ctx, true, serial, signSerial, callBack);
                            } else {
                                signSerialWithPin(ctx, true, serial, signSerial
                                        , autoFinish, callBack);
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(ErrorCode.CERT_NOT_EXIST.getErrorCode(), ErrorCode.CERT_NOT_EXIST.getMsg());
                            }
                        }
                    } else {
                        LoadingDialogManager.getInstance().dismiss();
                        if (callBack != null) {
                            callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }


            });
        } catch (JSONException e) {
            // A JSONException while building the request closes the dialog and is reported as
            // OTHER_ERROR with the exception's message.
            e.printStackTrace();
            LoadingDialogManager.getInstance().dismiss();
            if (callBack != null) {
                callBack.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage());
            }
        }

    }


    private void requestCaLoginTask(
            final Context ctx,
            final String claimTaskId,
            final boolean comfirmDialog,
            final boolean autoFinish,
            final GdcaCALoginListener callBack) {
        try {
            // Here the dialog is shown in onBefore and closed in onAfter rather than in each
            // failure handler; the signing helpers close it again when they finish.
            SignApi.getCaTask(ctx, claimTaskId, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        try {
                            Gson g = new GsonBuilder().disableHtmlEscaping().create();
                            final CaTaskData data = g.fromJson(
                                    responseContent.getContent(), CaTaskData.class);
                            //判断电子签章证书是否存在
                            if (KeyManager.hasKeyFile(ctx, data.getSignInfo().getSignCertUuid())) {
                                if (comfirmDialog) {
                                    // The dialog receives four empty strings. The first action
                                    // signs with the personal SM2 type, by PIN or automatically
                                    // depending on protocolStatus. The second action always calls
                                    // signCaTaskNoHash with the organization type, whichever mode
                                    // is set.
                                    PinDialogManager.getInstance().show(ctx, "", "",
                                            "", "", new PinDialogListener() {
                                                @Override
                                                public void onFirstAction() {
                                                    // Raised before signing starts so that onClose does
                                                    // not report a cancel for this dialog.
                                                    pinConfirmed = true;

                                                    if (protocolStatus == PinMode.HAND_PIN.getType()) {
                                                        signCaTaskWithPin(ctx, SdkManager.CERT_TYPE_SM2, data, autoFinish, callBack);
                                                    } else {
                                                        signCaTaskAuto(ctx, SdkManager.CERT_TYPE_SM2, data, callBack);
                                                    }
                                                }

                                                @Override
                                                public void onSecondAction() {
                                                    pinConfirmed = true;
                                                    if (protocolStatus == PinMode.HAND_PIN.getType()) {
                                                        signCaTaskNoHash(ctx, SdkManager.CERT_TYPE_SM2_ORG, data, callBack);
                                                    } else {
                                                        signCaTaskNoHash(ctx, SdkManager.CERT_TYPE_SM2_ORG, data, callBack);
                                                    }
                                                }

                                                @Override
                                                public void onClose() {
                                                    // If onClose runs while neither action has set
                                                    // pinConfirmed, USER_CANCEL_CODE is reported. The
                                                    // flag is then cleared so the next dialog starts
                                                    // from false.
                                                    if (!pinConfirmed) {
                                                        if (callBack != null) {
                                                            callBack.onResultError(ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg());
                                                        }
                                                    }
                                                    pinConfirmed = false;
                                                }
                                            });
                                } else {
                                    // Without a confirmation dialog, the personal SM2 path runs at
                                    // once, using the PIN or automatic variant chosen by
                                    // protocolStatus.
                                    if (protocolStatus == PinMode.HAND_PIN.getType()) {
                                        signCaTaskWithPin(ctx, SdkManager.CERT_TYPE_SM2, data, autoFinish, callBack);
                                    } else {
                                        signCaTaskAuto(ctx, SdkManager.CERT_TYPE_SM2, data, callBack);
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onResultError(ErrorCode.CERT_LOST_ERROT.getErrorCode(), ErrorCode.CERT_LOST_ERROT.getMsg());
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while decoding the task or starting the branch above
                            // is reported as JSON_ERROR with the exception's message.
                            if (callBack != null) {
                                callBack.onResultError(ErrorCode.JSON_ERROR.getErrorCode(), e.getMessage());
                            }
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                        }
                    }
                }

                @Override
                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    super.onTimeout(isTimeout, message);
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }

                @Override
                public void onBefore() {
                    LoadingDialogManager.getInstance().show(ctx);
                }

                @Override
                public void onAfter() {
                    LoadingDialogManager.getInstance().dismiss();
                }

            });
        } catch (JSONException e1) {
            e1.printStackTrace();
            if (callBack != null) {
                callBack.onResultError(ErrorCode.JSON_ERROR.getErrorCode(), e1.getMessage());
            }
        }


    }


    private void checkSignFile(final Context ctx, String signSerial
            , final boolean autoFinish, final GdcaResultListener callBack) {
        // Repeats the login check done by signFile, so this step stays guarded on its own.
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        try {
            // The server validates the serial first, and only a successful check moves on to
            // signSerialFile. The dialog shown in onBefore stays up through that hand-off because
            // only the failure paths dismiss it.
            SignApi.checkSignSerial(ctx, signSerial, new RequestCallBack() {
                @Override
                public void onBefore() {
                    LoadingDialogManager.getInstance().show(ctx);
                }

                @Override
                public void onSuccess(ResponseContent responseContent)
                        throws JSONException {
                    if (responseContent.isSuccess()) {
                        signSerialFile(ctx, signSerial, autoFinish, callBack);
                    } else {
                        LoadingDialogManager.getInstance().dismiss();
                        if (callBack != null) {
                            callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }

                @Override
                public void onError(int statusCode, Call call, Exception e) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from building the request, not only JSONException, closes the dialog
            // and is reported as OTHER_ERROR.
            LoadingDialogManager.getInstance().dismiss();
            if (callBack != null) {
                callBack.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage());
            }
        }
    }

    private void signSerialFile(final Context ctx,
                                final String signSerial,
                                final boolean autoFinish,
                                final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        try {
            // Fetches the full signing serial for the string that checkSignFile has just
            // validated.
            SignApi.getSignSerial(ctx, signSerial, new RequestCallBack() {
                @Override
                public void onBefore() {
                    LoadingDialogManager.getInstance().show(ctx);
                }

                @Override
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        Gson g = new GsonBuilder().disableHtmlEscaping().create();
                        // The content is decoded into SignSerial, and signing proceeds only if the
                        // local key file for its signCertUuid exists; otherwise CERT_NOT_EXIST is
                        // reported.
                        SignSerial serial = g.fromJson(
                                responseContent.getContent(), SignSerial.class);
                        //判断电子签章证书是否存在
                        if (KeyManager.hasKeyFile(ctx, serial.getSignCertUuid())) {
                            // The mode comes from the protocolStatus field set at login, and
                            // multiple is false on this single-serial path.
                            if (protocolStatus == PinMode.AUTO_PIN.getType()) {
                                signSerialAuto(ctx, false, serial, signSerial, callBack);
                            } else {
                                signSerialWithPin(ctx, false, serial
                                        , signSerial, autoFinish, callBack);
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(ErrorCode.CERT_NOT_EXIST.getErrorCode(), ErrorCode.CERT_NOT_EXIST.getMsg());
                            }
                        }
                    } else {
                        LoadingDialogManager.getInstance().dismiss();
                        if (callBack != null) {
                            callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }

                @Override
                public void onError(int statusCode, Call call, Exception e) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                // onAfter is left empty so the loading dialog stays open after this response; the
                // signing helpers or the failure branches above close it.
                @Override
                public void onAfter() {
                }
            });
        } catch (Exception e) {
            LoadingDialogManager.getInstance().dismiss();
            if (callBack != null) {
                callBack.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), e.getMessage());
            }
        }
    }

    /**
     * 证书签名，使用终端用户的私钥对业务hash签名
     *
     * @param ctx       Context控制器
     * @param hash      客户系统业务的hash
     * @param voucherId 凭证号
     * @param certType  证书类型 CERT_TYPE_RSA、CERT_TYPE_SM2、CERT_TYPE_SM2_ORG
     * @param callBack  回调接口
     */
    public void signHash(
            final Context ctx,
            String hash,
            String voucherId,
            final int certType,
            final GdcaSignResultListener callBack) {

        // Convenience overload: progress dialog on. It forwards to the next overload, which adds
        // autoFinish off.
        this.signHash(ctx, hash, voucherId, certType, true, callBack);
    }

    public void signHash(
            final Context ctx,
            String hash,
            String voucherId,
            final int certType,
            boolean isProgressbar,
            final GdcaSignResultListener callBack) {

        // Forwards with autoFinish false.
        this.signHash(ctx, hash, voucherId, certType, isProgressbar, false, callBack);
    }

    public void signHash(
            final Context ctx,
            String hash,
            String voucherId,
            final int certType,
            boolean isProgressbar,
            boolean autoFinish,
            final GdcaSignResultListener callBack) {
        // The voucher check runs before the login check that signHashesWithCertType performs. An
        // empty voucher therefore reports VOUCHERID_NULL_ERROR even when the SDK is not logged in.
        if (StringUtil.isEmpty(voucherId)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.VOUCHERID_NULL_ERROR.getErrorCode(), ErrorCode.VOUCHERID_NULL_ERROR.getMsg());
            }
            return;
        }

        LoadingDialogManager.getInstance().setShowProgress(isProgressbar);
        SdkManager.setVoucherId(voucherId);
        // The single hash is wrapped in a one-element list and sent with sessionMultiple false;
        // signHashs sends its whole list with sessionMultiple true.
        ArrayList<String> hashList = new ArrayList<>();
        hashList.add(hash);
        signHashesWithCertType(ctx, false, hashList, certType, autoFinish, callBack);
    }

    /**
     * 证书批量签名，使用终端用户的私钥对多个业务hash签名
     *
     * @param ctx       Context控制器
     * @param hashs     客户系统业务hash组成的集合
     * @param voucherId 凭证号
     * @param callBack  回调接口
     */
    public void signHashs(
            final Context ctx,
            List<String> hashs,
            String voucherId,
            final GdcaSignResultListener callBack) {
        // Convenience overload: progress dialog on. It forwards to the next overload, which adds
        // autoFinish off.
        this.signHashs(ctx, hashs, voucherId, true, callBack);
    }

    public void signHashs(
            final Context ctx,
            List<String> hashs,
            String voucherId,
            boolean isProgressbar,
            final GdcaSignResultListener callBack) {
        this.signHashs(ctx, hashs, voucherId, isProgressbar, false, callBack);
    }

    public void signHashs(
            final Context ctx,
            List<String> hashs,
            String voucherId,
            boolean isProgressbar,
            boolean autoFinish,
            final GdcaSignResultListener callBack) {
        // Batch signing always uses the RSA certificate type. The list is copied, so later changes
        // to the caller's own list do not change what gets signed.
        LoadingDialogManager.getInstance().setShowProgress(isProgressbar);
        SdkManager.setVoucherId(voucherId);
        List<String> hashList = new ArrayList<>(hashs);
        signHashesWithCertType(ctx, true, hashList, CERT_TYPE_RSA, autoFinish, callBack);
    }

    private void signHashesWithCertType(
            final Context ctx,
            final boolean sessionMultiple,
            final List<String> hashes,
            final int certType,
            final boolean autoFinish,
            final GdcaSignResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // The organization type fetches its certificate through getOrgCert and every other type
        // through getCert. Both receive pinProtocolValue parsed as an integer, and on success the
        // certificate's uuid and keyId are passed on to uploadSignHashes.
        if (certType == CERT_TYPE_SM2_ORG) {
            CertRequester.getOrgCert(ctx, certType, Integer.valueOf(pinProtocolValue), new CertRequester.CertCallback() {
                @Override
                public void onSuccess(GdcaCertModel certModel) {
                    uploadSignHashes(ctx, sessionMultiple, hashes, autoFinish,
                            certModel.getUuid(), certModel.getKeyId(), certType, callBack);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    callBack.onResultError(code, errorMsg);
                }
            });
        } else {
            CertRequester.getCert(ctx, certType, Integer.valueOf(pinProtocolValue), new CertRequester.CertCallback() {
                @Override
                public void onSuccess(GdcaCertModel certModel) {
                    uploadSignHashes(ctx, sessionMultiple, hashes, autoFinish,
                            certModel.getUuid(), certModel.getKeyId(), certType, callBack);
                }

                @Override
                public void onError(int code, String errorMsg) {
                    callBack.onResultError(code, errorMsg);
                }
            });
        }

    }

    private void uploadSignHashes(final Context ctx,
                                  final boolean sessionMultiple,
                                  final List<String> hashs,
                                  final boolean autoFinish,
                                  final String certUuid, final String keyId, final int certType,
                                  final GdcaSignResultListener callBack) {
        try {
            // Each hash string is turned into bytes (UTF-8 on Android) and Base64 encoded without
            // line breaks, keeping the input order. For example, "abc" becomes "YWJj".
            List<String> base64_hashes = new ArrayList<>();
            for (String s : hashs) {
                String base64_hash = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
                base64_hashes.add(base64_hash);
            }
            // Both SM2 types sign the encoded hashes directly. Automatic signing is used under
            // AUTO_PIN, and the PIN dialog under any other mode.
            if (certType == CERT_TYPE_SM2 || certType == CERT_TYPE_SM2_ORG) {
                if (protocolStatus == PinMode.AUTO_PIN.getType()) {
                    signP7Files(ctx, certUuid, keyId, sessionMultiple
                            , base64_hashes, certType, callBack);
                } else {
                    signP7FilesWithPin(ctx, certUuid, keyId, sessionMultiple
                            , base64_hashes, autoFinish, certType, callBack);
                }
            } else {
                // 其他证书类型先由服务端将hash封装为ASN.1数据包再签名
                SignApi.getAsn1Packs(ctx, base64_hashes, new RequestCallBack() {
                    // The dialog is shown in onBefore and closed in onAfter, and a timeout closes
                    // it as well before reporting NETWORK_TIMEOUT_ERROR.
                    @Override
                    public void onTimeout(boolean isTimeout, String message) {
                        LoadingDialogManager.getInstance().dismiss();
                        if (callBack != null) {
                            callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                        }
                    }

                    @Override
                    public void onBefore() {
                        LoadingDialogManager.getInstance().show(ctx);
                    }

                    @Override
                    public void onAfter() {
                        LoadingDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseContent responseContent) throws JSONException {
                        if (responseContent.isSuccess()) {
                            try {
                                // The server returns one SignAsn1Pack per submitted hash. Their
                                // asn1Pack strings, kept in response order, are what gets signed,
                                // in the same mode rule as the SM2 path.
                                List<SignAsn1Pack> asn1Packs = JsonParser.getInstance().parseList(responseContent.getContent(), SignAsn1Pack.class);
                                List<String> asn1PackStrs = new ArrayList<>();
                                for (SignAsn1Pack asn1Pack : asn1Packs) {
                                    asn1PackStrs.add(asn1Pack.getAsn1Pack());
                                }

                                //判断是否免签开关
                                if (protocolStatus == PinMode.AUTO_PIN.getType()) {
                                    signP7Files(ctx, certUuid, keyId, sessionMultiple
                                            , asn1PackStrs, certType, callBack);
                                } else {
                                    signP7FilesWithPin(ctx, certUuid, keyId, sessionMultiple
                                            , asn1PackStrs, autoFinish, certType, callBack);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (callBack != null) {
                                callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (callBack != null) {
                            callBack.onResultError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onError(int statusCode, Call call, Exception e) {
                        if (callBack != null) {
                            callBack.onResultError(statusCode, e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e1) {
        }

    }


    private void signSerialWithPin(
            final Context context,
            final boolean multiple,
            SignSerial signSerial,
            String signSerialStr,
            final boolean autoFinish,
            final GdcaResultListener callBack) {

        // The loading dialog is closed before SignRequester starts the PIN flow, and again when
        // its result arrives. resultCode 1 maps to onResultSuccess with an empty string; any other
        // code maps to onResultError with the SDK code and description.
        LoadingDialogManager.getInstance().dismiss();

        SignRequester.getInstance().signWithPin(context, multiple, signSerial, signSerialStr, autoFinish, new SignRequester.SignCallback() {
            public void onResult(int resultCode, int SDKCode, String desc) {
                LoadingDialogManager.getInstance().dismiss();
                if (resultCode == 1) {
                    if (callBack != null) {
                        callBack.onResultSuccess("");
                    }
                } else if (callBack != null) {
                    callBack.onResultError(SDKCode, desc);
                }
            }
        });
    }

    private void signSerialAuto(
            final Context context,
            final boolean multiple,
            final SignSerial signSerial,
            String signSerialStr,
            final GdcaResultListener callBack) {

        // Passes the serial string, the decoded serial, the device id and a null to SignRequester.
        // Unlike the PIN path, the dialog is closed only when the result arrives.
        SignRequester.getInstance().signAuto(context, multiple, signSerialStr, signSerial, DeviceInfo.getDeviceId(context)
                , null, new SignRequester.SignCallback() {
                    public void onResult(int resultCode, int SDKCode, String errorMsg) {
                        if (resultCode == 1) {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultSuccess("");
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(SDKCode, errorMsg);
                            }
                        }
                    }
                });
    }

    private void signCaTaskWithPin(
            final Context ctx,
            final int certType,
            final CaTaskData data,
            final boolean autoFinish,
            final GdcaCALoginListener callBack) {

        LoadingDialogManager.getInstance().dismiss();

        // Sends the task id as a string, the task hash and the signing certificate uuid. On
        // success, desc holds JSON that is decoded as CaTaskData, and its signInfo goes to the
        // listener. On failure, desc is passed on as the message.
        CaSignRequester.getInstance().signWithPin(ctx, certType, String.valueOf(data.getSignInfo().getId())
                , data.getSignInfo().getSignHash(), data.getSignInfo().getSignCertUuid()
                , autoFinish, new CaSignRequester.CaSignCallback() {
                    @Override
                    public void onResult(int result, int errorCode, String desc) {
                        if (result == 1) {
                            LoadingDialogManager.getInstance().dismiss();
                            Gson g = new GsonBuilder().disableHtmlEscaping().create();
                            CaTaskData resultData = g.fromJson(desc, CaTaskData.class);
                            if (callBack != null) {
                                callBack.onResultSuccess(resultData.getSignInfo());
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(errorCode, desc);
                            }
                        }
                    }
                });
    }

    private void signCaTaskAuto(
            final Context ctx,
            final int certType,
            final CaTaskData data,
            final GdcaCALoginListener callBack) {

        // Works like signCaTaskWithPin without a PIN prompt: the device id and a null are passed
        // along, and the dialog is not closed before signing starts.
        CaSignRequester.getInstance().signAuto(ctx, certType, String.valueOf(data.getSignInfo().getId())
                , data.getSignInfo().getSignHash(), data.getSignInfo().getSignCertUuid()
                , DeviceInfo.getDeviceId(ctx), null, new CaSignRequester.CaSignCallback() {
                    @Override
                    public void onResult(int result, int errorCode, String desc) {
                        if (result == 1) {
                            LoadingDialogManager.getInstance().dismiss();
                            Gson g = new GsonBuilder().disableHtmlEscaping().create();
                            CaTaskData resultData = g.fromJson(desc, CaTaskData.class);
                            if (callBack != null) {
                                callBack.onResultSuccess(resultData.getSignInfo());
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(errorCode, desc);
                            }
                        }
                    }
                });
    }

    private void signCaTaskNoHash(
            final Context ctx,
            final int certType,
            final CaTaskData data,
            final GdcaCALoginListener callBack) {

        // Only the task id is sent, with no hash or certificate uuid. The result is decoded into
        // CaTaskData and reported the same way as in the other CA-task helpers.
        CaSignRequester.getInstance().sign(ctx, certType, String.valueOf(data.getSignInfo().getId())
                , new CaSignRequester.CaSignCallback() {
                    @Override
                    public void onResult(int result, int errorCode, String desc) {
                        if (result == 1) {
                            LoadingDialogManager.getInstance().dismiss();
                            Gson g = new GsonBuilder().disableHtmlEscaping().create();
                            CaTaskData resultData = g.fromJson(desc, CaTaskData.class);
                            if (callBack != null) {
                                callBack.onResultSuccess(resultData.getSignInfo());
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(errorCode, desc);
                            }
                        }
                    }
                });
    }


    private void signP7Files(Context ctx, String certUuid, String keyId, boolean sessionMultiple,
                             List<String> hashs, final int certType, final GdcaSignResultListener callBack) {
        // Automatic signing of the prepared hashes or ASN.1 packs, with the device id and a null.
        // result 1 delivers the list of SignP7 results to the listener; anything else delivers the
        // error code and description.
        SignManager.getInstance().signAuto(ctx, certUuid, keyId, sessionMultiple, hashs
                , DeviceInfo.getDeviceId(ctx), certType, null
                , new SignManager.P7SignCallback() {
                    @Override
                    public void onResult(int result, int errorCode, String desc, List<SignP7> signedMessages) {

                        if (result == 1) {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultSuccess(signedMessages);
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(errorCode, desc);
                            }
                        }
                    }
                });
    }

    private void signP7FilesWithPin(Context ctx, String certUuid, String keyId, boolean sessionMultiple,
                                    List<String> hashs, boolean autoFinish,
                                    final int certType, final GdcaSignResultListener callBack) {
        // The dialog is closed before SignManager shows its PIN prompt. The result is handled
        // exactly as in signP7Files.
        LoadingDialogManager.getInstance().dismiss();
        SignManager.getInstance().signWithPin(ctx, certUuid, keyId, sessionMultiple, hashs, autoFinish
                , certType, new SignManager.P7SignCallback() {
                    @Override
                    public void onResult(int result, int errorCode, String desc, List<SignP7> signedMessages) {

                        if (result == 1) {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultSuccess(signedMessages);
                            }
                        } else {
                            LoadingDialogManager.getInstance().dismiss();
                            if (callBack != null) {
                                callBack.onResultError(errorCode, desc);
                            }
                        }
                    }
                });
    }

    /**
     * OCR 身份证识别，调用后将固定弹出拍照界面
     *
     * @param ctx      Context控制器
     * @param bizNo    客户系统生成的唯一业务流水号
     * @param callBack 回调接口
     */
    public void ocrIdentityForPicture(
            final Context ctx,
            String bizNo,
            final GdcaIdentityOcrListener callBack) {
        // Same kind of gate as requestAuth, checked against two other CertAuthMode constants; a
        // mismatch reports FUNCTION_NOT_PUBLIC through the OCR listener.
        if (!"OcrAndFaceplus".equals(CertAuthMode.Ocr.toString()) &&
                !"OcrAndFaceplus".equals(CertAuthMode.OcrOrFaceplus.toString())) {
            if (callBack != null) {
                callBack.onIdentityOcrError(ErrorCode.FUNCTION_NOT_PUBLIC.getErrorCode(), ErrorCode.FUNCTION_NOT_PUBLIC.getMsg());
            }
            return;
        }
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onIdentityOcrError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        if (StringUtil.isEmpty(bizNo)) {
            if (callBack != null) {
                callBack.onIdentityOcrError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "唯一业务流水号" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        LoadingDialogManager.getInstance().setShowProgress(true);
        // A voucher is first obtained for bizNo with no phone number. It is stored globally and
        // then handed to the picture capture, and voucher errors are relayed to the OCR listener.
        getVoucherId(ctx, bizNo, null, new GdcaResultListener() {
            @Override
            public void onResultSuccess(String description) {
                SdkManager.setVoucherId(description);
                IdentityManager.getInstance().tackPicture(ctx, SdkManager.voucherId, callBack);
            }

            @Override
            public void onResultError(int errorCode, String description) {
                if (callBack != null) {
                    callBack.onIdentityOcrError(errorCode, description);
                }
            }
        });


    }

    /**
     * OCR 身份证识别
     *
     * @param ctx         Context控制器
     * @param type        识别类型
     * @param photoBase64 照片base64
     * @param callBack    回调接口
     */
    public void ocrIdentity(
            final Context ctx,
            int type,
            String photoBase64,
            final GdcaIdentityOcrListener callBack) {
        if (!"OcrAndFaceplus".equals(CertAuthMode.Ocr.toString()) &&
                !"OcrAndFaceplus".equals(CertAuthMode.OcrOrFaceplus.toString())) {
            if (callBack != null) {
                callBack.onIdentityOcrError(ErrorCode.FUNCTION_NOT_PUBLIC.getErrorCode(), ErrorCode.FUNCTION_NOT_PUBLIC.getMsg());
            }
            return;
        }
        if (!loginChecked) {
            // ocrIdentity needs no voucher and no bizNo. After the gate and the login check, the
            // photo goes straight to IdentityManager.ocr with the given type.
            callBack.onIdentityOcrError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(true);
        IdentityManager.ocr(ctx, type, photoBase64, callBack);

    }

    /**
     * 身份证OCR信息比对
     *
     * @param ctx      Context控制器
     * @param name     姓名
     * @param idNo     证件号
     * @param voucherId 凭证号
     * @param callBack 回调接口
     */
    public void identityCompare(
            final Context ctx,
            String name,
            String idNo,
            String voucherId,
            final GdcaIdentityCompareListener callBack) {
        if (!"OcrAndFaceplus".equals(CertAuthMode.Ocr.toString()) &&
                !"OcrAndFaceplus".equals(CertAuthMode.OcrOrFaceplus.toString())) {
            if (callBack != null) {
                callBack.onIdentityCompareError(ErrorCode.FUNCTION_NOT_PUBLIC.getErrorCode(), ErrorCode.FUNCTION_NOT_PUBLIC.getMsg());
            }
            return;
        }
        if (!loginChecked) {
            callBack.onIdentityCompareError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(true);
        // The voucherId argument is passed through as is; it is neither checked for emptiness nor
        // stored in the static field.
        IdentityManager.compare(ctx, name, idNo, voucherId, callBack);
    }

    /**
     * 验证修改密码
     *
     * @param voucherId  凭证号
     * @param callBack   回调接口
     */
    public void changePin(
            final Context context,
            String voucherId,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // Changing the PIN is refused under AUTO_PIN with PIN_EDIT_ERROR. The order is login
        // check, then mode, then voucher.
        if (protocolStatus == PinMode.AUTO_PIN.getType()) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PIN_EDIT_ERROR.getErrorCode(), ErrorCode.PIN_EDIT_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(voucherId)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.VOUCHERID_NULL_ERROR.getErrorCode(), ErrorCode.VOUCHERID_NULL_ERROR.getMsg());
            }
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(true);
        setVoucherId(voucherId);
        CertRequester.getCert(context, CERT_TYPE_RSA, 0, new CertRequester.CertCallback() {
            @Override
            public void onSuccess(GdcaCertModel certModel) {
               // The PIN change is tied to the RSA certificate's uuid. Status 1 means success, and
               // any other status is reported as USER_CANCEL_CODE.
               PinManager.getInstance().changePin(context, certModel.getUuid(), new PinManager.PinModeCallback() {
                   @Override
                   public void onResult(int status) {
                       if (status == 1) {
                           if (callBack != null) {
                               callBack.onResultSuccess("");
                           }
                       } else {
                           if (callBack != null) {
                               callBack.onResultError(ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg());
                           }
                       }
                   }
               });
            }

            @Override
            public void onError(int code, String errorMsg) {
                callBack.onResultError(code, errorMsg);
            }
        });
    }

    /**
     * 重置密码
     *
     * @param ctx       Context控制器
     * @param voucherId 凭证号
     * @param keyType   密钥类型
     * @param callBack  回调接口
     */
    public void resetPin(
            final Context ctx,
            String voucherId,
            final String keyType,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // Resetting the PIN is refused under AUTO_PIN with PIN_RESET_ERROR, as in changePin.
        if (protocolStatus == PinMode.AUTO_PIN.getType()) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PIN_RESET_ERROR.getErrorCode(), ErrorCode.PIN_RESET_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(voucherId)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.VOUCHERID_NULL_ERROR.getErrorCode(), ErrorCode.VOUCHERID_NULL_ERROR.getMsg());
            }
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(true);

        setVoucherId(voucherId);
        CertRequester.getCert(ctx, CERT_TYPE_RSA, 0, new CertRequester.CertCallback() {
            @Override
            public void onSuccess(GdcaCertModel certModel) {
                // The reset goes ahead only if the RSA certificate lookup returned a model and its
                // key file is present on the device; both missing cases report CERT_NOT_EXIST.
                // startPinVerify is called with null auth info.
                if (certModel != null) {
                    if (KeyManager.hasKeyFile(ctx, certModel.getUuid())) {
                        startPinVerify(ctx, null, keyType, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onResultError(ErrorCode.CERT_NOT_EXIST.getErrorCode(), ErrorCode.CERT_NOT_EXIST.getMsg());
                        }
                    }


                } else {
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.CERT_NOT_EXIST.getErrorCode(), ErrorCode.CERT_NOT_EXIST.getMsg());
                    }
                }

            }

            @Override
            public void onError(int code, String errorMsg) {
                callBack.onResultError(code, errorMsg);
            }
        });

    }

    private void checkRealAuth(final Context ctx,
                               final String keyType,
                               final GdcaResultListener callBack) {
        try {
            // Queries the auth status for the voucher held in the static field, not one passed in.
            NetworkApi.queryPartnerAuthStatus(ctx, voucherId, new RequestCallBack() {
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        Gson g = new Gson();
                        PersonAuthInfo personAuthInfo = g.fromJson(
                                responseContent.getContent(), PersonAuthInfo.class);
                        // Only realAuth 1 continues to startPinVerify with the decoded info; any
                        // other value reports AUTH_ERROR.
                        if (personAuthInfo.getRealAuth() == 1) {
                            startPinVerify(ctx, personAuthInfo, keyType, callBack);
                        } else {
                            callBack.onResultError(ErrorCode.AUTH_ERROR.getErrorCode(), ErrorCode.AUTH_ERROR.getMsg());
                        }
                    } else {
                        callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    LoadingDialogManager.getInstance().dismiss();
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startPinVerify(final Context ctx,
                                final PersonAuthInfo info,
                                final String keyType,
                                final GdcaResultListener callBack) {
        // The fixed text is compared with CertAuthMode.Ocr's toString. A match takes the SMS-code
        // path; otherwise CertAuthManager.startAuth runs with the given info, which is null when
        // reached from resetPin.
        if ("OcrAndFaceplus".equals(CertAuthMode.Ocr.toString())) {
            // Verifies an SMS code for the static voucher, with 1 as the third argument. Status 1
            // stores the returned data as smsCodeValidUuid before the reset starts, because that
            // is the order of the steps below.
            PinManager.getInstance().verifySmsCode(ctx, voucherId, 1, new PinManager.PinSmsCallback() {
                @Override
                public void onResult(int status, String data) {
                    if (status == 1) {
                        SdkManager.setSmsCodeValidUuid(data);
                        // PIN reset with 0 and the caller's keyType. resultCode 1 reports success
                        // with an empty string; any other code reports the SDK code and message,
                        // and both close the dialog.
                        PinManager.getInstance().resetPin(ctx, 0, keyType, new PinManager.PinSignCallback() {
                            @Override
                            public void onResult(int resultCode, int SDKCode, String errorMsg) {
                                if (resultCode == 1) {
                                    LoadingDialogManager.getInstance().dismiss();
                                    if (callBack != null) {
                                        callBack.onResultSuccess("");
                                    }
                                } else {
                                    LoadingDialogManager.getInstance().dismiss();
                                    if (callBack != null) {
                                        callBack.onResultError(SDKCode, errorMsg);
                                    }
                                }
                            }
                        });
                    } else {
                        // Any SMS status other than 1 is reported as a user cancel after closing
                        // the dialog.
                        LoadingDialogManager.getInstance().dismiss();
                        if (callBack != null) {
                            callBack.onResultError(ErrorCode.USER_CANCEL_CODE.getErrorCode(), ErrorCode.USER_CANCEL_CODE.getMsg());
                        }
                    }
                }
            });
        } else {
            CertAuthManager.getInstance().startAuth(ctx, info, keyType, callBack);
        }


    }

    public void openPdf(
            Context context,
            String path) {
        this.openPdf(context, path, null);
    }

    public void openPdf(
            Context context,
            String path,
            String password) {
    }

    /**
     * 活体检验（Webank方式）
     */
    public void deepLivingCheck(
            final Context ctx,
            final String name,
            final String idNO,
            String bizNo,
            final GdcaResultListener callBack) {
        // Same kind of gate, here against a single CertAuthMode constant.
        if (!"OcrAndFaceplus".equals(CertAuthMode.Webank.toString())) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.FUNCTION_NOT_PUBLIC.getErrorCode(), ErrorCode.FUNCTION_NOT_PUBLIC.getMsg());
            }
            return;
        }
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // name and idNO must be non-empty, and both report PARAMETER_NULL_ERROR with its plain
        // message. bizNo is passed to the checker without being checked here.
        if (StringUtil.isEmpty(name)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(idNO)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }
        LoadingDialogManager.getInstance().setShowProgress(true);

        DeepLivenessChecker.getInstance().check(ctx, name, idNO, bizNo, callBack);

    }

    /**
     * 活体检验
     */
    public void easyLivingCheck(
            Context ctx,
            String bizNo,
            final String imgBase64,
            final String name,
            final String certNo,
            final GdcaResultListener callBack) {
        // Gate against two CertAuthMode constants, followed by the login check. After that, bizNo,
        // imgBase64, name and certNo must each be non-empty, in that order.
        if (!"OcrAndFaceplus".equals(CertAuthMode.Faceplus.toString()) &&
                !"OcrAndFaceplus".equals(CertAuthMode.OcrOrFaceplus.toString())) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.FUNCTION_NOT_PUBLIC.getErrorCode(), ErrorCode.FUNCTION_NOT_PUBLIC.getMsg());
            }
            return;
        }
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }
        if (StringUtil.isEmpty(bizNo)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "唯一业务流水号" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(imgBase64)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(name)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(certNo)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }



        LoadingDialogManager.getInstance().setShowProgress(true);
        // A voucher is obtained for bizNo with no phone number, stored globally, and passed with
        // the image and identity data to EasyLivenessChecker. Voucher errors go to the same
        // listener.
        getVoucherId(ctx, bizNo, null, new GdcaResultListener() {
            @Override
            public void onResultSuccess(String description) {
                SdkManager.setVoucherId(description);
                EasyLivenessChecker.getInstance().check(ctx, SdkManager.voucherId, imgBase64, name, certNo, callBack);

            }

            @Override
            public void onResultError(int errorCode, String description) {
                if (callBack != null) {
                    callBack.onResultError(errorCode, description);
                }
            }
        });

    }


    /**
     * 由客户系统生成唯一业务流水号，传入作为参数获取voucherId，该凭证号用于在后续需要使用证书相关操作时进行证书证明。
     * 传入手机号时，若该手机号已存在凭证号则返回错误。
     *
     * @param ctx      control
     * @param bizNo    客户系统生成的唯一业务流水号
     * @param phoneNo  手机号码
     * @param callBack 回调接口
     */
    public void getVoucherId(
            final Context ctx,
            String bizNo,
            final String phoneNo,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(bizNo)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "唯一业务流水号" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        // When a phone number is given, the lookup by phone runs first. A found voucher means one
        // already exists and is reported as VOUCHERID_ALREADY_EXISTS_ERROR; any lookup error,
        // including network errors, falls through to creating a new voucher.
        if (!TextUtils.isEmpty(phoneNo)) {
            getVoucherIdWithPhoneNo(ctx, phoneNo, new GdcaResultListener() {
                @Override
                public void onResultSuccess(String description) {
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.VOUCHERID_ALREADY_EXISTS_ERROR.getErrorCode(), "当前手机号已存在凭证号，请勿重复生成！");
                    }
                }

                @Override
                public void onResultError(int errorCode, String description) {
                    // The new voucher's result is relayed unchanged; the lookup error that led
                    // here is not reported.
                    fetchVoucherId(ctx, bizNo, phoneNo, new GdcaResultListener() {
                        @Override
                        public void onResultSuccess(String description) {
                            if (callBack != null) {
                                callBack.onResultSuccess(description);
                            }
                        }

                        @Override
                        public void onResultError(int errorCode, String description) {
                            if (callBack != null) {
                                callBack.onResultError(errorCode, description);
                            }
                        }
                    });
                }
            });
        } else {
            // Without a phone number the voucher is fetched directly, and the empty or null phone
            // value is passed along as is.
            fetchVoucherId(ctx, bizNo, phoneNo, callBack);
        }
    }

    private void fetchVoucherId(
            final Context ctx,
            final String bizNo,
            final String phoneNo,
            final GdcaResultListener callBack) {
        // No login check here, since its callers have already done one.
        LoadingDialogManager.getInstance().setShowProgress(true);
        try {
            PhoneApi.getVoucherId(ctx, bizNo, phoneNo, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        String voucherId = null;
                        try {
                            // The content must be JSON with a non-empty voucherId. A missing or
                            // empty value reports OTHER_ERROR, and unparsable content reports
                            // JSON_ERROR.
                            JSONObject resObj = new JSONObject(responseContent.getContent());
                            if (resObj.has("voucherId")) {
                                voucherId = resObj.optString("voucherId");
                            }
                            if (!StringUtil.isEmpty(voucherId)) {
                                if (callBack != null) {
                                    callBack.onResultSuccess(voucherId);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), ErrorCode.OTHER_ERROR.getMsg());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onResultError(ErrorCode.JSON_ERROR.getErrorCode(), ErrorCode.JSON_ERROR.getMsg());
                            }
                        }

                    } else if (callBack != null) {
                        callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    super.onTimeout(isTimeout, message);
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }
            });
        } catch (Exception e1) {
            // An exception while building the request is only printed, and the listener receives
            // no callback.
            e1.printStackTrace();
        }

    }

    /**
     * 根据手机号获取voucherId
     */
    public void getVoucherIdWithPhoneNo(
            final Context ctx,
            String phoneNo,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(phoneNo)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        LoadingDialogManager.getInstance().setShowProgress(true);
        try {
            // Response handling matches fetchVoucherId: a non-empty voucherId is success, an empty
            // one is OTHER_ERROR, and bad JSON is JSON_ERROR.
            PhoneApi.getVoucherIdByPhone(ctx, phoneNo, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        String voucherId = null;
                        try {
                            JSONObject resObj = new JSONObject(responseContent.getContent());
                            if (resObj.has("voucherId")) {
                                voucherId = resObj.optString("voucherId");
                            }
                            if (!StringUtil.isEmpty(voucherId)) {
                                if (callBack != null) {
                                    callBack.onResultSuccess(voucherId);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), ErrorCode.OTHER_ERROR.getMsg());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onResultError(ErrorCode.JSON_ERROR.getErrorCode(), ErrorCode.JSON_ERROR.getMsg());
                            }
                        }

                    } else if (callBack != null) {
                        callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    super.onTimeout(isTimeout, message);
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 已有凭证号补充手机号
     *
     * @param ctx       control
     * @param voucherId 已有凭证号
     * @param phoneNo   手机号码
     * @param callBack  回调接口
     */
    public void appendPhoneNo(
            final Context ctx,
            String voucherId,
            String phoneNo,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(voucherId)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.VOUCHERID_NULL_ERROR.getErrorCode(), ErrorCode.VOUCHERID_NULL_ERROR.getMsg());
            }
            return;
        }

        if (StringUtil.isEmpty(phoneNo)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        LoadingDialogManager.getInstance().setShowProgress(true);
        try {
            PhoneApi.appendPhoneNo(ctx, voucherId, phoneNo, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {

                        if (callBack != null) {
                            // A successful response always reports the same fixed confirmation
                            // text, whatever the server returned.
                            callBack.onResultSuccess("凭证号补充手机号成功");
                        }

                    } else {
                        callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    super.onTimeout(isTimeout, message);
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }


    private void requestSignHash(final Context context,
                                 final String clientId,
                                 final String tranSeq,
                                 final String appId,
                                 final String pdfId,
                                 final String stampImg,
                                 final String signPositon,
                                 final GdcaCertModel certModel,
                                 final boolean isProgressbar,
                                 final GdcaResultListener callBack) {
        try {
            // Asks the server for a hash to sign, sending the business identifiers, the stamp
            // image, the position and the certificate's signing certificate.
            SignApi.getSignHash(context, clientId, tranSeq, appId, pdfId,
                    stampImg, signPositon,
                    certModel.getSignCert(),
                    new RequestCallBack() {
                        @Override
                        public void onBefore() {
                            super.onBefore();
                            // The dialog is shown and closed around this request only when
                            // isProgressbar is true.
                            if (isProgressbar) {
                                LoadingDialogManager.getInstance().show(context);
                            }
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            if (isProgressbar) {
                                LoadingDialogManager.getInstance().dismiss();
                            }
                        }

                        public void onSuccess(ResponseContent responseContent) throws JSONException {
                            if (responseContent.isSuccess()) {
                                JSONObject resObj = new JSONObject(responseContent.getContent());
                                // optString with a default of "" turns a missing field into an
                                // empty string, so sessionId and signHash must both be present and
                                // non-empty; otherwise OTHER_ERROR is reported.
                                String sessionId = resObj.optString("sessionId", "");
                                String signHash = resObj.optString("signHash", "");
                                if (StringUtil.isEmpty(sessionId) || StringUtil.isEmpty(signHash)) {
                                    callBack.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), ErrorCode.OTHER_ERROR.getMsg());
                                } else {
                                    // Arguments are positional: the literal true lands in
                                    // sendSignHash's isProgressbar parameter, and the caller's
                                    // isProgressbar lands in showLoading.
                                    sendSignHash(context, clientId, tranSeq, appId
                                            , certModel.getUuid(), sessionId, signHash
                                            , true, isProgressbar, callBack);
                                }

                            } else {
                                callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            if (callBack != null) {
                                callBack.onResultError(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onError(int statusCode, Call call, Exception e) {
                            if (callBack != null) {
                                callBack.onResultError(statusCode, e.getMessage());
                            }
                        }

                        public void onTimeout(boolean isTimeout, String message) {
                            super.onTimeout(isTimeout, message);
                            if (callBack != null) {
                                callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                            }
                        }
                    });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

private void sendSignHash(
        final Context context,
        final String clientId,
        final String tranSeq,
        final String appId,
        final String certUuid,
        final String sessionId,
        final String signHash,
        final boolean isProgressbar,
        final boolean showLoading,
        final GdcaResultListener callBack) {
    // SignTaskRequester receives both the caller's listener and its own Callback. Through that
    // Callback, resultCode 1 becomes onResultSuccess with an empty string, and any other code
    // becomes onResultError.
    SignTaskRequester.getInstance().sign(
            context, clientId, tranSeq, appId, certUuid, sessionId, signHash,
            isProgressbar, showLoading, callBack,
            new SignTaskRequester.Callback() {
                public void onResult(int resultCode, int errorCode, String errorMsg) {
                    if (resultCode == 1) {
                        if (callBack != null) {
                            callBack.onResultSuccess("");
                        }
                    } else if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }
            });
}

    /**
     * 使用给定的证书加密数据
     * @param signData 加密数据
     * @param certModel 证书原文对象
     * @param callBack 请求回调
     */
    public void SM2EncryptWithCert(String signData
            , GdcaCertModel certModel
            , GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // After the login check, encryption is left to SM2Crypto with the given certificate model,
        // which reports through the same listener.
        SM2Crypto.encrypt(signData, certModel, callBack);

}

    /**
     * 使用给定的证书解密数据
     * @param context 控制器
     * @param encodeData 加密数据
     * @param certModel 证书原文对象
     * @param autoFinish 是否自动结束
     * @param callBack 请求回调
     */
    public void SM2Decrypt(
            final Context context,
            final String encodeData,
            final GdcaCertModel certModel,
            boolean autoFinish,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // Decryption uses the certificate's uuid and keyId together with autoFinish, and SM2Crypto
        // reports through the same listener.
        SM2Crypto.decrypt(context, certModel.getUuid(), certModel.getKeyId(), encodeData, autoFinish
                , callBack);
    }

    /**
     * 传入唯一业务流水号或机构经办人员手机号获取机构voucherId。
     *
     * @param ctx      control
     * @param phoneNo  机构经办人员手机号
     * @param bizNo    客户系统生成的唯一业务流水号
     * @param callBack 回调接口
     */
    public void getOrgVoucherId(
            final Context ctx,
            String phoneNo,
            String bizNo,
            final GdcaResultListener callBack) {
        if (!loginChecked) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.SDK_CHECK_ERROR.getErrorCode(), ErrorCode.SDK_CHECK_ERROR.getMsg());
            }
            return;
        }

        // At least one of bizNo and phoneNo must be non-empty; either one alone is enough.
        if (StringUtil.isEmpty(bizNo) && StringUtil.isEmpty(phoneNo)) {
            if (callBack != null) {
                callBack.onResultError(ErrorCode.PARAMETER_NULL_ERROR.getErrorCode(), "唯一业务流水号或手机号" + ErrorCode.PARAMETER_NULL_ERROR.getMsg());
            }
            return;
        }

        LoadingDialogManager.getInstance().setShowProgress(true);

        try {
            // The parameter order differs from this method's signature: PhoneApi receives bizNo
            // first, then phoneNo. The response needs a non-empty voucherId, as in fetchVoucherId.
            PhoneApi.getOrgVoucherId(ctx, bizNo, phoneNo, new RequestCallBack() {
                @Override
                public void onSuccess(ResponseContent responseContent) {
                    if (responseContent.isSuccess()) {
                        String voucherId = null;
                        try {
                            JSONObject resObj = new JSONObject(responseContent.getContent());
                            if (resObj.has("voucherId")) {
                                voucherId = resObj.optString("voucherId");
                            }
                            if (!StringUtil.isEmpty(voucherId)) {
                                if (callBack != null) {
                                    callBack.onResultSuccess(voucherId);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onResultError(ErrorCode.OTHER_ERROR.getErrorCode(), ErrorCode.OTHER_ERROR.getMsg());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onResultError(ErrorCode.JSON_ERROR.getErrorCode(), ErrorCode.JSON_ERROR.getMsg());
                            }
                        }

                    } else if (callBack != null) {
                        callBack.onResultError(responseContent.getCode(), responseContent.getMessage());
                    }
                }

                public void onError(int statusCode, Call call, Exception e) {
                    if (callBack != null) {
                        callBack.onResultError(statusCode, e.getMessage());
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onResultError(errorCode, errorMsg);
                    }
                }

                public void onTimeout(boolean isTimeout, String message) {
                    super.onTimeout(isTimeout, message);
                    if (callBack != null) {
                        callBack.onResultError(ErrorCode.NETWORK_TIMEOUT_ERROR.getErrorCode(), ErrorCode.NETWORK_TIMEOUT_ERROR.getMsg());
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
