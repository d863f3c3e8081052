package com.tordefen.ms.util;

/**
 * <p>Description: DES加解密工具类</p>
 * <p>调用方（手机阅读的"更多阅读内容"）只构造它，链接中的号码由TripleDES加密</p>
 */
public class DesUtil {
}
