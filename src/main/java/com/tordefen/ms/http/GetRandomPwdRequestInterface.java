/*
 * Takes a cell phone and a password string and returns a ResultInfoBean, which comes from the bean
 * package rather than the response package.
 */
package com.tordefen.ms.http;

import com.tordefen.ms.bean.ResultInfoBean;

public interface GetRandomPwdRequestInterface {
	ResultInfoBean getRandomPwd(String cellPhone,String pwd);
}
