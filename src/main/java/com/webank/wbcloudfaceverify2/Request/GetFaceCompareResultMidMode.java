/*
 * Builds a face-compare request and posts it to url with WeHttp, delivering the reply, parsed as
 * GetResultMidModeResponse, to the callback. Unlike the easy mode, it also carries a source photo
 * type and string, an active type and caller-supplied device info. The constructor fills only the
 * fields taken from Param, and requestExec sets the rest before posting.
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

public class GetFaceCompareResultMidMode {

    public static void requestExec(String url,String sourcePhotoType,String sourcePhotoStr,boolean isVideoNull,String videoPath,String photoPath,String activeType,String deviceInfo , WeReq.WeCallback<GetResultMidModeResponse> callback){
        RequestParam param = new RequestParam();
        param.sourcePhotoType = sourcePhotoType;
        param.sourcePhotoStr = sourcePhotoStr;
        // The constructor leaves deviceInfo unset. It is filled here through
        // Param.updateDeviceInfo, so the posted value is whatever that call returns for the
        // caller's string.
        param.deviceInfo = Param.updateDeviceInfo(deviceInfo);
        param.activeType = activeType;
        // As in the easy mode, a true isVideoNull leaves videoFile null and ignores videoPath,
        // while photoPath must be non-null for new File.
        if(isVideoNull){
            param.videoFile = null;
        }else{
            param.videoFile = new File(videoPath);
        }
        param.photoFile = new File(photoPath);
        WeHttp.post(url).body(param).execute(GetResultMidModeResponse.class,callback);
    }

    public static class RequestParam extends Param {
        // 防重请求号
        public String csrfToken;
        // 原始照类型：
        public String sourcePhotoType;
        // 原始照片字符串
        public String sourcePhotoStr;
        // 订单号
        public String orderNo;
        // 设备信息
        public String deviceInfo;
        // 接口版本
        public String version;
        // 活体类型：
        public String activeType;

        // 姓名
        public String name;
        // 证件类型
        public String idType;
        // 证件号码
        public String idNo;

        public File photoFile;

        public File videoFile;

        /**
         * Leaves deviceInfo, activeType, sourcePhotoType and sourcePhotoStr null, so a param built
         * outside requestExec must set them itself before toJson.
         */
        public RequestParam () {
            this.csrfToken = Param.getCsrfToken();
            this.version = Param.getVersion();
            this.orderNo = Param.getOrderNo();
            this.name = Param.getName();
            this.idType = Param.getIdType();
            this.idNo = Param.getIdNo();
        }

        /**
         * Writes the ten string fields; photoFile and videoFile are not part of the JSON.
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
            paramMap.put("activeType",activeType);
            paramMap.put("sourcePhotoType",sourcePhotoType);
            paramMap.put("sourcePhotoStr",sourcePhotoStr);
            JSONObject jsonParamObject = new JSONObject(paramMap);
            return jsonParamObject.toString();
        }
    }
    public static class GetResultMidModeResponse extends BaseResponse<Result>{

    }

    public static class Result implements Serializable{
        public String faceCode;
        public String faceMsg;
        public String retry;
        public String sign;
    }
}
