/*
 * Fetches text over HTTP and HTTPS, decodes it as GBK, and offers network-state checks, regex and
 * XML-escaping helpers, and remote image loading. Creating an instance replaces the process-wide
 * default HTTPS socket factory, and the GET and POST methods are synchronized on the instance, so
 * calls that share one object run one at a time. The static isCmwap flag is shared by every
 * instance: while it is true, requests go through a fixed HTTP proxy with a longer connect
 * timeout, and an UnknownHostException in either request method clears it. Failed requests return
 * null instead of throwing, and doGetHttpString wraps the GET path with retries.
 */
package com.tordefen.ms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tordefen.ms.ui.application.BMCCService2xApplication;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtil {

    /**
     * Sets the default socket factory for every HttpsURLConnection opened afterwards in the
     * process, not just those made here; if the TLS context cannot be built, the exception is
     * swallowed and the existing default stays in place.
     */
    public HttpUtil() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");

            // null trust managers select the platform's default certificate checks
            sslContext.init(null, null, new SecureRandom());

        } catch (GeneralSecurityException gse) {
        }

        if (sslContext != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
    }

    /**
     * 是否是cmwap接入点
     */
    public static boolean isCmwap = false;
    private static Proxy proxy = null;
    
    /**
     * Builds the proxy for a fixed address on first use and caches it in the static field, so all
     * instances share one Proxy object.
     */
    private static Proxy getProxy(){
        if (proxy == null) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
        }
        return proxy;
    }
    
    /**
     * Performs a GET and returns the body as GBK text after replaceSpecialCharForXml. It returns
     * null on a malformed URL or on any I/O failure, including statuses that make getInputStream
     * throw. The read timeout is 30 seconds in both modes; the connect timeout is 45 seconds
     * through the proxy and 30 seconds direct.
     */
    public synchronized String getHttpString(String url) {
        URL imgURL = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        HttpURLConnection conn = null;
        try {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(HttpUtil.class, url);
            }
            imgURL = new URL(url);
            if (isCmwap){
                conn = (HttpURLConnection) imgURL.openConnection(getProxy());
                conn.setConnectTimeout(45*1000);
            } else {
                conn = (HttpURLConnection) imgURL.openConnection();
                conn.setConnectTimeout(30*1000);
            }
            conn.setReadTimeout(30 * 1000);
            is = conn.getInputStream();
            baos = new ByteArrayOutputStream();
            byte[] buf = null;
            int dataLen = conn.getContentLength();
            // A content length of -1 means the server sent none, so bytes are copied one at a time
            // until end of stream. Otherwise exactly that many bytes are read, and a body shorter
            // than the header claims raises EOFException, so the method returns null. A length of
            // 0 yields an empty string.
            if (-1 == dataLen) {
                int ch;
                while (true) {
                    ch = is.read();
                    if (-1 == ch) {
                        break;
                    }
                    baos.write((char)ch);
                }
                buf = baos.toByteArray();
                baos.close();
            } else {
                buf = new byte[dataLen];
                DataInputStream dp = new DataInputStream(is);
                dp.readFully(buf);
                dp.close();
            }

            // Every response is decoded as GBK. The escaping step then rewrites bullets, <br/>
            // tags and ampersands, so callers get XML-ready text rather than the raw body.
            String rlt = new String(buf, "GBK");
            rlt = replaceSpecialCharForXml(rlt);
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(HttpUtil.class, rlt);
            }
            Log.d("netdebug", "url=" + url + "         result=" + rlt);
            return rlt;
        } catch (UnknownHostException e) {
            // Clearing the shared flag makes later requests from every instance connect directly
            // rather than through the proxy.
            isCmwap = false;
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is)
                    is.close();
                if (null != conn)
                    conn.disconnect();
                if (null != baos)
                    baos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Calls getHttpString up to three times and stops at the first result that StringUtil.isNull
     * does not flag. If all three are flagged, the third result is returned, and it may be null.
     * Re-entering the synchronized GET on the same instance is allowed because Java monitors are
     * reentrant.
     */
    public synchronized String doGetHttpString(String url) {
        String result = "";

        for (int i = 0; i < 3; i++) {
            result = getHttpString(url);
            if (!StringUtil.isNull(result)) {
                return result;
            }
        }
        return result;
    }

    /**
     * Sends content as a GBK-encoded POST body and returns the response lines joined with no
     * separators, since readLine drops line breaks. Only a 200 status is read; any other status, a
     * malformed URL or an I/O failure returns null. Unlike the GET path, no XML escaping is
     * applied. A null content throws NullPointerException out of the method, because only I/O
     * exceptions are caught.
     */
    public synchronized String doPostHttpString(String strUrl, String content) {
        URL imgURL = null;
        OutputStream os = null;
        BufferedReader in = null;
        HttpURLConnection conn = null;
        try {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.LogD(HttpUtil.class, strUrl);
            }
            imgURL = new URL(strUrl);
            conn = (HttpURLConnection) imgURL.openConnection();
            if (isCmwap){
                conn = (HttpURLConnection) imgURL.openConnection(getProxy());
                conn.setConnectTimeout(45*1000);
            } else {
                conn = (HttpURLConnection) imgURL.openConnection();
                conn.setConnectTimeout(30*1000);
            }
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("POST");

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // The length header counts encoded bytes, not characters: a two-character Chinese
            // string becomes four GBK bytes, so the header reads 4.
            byte[] postData = content.getBytes("GBK");
            conn.setRequestProperty("Content-length", "" + postData.length);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "GBK");

            os = conn.getOutputStream();
            os.write(postData);
            os.close();

            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                StringBuffer sb = new StringBuffer();
                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "GBK"));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                return sb.toString();
            }
        } catch (UnknownHostException e) {
            isCmwap = false;
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != os)
                    os.close();
                if (null != in)
                    in.close();
                if (null != conn)
                    conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 检测网络是否可用
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without a ConnectivityManager, the check falls back to Wi-Fi alone. It returns true only
        // when Wi-Fi is enabled and has a nonzero IP address, and missing connection info counts
        // as zero.
        if (connectivityManager == null) {
            WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int ipAddress = 0;
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                ipAddress = 0;
            } else {
                ipAddress = wifiInfo.getIpAddress();
            }
            if (mWifiManager.isWifiEnabled() && ipAddress != 0) {
                return true;
            } else {
                return false;
            }

        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // An active, available network counts only if it is Wi-Fi or mobile; any other type,
            // or no active network, falls through to false.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                int type = activeNetworkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return true;
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return true;
                }
            }
        }

        return false;
    }
    
    /**
     * Compiles regex on every call and replaces all matches. destStr is a Matcher replacement
     * string, so a $ or backslash in it acts as a group reference or an escape. Any null argument
     * returns null.
     */
    public static String replaceForRegex(String srcStr, String destStr, String regex) {

        if (null == srcStr || null == destStr || null == regex) {
            return null;
        }

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(srcStr);

        return matcher.replaceAll(destStr);
    }
    
    /**
     * 替换不能显示的字符串,<br/>转换为转行,&amp; -> &   &->&amp;
     */
    public static String replaceSpecialCharForXml(String xml) {
        String destXml = xml.replaceAll("\u2022", "\u00B7");
        destXml = destXml.replace("<br/>", "\n");
        // Order matters: existing "&amp;" is first collapsed to "&", then every "&" is escaped, so
        // "a&amp;b" and "a&b" both end as "a&amp;b" instead of double-escaping.
        destXml = destXml.replaceAll("&amp;", "&");
        destXml = destXml.replaceAll("&", "&amp;");
        return destXml;
    }

    /**
     * 获取网络图片
     */
    public static Bitmap getRemoteImage(URL imgURL) {
        // Downloads the whole image into memory before decoding. It returns null when the
        // connection fails, when the stream is null, or when BitmapFactory cannot decode the
        // bytes, since every exception is caught and a failed decode yields null.
        Bitmap bitmap = null;
        try {
            URLConnection conn = imgURL.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            if (is == null) {
                throw new RuntimeException("stream is null");
            } else {
                byte[] data = readStream(is);
                if (data != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // Each call allocates its own decode scratch buffer of 3 × 1024 × 1024 =
                    // 3,145,728 bytes.
                    options.inTempStorage=new byte[3*1024*1024];
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,options);
                }
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /** 
     * 从输入流中获取字节数组 
     */  
    public static byte[] readStream(InputStream inStream) throws Exception {  
        // Copies the stream in 1024-byte chunks until read returns -1, then closes the stream
        // itself, so the caller's stream is already closed on return. An empty stream yields an
        // empty array.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        while( (len=inStream.read(buffer)) != -1) {  
            outStream.write(buffer, 0, len);  
            outStream.flush();
        }  
        outStream.close();  
        inStream.close();  
        return outStream.toByteArray();  
    }
    
    /**
     * 是否是cmwap接入点
     */
    public static boolean isCMWAP() {
        // Looks up the mobile network through the application singleton and returns true only when
        // its extra info is exactly "cmwap", matched case-sensitively. No mobile network returns
        // false. It only reports the state and does not set isCmwap.
        ConnectivityManager conManager = (ConnectivityManager) BMCCService2xApplication
                .getApplicationInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null) {
            return false;
        }
        String currentAPN = info.getExtraInfo();
        
        if (currentAPN != null && currentAPN != "" && currentAPN.equals("cmwap")) {
            return true;
        }
        return false;
    }
}
