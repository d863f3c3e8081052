/*
 * Serializable value holder for an SMS command: a function name, the prefix, input and suffix
 * parts, and a type saying whether the user must supply input. It has only plain getters and
 * setters and does no validation; with the no-argument constructor every field starts as null.
 */
package com.tordefen.ms.ui.iLife;

import java.io.Serializable;

public class ServiceUseSmsCode implements Serializable
{
    /**
     * Keeping this value fixed keeps serialized instances readable after the class changes.
     */
    private static final long       serialVersionUID = 1008660260043810077L;
    private String                  prefixCode;
    private String                  inputCode;
    private String                  suffixCode;
    private ServiceUseSmsType       smsCodeType;
    /**
     * Public, although it also has a getter and setter.
     */
    public String                   smsFunctionName;

    /**
     * Tells whether the command needs no input from the user or needs user input.
     */
    public enum ServiceUseSmsType
    {
        ServiceUseSmsTypeNoInput,
        ServiceUseSmsTypeNeedInput
    };

    /**
     * Leaves every field null until the setters are called.
     */
    public ServiceUseSmsCode()
    {
        super();
    }

    public ServiceUseSmsCode(String smsFunctionName, String prefixCode, String inputCode, String suffixCode, ServiceUseSmsType smsCodeType)
    {
        super();
        this.smsFunctionName = smsFunctionName;
        this.prefixCode = prefixCode;
        this.inputCode = inputCode;
        this.suffixCode = suffixCode;
        this.smsCodeType = smsCodeType;

    }

    public String getPrefixCode()
    {
        return prefixCode;
    }

    public void setPrefixCode(String prefixCode)
    {
        this.prefixCode = prefixCode;
    }

    public String getInputCode()
    {
        return inputCode;
    }

    public void setInputCode(String inputCode)
    {
        this.inputCode = inputCode;
    }

    public String getSuffixCode()
    {
        return suffixCode;
    }

    public void setSuffixCode(String suffixCode)
    {
        this.suffixCode = suffixCode;
    }

    public ServiceUseSmsType getSmsCodeType()
    {
        return smsCodeType;
    }

    public void setSmsCodeType(ServiceUseSmsType smsCodeType)
    {
        this.smsCodeType = smsCodeType;
    }

    public String getSmsFunctionName()
    {
        return smsFunctionName;
    }

    public void setSmsFunctionName(String smsFunctionName)
    {
        this.smsFunctionName = smsFunctionName;
    }

}
