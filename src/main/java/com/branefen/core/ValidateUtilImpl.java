/*
 * Static input checks. Each check returns false for null and uses String.matches, which needs the
 * whole string to fit the pattern, so a partial match fails. isEmpty instead counts null or
 * whitespace-only text as empty.
 */
package com.branefen.core;

/**
 * 输入格式验证
 */
public class ValidateUtilImpl {

	/**
	 * 是否为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 账号：5-16位字母、数字及"_"组合
	 */
	public static boolean CheckUserName(String str) {
		return str != null && str.matches("^[a-zA-Z0-9_]{5,16}$");
	}

	/**
	 * 密码：6-16位字符
	 */
	public static boolean CheckPassword(String str) {
		// \S rejects any whitespace, so "abc 1234" fails even though it has 8 characters.
		return str != null && str.matches("^\\S{6,16}$");
	}

	/**
	 * 邮箱地址
	 */
	public static boolean matchEmail(String str) {
		return str != null && str.matches("^([a-zA-Z0-9_\\-\\.]+)@(([a-zA-Z0-9\\-]+\\.)+)([a-zA-Z]{2,4})$");
	}

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean matchPhone(String str) {
		return str != null && str.matches("^1[0-9]{10}$");
	}

	/**
	 * QQ号码：5-11位数字，不以0开头
	 */
	public static boolean CheckQQ(String str) {
		return str != null && str.matches("^[1-9][0-9]{4,10}$");
	}

	/**
	 * 真实姓名：2-4个汉字
	 */
	public static boolean CheckRealName(String str) {
		return str != null && str.matches("^[\u4e00-\u9fa5]{2,4}$");
	}
}
