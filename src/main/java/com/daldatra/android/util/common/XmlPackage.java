/*
 * Builds the request document for a stored procedure call, holding user, password, procedure name,
 * select type and named parameters, with every text value escaped.
 */
package com.daldatra.android.util.common;

import java.util.List;

/**
 * 组装访问存储过程的请求XML.
 */
public class XmlPackage {

	public static String getXmlRequest(String user, String pwd, String functionName, int selectType,
			List<String> paramNames, List<String> paramValues) {
		StringBuilder sb = new StringBuilder();
		sb.append("<request><user>").append(escape(user)).append("</user><password>")
				.append(escape(pwd)).append("</password><procName>").append(escape(functionName))
				.append("</procName><selectType>").append(selectType).append("</selectType><params>");
		if (paramNames != null && paramValues != null) {
			// Pairs names with values by index and stops at the shorter list; if either list is
			// null, params stays empty.
			for (int i = 0; i < paramNames.size() && i < paramValues.size(); i++) {
				sb.append("<param name=\"").append(escape(paramNames.get(i))).append("\">")
						.append(escape(paramValues.get(i))).append("</param>");
			}
		}
		return sb.append("</params></request>").toString();
	}

	/**
	 * Null becomes the empty string. The ampersand is replaced first so the entities added by
	 * later replacements are not escaped a second time.
	 */
	static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
}
