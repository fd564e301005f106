/*
 * Checks the server for a newer build of the app and, if the user agrees, downloads and installs
 * it. Building the object runs AsyncLoader at once: it shows a progress dialog and queries the
 * pro_check procedure off the main thread. Back on the main thread, it compares the returned
 * version with the installed one and shows either a no-update or an update dialog. Accepting sets
 * isdown and starts a thread that streams the package from endPoint plus mUrl into updata.apk and
 * then opens the installer. isdown links the two threads: cancelling the download dialog clears
 * it, which stops copying and skips installation.
 */
package com.daldatra.android.util.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldatra.android.text.Info;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VersionUpdateUtil {

	/**
	 * Codes read from msg.what in handler.
	 */
	private static final int GET_UNDATAINFO_ERROR = 2; // 数据出错
	private static final int DOWN_ERROR = 3; // 下载错误

	private static final int UPDATA_CLIENT = 1; // 升级客户端
	/**
	 * dialog belongs to the version check and pd to the download; each is created just before it
	 * is shown.
	 */
	private ProgressDialog dialog; // 搜索更新对话框
	private Context mContext; // 上下文参数
	public ProgressDialog pd;
	private String UpDate = "";
	private CommonUtil commons;
    private String mUrl;  //下载连接地址

    /**
     * Set to true when the user accepts the update and to false by the download dialog's Cancel;
     * the download thread reads it before each chunk.
     */
    private boolean isdown;
    private DataSetList mGetdownpath; //接收服务器返回更新版本地址
    private DataSetList dataUpDateApk = null;
    private  AsyncLoader task;
    
	public VersionUpdateUtil(Context context) {
		this.mContext = context;
		commons = new CommonUtil();
		isdown = false;
		// Field initializers, including handler, run before this body. The check starts right
		// away, and AsyncTask.execute has to be called on the main thread, so this object must be
		// built there.
		task = (AsyncLoader) new AsyncLoader().execute("MonitorVersion");
	}

	//访问sql语句
	public DataSetList getdataSet(String procName, List<String> paramname,
			List<String> paramvalue, int index) {
		DataSetList list = new DataSetList();
		Info info = new Info();
		// index becomes the style argument of selects; the version check passes 1.
		list = commons.selects(info.getUse(), info.getPass(), procName, index,
				paramname, paramvalue);
		return list;

	}

	// 提示没有检测到新版本
	public void showEerrorDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("没有检测到新版本")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();

		alertDialog.show();
	}

	// 弹出对话框通知用户更新程序
	public void showUpdateDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle("提示检测到新版本,确定升级吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isdown = true;
						downLoadApk(); // 下载新版本
						dialog.cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();

		alertDialog.show();
	}

	/*
	 * 在后台线程中检查版本更新
	 */
	public class AsyncLoader extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// -1 means no network, 1 a reply and 2 a null reply; any other first argument leaves
			// -1.
			Integer integer = -1;		
			if ("MonitorVersion".equals(params[0])) {
				
				if (!commons.isNetworkAvailable(mContext)) {
					integer = -1;
				}
				else {
					List<String> listname = new ArrayList<String>();
					listname.add("ApkName");
					List<String> listvalue = new ArrayList<String>();
					listvalue.add("武汉空气质量内");
					 mGetdownpath = getdataSet("pro_check", listname, listvalue,
					 1);
					if (mGetdownpath != null) {
						integer = 1;
					} else {
						integer = 2;
					}
				}	
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			
			// dialog was created in onPreExecute, which runs before this method, so it is not null
			// here.
			if (dialog.isShowing()) {
				dialog.cancel();
				dialog.dismiss();
			}
			
			if (result == -1) {
				Toast.makeText(mContext, "请确认网络是否连接", Toast.LENGTH_LONG).show();
			} 
			else if(result == 1)
			{
				try {
					//比较本地与数据库中数据,并提示是否更新版本
					if(mGetdownpath.valueList.get(1).equals(VersionUtil.getVersionName(mContext) ))
					{
						showEerrorDialog();
					}
					else 
						{
						// mUrl is set only when the reply has a third value.
						if(mGetdownpath.valueList.size() > 2){
							mUrl = mGetdownpath.valueList.get(2);
						}
							showUpdateDialog();	
						}
						
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
			else if (result == 2) {
				Toast.makeText(mContext, "检查更新失败...", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onPreExecute() {

			// 准备检查更新信息
			dialog = new ProgressDialog(mContext);
			dialog.setMessage("正在监测版本是否为最新版本");
			dialog.setCanceledOnTouchOutside(false);
			// Cancel stops the background query through CheckButtonListener.
			dialog.setButton("取消", new CheckButtonListener() );
			dialog.show();
		}
	}

	private class CheckButtonListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface mdialog, int which) {
			// Only a running task is cancelled. A cancelled AsyncTask never calls onPostExecute,
			// so this listener closes the dialog itself.
			if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
				task.cancel(true);
			}
			dialog.cancel();
			dialog.dismiss();
		}
	}
	
	private class SureButtonListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface mdialog, int which) {
			mdialog.cancel();
			// Clearing isdown makes getFileFromServer stop at its next chunk and makes downLoadApk
			// skip the install.
			isdown = false;
			mdialog.dismiss();
			
		}
	}

	/**
	 * Returns null when external storage is not mounted. Otherwise it writes the response body to
	 * updata.apk, replacing any earlier file, and returns that file even if the loop stopped
	 * early.
	 */
	public File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The five-second limit covers connecting only; no read timeout is set here.
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(android.os.Environment.getExternalStorageDirectory(), "updata.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				// Checked before each chunk is written, so a cancel leaves a partial file.
				if(isdown != true)
					break;
					fos.write(buffer, 0, len);
					total += len;
					// 获取当前下载量
					pd.setProgress(total);
					
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	protected void downLoadApk() {
		pd = new ProgressDialog(mContext);// 进度条对话框
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		// 不允许通过点击进度对话框外的地方取消
		pd.setCanceledOnTouchOutside(false);
		pd.setButton("取消", new SureButtonListener() );
		pd.show();
		new Thread() {
			public void run() {

				try {
					// 从服务器获取最新版本的apk
					String path = CommonUtil.endPoint + mUrl;
					// mUrl is a path appended to CommonUtil.endPoint.
					File file = getFileFromServer(path, pd);
					// Installs only if the user did not cancel during the download. After a cancel
					// the thread simply ends, and SureButtonListener has already closed pd.
					if(isdown == true)
					{
						sleep(3000);
						// 安装APK
						installApk(file);
						pd.dismiss(); // 结束掉进度条对话框
					}
				} catch (Exception e) {
					// 通知更新主界面
					Message msg = new Message();
					// Any exception, including a failed connection, goes to handler so that pd and
					// the toast are handled on handler's thread rather than on this worker thread.
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();

				}

			}
		}.start();
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that builds this
	 * object, and its messages run there.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case UPDATA_CLIENT:
				// 对话框通知用户升级
				showUpdateDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				pd.cancel();
				pd.dismiss();
				Toast.makeText(mContext, "通讯障碍", Toast.LENGTH_LONG).show();
				break;
			case DOWN_ERROR:
				// 下载apk失败
				pd.cancel();
				pd.dismiss();
				Toast.makeText(mContext, "通讯障碍", Toast.LENGTH_LONG).show();
				break;
			}
		}

	};

}
