/*
 * Reads a stored JSON list by parameter name and returns the entry whose tag equals an operation
 * ID.
 */
package com.tordefen.ms.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordefen.ms.bean.ClientParamsJson;
import com.tordefen.ms.preference.ParamsPreference;
import com.tordefen.ms.ui.application.BMCCService2xApplication;

import java.util.Iterator;
import java.util.List;

public class ClientParamsUtil {

	/**
	 * Created once when the class loads, using the application instance, which must already exist
	 * at that point.
	 */
	public static ParamsPreference pp = new ParamsPreference(BMCCService2xApplication.getApplicationInstance());
	
	/**
	 * 根据操作ID获得对应json对象
	 * 
	 * @param type 参数名
	 * @param operationID 操作ID
	 * @return 未找到时返回null
	 */
	public static ClientParamsJson getParamsJson(String type,final String operationID) {
		String clientParamJson = pp.getString(type); 
		if (!StringUtil.isNull(clientParamJson)) {
			Gson gson = new Gson();
			List<ClientParamsJson> jsonBeans = gson.fromJson(clientParamJson, new TypeToken<List<ClientParamsJson>>() {
			}.getType());

			// The first match in list order wins; operationID must be non-null, since equals is
			// called on it.
			for (ClientParamsJson jsonBean : jsonBeans)
				if (operationID.equals(jsonBean.tag))
					return jsonBean;
		}
		return null;
	}

}
