/*
 * Checks whether the connected band has newer firmware on the update server, and downloads that
 * firmware. checkingUpdate asks the Bluetooth layer for device information. The listener stores
 * the reported version and starts a worker thread. That thread reads a JSON description from the
 * server and compares its Number with the band version turned into an integer. It records the
 * outcome in CHECKING_RESULT and sends a broadcast when a newer image exists. Dialogs are posted
 * through the handler only when the check was asked to show them. Confirming the new-version
 * dialog builds pd, then downFile streams the image to app storage with percent progress, and
 * update compares its MD5 with the server's value. The fields that getServerVer fills are shared
 * by the worker thread and the dialog code, so a download depends on a completed check.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvanex.handband.R;
import com.welvanex.handband.server.HttpServerConfig;
import com.welvanex.handband.bluetooth.Listener.BluetoothApi;
import com.welvanex.handband.bluetooth.Listener.OnDeviceInfomationListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateFw
{
	/**
	 * The running download thread, set by downFile and interrupted by stopDownload and by both
	 * listeners on the progress dialog.
	 */
	private Thread                     dlThread;
	private final String               TAG 						= "UpdateFw";
	private Activity                   mActivity;
	private ProgressDialog             pd                        = null;
	private String                     UPDATE_SERVER_FW         = "LifeBalanz_FW.bin";	
	/**
	 * Computed once at construction; every download overwrites this file, and checkMd5 reads the
	 * same path.
	 */
	private String                     DL_FILE                  = ThisApp.getContext().getExternalFilesDir(null) + "/" + UPDATE_SERVER_FW;
	private String title = null;
	private String filename =null;
	private String extension = null;
	private int size = 0;
	private String kit = null;
	/**
	 * Version through Data come from the first "binaries" entry of the server JSON. Number is
	 * compared with getVerCode, size drives the size label and the progress percent, link is the
	 * download URL and Md5 is the expected digest.
	 */
	private String Version = null;
	private int Number = -1;
	private String link = null;
	private String Md5 = null;
	private String Data = null;	
	/**
	 * Both are cleared at the start of each check, so a check that gets no device reply shows the
	 * unknown-device text and code -1.
	 */
	private String  mVersionName              = null;
    private String  mVersionCode              = null;
	private String                     mPackageName            = "com.welvanex.handband";
		
	private String                     cfg_url_path            = HttpServerConfig.url("http://203.0.113.1:8080/LifeBalanz.fw.json");
	
	/**
	 * Message codes handled by handler; the negative values are the error paths.
	 */
	private final int                  MSG_TO_UPDATE            = 0;
	private final int                  MSG_NEWEST               = 1;
	private final int                  MSG_NEW_UPDATE           = 2;
	private final int                  MSG_UPDATE_PROGRESS      = 3;
	private final int                  MSG_ERR_ACCESS_JSON      = -1;
	private final int                  MSG_ERR_DOWNLOAD         = -2;
	
	/**
	 * Values returned by getCheckingResult; before any check finishes the result reads as
	 * STATE_NEWEST.
	 */
	public final int                   STATE_ERR_CANNOT_FOUND_UPDATE  = -1;
	public final int                   STATE_NEWEST             = 1;
	public final int                   STATE_FOUND_NEW_UPDATE   = 2;
	
	
	private int                        CHECKING_RESULT = STATE_NEWEST;
	/**
	 * When false, a check still updates CHECKING_RESULT and broadcasts, but posts no dialog
	 * message.
	 */
	private boolean bShowMsgDlg = false;
	
	public UpdateFw(Activity activity)
	{
		mActivity = activity;
		setDeviceInfomationListener();
	}
	
	/**
	 * Set the callback to receive the Device message(device name and version).<br>
	 * <br>
	 * 监听设备信息<br>
	 */
	private void setDeviceInfomationListener()
	{
		// Each device-information reply starts a new check thread, so two replies run two checks.
		BluetoothApi.setDeviceInfomationListener(new OnDeviceInfomationListener()
		{
			@Override
			public void OnInfomationListener(String deviceinfo, String version)
			{
				// Both fields take the same string: getVerName shows it as-is and getVerCode
				// parses it.
				mVersionName = version;
				mVersionCode = version;
				Log.i(TAG, "deviceinfo="+deviceinfo.trim() +"  version="+version.trim() );		
				
				new Thread(runnable).start();
			}
		});
	}
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built this object; the worker and download threads post here to touch dialogs.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case MSG_TO_UPDATE:
				// Arrives after the download finishes. Cancelling pd runs its cancel listener,
				// which interrupts the finished thread and dismisses the dialog before the MD5
				// check.
				pd.cancel();
				update();
				break;
			case MSG_ERR_ACCESS_JSON:
				showCheckingResult(R.string.about_cannot_found_update);
				break;
			case MSG_ERR_DOWNLOAD:
				pd.dismiss();
				showDownloadError();
				break;
			case MSG_NEWEST:
				notNewVersionUpdate();
				break;				
			case MSG_NEW_UPDATE:
				doNewVersionUpdate();
				break;
			case MSG_UPDATE_PROGRESS:
				// arg1 is a percent from downFile, matching pd.setMax(100).
				pd.setProgress(msg.arg1);
				break;
			}
		}
	};
	
	/**
	 * if showMsg==true then will show the Dialog to notify user.
	 * @param showMsg
	 */
	public void checkingUpdate(boolean showMsg)
	{
		bShowMsgDlg = showMsg;
		mVersionName = null;
		mVersionCode = null;
		// State codes follow the case comments; any other value does nothing.
		switch(BluetoothApi.getConnectState())
		{
		case 2: // connected
			// to get the device infomation (the device name and the software version); the
			// home page takes the one listener slot on each resume, so a check the user asked
			// for takes it back first
			if(showMsg)setDeviceInfomationListener();
			BluetoothApi.getDeviceInfomation();
			break;
		case 1: // connecting
			if(showMsg)showCheckingResult(R.string.connecting);
			break;
		case 0: // disconnected
			if(showMsg)showCheckingResult(R.string.disconnected);
			break;
		}
	}
	
	public int getCheckingResult()
	{
		// Reads the field the worker thread writes; it reflects the last check that finished.
		return CHECKING_RESULT;
	}

	Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			Message message = handler.obtainMessage();
			// getServerVer blocks on the network, which is why this runs on its own thread.
			if(getServerVer())
			{
				int verCode = getVerCode(mActivity);
				Log.i(TAG, "runnable  verCode="+verCode +"  Number="+Number );				
				// Example: the band reports "1.32", so verCode is 132; a server Number of 133
				// means a new update, while 132 or lower means newest. With no known version
				// verCode is -1, so any Number of 0 or more counts as new.
				if (Number > verCode)
				{
					message.what = MSG_NEW_UPDATE;
					
					CHECKING_RESULT = STATE_FOUND_NEW_UPDATE;
					// broadcast that a new firmware update was found
					Intent intent = new Intent("com.welvanex.handband.UI.ACTION_FOUND_NEW_FW_UPDATE");
					mActivity.sendBroadcast(intent);
					Log.i(TAG, "founad new update, sendBroadcast=com.welvanex.handband.UI.ACTION_FOUND_NEW_FW_UPDATE" );					
				}
				else
				{
					message.what = MSG_NEWEST;
					CHECKING_RESULT = STATE_NEWEST;
				}
			}
			else
			{
				message.what = MSG_ERR_ACCESS_JSON;
				CHECKING_RESULT = STATE_ERR_CANNOT_FOUND_UPDATE;
			}
			// Without dialogs the obtained message is never sent.
			if(bShowMsgDlg) handler.sendMessage(message);
		}
	};

	public int getVerCode(Context context)
	{
			if(mVersionCode!=null)
			{
				// "major.minor" as the band reports it: "1.32" is 132
				String[] v = mVersionCode.trim().split("\\.");
				// Expects exactly "major.minor" in digits. The minor part is added, not padded, so
				// "1.5" gives 105.
				return Integer.valueOf(v[0]) * 100 + Integer.valueOf(v[1]);
			}
		return -1;
	}

	public String getVerName(Context context)
	{
		if(mVersionName!=null)
		{
			return mVersionName;
		}
		else
		{
			return (String) context.getText(R.string.unknown_device);
		}		
	}
	/*
	 * access Json
	 */
	public boolean getServerVer()
	{
		// Stays false on a non-200 status or any exception, such as a missing key or an empty
		// "binaries" array. Fields assigned before the failing key keep their new values.
		boolean bAccess = false;
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			Log.i(TAG, "cfg_url_path="+cfg_url_path);
			HttpGet httpGet = new HttpGet(cfg_url_path);
			HttpResponse response = httpClient.execute(httpGet);
			Log.i(TAG, "response="+response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200)
			{
				HttpEntity entity = response.getEntity();
				String msg = EntityUtils.toString(entity);
				JSONObject jsonObject = new JSONObject(msg.toString());
				JSONArray jsonArray = jsonObject.getJSONArray("binaries");
				// Only the first entry is used.
				JSONObject jsObj = jsonArray.getJSONObject(0);
				
				title = jsObj.getString("title");
				filename = jsObj.getString("filename");
				extension = jsObj.getString("extension");
				size = jsObj.getInt("size");
				kit = jsObj.getString("kit");
				Version = jsObj.getString("Version");
				Number = jsObj.getInt("Number");
				link = jsObj.getString("link");		
				Md5 = jsObj.getString("Md5");
				Data = jsObj.getString("Data");	
				
				bAccess = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bAccess;
	}	
	public void showDownloadError()
	{
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(mActivity.getText(R.string.star_download_failure));
		Dialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.about_update_firmware)
				.setMessage(sbBuffer.toString())
				.setPositiveButton(R.string.commonality_confirm,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{}
						}).create();// creating Dialog
		dialog.show();
	}
	
	public void showCheckingResult(int resID)
	{
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(mActivity.getText(resID));
		Dialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.about_update_firmware)
				.setMessage(sbBuffer.toString())
				.setPositiveButton(R.string.commonality_confirm,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{}
						}).create();// creating Dialog
		dialog.show();
	}
	
	/**
	 * 不需要更新, 当前的版本为最新版
	 */
	public void notNewVersionUpdate()
	{
		// Builds text such as the current-version label, the name, "   Code:132", a newline, then
		// the up-to-date text.
		int verCode = this.getVerCode(mActivity);
		String verName = this.getVerName(mActivity);

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(mActivity.getText(R.string.about_current_version));
		sbBuffer.append(verName);
		sbBuffer.append("   Code:");
		sbBuffer.append(verCode);
		sbBuffer.append("\n");
		sbBuffer.append(mActivity.getText(R.string.star_current_is_newest));
		Dialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.about_update_firmware)
				.setMessage(sbBuffer.toString())
				.setPositiveButton(R.string.commonality_confirm,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{}
						}).create();// creating Dialog
		dialog.show();
	}
	
	/**
	 * 发现新版本, 提示用户是否更新
	 */
	public void doNewVersionUpdate()
	{
		int verCode = this.getVerCode(mActivity);
		String verName = this.getVerName(mActivity);
		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(mActivity.getText(R.string.about_current_version));
		sbBuffer.append(verName);
		sbBuffer.append("   Code:");
		sbBuffer.append(verCode);
		sbBuffer.append("\n");
		sbBuffer.append(mActivity.getText(R.string.star_found_new_version));
		sbBuffer.append(Version);
		sbBuffer.append("   Code:");
		sbBuffer.append(Number);
		sbBuffer.append(", "+mActivity.getText(R.string.star_if_update));
		// Converts size with integer division. Example: 1,500,000 bytes becomes 1464 KB, then 1
		// MB. The test is strictly greater, so exactly 1024 bytes stays "1024 B".
		String unit = "B";
		int temp_size = size;
		if( temp_size >  1024)
		{
			temp_size = temp_size/1024;
			unit = "KB";
		}
		if( temp_size >  1024)
		{
			temp_size = temp_size/1024;
			unit = "MB";
		}
		// Final so the anonymous click listener can capture it for the progress message.
		final String file_size = String.valueOf(temp_size)+" "+unit;
		Dialog dialog = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.about_update_firmware)
				.setMessage(sbBuffer.toString())
				// when the user click the "confirm" button, show the progress
				// dialog and begin download the firmware.
				.setPositiveButton(R.string.star_update,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								// Must run before downFile, which shows pd.
								this.dialog();
								downFile(link);
							}
							
							private void dialog()
							{
								
								pd = new ProgressDialog(mActivity);
								pd.setTitle(R.string.star_downloading);
								pd.setMessage(mActivity.getText(R.string.star_please_wait)+"\n"+mActivity.getText(R.string.star_filesize)+file_size); 
								pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								pd.setProgress(0); 
								pd.setMax(100);      // 设置进度的最大值   
				                pd.setCanceledOnTouchOutside(false);
				                pd.setOnCancelListener(new DialogInterface.OnCancelListener()
								{
				                	@Override
				                	public void onCancel(DialogInterface dialog)
				                	{
					                	// Dismissing here also fires the dismiss listener, so the
					                	// thread is interrupted twice, which has no further
					                	// effect.
					                	dlThread.interrupt();
							            pd.dismiss();
					                }
				                });
				                pd.setOnDismissListener(new DialogInterface.OnDismissListener()
								{
				                	@Override
				                	public void onDismiss(DialogInterface dialog)
				                	{
					                	// Any dismissal stops the download, including the one made
					                	// when an error is shown.
					                	dlThread.interrupt();
					                }
				                });
							}
						})
				.setNegativeButton(R.string.star_need_not_update,
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which)
							{}
						}).create();// creating Dialog
		dialog.show();
	}

	public void stopDownload()
	{
		// Interrupt only sets a flag; the copy loop checks it after each chunk.
		if(dlThread!=null)dlThread.interrupt();
	}
	
	/*
	 * *** Using the asynchronous http transport file flow
	 */
	public void downFile(final String url)
	{
		// pd comes from the confirm button's dialog() step and is shared with the handler.
		pd.show();
		dlThread = new Thread()
		{
			@Override
			public void run()
			{
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try
				{
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The reported length is not used; progress relies on size from the JSON.
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null)
					{
						File file = new File(DL_FILE);

						fileOutputStream = new FileOutputStream(file);
						byte[] buf = new byte[1024];
						int ch = -1;
						long count = 0;
						while ((ch = is.read(buf)) != -1)
						{
							fileOutputStream.write(buf, 0, ch);
							count += ch;
							
							Message message = handler.obtainMessage();
							message.what = MSG_UPDATE_PROGRESS;
							// Example: size 204800 and count 102400 give 50. count is a long, so
							// count*100 is computed without int overflow before the cast.
							message.arg1 = (int)(count*100 / size);
							handler.sendMessage(message);
							
							// Checked once per 1024-byte chunk after posting progress; the partly
							// written file stays on disk.
							if (Thread.currentThread().isInterrupted())
							{
								fileOutputStream.close();
								Log.i(TAG, "thread is stop after sendMessage");
								return;
							}
						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null)
					{
						fileOutputStream.close();
					}
					// Reached only after the whole stream has been written.
					down();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// A download that was stopped on purpose reports nothing.
					if (!isInterrupted())
						handler.sendEmptyMessage(MSG_ERR_DOWNLOAD);
				}
			}
		};
		dlThread.start();
	}

	/*
	 * *** 下载完成后通知 handler, 由 update() 用md5校验下载包的完整性
	 */
	public void down()
	{
		// Posts MSG_TO_UPDATE from a separate thread; the handler then runs update.
		new Thread()
		{
			@Override
			public void run()
			{
				Message message = handler.obtainMessage();
				message.what = MSG_TO_UPDATE;
				handler.sendMessage(message);
			}
		}.start();
	}

	/*
	 * *** verify the downloaded file, report a download error if the md5 does not match
	 */ 
	public void update()
	{
        // Only a mismatch posts a message; a matching file produces no further message from this
        // class.
        if (!checkMd5(Md5,DL_FILE))
		{
			Message message = handler.obtainMessage();
			message.what = MSG_ERR_DOWNLOAD;
			handler.sendMessage(message);
		}
	}
	
	 private  String createMd5(String filePath) 
	 {
		 String create_MD5 = null;
	  	 File file = new File(filePath);
	  	 MessageDigest mMDigest;
	   	 byte [] buffer = new byte[1024]; 
	   	 if(file.exists())
	   	 {
	   		 try 
	   		 {
	 			// Digests the file in 1 KB reads.
	 			mMDigest = MessageDigest.getInstance("MD5");
				FileInputStream input = new FileInputStream(file);
				while (true) 
				{
				   int len = input.read(buffer,0,1024);
				   if (len==-1) 
				   {
				     break;
				   }
				   mMDigest.update(buffer, 0, len);
				}
				input.close();
				// The positive BigInteger drops leading zero bytes. For example, a digest starting
				// 0x0a prints 31 hex digits, and the loop pads it back to 32.
				BigInteger mBInteger = new BigInteger(1,mMDigest.digest()); 
				create_MD5 = mBInteger.toString(16); 
				Log.v(TAG, "create_MD5="+create_MD5);
				while(create_MD5.length()<32)
					create_MD5 = "0"+create_MD5;
			} 
	   		 catch (NoSuchAlgorithmException e) 
	   		 {
	 			e.printStackTrace();
			} 
	   		 catch (FileNotFoundException e)
	   		 {
	 			e.printStackTrace();
			} 
	   		 catch (IOException e) 
	   		 {
	 			e.printStackTrace();
			}			
		 }
	   	 // Null when the file is missing or any read or digest step throws.
	   	 return create_MD5;
	 }
	 
	 public boolean checkMd5(String desMD5,String filePath) 
	 {
		 String MD5sum = createMd5(filePath);
		 
		 // Both sides are lowercased, so case differences in the server's Md5 do not matter.
		 MD5sum = MD5sum.toLowerCase();
		 Log.d(TAG, "md5sum = " + MD5sum);
		 return desMD5.toLowerCase().equals(MD5sum); 
	 }
	 private class DeviceInfo{
		 String  deviceinfo;
		 String  version;
	 }
}
