/*
 * Holds a content string and three int codes for an invalid parameter, a failed sign check and a
 * passed sign check.
 */
package com.teldetro.alipay;

public class ShResultChecker {
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	String mContent;


	/**
	 * 构造函数
	 * 
	 * @param content
	 *            待检测的字符串
	 * 
	 */
	public ShResultChecker(String content) {
		this.mContent = content;
	}

}
