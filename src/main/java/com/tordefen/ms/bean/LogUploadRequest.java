/*
 * Upload body that carries five @Expose header fields and the list of actions, which starts empty.
 * logBasicInfo has no @Expose, so a Gson instance that only serializes exposed fields leaves it
 * out.
 */
package com.tordefen.ms.bean;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class LogUploadRequest {

    @Expose
    public String tel;

    @Expose
    public String uuid;

    @Expose
    public String os;

    @Expose
    public String brand;

    @Expose
    public String version;

    @Expose
    public List<LogActionInfo> actions = new ArrayList<LogActionInfo>();

    public LogBasicInfo logBasicInfo;
}
