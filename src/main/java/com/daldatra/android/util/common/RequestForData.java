/*
 * Calls a SOAP 1.1 method over HTTP POST and turns the DataSet text inside its result element into
 * a DataSetList. The request XML is escaped into an xml element, and optional bytes go into a data
 * element as Base64. The answer is parsed twice: once as the envelope, then again as the DataSet
 * text found in the result.
 */
package com.daldatra.android.util.common;

import android.util.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 通过SOAP 1.1调用空气服务, 把返回的DataSet解析为DataSetList.
 */
public class RequestForData {

	/**
	 * @return 结果表; 没有数据行时为空表; 无应答、HTTP错误或SOAP Fault时为null
	 */
	public static DataSetList getResultData(String nameSpace, String methodName, String url,
			String requestXml, byte[] data) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			body.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
					.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
					.append("<").append(methodName).append(" xmlns=\"").append(nameSpace).append("\">")
					.append("<xml>").append(XmlPackage.escape(requestXml)).append("</xml>");
			// Bytes are sent as unwrapped Base64; when data is null the element is left out
			// entirely.
			if (data != null) {
				body.append("<data>").append(Base64.encodeToString(data, Base64.NO_WRAP)).append("</data>");
			}
			body.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
			byte[] out = body.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + nameSpace + methodName + "\"");
			// The body is built in full first, so its byte length is known for fixed-length
			// streaming.
			conn.setFixedLengthStreamingMode(out.length);
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			Document envelope = parse(new InputSource(is));
			is.close();
			// Finds the element named after the method plus Result, in any namespace, for example
			// GetAlertInfoResult. If it is absent, as in a fault response, the method returns
			// null.
			NodeList results = envelope.getElementsByTagNameNS("*", methodName + "Result");
			if (results.getLength() == 0) {
				return null;
			}
			String dataSet = results.item(0).getTextContent().trim();
			DataSetList list = new DataSetList();
			// A blank result means the call worked but returned no rows, so an empty table is
			// returned instead of null.
			if (dataSet.length() == 0) {
				return list;
			}
			// Each element child of the DataSet root is one row, and that row's element children
			// are its column values in order.
			NodeList tables = parse(new InputSource(new StringReader(dataSet))).getDocumentElement().getChildNodes();
			for (int i = 0; i < tables.getLength(); i++) {
				if (tables.item(i).getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				NodeList columns = tables.item(i).getChildNodes();
				// Column names come only from the first row, so valueList stays row-major only
				// while every row lists the same columns in the same order.
				boolean first = list.nameList.isEmpty();
				for (int j = 0; j < columns.getLength(); j++) {
					if (columns.item(j).getNodeType() == Node.ELEMENT_NODE) {
						Element column = (Element) columns.item(j);
						if (first) {
							list.nameList.add(column.getTagName());
						}
						list.valueList.add(column.getTextContent());
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static Document parse(InputSource source) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(source);
	}
}
