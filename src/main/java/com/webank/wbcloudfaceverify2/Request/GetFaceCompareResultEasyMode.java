/*
 * Builds a face-compare request and posts it to url with WeHttp, handing the reply, parsed as
 * GetResultEasyModeResponse, to the callback. The request's string fields come from Param's static
 * getters. Its files come from a photo path and, optionally, a video path. Result is the payload
 * type carried by that response.
 */
package com.webank.wbcloudfaceverify2.Request;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.net.BaseResponse;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the easy-mode compare request, posting it to url.
 */
public class GetFaceCompareResultEasyMode {
    public static void requestExec(String url,boolean isVideoNull,String videoPath,String photoPath , WeReq.WeCallback<GetResultEasyModeResponse> callback){
        RequestParam param = new RequestParam();
        // When isVideoNull is true, videoPath is never read and no video file is attached.
        // photoPath is always used, and new File throws NullPointerException if it is null.
        if(isVideoNull){
            param.videoFile = null;
        }else{
            param.videoFile = new File(videoPath);
        }
        param.photoFile = new File(photoPath);
        WeHttp.post(url).body(param).execute(GetResultEasyModeResponse.class,callback);
    }

    public static class RequestParam extends Param{
        // 防重请求号
        public String csrfToken;
        // 设备信息
        public String deviceInfo;
        // 接口版本
        public String version;
        // 订单号
        public String orderNo;
        // 姓名
        public String name;
        //身份证类型
        public String idType;
        //身份证号码
        public String idNo;

        public File videoFile;

        public File photoFile;

        /**
         * Copies each string field from Param's current values once, at construction, so a param
         * built before Param changes keeps the older values.
         */
        public RequestParam () {
            this.csrfToken = Param.getCsrfToken();
            this.deviceInfo = Param.getDeviceInfo();
            this.version = Param.getVersion();
            this.orderNo = Param.getOrderNo();
            this.name = Param.getName();
            this.idType = Param.getIdType();
            this.idNo = Param.getIdNo();
        }

        /**
         * Serializes only the seven string fields; photoFile and videoFile are left out of the
         * JSON.
         */
        public String toJson(){
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("csrfToken",csrfToken);
            paramMap.put("deviceInfo",deviceInfo);
            paramMap.put("version",version);
            paramMap.put("orderNo",orderNo);
            paramMap.put("name",name);
            paramMap.put("idType",idType);
            paramMap.put("idNo",idNo);
            JSONObject jsonParamObject = new JSONObject(paramMap);
            return jsonParamObject.toString();

        }
    }

    public static class GetResultEasyModeResponse extends BaseResponse<Result>{

    }

    public static class Result implements Serializable{
        public String faceCode;
        public String faceMsg;
        public String retry;
        public String sign;
    }
}
