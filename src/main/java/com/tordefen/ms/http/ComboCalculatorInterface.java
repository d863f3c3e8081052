/*
 * Declares the plan-calculator request: a token, brand, preferences, six generic parameters and
 * stackcomb go in, and a ComboCalculatorResponse comes back.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.http.response.ComboCalculatorResponse;

public interface ComboCalculatorInterface {

	/**
	 * 套餐计算器
	 */

	ComboCalculatorResponse comboCalculate(String tokenid, String brand, String preferences, String paramA,
			String paramB, String paramC, String paramD, String paramE, String paramF, String stackcomb);

}
