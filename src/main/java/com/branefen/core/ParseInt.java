package com.branefen.core;

/**
 * 转换Int值
 */
public class ParseInt {

	/**
	 * 转换Int值
	 * @param str 要转换的字符串
	 * @param DefaultValue 默认值
	 */
	public static int ConvertInt(String str,int DefaultValue){
		// Any unparsable input, including null, returns DefaultValue.
		try{
			DefaultValue = Integer.parseInt(str);
		}
		catch (NumberFormatException e) {
			
		}
		return DefaultValue;
	}
}
