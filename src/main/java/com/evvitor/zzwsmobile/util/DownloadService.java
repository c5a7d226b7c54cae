/*
 * Downloads one file from the URL in the start intent, shows its progress in an ongoing
 * notification, saves the body under the download folder of external storage, and opens it with
 * the package-archive MIME type. A side thread separately reads the Content-Length header into
 * totalSize, which onProgress uses to choose between percentage updates and size-only updates.
 * Updates travel as Bundle messages to the Handler, which redraws notification id 1, the same id
 * that onCreate posts and onDestroy cancels. The service stops itself when the request succeeds or
 * fails.
 */
package com.evvitor.zzwsmobile.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evvitor.zzwsmobile.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.apache.http.Header;

public class DownloadService extends Service {
	private Notification myNotify;
	private NotificationManager manager;
	private String url;
	private File file;
	/**
	 * Last percentage, in steps of 2, for which an update was sent.
	 */
	private long progress = 0;
	/**
	 * Megabyte threshold for size-only updates, raised by 0.2 with each update.
	 */
	private float currentSize = 0;
	/**
	 * Length from the Content-Length header; stays 0 when the header is missing or cannot be
	 * parsed.
	 */
	private int totalSize = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Built during field initialization, so it handles messages on the main thread, where the
	 * service is created.
	 */
	private Handler handle = new Handler() {

		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			int progress = (int) b.getLong("progress");
			String size = b.getString("size");
			b.getString("name");
			// At 100 the notification is removed. Any other value, including 0 for an unknown
			// total, redraws the percentage, the size text and the bar.
			if (progress == 100) {
				manager.cancel(1);
			} else {

				myNotify.contentView.setTextViewText(
						R.id.update_notifity_fileper, progress + "%");
				myNotify.contentView.setTextViewText(
						R.id.update_notifity_filesize, size);
				myNotify.contentView.setProgressBar(
						R.id.update_notifity_progressBar, 100, progress, false);
				manager.notify(1, myNotify);
			}
		}
	};
	
	/**
	 * 打开文件
	 * @param file
	 */
	private void openFile(File file){
		Log.e("OpenFile", file.getName());
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	private String getRealPath(Uri fileUrl){
	      String fileName = null;
	      Uri filePathUri = fileUrl;
	      if(fileUrl != null){
	       if(fileUrl.getScheme().toString().compareTo("content")==0){
	        Cursor cursor = getContentResolver().query(fileUrl, null, null, null, null);
	        if (cursor != null && cursor.moveToFirst())  
	        {     
	          int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	           fileName = cursor.getString(column_index);    
	           if(fileName.startsWith("/mnt")){  
	              fileName = fileName.substring(4);
	           }
	           cursor.close(); 
	        }
	       }else if(fileUrl.getScheme().compareTo("file")==0){   
	        fileName = fileUrl.toString();
	        fileName = filePathUri.toString().replace("file://","");
	        if(fileName.startsWith("/mnt")){  
	              fileName = fileName.substring(4);
	           }
	       }
	      }
	    return fileName;
	  }
	
	
	private String getFileName(String httpurl){
		String filename = httpurl.substring(httpurl.lastIndexOf('=') + 1);
		filename = new File(filename).getName();
		if (filename == null || "".equals(filename.trim()) || ".".equals(filename) || "..".equals(filename)) {//如果获取不到文件名称
			filename = "ZZWSMoblie.apk";
		}
		Log.e("filename", filename);
		return filename;
	}
	
	private void saveToSDCard(String filename, byte[] filecontent) throws Exception {
		// Sets the file field that openFile reads next. If the download folder is missing,
		// FileOutputStream throws and onSuccess shows the error toast.
		file = new File(Environment.getExternalStorageDirectory()+"/download", filename);
		FileOutputStream outStream = new FileOutputStream(file);
		outStream.write(filecontent);
		outStream.close();
	}

	public void onCreate() {
		manager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		myNotify = new Notification();
		myNotify.icon = R.drawable.ic_launcher;
		myNotify.tickerText = "正在下载...";
		myNotify.when = System.currentTimeMillis();
		// FLAG_NO_CLEAR stops the user from swiping the notification away; only cancel(1) removes
		// it.
		myNotify.flags = Notification.FLAG_NO_CLEAR;
		RemoteViews rv = new RemoteViews(getPackageName(),R.layout.update_notifity_layout);
		rv.setTextViewText(R.id.update_notifity_filesize, "");
		rv.setTextViewText(R.id.update_notifity_fileper, "0%");
		rv.setProgressBar(R.id.update_notifity_progressBar, 100, 0, false);
		myNotify.contentView = rv;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, 1);
		myNotify.contentIntent = contentIntent;
		manager.notify(1, myNotify);
		super.onCreate();
		
		Log.e("service", "oncreate");
	}

	public void onDestroy() {
		Log.e("service", "ondestory");
		manager.cancel(1);
		super.onDestroy();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("service", "onStartCommand");
		// A sticky restart after the system killed the service brings no intent: nothing to download.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		 // The intent must carry a "url" extra. It is kept in a field because the callbacks and
		 // the side thread read it later.
		 url = intent.getExtras().getString("url");
		 
		 file = new File(Environment.getExternalStorageDirectory()+"/download", getFileName(url));
		Log.e("url", url);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			public void onStart() {
				// Opens a second connection to the same URL just to read Content-Length. Until
				// this thread writes totalSize, onProgress takes the size-only branch.
				new Thread(){
					public void run() {
						
						URL fileUrl = null; 
						HttpURLConnection urlcon= null;
						try {      
            	           	fileUrl = new URL(url);
            	            urlcon = (HttpURLConnection) fileUrl.openConnection(); 
            	            String header = urlcon.getResponseMessage();
            	            Log.e("header", header);
		                    //获取文件的大小   
		                    String fileLength = urlcon.getHeaderField("Content-Length");
		                    Log.e("fileLength", fileLength + "");
		                    // A missing header gives null, so parseInt throws, the catch below
		                    // swallows the exception, and totalSize stays 0.
		                    totalSize = Integer.parseInt(fileLength);
		                                          
            	         } catch (Exception e) {         
            	            e.printStackTrace();  
            	         }finally{
            	           	 if(urlcon!=null) 
            	           	 urlcon.disconnect();  
            	         }
						
					};
				}.start();
				super.onStart();
			}

			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				
				System.out.println(headers.length + "");
				for (Header h : headers) {
					System.out.println(h.getValue());
				}
				try {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						saveToSDCard(getFileName(url), responseBody);
						openFile(file);
						Toast.makeText(DownloadService.this, file.getAbsolutePath(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(DownloadService.this, "sd卡不存在", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(DownloadService.this, "错误", Toast.LENGTH_LONG).show();
				}
				// Runs whether saving worked or not; onDestroy then cancels the notification.
				DownloadService.this.stopSelf();
			}

			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_LONG).show();
				DownloadService.this.stopSelf();
			}

			public void onProgress(int bytesWritten, int totalSize) {
				// Uses the field totalSize, not the parameter of the same name.
				if(DownloadService.this.totalSize > 1){
					// Example: with totalSize 1,000,000, 25,000 bytes give 2, which reaches 0 + 2,
					// so a 2 % update goes out and progress becomes 2. The counter rises by only 2
					// per update, so after a bigger jump the following callbacks keep sending
					// until it catches up.
					if (bytesWritten * 100L / DownloadService.this.totalSize >= progress + 2) {
						Log.e("获得总长度，下载中", bytesWritten + "/" + DownloadService.this.totalSize);
						DecimalFormat df = new DecimalFormat("#.##");
						Bundle b = new Bundle();
						b.putString("size", df.format((double)bytesWritten / 1024 / 1024)	+ "M/" + df.format((double)DownloadService.this.totalSize / 1024 / 1024) + "M");
						b.putLong("progress", bytesWritten * 100L / DownloadService.this.totalSize);
						b.putString("name", getFileName(url));
						progress += 2;
						Message m = new Message();
						m.setData(b);
						handle.sendMessage(m);
					}
				} else{
					// Example: at 0.25 MB an update goes out and the threshold becomes 0.2; at 0.3
					// MB another goes out and the threshold becomes 0.4.
					if(((double)bytesWritten / 1024 / 1024) > currentSize){
						Log.e("没有获得总长度，下载中", bytesWritten + "/" + totalSize);
						DecimalFormat df = new DecimalFormat("#.##");
						Bundle b = new Bundle();
						b.putString("size", "已下载" + df.format((double)bytesWritten / 1024 / 1024)	+ "M");
						b.putLong("progress", 0);
						b.putString("name", getFileName(url));
						currentSize += 0.2F;
						Message m = new Message();
						m.setData(b);
						handle.sendMessage(m);
					}
				}
				super.onProgress(bytesWritten, totalSize);
			}
		});
		
		
		
		return super.onStartCommand(intent, flags, startId);
	}
}
