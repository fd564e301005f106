/*
 * Supplies the account name and password that VersionUpdateUtil passes to CommonUtil.selects with
 * each server query.
 */
package com.daldatra.android.text;

/**
 * 访问服务器账号和请求密码。
 */
public class Info {
	String Use = "USERNAME_PLACEHOLDER";
	String Pass ="PASSWORD_PLACEHOLDER";
	
	public String getUse(){
		return Use;
	}
	public String getPass(){
		return Pass;
	}
}
