/*
 * Shows the signed-in user's profile: the name, a line with the first-use date and day count,
 * lifetime totals for steps, distance, calories and sleep, and a round avatar that the user can
 * replace. getDataFromDatabase loads every HandBandData row, splits it into per-day lists through
 * the get*DB helpers, and sums those lists into the m-total fields. initView and update then write
 * those fields into the text views. Tapping the avatar starts the camera or a gallery pick, and
 * onActivityResult passes the image to the system crop activity. The cropped bitmap is rounded,
 * shown, stored on the user row and uploaded on a background thread.
 */
package com.welvanex.handband.UI;

import JsonData.ServiceDataExchange;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvanex.handband.R;
import com.welvanex.handband.UI.Calorie.getCalorieDB;
import com.welvanex.handband.UI.sleep.getSleepDBT;
import com.welvanex.handband.UI.step.getDistanceDB;
import com.welvanex.handband.UI.step.getStepDB;
import com.welvanex.handband.database.HandBandDB;
import com.welvanex.handband.database.HandBandData;
import com.welvanex.handband.database.HandBandUser;
import com.welvanex.handband.login.SignUpProvider;
import com.welvanex.handband.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentProfile extends Fragment {

    private static final String TAG = "FragmentProfile";

    ActionbarView actionbar;

    ImageView profile_circleimage;

    TextView userNameTextView, infoTextView;

    TextView totalStepText, totalDistanceText, totalCalText, totalSleepText;

    HandBandDB mHandBandDB = null;
    HandBandUser mHandBandUser = null;

    /**
     * Per-day reading lists built from the same HandBandData rows, one inner list per day; only
     * their sums are kept after loading.
     */
    private ArrayList<ArrayList<Integer>> claorieDays;
    private ArrayList<ArrayList<Integer>> stepDays;
    private ArrayList<ArrayList<Integer>> sleepDays;
    private ArrayList<ArrayList<Integer>> distanceDays;
    /**
     * Totals shown on screen; they keep their previous values (0 at first) when the database has
     * no rows, because only the non-empty branch assigns them.
     */
    private int mTotalStep, mTotalCal, mTotalDistance, mUseDay;;
    private String mUserName, mStartDate;
    private float mTotalSleep;

    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Built once when the fragment object is created, so its timestamped name stays fixed; it is
     * the camera's output target and later the crop input for request 0.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    Bitmap bmphead;
    
    private String getPhotoFileName() {  
        Date date = new Date(System.currentTimeMillis());  
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");  
        return dateFormat.format(date) + ".jpg";  
   } 
    
    SignUpProvider mSignUpProvider;

    /**
     * Arguments are an empty Bundle, so the fragment needs no parameters.
     */
    public static FragmentProfile newInstance() {
        FragmentProfile fragment = new FragmentProfile();

        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the loaded totals and bmphead
        // survive an activity recreation.
        setRetainInstance(true);      
       
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before initView, which reads mUserName, mStartDate, bmphead and the totals that
        // this call fills in.
        getDataFromDatabase();
        initView(content);

        return content;
    }

    private void getDataFromDatabase() {

        // One list entry per row, so the row count becomes the number of days used, and the first
        // row's date is taken as the start date.
        List<HandBandData> hbdataList = HandBandDB.getInstance(getActivity())
                .queryAllHandBandData();
        mUseDay = hbdataList.size();
        if (mUseDay > 0) {
            mStartDate = hbdataList.get(0).mDatetime;

            claorieDays = getCalorieDB.getCalorieDays(hbdataList);
            stepDays = getStepDB.getStepDays(hbdataList);
            sleepDays = getSleepDBT.getSleeDaysData(hbdataList);
            distanceDays = getDistanceDB.getDistanceDays(hbdataList);

            ArrayList<Integer> alldays_stepvalues = getdaysvalues(stepDays);
            ArrayList<Integer> alldays_claorievalues = getdaysvalues(claorieDays);
            ArrayList<Integer> alldays_distancevalues = getdaysvalues(distanceDays);
            ArrayList<Float> alldays_sleepvalues = gethaveSleep(sleepDays);

            mTotalStep = getallsValues(alldays_stepvalues);
            mTotalCal = getallsValues(alldays_claorievalues);
            mTotalDistance = getallsValues(alldays_distancevalues);
            mTotalSleep = getsleepsvalues(alldays_sleepvalues);

        }
        // Also caches mSignUpProvider and mHandBandDB, which update relies on, so update only
        // works after this has run.
        mSignUpProvider = new SignUpProvider(getActivity());
        if(mSignUpProvider != null){
            mUserName = mSignUpProvider.getCurrentUserName();
            mHandBandDB = HandBandDB.getInstance(getActivity());
            if(mHandBandDB != null)
            {
				mHandBandUser = mHandBandDB.queryOneUserDataByEmail(mSignUpProvider.getCurrentUserEmail());
				if(mHandBandUser != null){
					// Raw stored icon, not rounded; onResume and the other lifecycle methods put
					// this unrounded bitmap back on the image view.
					bmphead = mHandBandUser.getUserIcon();
					LogUtil.e("123456", bmphead+"----");
				}            	
            }     
        }
        
    }

    /**
     * Sums each inner list into one value per day, e.g. [[1,2],[3]] gives [3,3]; an empty inner
     * list gives 0.
     */
    public ArrayList<Integer> getdaysvalues(ArrayList<ArrayList<Integer>> days) {
        ArrayList<Integer> days_cal = new ArrayList<Integer>();
        for (int i = 0; i < days.size(); i++) {
            int values = 0;
            for (int j = 0; j < days.get(i).size(); j++) {
                values += days.get(i).get(j);
            }
            days_cal.add(values);
        }
        return days_cal;
    }

    /**
     * Adds up all per-day values with int arithmetic, e.g. [3,3] gives 6; an empty list gives 0.
     */
    public int getallsValues(ArrayList<Integer> days) {
        int va = 0;
        for (int i = 0; i < days.size(); i++) {
            va = va + days.get(i);
        }
        return va;
    }

    public float getsleepsvalues(ArrayList<Float> sleeps) {
        float vas = 0;
        for (int i = 0; i < sleeps.size(); i++) {
            vas = vas + sleeps.get(i);

        }
        return vas;
    }



    /**
     * Counts 0.5 for each positive entry of a day, e.g. [0,3,2,5] gives 1.0. The loop stops before
     * the last index, so the final entry is never counted, and a day with zero or one entry gives
     * 0.
     */
    public ArrayList<Float> gethaveSleep(ArrayList<ArrayList<Integer>> everydays) {
        ArrayList<Float> haveSleeptime = new ArrayList<Float>();
        for (ArrayList<Integer> integer : everydays) {
            float sleepvalues = 0;
            for (int i = 0; i < integer.size() - 1; i++) {
                int da1 = integer.get(i);
                if (da1 > 0) {


                    sleepvalues = (float) (sleepvalues + 0.5);
                }
            }
            haveSleeptime.add(sleepvalues);
        }
        return haveSleeptime;
    }

    private void initView(View content) {
        actionbar = (ActionbarView) content
                .findViewById(R.id.profile_actionbar);
        actionbar.setTitle(R.string.menu_profile);
        actionbar.setLeftbunttonImage(R.drawable.list_nor);
        actionbar.setTitleColor(content.getResources().getColor(R.color.white));
        actionbar.setTitleSize(22);
        actionbar.hiddenRightBtn(true);

        profile_circleimage = (ImageView) content.findViewById(R.id.profile_circleimage);

        userNameTextView = (TextView) content.findViewById(R.id.profile_name);
        infoTextView = (TextView) content.findViewById(R.id.profile_infomation);

        totalStepText = (TextView) content.findViewById(R.id.profile_step_data);
        totalDistanceText = (TextView) content.findViewById(R.id.profile_distance_data);
        totalCalText = (TextView) content.findViewById(R.id.profile_calorie_data);
        totalSleepText = (TextView) content.findViewById(R.id.profile_sleep_data);

        // A null name leaves the layout's default text.
        if(mUserName != null){
            userNameTextView.setText(mUserName);			
        }

        if(mStartDate != null){
            // mDatetime must start with three hyphen-separated integers (year, month, day);
            // Integer.parseInt throws NumberFormatException if any of them is not numeric.
            String[] splitStr = mStartDate.split("-");
            int year = Integer.parseInt(splitStr[0]);
            int month = Integer.parseInt(splitStr[1]);
            int day = Integer.parseInt(splitStr[2]);
            String format = getResources().getString(R.string.personal_info_format);
            infoTextView.setText(String.format(format,year,month,day,mUseDay));
        } else {
            // With no stored data, shows today's date and 0 days. Calendar.MONTH is zero-based,
            // hence the +1 below.
            Calendar c=Calendar.getInstance();
            int mYear=c.get(Calendar.YEAR);
            int mMonth=c.get(Calendar.MONTH);
            int mDay=c.get(Calendar.DAY_OF_MONTH);
            String format = getResources().getString(R.string.personal_info_format);
            infoTextView.setText(String.format(format,mYear,(mMonth+1),mDay,0));
        }

        LogUtil.e("12345", "oncrview");
        profile_circleimage.setImageBitmap(bmphead);
        // Opens a bottom-anchored dialog with cancel, camera and album buttons. Each button
        // dismisses the dialog before it acts.
        profile_circleimage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                View layouts = LayoutInflater.from(getActivity()).inflate(R.layout.takephoto, null);
                AlertDialog.Builder dia = new AlertDialog.Builder(getActivity());
                dia.setView(layouts);
                final Dialog d =dia.create();
               
                Window dialogWindow = d.getWindow();  
                dialogWindow.getAttributes();  
                dialogWindow.setGravity(Gravity.BOTTOM);
                d.show();
                Button cancels = (Button)layouts.findViewById(R.id.cancels);
                Button photos = (Button)layouts.findViewById(R.id.photos);
                Button getphos = (Button)layouts.findViewById(R.id.fromAlbum);
                
                cancels.setOnClickListener(new View.OnClickListener() {                
                    @Override
                    public void onClick(View arg0) {
                       d.dismiss();
                    }
                });
                photos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        d.dismiss();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to tempFile instead of returning it, so
                        // onActivityResult crops that file for request code 0.
                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    }
                });
                 getphos.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View arg0) {
                         d.dismiss();
                         Intent intent = new Intent(Intent.ACTION_PICK, null);
                         // Request code 1 (CAMERA_REQUEST_CODE) is used for the gallery pick;
                         // onActivityResult crops the returned content Uri.
                         intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                         startActivityForResult(intent, CAMERA_REQUEST_CODE);
                     }
                 });
                
            }
        });

        // Replaces the raw bmphead set above with the rounded stored icon when one exists.
        initUserInfo();
        actionbar.hiddenRightBtn(true);
        DecimalFormat df   = new DecimalFormat("#.##");  
        totalStepText.setText(String.valueOf(mTotalStep));
        // The stored distance total is divided by 100 and printed with up to two decimals, e.g.
        // 12345 gives "123.45" and 1200 gives "12".
        totalDistanceText.setText((String.valueOf(df.format(mTotalDistance/(float)100))));
        totalCalText.setText(String.valueOf(mTotalCal));
        totalSleepText.setText(String.valueOf(mTotalSleep));
    }

    /**
     * Reloads the user row by the current email and shows a rounded copy of its icon; it leaves
     * the image unchanged when there is no user or no icon.
     */
    private void initUserInfo()
    {

        mSignUpProvider = new SignUpProvider(getActivity());
        if(mSignUpProvider != null){	  
            mHandBandDB = HandBandDB.getInstance(getActivity());
            if(mHandBandDB != null)
            {
				mHandBandUser = mHandBandDB.queryOneUserDataByEmail(mSignUpProvider.getCurrentUserEmail());
				if(mHandBandUser != null){
                    Bitmap bmp = mHandBandUser.getUserIcon();
                    if(bmp != null)
                    {
                        Bitmap photo2 = getRoundedCornerBitmap(bmp);
                        profile_circleimage.setImageBitmap(photo2);
                    }
                }            	
            }     
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)  {
            LogUtil.e("12345", "onActivityResult");
            profile_circleimage.setImageBitmap(bmphead);
        
            // The request codes chain together. Request 0 (camera) and request 1 (album) both
            // start a crop. The crop is started with code 3, and its result carries the bitmap
            // that setPicToView uses. resultCode is not checked.
            switch (requestCode) {    
                case 0:    		
                    startPhotoZoom(Uri.fromFile(tempFile));  
                    break;  
                case 1:  
                    // data can be null when the picker is left without a choice, and then no crop
                    // starts.
                    if (data != null){  
                        startPhotoZoom(data.getData());  
                    }  
                    break;  
                case 2:  
                    File temp = new File(Environment.getExternalStorageDirectory()  
                            + "/" + "xiaoma.jpg");  
                    startPhotoZoom(Uri.fromFile(temp));  
                    break;  
                case 3:  
                    if (data != null){  
                        setPicToView(data);  
                    }  
                    break;  
                default:  
                    break;  
            }  
            super.onActivityResult(requestCode, resultCode, data);  
        }  
    
    
    /**
     * Writes the new avatar to the user row in the database. When bmphead is null it stores the
     * rounded profile_cal_icon resource instead.
     */
    private void saveUserInfo()
    {
        if(mHandBandUser != null)
        {
            if(bmphead != null){
                getRoundedCornerBitmap(bmphead);
                mHandBandUser.setUserIcon(bmphead);
            }else {
                InputStream is = getResources()
                        .openRawResource(R.drawable.profile_cal_icon);
            Bitmap mBitmap = BitmapFactory.decodeStream(is);  
            Bitmap photo2 = getRoundedCornerBitmap(mBitmap);
            mHandBandUser.setUserIcon(photo2);
        }
            mHandBandDB.updateHandBandUser(mHandBandUser);        
        }
    }

    /**
     * Refreshes all views in place. totalStepText is set only by initView, so nothing happens
     * before the view exists. It needs mHandBandDB and mSignUpProvider from getDataFromDatabase,
     * or the first query throws NullPointerException.
     */
    public void update() {

        if (totalStepText != null) {
            mHandBandUser = mHandBandDB.queryOneUserDataByEmail(mSignUpProvider.getCurrentUserEmail());
            if(mHandBandUser != null)
            {
				Bitmap bmp = mHandBandUser.getUserIcon();
				if(bmp != null)
				{
					Bitmap photo2 = getRoundedCornerBitmap(bmp);
                    profile_circleimage.setImageBitmap(photo2);
				}
                else {
                    InputStream is = getResources()
                            .openRawResource(R.drawable.profile_cal_icon);
                    Bitmap mBitmap = BitmapFactory.decodeStream(is);
                    Bitmap photo2 = getRoundedCornerBitmap(mBitmap);
					profile_circleimage.setImageBitmap(photo2);
				}            	
            	String user_name = mHandBandUser.getName();
            	userNameTextView.setText(user_name);
            } 

            List<HandBandData> hbdataList = HandBandDB.getInstance(getActivity()).queryAllHandBandData();
            mUseDay = hbdataList.size();
            if(mUseDay > 0){
                mStartDate = hbdataList.get(0).mDatetime;

                claorieDays = getCalorieDB.getCalorieDays(hbdataList);
                stepDays = getStepDB.getStepDays(hbdataList);
                sleepDays = getSleepDBT.getSleeDaysData(hbdataList);
                distanceDays = getDistanceDB.getDistanceDays(hbdataList);

                ArrayList<Integer> alldays_stepvalues = getdaysvalues(stepDays);
                ArrayList<Integer> alldays_claorievalues = getdaysvalues(claorieDays);
                ArrayList<Integer> alldays_distancevalues = getdaysvalues(distanceDays);
                ArrayList<Float> alldays_sleepvalues = gethaveSleep(sleepDays);

                mTotalStep = getallsValues(alldays_stepvalues);
                mTotalCal = getallsValues(alldays_claorievalues);
                mTotalDistance = getallsValues(alldays_distancevalues);
                mTotalSleep = getsleepsvalues(alldays_sleepvalues);

            }

            HandBandDB.getInstance(getActivity()).queryAllHandBandUser();
            // Unlike initView, this has no today fallback, so the info text keeps its old value
            // when no start date is known.
            if(mStartDate != null) {
                String[] splitStr = mStartDate.split("-");
                int year = Integer.parseInt(splitStr[0]);
                int month = Integer.parseInt(splitStr[1]);
                int day = Integer.parseInt(splitStr[2]);
                String format = getResources().getString(R.string.personal_info_format);
                infoTextView.setText(String.format(format, year, month, day, mUseDay));
            }
            DecimalFormat df   = new DecimalFormat("#.##");  
            totalStepText.setText(String.valueOf(mTotalStep));
            totalDistanceText.setText((String.valueOf(df.format(mTotalDistance/(float)100))));
            totalCalText.setText(String.valueOf(mTotalCal));
            totalSleepText.setText(String.valueOf(mTotalSleep));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(profile_circleimage != null){
            profile_circleimage.setImageBitmap(bmphead);
        }


    }
    /**
     * Because the crop intent sets return-data, the cropped bitmap arrives in the "data" extra. It
     * is rounded, kept as bmphead, shown, saved to the database and then uploaded.
     */
    private void setPicToView(Intent picdata) {    
        Bundle extras = picdata.getExtras();         
        if (extras != null) {  
             Bitmap photo = extras.getParcelable("data");   
             Bitmap photo2 = getRoundedCornerBitmap(photo);
             bmphead = photo2;
             Drawable drawable = new BitmapDrawable(photo2);  
             profile_circleimage.setImageDrawable(drawable);  
             saveUserInfo();
             // Runs the upload off the main thread so the network call does not block the UI.
             new UploadDataThread().start();
        }         
    }   
    
    
    /**
     * Draws an opaque rounded rectangle and then draws the source with SRC_IN, so only pixels
     * inside that shape survive and the rest stay transparent. The corner radius is half the width
     * by integer division. For the 150x150 crop output the radius is 75, which gives a full
     * circle. A null input returns null.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = null;
        if (bitmap != null) {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = bitmap.getWidth() / 2;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        }
        return output;
    }

    public void startPhotoZoom(Uri uri) {  
        
        // Asks the system crop activity for a square (1:1) crop scaled to 150x150 pixels. The
        // result comes back to onActivityResult under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        intent.putExtra("outputX", 150);   
        intent.putExtra("outputY", 150);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, 3);  
     }
    
    
    public class  UploadDataThread extends Thread{
        
        @Override
        public void run() {
            ServiceDataExchange.UploadUserIcon();
        }
    }
    
  @Override
  public void onResume() {
        super.onResume();
        getDataFromDatabase();
        // Reloads the data and resets the image to the raw stored icon each time the fragment
        // becomes visible.
        profile_circleimage.setImageBitmap(bmphead);
        LogUtil.e("12345","onResume::"+bmphead);
    }
  
  @Override
  public void onDestroyView() {
      super.onDestroyView();
      profile_circleimage.setImageBitmap(bmphead);
      LogUtil.e("12345","onDestroyView");
  }
  
  @Override
  public void onDetach() {
      super.onDetach();
      profile_circleimage.setImageBitmap(bmphead);
      LogUtil.e("12345","onDetach");
  }
    

}
