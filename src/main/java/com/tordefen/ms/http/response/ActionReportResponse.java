/*
 * A report reply with status, interval and message exposed to Gson. It does not extend
 * BaseResponse, and isOK is true only when status is exactly "0".
 */
package com.tordefen.ms.http.response;

import com.google.gson.annotations.Expose;
import com.tordefen.ms.util.StringUtil;

/**
 * 上报响应实体
 */

public class ActionReportResponse{
    @Expose
    public String status;
    @Expose
    public String interval;
    @Expose
    public String message;

    public boolean isOK() {

        if (!StringUtil.isNull(status) && "0".equals(status)) {
            return true;
        } else {
            return false;
        }
    }
}
