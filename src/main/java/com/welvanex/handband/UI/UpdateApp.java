/*
 * Checks a remote JSON descriptor for a newer build of this app and, if the user agrees, downloads
 * the APK and hands it to the system package installer. checkingUpdate runs the network query on a
 * background thread. Results and download progress come back to the thread that built this object
 * as Message codes through the shared handler, which opens the dialogs. Fields filled by
 * getServerVer (Number, size, link, Md5, Version) are read later by the offer dialog, the download
 * thread and update, so a successful check must come before doNewVersionUpdate. The installer is
 * launched only when the file's MD5 matches the descriptor and the archive's package name and
 * signatures equal those of the installed app.
 */
package com.welvanex.handband.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvanex.handband.R;
import com.welvanex.handband.server.HttpServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApp 
{
    private final String TAG = "UpdateApp";
    
    private Activity mActivity;
    private ProgressDialog pd = null;
    
    private Thread dlThread;
    private String UPDATE_SERVERAPK = "ApkUpdateAndroid.apk";
    /**
     * Resolved once at construction, so every download writes to the same path and overwrites the
     * previous file.
     */
    private String DL_FILE = ThisApp.getContext().getExternalFilesDir(null) + "/" + UPDATE_SERVERAPK;
    private String title = null;
    private String filename = null;
    private String extension = null;
    private int size = 0;
    private String kit = null;
    private String Version = null;
    /**
     * Stays -1 until a descriptor has been parsed.
     */
    private int Number = -1;
    private String link = null;
    private String Md5 = null;
    private String Data = null;
    private String mPackageName = "com.welvanex.handband";
    
    /**
     * getServerVer requests this on every check, and the body must hold a "binaries" array.
     */
    private String cfg_url_path = HttpServerConfig.url("http://203.0.113.10:8080/LifeBalanz.apk.json");
    
    /**
     * Values for Message.what consumed by the handler; the negative codes are error reports.
     */
    private final int MSG_TO_UPDATE = 0;
    private final int MSG_NEWEST = 1;
    private final int MSG_NEW_UPDATE = 2;
    private final int MSG_UPDATE_PROGRESS = 3;
    private final int MSG_ERR_ACCESS_JSON = -1;
    private final int MSG_ERR_DOWNLOAD = -2;
    
    /**
     * Public codes returned by getCheckingResult.
     */
    public final int STATE_ERR_CANNOT_FOUND_UPDATE = -1;
    public final int STATE_NEWEST = 1;
    public final int STATE_FOUND_NEW_UPDATE = 2;
    /**
     * Written by the background check and read through getCheckingResult; it starts as
     * STATE_NEWEST, so a read before any check completes reports newest.
     */
    private int CHECKING_RESULT = STATE_NEWEST;
    
    /**
     * When false, the check still updates CHECKING_RESULT and still sends the broadcast, but no
     * dialog is shown.
     */
    private boolean bShowMsgDlg = false;
    
    public UpdateApp(Activity activity) {  
        mActivity = activity;  
    }  
    
    /**
     * Returns at once; the outcome arrives later through CHECKING_RESULT and, if showMsg is true,
     * a dialog.
     */
    public void checkingUpdate(boolean showMsg)
    {      
        bShowMsgDlg = showMsg;
        
        new Thread(runnable).start();
    }
    
    /**
     * The no-argument Handler binds to the Looper of the thread constructing UpdateApp, so the
     * object must be built on a thread with a looper, normally the UI thread, for the dialogs to
     * work.
     */
    Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
             super.handleMessage(msg);
             switch (msg.what) {
             	// pd exists here only because doNewVersionUpdate created it; dismissing it also
             	// fires its dismiss listener, which interrupts dlThread.
             	case MSG_ERR_DOWNLOAD:
                    pd.dismiss();
                    showDownloadError();                    
                    break;
             	case MSG_ERR_ACCESS_JSON:
                    showCheckingError();                    
                    break;
                case MSG_TO_UPDATE: 
                	// Cancelling runs the cancel listener, which interrupts and dismisses; the
                	// download thread has already finished writing by the time this message
                	// arrives.
                	pd.cancel();
                	update();
                	break; 
                case MSG_NEWEST:
                    notNewVersionUpdate();
                    break;
                case MSG_NEW_UPDATE:
                    doNewVersionUpdate();
                    break;
                case MSG_UPDATE_PROGRESS:
                	// arg1 is a percentage, matching the dialog's max of 100.
                	pd.setProgress(msg.arg1);
                	break;
                default:  
                	break;  	 
             }
         }
    };

    Runnable runnable = new Runnable(){
    	@Override  
        public void run() {
    		
    		Message message = handler.obtainMessage();
    		
    		if(getServerVer()) {
    			int verCode = getVerCode(mActivity);
    			Log.i(TAG, "runnable  verCode="+verCode + "  Number="+Number);
    			// Plain integer comparison of versionCode values: server 12 against installed 11
    			// offers an update, while equal codes count as newest. If getVerCode returned -1,
    			// any Number of 0 or more counts as newer.
    			if(Number>verCode) {
    				message.what = MSG_NEW_UPDATE;
    				CHECKING_RESULT = STATE_FOUND_NEW_UPDATE;
    	        	
    	        	// Sent whenever a newer build is found, whether or not dialogs were requested.
    	        	Intent intent_lockscreen_layer = new Intent("com.welvanex.handband.UI.ACTION_FOUND_NEW_APP_UPDATE");
    	        	mActivity.sendBroadcast(intent_lockscreen_layer);
    	        	Log.i(TAG, "founad new update, sendBroadcast=com.welvanex.handband.UI.ACTION_FOUND_NEW_APP_UPDATE");
    	        	
    			} else	{
    	        	message.what = MSG_NEWEST;
    	        	CHECKING_RESULT = STATE_NEWEST;
    			}
    			
    		} else	{
    			message.what = MSG_ERR_ACCESS_JSON;
    			CHECKING_RESULT = STATE_ERR_CANNOT_FOUND_UPDATE;

    		}
        	
        	if(bShowMsgDlg)
        		handler.sendMessage(message);
        }
    };
    
    public int getCheckingResult()  {
    	return CHECKING_RESULT;
    }

    /**
     * Queries mPackageName rather than the context's own package; returns -1 when that package is
     * not installed.
     */
    public int getVerCode(Context context)  {
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(mPackageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {  
            e.printStackTrace();
        }
        return verCode;
    }
    
    /**
     * Returns an empty string when the package is not found.
     */
    public String getVerName(Context context)  {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(mPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {     
            e.printStackTrace();
        }
        return verName;
    }
    
    /**
     * Returns true only for an HTTP 200 whose JSON parses and holds every key read below; any
     * exception, including a missing key or a non-200 status, gives false. Fields are assigned in
     * order, so a failure partway leaves the earlier ones holding the new values.
     */
    public boolean getServerVer() {     
        try {  
        	HttpResponse response;

        	HttpClient client = new DefaultHttpClient();                     
        	Log.i(TAG, "cfg_url_path="+cfg_url_path);                    
        	HttpGet request = new HttpGet(cfg_url_path);                       
        	response = client.execute(request);
        	Log.i(TAG, "response="+response.getStatusLine().getStatusCode());
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                String json_str = EntityUtils.toString(entity); 
                JSONObject jsonObj = new JSONObject(json_str.toString()); 
                                
                // only the first entry of "binaries" is used
                JSONArray jNotes = jsonObj.getJSONArray("binaries");                
                JSONObject jA = null;
                    // An empty "binaries" array throws here and the check reports failure.
                    jA=jNotes.getJSONObject(0);
                    title = jA.getString("title");
                    filename = jA.getString("filename");
                    extension = jA.getString("extension");
                    size = jA.getInt("size");
                    kit = jA.getString("kit");
                    Version = jA.getString("Version");
                    Number = jA.getInt("Number");
                    link = jA.getString("link");
                    Md5 = jA.getString("Md5");
                    Data = jA.getString("Data");

            } else
                return false;
        } catch (Exception e) {  
        	return false;
        }
        return true;
    }
    
    /**
     * Also reached when update rejects the file, since that path posts MSG_ERR_DOWNLOAD.
     */
    public void showDownloadError() {      
        StringBuffer sb = new StringBuffer();
        sb.append(mActivity.getText(R.string.star_download_failure));            
        AlertDialog isNewVersionDialog = new AlertDialog.Builder(mActivity)  
            .setTitle(R.string.about_update_software)
            .setMessage(sb.toString())  
            .setPositiveButton(R.string.commonality_confirm,new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) { 
                }  
            })  
            .create();
        isNewVersionDialog.show();
        
    }

    public void showCheckingError() {      
        StringBuffer sb = new StringBuffer();
        sb.append(mActivity.getText(R.string.about_cannot_found_update));            
        AlertDialog isNewVersionDialog = new AlertDialog.Builder(mActivity)  
            .setTitle(R.string.about_update_software)
            .setMessage(sb.toString())             
            .setPositiveButton(R.string.commonality_confirm,new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) { 
                }  
            })  
            .create();
        isNewVersionDialog.show();
        
    }

    /**
     * The message reads the current version name, then "Code:" and the installed version code,
     * then the up-to-date text.
     */
    public void notNewVersionUpdate()  {  
        int verCode = getVerCode(mActivity);
        String verName = getVerName(mActivity);
        StringBuffer sb = new StringBuffer();
        sb.append(mActivity.getText(R.string.about_current_version));
        sb.append(verName);
        sb.append("   Code:");
        sb.append(verCode);
        sb.append("\n");
        sb.append(mActivity.getText(R.string.star_current_is_newest));            
        AlertDialog isNewVersionDialog = new AlertDialog.Builder(mActivity)  
            .setTitle(R.string.about_update_software)
            .setMessage(sb.toString())             
            .setPositiveButton(R.string.commonality_confirm,new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) { 
                }  
            })  
            .create();
        isNewVersionDialog.show();
    }

    /**
     * Shows installed and server versions side by side and asks whether to update; accepting
     * builds the progress dialog and starts the download.
     */
    public void doNewVersionUpdate()  {  
        int verCode = getVerCode(mActivity);
        String verName = getVerName(mActivity);
        StringBuffer sb = new StringBuffer();
        sb.append(mActivity.getText(R.string.about_current_version));
        sb.append(verName);
        sb.append("   Code:");
        sb.append(verCode);
        sb.append("\n");
        sb.append(mActivity.getText(R.string.star_found_new_version));
        sb.append(Version);
        sb.append("   Code:");
        sb.append(Number);
        
        sb.append(", " + mActivity.getText(R.string.star_if_update));
        
        // Integer division truncates at each step: 5,300,000 bytes gives 5175 KB, then 5 MB. The
        // strict > means exactly 1024 bytes stays "1024 B".
        String unit = "B";
        int temp_size = size;
        if(temp_size > 1024) {
        	temp_size = temp_size / 1024;
        	unit = "KB";
        }
        if(temp_size > 1024) {
        	temp_size = temp_size / 1024;
        	unit = "MB";
        }
        String file_size = temp_size + " " + unit;
        Dialog dialog = new AlertDialog.Builder(mActivity)  
            .setTitle(R.string.about_update_software)
            .setMessage(sb.toString())  
            .setPositiveButton(R.string.star_update,new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                    // A fresh ProgressDialog is made on each acceptance and stored in pd, which
                    // the handler and downFile then use.
                    pd = new ProgressDialog(mActivity);
                    
                    pd.setTitle(R.string.star_downloading); 
                    pd.setMessage(mActivity.getText(R.string.star_please_wait) + "\n"+mActivity.getText(R.string.star_filesize) + file_size);                              
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setProgress(0);
                    pd.setMax(100);
                    pd.setCanceledOnTouchOutside(false);
                    // A cancel, such as the back key, stops the download and closes the dialog.
                    pd.setOnCancelListener(new DialogInterface.OnCancelListener(){
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            dlThread.interrupt();
                            pd.dismiss();
                        }});
                    // Any dismissal, including the one in the error branch, interrupts the
                    // download thread; interrupting a thread that has already ended has no effect.
                    pd.setOnDismissListener(new DialogInterface.OnDismissListener(){

                    	@Override
                    	public void onDismiss(DialogInterface arg0) {
                        	dlThread.interrupt();
                    	}});
                    
                    // link comes from the last parsed descriptor.
                    downFile(link);
                }  
            })  
            .setNegativeButton(R.string.star_need_not_update,new DialogInterface.OnClickListener() {  
                @Override  
                public void onClick(DialogInterface dialog, int which) {  
                }  
            })  
            .create();//创建 
        
        // 显示 
        dialog.show();
    }

    /**
     * The download loop only notices the interrupt after its current read returns.
     */
    public void stopDownload() {
    	if(dlThread!=null) {
    		dlThread.interrupt();
    	}
    }
    
    public void downFile(final String url)
    {    
        // pd must already exist, so this is only called from the update dialog's positive button.
        pd.show();
        dlThread = new Thread(){    
            @Override  
            public void run() {    
                HttpClient client = new DefaultHttpClient();    
                HttpGet get = new HttpGet(url);    
                HttpResponse response;    
                try {    
                    response = client.execute(get);    
                    HttpEntity entity = response.getEntity();    
                    long length = entity.getContentLength();    
                    
                    InputStream is = entity.getContent();    
                    FileOutputStream fileOutputStream = null;    
                    if (is != null) {    
			            // Opening the FileOutputStream truncates any earlier file at DL_FILE.
			            File file = new File(DL_FILE);					                
			            fileOutputStream = new FileOutputStream(file);
			  
			            byte[] b = new byte[1024];
			            long total = 0;
			            int charb = -1;
			            while ((charb = is.read(b)) != -1) {
			                fileOutputStream.write(b, 0, charb);
			                total = total + charb;
			                // progress in percent of the size reported by the server
			                Message message = handler.obtainMessage();
	                        message.what = MSG_UPDATE_PROGRESS; 
	                        
	                        // Progress is measured against the descriptor's size, not the
	                        // response's Content-Length: 512,000 bytes of a 1,024,000 size gives
	                        // 50. The multiply is done in long before the cast, so large files do
	                        // not overflow int.
	                        int x = (int)(100 * total / size);
	                        message.arg1 = x;
	                        handler.sendMessage(message);
	                        // Checked once per 1024-byte chunk; returning here leaves a partial
	                        // file and posts no further message.
	                        if (Thread.currentThread().isInterrupted()) {
	                        	Log.i(TAG, "thread is stop after sendMessage");
	    	                   return;
			                }
			            }
			            		            
                    }    
                    fileOutputStream.flush();    
                    if (fileOutputStream != null) {    
                        fileOutputStream.close();    
                    }    
                    // Reached only after the whole body has been written and the file closed.
                    down();    
                } catch (Exception e) {    
                    e.printStackTrace();    
                    // A download that was stopped on purpose reports nothing.
                    if (!isInterrupted())
                        handler.sendEmptyMessage(MSG_ERR_DOWNLOAD);
                }    
            }    

        };    
        dlThread.start(); 
    }
    
    /**
     * Posts MSG_TO_UPDATE from a short-lived thread; the handler delivers it on its own thread,
     * where update runs.
     */
    public void down() {    
        new Thread() {    
            @Override  
            public void run() {  
                Message message = handler.obtainMessage();
                message.what = MSG_TO_UPDATE; 
                handler.sendMessage(message);    
            }    
        }.start();    
    }

    /**
     * Runs on the handler's thread after the download. A checksum or signature mismatch is
     * reported the same way as a failed download; otherwise the installer is opened on the file
     * URI with the APK MIME type.
     */
    public void update(){
    	if(!checkMd5(Md5, DL_FILE) || !hasInstalledSignature(DL_FILE)) {
    		Message message = handler.obtainMessage();
            message.what = MSG_ERR_DOWNLOAD;  
            handler.sendMessage(message);
    		return;
    	}
    	
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(DL_FILE)), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);    
    }
    
    /**
     * Reads the downloaded archive's package info with signatures and requires its package name to
     * equal mPackageName. Arrays.equals then demands the same number of signatures, in the same
     * order, each equal to the installed package's.
     */
    private boolean hasInstalledSignature(String path) {
    	PackageManager pm = mActivity.getPackageManager();
    	PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
    	if (archive == null || archive.signatures == null || archive.signatures.length == 0
    			|| !mPackageName.equals(archive.packageName)) {
    		return false;
    	}
    	try {
    		PackageInfo installed = pm.getPackageInfo(mPackageName, PackageManager.GET_SIGNATURES);
    		Signature[] current = installed.signatures;
    		return current != null && current.length > 0 && Arrays.equals(current, archive.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    		return false;
    	}
    }
    
    /**
     * Returns null if the file is missing or if reading or digest creation throws.
     */
    private  String createMd5(String path) {
    	String MD5=null;
    	BigInteger mBInteger;
    	MessageDigest mMDigest;
	    FileInputStream Input;
	    File file;
	    byte[] buffer = new byte[1024];
		int len;
		file = new File(path);
		if(file.exists()){
			try {
				//获取md5加密，MD5（Message-Digest Algorithm5）即信息摘要算法第五版  
				mMDigest = MessageDigest.getInstance("MD5");
				Input = new FileInputStream(file);
		        while (true) {
		            len = Input.read(buffer, 0, 1024);
		            if (len == -1)
		                break;
		            mMDigest.update(buffer, 0, len);
		        }
		        Input.close();
				//获得用指定字节数组更新后的摘要  
				mBInteger = new BigInteger(1, mMDigest.digest());
		        // toString(16) drops leading zeros, so a digest starting with byte 0x0a yields 31
		        // characters and the loop below prepends one "0" to reach 32.
		        String hashtext = mBInteger.toString(16);
		        Log.v(TAG, "create_MD5="+hashtext);
		        while (hashtext.length() < 32) {
		            hashtext = "0" + hashtext;
		        }
		    
		        MD5=hashtext;
		        
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		    
		}
		return MD5;
	}
	
	/**
	 * Compares case-insensitively by lowercasing both the computed and the expected hex strings.
	 */
	public boolean checkMd5(String Md5,String file){
		String md5sum = createMd5(file);
		md5sum = md5sum.toLowerCase();
		Log.d(TAG, "md5sum = " + md5sum);
		return Md5.toLowerCase().equals(md5sum);
	}
 
}
