/*
 * Syncs the signed-in user's band records and profile with a remote server. Every entry point
 * finds the current user by the sign-up provider's email, loads that user's row from the
 * HandBandDB singleton and takes its token; if there is no such row, the method returns without
 * doing anything. Upload methods build a JSON document from database records, the user profile, or
 * both. They write it and the profile icon as files under getSDPath(), zip them into one archive
 * and send that archive with the token. Download methods fetch JSON and merge it into the
 * database; getLoadInfodata also sets a per-email flag that UploadStartParameters checks before it
 * sends. Record uploads save the newest record time in shared preferences, where getAPPlasttime
 * reads it back.
 */
package JsonData;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.ThisApp;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.server.HttpServerProvider;
import com.welvanex.handband.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.nutz.json.Json;

/**
 * Holds only static methods and no fields. All shared state lives in the database, shared
 * preferences and fixed file names under getSDPath(), so each upload overwrites the JSON, icon and
 * archive left by the previous one.
 */
public class ServiceDataExchange {
	
	//get last Time update to server
	static public String getLastUpdateTime(){
		// Stays null when there is no database or no user row; otherwise it is the server's raw
		// answer for the token, returned as is and not stored locally.
		String lastTime = null;
		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
		if (mHandBandDB != null){
		    HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
		    if (mHandBandUser == null){
		        return lastTime;
		    }
		    String token = mHandBandUser.getToken();
			lastTime = HttpServerProvider.getLastUploadTime(token);	   
		}
		return lastTime;		
	}
	//save Time to jsonTime
    public static void saveLastUpdateTime(String lastTime){
    	
    	// Callers pass a time in seconds, already divided by 1000 from the database's millisecond
    	// value; commit() writes synchronously, so the value is on disk before this method
    	// returns.
    	SharedPreferences LifeBalanz_data = ThisApp.getContext().getSharedPreferences("LifeBalanz_Save_LastTime", Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed =LifeBalanz_data.edit();
    	ed.putString("LastUploadTime",lastTime);
		ed.commit();	
	}   
    //get json time
    public static String getAPPlasttime() {
    	// The default is the four-letter text "null", not a null reference, and it is also
    	// returned when reading preferences throws, so callers must compare against that text.
    	String lasttime = "null";
		try{
			lasttime = ThisApp.getContext().getSharedPreferences("LifeBalanz_Save_LastTime", Context.MODE_PRIVATE).getString("LastUploadTime", "null");
			
		}catch (Exception e){
			
		}
		
		return lasttime;

	}
    //upload 
  	public static void UploadData(){
  		// Sends every record changed since the server's last upload time, together with the user
  		// profile and icon, as one zipped archive.
  		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
  		if (mHandBandDB != null){
  		    HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
  		    if (mHandBandUser == null){
  		        return;
  		    }
  		    String token = mHandBandUser.getToken();
            Bitmap userbitmap = null; 		    
  		    //read last upload time from server
  		    String lastimeUpload = HttpServerProvider.getLastUploadTime(token);
            List<HandBandData> hbdataList =null;
            // A null answer from the server skips everything below, so no files are written and
            // nothing is sent.
            if (lastimeUpload != null){
    			// The answer "false" selects every stored record, and no local upload time is
    			// saved on this branch.
    			if (lastimeUpload.equals("false")){
    				//save All Data
    				hbdataList = HandBandDB.getInstance(ThisApp.getContext()).queryAllHandBandData();
    			}else {
    				if (lastimeUpload != null) {
    					// The server answers in seconds and the database query takes milliseconds,
    					// so "1500" becomes 1500000. Any answer that is neither "false" nor a
    					// whole number makes parseLong throw NumberFormatException, and nothing
    					// here catches it.
    					long update = Long.parseLong(lastimeUpload)*1000;
    					String mlastupdate = String.valueOf(update);
                        hbdataList = HandBandDB.getInstance(ThisApp.getContext()).queryUploadHandBandData(mlastupdate);
    				}
    				if (hbdataList.size()>0){
						
						// Takes the last element as the newest record, so this depends on the
						// query's ordering. Integer division turns it back into seconds, so
						// 1500999 ms is saved as 1500. The time is saved before the archive is
						// built or sent.
						String lasttime = hbdataList.get(hbdataList.size()-1).mLastUpdate;
						Long relastUpdate = Long.parseLong(lasttime)/1000;
						saveLastUpdateTime(String.valueOf(relastUpdate));
						
					}
    					
    			}
    			//list to json avoid get lastimeUpload null 
        		if (hbdataList != null){
        			
        			// Records become Datainfo entries, and the database version comes from the
        			// converted user profile, not from the raw row.
        			ArrayList<Datainfo> data =  JsondateUtil.getDatainfo(ThisApp.getContext(), hbdataList);
        			UserData user =  JsondateUtil.geUserData(mHandBandUser);
        			JsonData_2 jsondata = JsondateUtil.getJsondata(user, user.getDatabaseVersion(), data);
        			//to Json
        			String json = Json.toJson(jsondata);
        			JsonFormatTool.formatJson(json);
        			// The same fixed names are used on every call, and the icon sits in the same
        			// directory as the JSON so both can go into one archive.
        			String firthpath = getSDPath()+"/LifeBalanzData/currentEmail.json";
        			String Zipfirthpath = getSDPath()+"/LifeBalanzDataZip/currentEmail.Zip";
        			String userIconfirthpath = getSDPath()+"/LifeBalanzData/userIcon.PNG";
        			String path = getSDPath()+"/LifeBalanzData";
        	        if (mHandBandUser != null){
        	        	userbitmap=mHandBandUser.getUserIcon();
        	        	//if Icon is null set default Icon
        	        	if(userbitmap==null){
        	        		// Falls back to a bundled drawable, so the archive carries an icon
        	        		// even when the user never set one.
        	        		userbitmap=BitmapFactory.decodeResource(ThisApp.getContext().getResources(), R.drawable.profile_cal_icon);   
        	        	}

        	        }
                    //create IconFile    					
                    if (userbitmap!=null) {
    					JsondateUtil.saveMyBitmap(userbitmap, userIconfirthpath);
    				}
                    //write json file  					                   					
        			JsondateUtil.writejsondata(firthpath,json);
        			//upload  .Zip to server
        			ArrayList<File> fileList = new ArrayList<File>();
        			// Parent directories are created when the files are missing. Any exception
        			// from this block or from zipping is only printed, and the send below still
        			// runs with whatever archive is on disk.
        			try {
        				File file = new File(firthpath);
        				if(!file.exists()){		         	        	   
        	        	    File dir=file.getParentFile();	         	       
        	        	    if(!dir.exists()){	         	        	        	  
        	        	        dir.mkdirs();
        	        	    }
        	        	}	
        				File iconfile = new File(userIconfirthpath);
        				if(!iconfile.exists()){		         	        	   
        	        	    File iconfiledir=iconfile.getParentFile();	         	       
        	        	    if(!iconfiledir.exists()){	         	        	        	  
        	        	        iconfiledir.mkdirs();
        	        	    }
        	        	}  
        				File jsonzip = new File(Zipfirthpath);
        				if(!jsonzip.exists()){		         	        	   
        	        	    File jsonzipdir=jsonzip.getParentFile();	         	       
        	        	    if(!jsonzipdir.exists()){	         	        	        	  
        	        	        jsonzipdir.mkdirs();
        	        	    }
        	        	}  
        				// The archive holds the JSON first, then the icon.
        				fileList.add(file);
        				fileList.add(iconfile);
        				ZipUtil.zipFiles(fileList,jsonzip);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}

                    // A fresh File is made because the one inside the try block is out of scope;
                    // the result of saveData is not checked.
                    File jsonzip = new File(Zipfirthpath);
                    HttpServerProvider.saveData(token, "1", jsonzip);       					
        		}       			

            } 	
  		}
  	}
  	//upload start parameters
  	public static void UploadStartParameters(){
  		// Pushes the user's start settings, read as strings from the user row, but only when the
  		// upload-start flag for this email is 1.
  		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
  		if (mHandBandDB != null){
  		    HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
  		    if (mHandBandUser == null){
  		        return;
  		    }
  		    String token = mHandBandUser.getToken();
  		    //read all parameters
            String currentDay = mHandBandUser.getCurrentPassDays();
            String goal = mHandBandUser.getGoalSteps();
            String historyMaxDay = mHandBandUser.getHistoryMaxDays();
            String isEngage = mHandBandUser.getStartupFlag();
            // getLoadInfodata sets this flag to 1 after it merges a server profile and to 0 when
            // none could be read, so settings are sent only after a successful profile download.
            int isflag = Utils.getUploadStart(getCurrentUserName());
            Log.e("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++uploadSucess", isflag+"");
            if (isflag==1){
                HttpServerProvider.saveStartParameters(token, currentDay, goal, historyMaxDay, isEngage);
            }
  		}

  	}
  	//upload activity data
  	public static void UploadActivityData(){
  		// Selects records exactly as UploadData does, but the archive holds only the JSON, with no
  		// profile and no icon.
  		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
  		if (mHandBandDB != null){
  		    HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
  		    if (mHandBandUser == null){
  		        return;
  		    }
  		    String token = mHandBandUser.getToken();
  		    //read last upload time from server
  		    String lastimeUpload = HttpServerProvider.getLastUploadTime(token);
            List<HandBandData> hbdataList =null;
            if (lastimeUpload != null){
            	//all data to json!
    			if (lastimeUpload.equals("false")){
    				//save All Data
    				hbdataList = HandBandDB.getInstance(ThisApp.getContext()).queryAllHandBandData();
    			}else {
    				if (lastimeUpload != null) {
    					long update = Long.parseLong(lastimeUpload)*1000;
    					String mlastupdate = String.valueOf(update);
                        hbdataList = HandBandDB.getInstance(ThisApp.getContext()).queryUploadHandBandData(mlastupdate);
    				}
    				if (hbdataList.size()>0){
						
						String lasttime = hbdataList.get(hbdataList.size()-1).mLastUpdate;
						Long relastUpdate = Long.parseLong(lasttime)/1000;
						saveLastUpdateTime(String.valueOf(relastUpdate));
						
					}
    					
    			}
    			//list to json
        		if (hbdataList != null){
        			
        			ArrayList<Datainfo> data =  JsondateUtil.getDatainfo(ThisApp.getContext(), hbdataList);
        		    // The user is passed as null, so the database version is read from the row
        		    // itself instead of from the converted profile.
        		    UserData user =  null;
        			JsonData_2 jsondata = JsondateUtil.getJsondata(user, mHandBandUser.getDatabaseVersion(), data);
        			//to Json
        			String json = Json.toJson(jsondata);
        			JsonFormatTool.formatJson(json);
        			String firthpath = getSDPath()+"/LifeBalanzData/currentEmail.json";
        			String Zipfirthpath = getSDPath()+"/LifeBalanzDataZip/currentEmail.Zip";
        			String path = getSDPath()+"/LifeBalanzData";
        	        

        	        
                    //write json file  					                   					
        			JsondateUtil.writejsondata(firthpath,json);
        			//upload  .Zip to server
        			ArrayList<File> fileList = new ArrayList<File>();
        			try {
        				File file = new File(firthpath);
        				if(!file.exists()){		         	        	   
        	        	    File dir=file.getParentFile();	         	       
        	        	    if(!dir.exists()){	         	        	        	  
        	        	        dir.mkdirs();
        	        	    }
        	        	}	

        				File jsonzip = new File(Zipfirthpath);
        				if(!jsonzip.exists()){		         	        	   
        	        	    File jsonzipdir=jsonzip.getParentFile();	         	       
        	        	    if(!jsonzipdir.exists()){	         	        	        	  
        	        	        jsonzipdir.mkdirs();
        	        	    }
        	        	}  
        				// Only the JSON file goes into this archive.
        				fileList.add(file);
        				ZipUtil.zipFiles(fileList,jsonzip);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}

                    File jsonzip = new File(Zipfirthpath);
                    HttpServerProvider.saveData(token, "1", jsonzip);       					
        		}       			

            }
  		}
  	}
  	//upload user data
  	public static void UploadUserData(){
  		// Sends the profile and icon without any records; the data list is null rather than empty.
  		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
  		if (mHandBandDB != null){
  		    HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
  		    if (mHandBandUser == null){
  		        return;
  		    }
  		    String token = mHandBandUser.getToken();
            Bitmap userbitmap = null; 		    
			ArrayList<Datainfo> data =  null;
			UserData user =  JsondateUtil.geUserData(mHandBandUser);
			// The version comes from the converted profile, as in UploadData.
			JsonData_2 jsondata = JsondateUtil.getJsondata(user, user.getDatabaseVersion(), data);
			//to Json
			String json = Json.toJson(jsondata);
			String firthpath = getSDPath()+"/LifeBalanzData/currentEmail.json";
			String Zipfirthpath = getSDPath()+"/LifeBalanzDataZip/currentEmail.Zip";
			String userIconfirthpath = getSDPath()+"/LifeBalanzData/userIcon.PNG";
			String path = getSDPath()+"/LifeBalanzData";
	        if (mHandBandUser != null){
	        	userbitmap=mHandBandUser.getUserIcon();
	        	//if Icon is null set default Icon
	        	if(userbitmap==null){
	        		userbitmap=BitmapFactory.decodeResource(ThisApp.getContext().getResources(), R.drawable.profile_cal_icon);   
	        	}

	        }
            //create IconFile    					
            if (userbitmap!=null) {
				JsondateUtil.saveMyBitmap(userbitmap, userIconfirthpath);
			}
            //write json file  					                   					
			JsondateUtil.writejsondata(firthpath,json);
			//upload  .Zip to server
			ArrayList<File> fileList = new ArrayList<File>();
			try {
				// Creates the same directories as UploadData, since this method may run first on a
				// fresh install.
				File file = new File(firthpath);
				if(!file.exists()){		         	        	   
	        	    File dir=file.getParentFile();	         	       
	        	    if(!dir.exists()){	         	        	        	  
	        	        dir.mkdirs();
	        	    }
	        	}	
				File iconfile = new File(userIconfirthpath);
				if(!iconfile.exists()){		         	        	   
	        	    File iconfiledir=iconfile.getParentFile();	         	       
	        	    if(!iconfiledir.exists()){	         	        	        	  
	        	        iconfiledir.mkdirs();
	        	    }
	        	}  
				File jsonzip = new File(Zipfirthpath);
				if(!jsonzip.exists()){		         	        	   
	        	    File jsonzipdir=jsonzip.getParentFile();	         	       
	        	    if(!jsonzipdir.exists()){	         	        	        	  
	        	        jsonzipdir.mkdirs();
	        	    }
	        	}  
				// JSON first, then the icon, matching the layout UploadData produces.
				fileList.add(file);
				fileList.add(iconfile);
				ZipUtil.zipFiles(fileList,jsonzip);
			} catch (Exception e) {
				e.printStackTrace();
			}
            // The archive path is shared with the other uploads, so this overwrites their archive.
            File jsonzip = new File(Zipfirthpath);
            HttpServerProvider.saveData(token, "1", jsonzip);           			       			

 	
  		}
  	}

    //upload user Icon
    public static void UploadUserIcon(){
  		// Sends an archive that contains only the icon file, using the same archive path as the
  		// other uploads.
  		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
  		if (mHandBandDB != null){
  		    HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
  		    if (mHandBandUser == null){
  		        return;
  		    }
  		    String token = mHandBandUser.getToken();
            Bitmap userbitmap = null; 		    
			String Zipfirthpath = getSDPath()+"/LifeBalanzDataZip/currentEmail.Zip";
			String userIconfirthpath = getSDPath()+"/LifeBalanzData/userIcon.PNG";
			String path = getSDPath()+"/LifeBalanzData";
	        if (mHandBandUser != null){
	        	userbitmap=mHandBandUser.getUserIcon();
	        	//if Icon is null set default Icon
	        	if(userbitmap==null){
	        		userbitmap=BitmapFactory.decodeResource(ThisApp.getContext().getResources(), R.drawable.profile_cal_icon);   
	        	}

	        }
            //create IconFile    					
            if (userbitmap!=null) {
				JsondateUtil.saveMyBitmap(userbitmap, userIconfirthpath);
			}
			//upload  .Zip to server
			ArrayList<File> fileList = new ArrayList<File>();
			try {				
				File iconfile = new File(userIconfirthpath);
				if(!iconfile.exists()){		         	        	   
	        	    File iconfiledir=iconfile.getParentFile();	         	       
	        	    if(!iconfiledir.exists()){	         	        	        	  
	        	        iconfiledir.mkdirs();
	        	    }
	        	}  
				File jsonzip = new File(Zipfirthpath);
				if(!jsonzip.exists()){		         	        	   
	        	    File jsonzipdir=jsonzip.getParentFile();	         	       
	        	    if(!jsonzipdir.exists()){	         	        	        	  
	        	        jsonzipdir.mkdirs();
	        	    }
	        	}  
				// No JSON goes into this archive, so the archive left by an earlier upload is
				// rebuilt with the icon alone.
				fileList.add(iconfile);
				ZipUtil.zipFiles(fileList,jsonzip);
			} catch (Exception e) {
				e.printStackTrace();
			}
            File jsonzip = new File(Zipfirthpath);
            HttpServerProvider.saveData(token, "1", jsonzip);           			       			

 	
  		}
  	}

  	
	//read and UpdateData
  	public static void getLoadInfodata(){
  		// Fetches the user profile from the server, rebuilds it against all local records, and
  		// overwrites the local user row with the result.
  		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
  		if (mHandBandDB != null){    

    		// All local records are loaded before the request and passed to the parser together
    		// with the server JSON.
    		List<HandBandData> hbdataList = HandBandDB.getInstance(ThisApp.getContext()).queryAllHandBandData();
    		String currentemail = getCurrentUserName();
    		if (currentemail != null){
    			HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(currentemail);
    	        // The token stays null when there is no user row, and getInfo is still called with
    	        // it.
    	        String token = null;	
    	        if (mHandBandUser!=null){
    	        	token = mHandBandUser.getToken();
    	        	
    	        }
    	        //get info from server
    			String jsonstr = HttpServerProvider.getInfo(token);
    			// A null result means no usable profile, so the flag is set to 0 and
    			// UploadStartParameters will not send.
    			HandBandUser hbuser = SetJsondateUtil.getUserinfo(jsonstr, hbdataList);
    			if (hbuser == null){
    				Utils.saveUploadStart(currentemail, 0);
    			}else{    				
        			// Email, token, password, icon and base-info flag are copied from the existing
        			// row onto the server-built user, so updateHandBandUser keeps these local-only
        			// fields.
        			hbuser.setEmail(mHandBandUser.getEmail());
        			hbuser.setToken(token);
        			hbuser.setPassword(mHandBandUser.getPassword());
        			hbuser.setUserIcon(mHandBandUser.getUserIcon());
        			hbuser.setUserBaseInfoFlag(mHandBandUser.getUserBaseInfoFlag());
        			mHandBandDB.updateHandBandUser(hbuser);
        			// Setting the flag to 1 allows UploadStartParameters to send.
        			Utils.saveUploadStart(currentemail, 1);
                    Log.e("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++uploadSucess", "saveUploadStart");
    			}	
    		}  				
  		}

  	}	
    //where the upload files are made: the app's own files dir, writable on every SDK, with or without a card
    public static String getSDPath(){ 
 	    return ThisApp.getContext().getFilesDir().getPath(); 
 	}
  	/**
  	 * Downloads all server records and adds only those whose date is not already stored, so
  	 * existing local rows are never changed by the download.
  	 */
  	public static void getLoaddata(){
  		Log.e("+++++++++++++++++++getLoaddata", "getLoaddata");
  		HandBandDB mHandBandDB = HandBandDB.getInstance(ThisApp.getContext());
  		if (mHandBandDB != null){
  		    HandBandUser mHandBandUser = mHandBandDB.queryOneUserDataByEmail(getCurrentUserName());
  		    if (mHandBandUser != null){
  		        String token = null;       
  	            if (mHandBandUser!=null){
  	        	    token = mHandBandUser.getToken();
  	        	
  	            }
  	            String jsonstr = null;
  		        // Without a token no request is made, and the parser receives null.
  		        if (token!=null){
  		            //download json from server
  					jsonstr = HttpServerProvider.getData(token, "all");
  		        }            
 	            
 	            ArrayList<HandBandData> hbdata= SetJsondateUtil.getDatainfo(jsonstr);
 	            if (hbdata!=null){
 	                
 	        		// Saved as soon as the parser returns a list, even an empty one, and before
 	        		// any record is inserted.
 	        		Utils.saveupload("true");
 	        		//cover HandBandDB dat
 	        		for (int i =0; i<hbdata.size(); i++){
 	        			//db hadn't this date one
 	        			if (!HandBandDB.getInstance(ThisApp.getContext()).checkHandBandDateExist(hbdata.get(i).mDatetime)){
 	        				HandBandDB.getInstance(ThisApp.getContext()).addHandBandData(hbdata.get(i));	        				
 	        			}	   
 	        		}     			
 		       
 	            } 
  		  	
  	  		}  				
  		}

  	}
  	//get current User
  	private static String getCurrentUserName(){
		// A new provider is built on every call. Its email is the key for the user row and for the
		// upload-start flag.
		SignUpProvider mSignUpProvider = new SignUpProvider (ThisApp.getContext());
		return mSignUpProvider.getCurrentUserEmail();
	}
 }
