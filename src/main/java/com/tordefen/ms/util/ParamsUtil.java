/*
 * Reads key=value settings from the params.properties asset. getParams loads the asset as UTF-8
 * text and splits it into lines. getParamsByType returns the rest of the first line containing
 * "channel=" or "version=", and getChannelString treats "0" as no channel. getAppVersionName and
 * isUpdate are separate static helpers that return the installed version name and compare dotted
 * version strings.
 */
package com.tordefen.ms.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 描述：获取params文件中的参数值<br>
 */
public class ParamsUtil
{
	private Context context;

	/**参数类型*/
	private enum ParamType
	{
		channel,version
	}

	/**
	 * @param context
	 */
	public ParamsUtil(Context context)
	{
		this.context = context;
	}

	/**
	 * 获取渠道参数
	 * @return 渠道参数
	 */
	public String getChannelString()
	{
		String result = getParamsByType(ParamType.channel);
		// Only the comparison trims, so "0 " also counts as no channel, while other values come
		// back untrimmed.
		if(result != null && "0".equals(result.trim()))
		{
			result = null;
		}
		return result;
	}

	/**
	 * 获取版本参数
	 * @return 版本参数
	 */
	public String getVersionString()
	{
		return getParamsByType(ParamType.version);
	}

	/**
	 * 根据类型获取参数
	 * @param type 参数类型
	 * @return 参数值
	 */
	private String getParamsByType(ParamType type)
	{
		String result = null;

		String[] params = getParams();
		// A missing or unreadable asset gives null for every type.
		if(params == null || params.length == 0)
		{
			return result;
		}

		// This is the enum constant name plus "=", such as "channel=", and it may match anywhere
		// in a line.
		String flag = type.name()+"=";
		for(String str : params)
		{
			int index = str.indexOf(flag);
			if(index == -1 || index == str.length()-1)//参数值不存在
			{
				continue;
			}
			else
			{
				// For example, "version=2.1" yields "2.1".
				result = str.substring(index + flag.length());
				break;
			}
		}

		return result;
	}

	/**
	 * @return  读取本地assets的params.properties
	 */
	private String[] getParams()
	{
		AssetManager localAssetManager = context.getAssets();
		InputStream inStream  = null;
		String[] params = null;

		try {
			inStream = localAssetManager.open("params.properties");
		} catch (IOException e) {
			e.printStackTrace();
		}

		if(inStream == null)
		{
			return null;
		}
			//文件的存取
		try {
			// The buffer is sized from available() and filled by a single read.
			int lenght = inStream.available();

			byte buffer[] = new byte[lenght];
			inStream.read(buffer);
			String str = EncodingUtils.getString(buffer, "utf-8");
			
			if(str != null)
			{
				params = str.split("\n");
			}

		} catch (Exception e) {
		}finally{
			if(inStream != null)
			{
					try {
						inStream.close();
					} catch (IOException e) {
					}
			}
		}
		return params;
	}


	/**
	 * <p>Title: getAppVersionName</p>
	 * <p>Description: 获取当前应用版本名</p>
	 * @param context 操作该方法的Context
	 * @return 当前应用的versionName
	 */
	public static String getAppVersionName(Context context){
		String versionName = "";
		try
		{
			// 重点就是这里获取PackageManager
			PackageManager pm = context.getPackageManager();
			// 不同就在这里PackageInfo
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// 拿到version
			versionName = pi.versionName;

			// A null or empty versionName and any lookup failure all give the empty string.
			if (versionName == null || versionName.length() <= 0)
			{
				versionName = "";
			}
		}
		catch (Exception e)
		{
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

    /**
     * <p>Title: isUpdate</p>
     * <p>Description: 比较客户端和服务器端版本号大小</p>
     * @param clientVersion 作为被比较的版本号
     * @return true，有新版本
     * 		   false，无新版本
     */
    public static boolean isUpdate( String clientVersion,  String serverVersion)
    {
        // Stays false unless a server part exceeds the matching client part, so equal versions
        // give false.
        boolean update = false;

        // Each part must be a plain integer; otherwise parseInt throws to the caller.
        String[] clientVersionArray = clientVersion.split("\\.");//如："1.0.0.1"
        String[] serverVersionArray = serverVersion.split("\\.");//如："1.2"

        int length = clientVersionArray.length > serverVersionArray.length ? clientVersionArray.length : serverVersionArray.length;
        for (int i = 0; i < length; i++)
        {
            // A part that one version lacks counts as 0, so 1.2 equals 1.2.0.
            int client = i < clientVersionArray.length ? Integer.parseInt(clientVersionArray[i]) : 0;
            int server = i < serverVersionArray.length ? Integer.parseInt(serverVersionArray[i]) : 0;
            //比较版本，从高位起第一个不同的位决定是否有新版本
            if (client < server)
            {
                // For example, client "1.9" against server "1.10" compares 9 < 10 at index 1,
                // giving true, because parts are compared as numbers.
                update = true; //需升级
                break;
            }
            if (client > server)
            {
                // A larger client part ends the loop with false, as with client "2.0" against
                // server "1.9".
                break;
            }
        }

        return update;
    }
}
