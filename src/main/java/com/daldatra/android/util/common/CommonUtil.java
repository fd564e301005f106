/*
 * Gathers helpers used across the app: web-service calls, a network check, an exit dialog, date
 * strings, bitmap scaling and Base64 file encoding. selects and datasetlistUpdata both wrap their
 * arguments with XmlPackage.getXmlRequest and hand the XML to RequestForData.getResultData at
 * endPoint plus /MyService.asmx?wsdl. They differ only in the remote method name and in whether a
 * byte array goes along. Each date helper builds its own yyyy-MM-dd HH:mm:ss formatter, so no
 * formatter is shared between calls.
 */
package com.daldatra.android.util.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.daldatra.android.util.interfa.BaseCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**  
* common community的相关处理.  
*/
public class CommonUtil implements BaseCommonUtil {

	/**
	 * Public and static so that VersionUpdateUtil can put it in front of a download path; both
	 * service calls below append /MyService.asmx?wsdl to it.
	 */
	public static String endPoint = "https://air-service.example:10010";
	String nameSpace = "http://webservice.example/";
	String methodName = "getDataFromProc"; // 查询
	String  getuploadFile = "getFileFromProc"; // 上传
	
	public CommonUtil() {

	}


	/**
	 * 上传
	 * @param username
	 * @param pwd
	 * @param functionname
	 * @param style
	 * @param params
	 * @param paramvalue
	 * @param data
	 * @return DataSetList
	 */
	@Override
	public DataSetList datasetlistUpdata(
			String username, String pwd, String functionname, int style,
			List<String> params, List<String> paramvalue, byte[] data) {
		DataSetList list = new DataSetList();
		// Builds the same request XML as selects, but sends it to getFileFromProc with data
		// attached.
		String sqlxml = XmlPackage.getXmlRequest(username, pwd,
				functionname, style, params, paramvalue);
		list = RequestForData.getResultData(nameSpace, getuploadFile,
				endPoint + "/MyService.asmx?wsdl", sqlxml,data);
		return list;
	}

	/**
	 * 查询
	 * @param username
	 * @param pwd
	 * @param functionname
	 * @param style
	 * @param params
	 * @param paramvalue
	 * @return DataSetList
	 */
	@Override
	public DataSetList selects(String username, String pwd,
			String functionname, int style, List<String> params,
			List<String> paramvalue) {
		
		  DataSetList list = new DataSetList();   
		  String sqlxml = XmlPackage.getXmlRequest(username, pwd, functionname, style, params, paramvalue);
		  // No payload here: null takes the place of the byte array that the upload passes.
		  list =RequestForData.getResultData(nameSpace, methodName, endPoint + "/MyService.asmx?wsdl", sqlxml,null);
			return list;
	}

	
	
	@Override
	public boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// With no connectivity service the method falls through to false.
		if (cm == null) {
		} else {
			// 如果仅仅是用来判断网络连接 则可以使用 cm.getActiveNetworkInfo().isAvailable();

			NetworkInfo[] info = cm.getAllNetworkInfo();

			if (info != null) {

				for (int i = 0; i < info.length; i++) {

					// Returns true as soon as any network reports CONNECTED; networks that are
					// connecting or disconnected do not count.
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;

					}

				}

			}

		}

		return false;
	}

	@Override
	public void exitApplication(Context mContext) {

		AlertDialog.Builder build = new AlertDialog.Builder(mContext);

		build.setTitle("退出").setMessage("确定退出吗？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ends the app's own process at once rather than finishing activities; the
						// Cancel button only closes the dialog.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

		build.show();

	}

	@Override
	public boolean isNumber(String checkStr) {
		boolean isNum = true;
		// Float.parseFloat decides the result: strings such as "3.5", " 7 " (surrounding spaces
		// are trimmed), "1e3" or "NaN" count as numbers, but "12a" does not.
		try {
			@SuppressWarnings("unused")
			float f1 = Float.parseFloat(checkStr);

		} catch (NumberFormatException e) {

			isNum = false;
		}
		return isNum;

	}

	@Override
	public String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	@Override
	public String getTime(String time, int hour) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = null;
		try {
			// Date is lenient, so going below hour zero rolls into the previous day: 01:30:00 with
			// hour 2 gives 23:29:59 of the day before. A string that fails to parse yields null.
			Date date = sdf.parse(time);
			date.setHours(date.getHours() - hour);
			date.setSeconds(date.getSeconds() - 1);
			s = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public String getTime_1(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = null;
		try {
			Date date = sdf.parse(time);
			// Adds one second, so 10:59:59 becomes 11:00:00; returns null on input that cannot be
			// parsed.
			date.setSeconds(date.getSeconds() + 1);
			s = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public String getDateTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		// Current time moved back two hours; at 01:00 this gives 23:00 of the previous day.
		date.setHours(date.getHours() - 2);
		return sdf.format(date);
	}
	@Override
	public Date getDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Unlike getTime(String), a failed parse keeps this default, so the caller gets the
		// current time instead of null.
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException  e) {
			e.printStackTrace();
		}
		return date;
	}

	@Override
	public String getTime_2(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = null;
		try {
			Date date = sdf.parse(time);
			// Goes back one second, so 11:00:00 becomes 10:59:59; this equals getTime(time, 0).
			date.setSeconds(date.getSeconds() - 1);
			s = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	public Date getTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Stays null when parsing fails.
		Date date = null;
		try {
			date = sdf.parse(time);  
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  date;
	}

	@Override
	public boolean compareTime(String time1, String time2) {
		Date temp1 = getTime(time1);
		long time_temp = temp1.getTime();
		Date temp2 = getTime(time2);
		long time2_temp = temp2.getTime();
		
		// True only when time1 is strictly earlier; equal times give false.
		return (time_temp < time2_temp);
	}

	@Override
	public Bitmap ZoomBitmap(Bitmap Image, float New_w, float New_h) {

		// Scale factors are target size over current size: a 200x100 image asked for 100x100 gets
		// w=0.5 and h=1.0. The last argument of createBitmap turns on filtering.
		float w = New_w / Image.getWidth();
		float h = New_h / Image.getHeight();
		Matrix mt = new Matrix();
		mt.postScale(w, h);
		Bitmap bitmap = Bitmap.createBitmap(Image, 0, 0, Image.getWidth(),
				Image.getHeight(), mt, true);
		return bitmap;
	}

	@Override
	public String getbyteString(String path) {
		// 读取文件内容并以Base64字符串返回
		String uploadBuffera = "";
		// An empty path skips reading and returns the empty string.
		if (path.length() > 0) {
			try {
				InputStream isa = new FileInputStream(path);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int count = 0;
				byte[] buffer = new byte[1024];
				// Reads 1024 bytes at a time until read returns -1, collecting every chunk in
				// memory before encoding.
				while (true) {
					count = isa.read(buffer);
					if (count < 0)
						break;
					baos.write(buffer, 0, count);
				}
				// Base64.DEFAULT wraps its output, so longer files give a string that contains
				// line breaks.
				uploadBuffera = new String(Base64.encode(
						baos.toByteArray(), Base64.DEFAULT));
				isa.close();
			} catch (Exception e) {
				// Any failure while opening, reading or encoding returns the empty string, the
				// same result as an empty path.
				uploadBuffera = "";
			}
		}
		return uploadBuffera;

	}

}
