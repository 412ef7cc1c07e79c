/*
 * Holds app-wide mutable state in one eagerly created shared instance and in static fields, and
 * supplies stateless helpers for the current date and time, device traits, version lookup, string
 * cleanup and grabbing a frame from a video. Callers reach the instance fields through
 * getInstance, so every screen reads and writes the same values. The font setters load an asset
 * once and cache it in static fields, so they must run before any code reads font or lsfont.
 */
package com.zalravo.globalinnischool.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CommonUtil {
    public Double wi,gy;
    public Boolean SYC_FLAG;
    public Boolean LIFE_ROOM;
    public Boolean LIFE_LIST;
    public Boolean screenAcFlag;
    public Handler LIST_HM,MainHandler;
    public String VERSION;
    public String PHONE;
    public int LOGIN_TYPE;
    public int tempDeviceYN;
    public String REG_ID;
    public static String DEVICE_SERIAL_NO="";
    public static String Main_flag="",Main_bottombtn="",DEVICE_ID="",videoUploadFlag="";
    public static ArrayList<String> Place_arr=new ArrayList<>();
    public Activity screenAc;
    public static ArrayList<Activity> avArr=new ArrayList<>();
    private final static String Passwrod_PATTERN ="^(?=.*[a-zA-Z]+)(?=.*[!@#$%^*+=-]|.*[0-9]+).{6,16}$";
    private final static String Email_PATTERN = "^[_a-zA-Z0-9-\\.]+@[\\.a-zA-Z0-9-]+\\.[a-zA-Z]+$";
    public static Typeface font= null;
    public static Typeface lsfont = null;
    private static CommonUtil _instance = new CommonUtil();

    static {
        // Runs after _instance is assigned because it comes later in the class text; with the
        // order reversed every write here would throw NullPointerException, and the catch would
        // hide it.
        try {
            _instance.LOGIN_TYPE=0;
            _instance.tempDeviceYN=0;
            _instance.VERSION = "";
            _instance.PHONE = "";
            _instance.REG_ID = "";
            _instance.SYC_FLAG = false;
            _instance.LIFE_ROOM = false;
            _instance.LIFE_LIST = false;
            _instance.screenAcFlag =false;
            DEVICE_SERIAL_NO = "";
            Main_flag="";
            Main_bottombtn="";
            DEVICE_ID="";
            videoUploadFlag="";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the typeface only on the first call; later calls return at once even with another
     * Context, so font keeps the first result for the life of the process.
     */
    public static void setFont(Context context) {
        if(font != null) {
            return;
        } else {
            font =  Typeface.createFromAsset(context.getAssets(), "coolvetica.ttf");
        }
    }

    public static void setLSFont(Context context) {
        if(lsfont != null) {
            return;
        } else {
            lsfont =  Typeface.createFromAsset(context.getAssets(), "coolvetica.ttf");
        }
    }


    public static CommonUtil getInstance() {
        return _instance;
    }

    /**
     * Strips every square bracket, inner ones too, so "[a,[b]]" becomes "a,b".
     */
    public String JsonnotReplace(String str){
        String tempArr=str;
        tempArr=tempArr.replace("[","").replace("]","");
        return tempArr;
    }

    public int GetYYYY(){
        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        return year;
    }

    /**
     * Calendar.MONTH counts from zero, so the +1 turns March (2) into 3.
     */
    public int GetMM(){
        Calendar cal=Calendar.getInstance();
        int month=cal.get(Calendar.MONTH);
        return month+1;
    }

    public int GetDD(){
        Calendar cal=Calendar.getInstance();
        int day=cal.get(Calendar.DATE);
        return day;
    }

    /**
     * sValue is a SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException and
     * a null one NullPointerException.
     */
    public String FullPatternDate(String sValue){
        long systemTime=System.currentTimeMillis();
        SimpleDateFormat curYearFormat=new SimpleDateFormat(sValue);
        return curYearFormat.format(new Date(systemTime));
    }
    public String FullDate(){
        long systemTime = System.currentTimeMillis();
        SimpleDateFormat curYearFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return curYearFormat.format(new Date(systemTime));
    }
    public String MainDate1(){
        long systemTime=System.currentTimeMillis();
        SimpleDateFormat curYearFormat=new SimpleDateFormat("yyyy년 MM월 dd일");
        return curYearFormat.format(new Date(systemTime));
    }

    /**
     * Only "0" selects 24-hour text; any other value gives 12-hour text with no AM/PM marker, so
     * 14:05 comes out as "14:05" or "02:05". A null type throws on equals.
     */
    public String MainDate2(String type){
        long systemTime=System.currentTimeMillis();
        String sValue;
        if(type.equals("0")){
            sValue="HH:mm";
        }else{
            sValue="hh:mm";
        }
        SimpleDateFormat curYearFormat=new SimpleDateFormat(sValue);
        return curYearFormat.format(new Date(systemTime));
    }

    /**
     * Compares strings, not dates, so compareDate must match yyyy-MM-dd exactly, leading zeros
     * included, to count as today.
     */
    public Boolean TodayCheck(String compareDate){
        long systemTime=System.currentTimeMillis();
        SimpleDateFormat curYearFormat=new SimpleDateFormat("yyyy-MM-dd");
        String sValue = curYearFormat.format(new Date(systemTime));
        if(compareDate.equals(sValue)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Masks out the screen size bits; LARGE or XLARGE counts as a tablet, while SMALL, NORMAL or
     * undefined does not.
     */
    public boolean isTablet(Activity context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Returns null when the package lookup fails, so callers must handle a null version.
     */
    public String getVersionInfo(Context context){
        String version = null;
        try {
            PackageInfo i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = i.versionName;
        } catch(PackageManager.NameNotFoundException e) { }
        return version;
    }

    /**
     * Non-lenient parsing rejects out-of-range fields such as month 13 or day 32 instead of
     * rolling them into the next year or month.
     */
    public boolean validationDate(String date) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            df.setLenient(false);
            df.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Removes spaces and the Celsius suffix before parsing, so "36.5 °C" yields 36.5; any other
     * leftover text throws NumberFormatException.
     */
    public Double replaceTemp(String str){
        String temp=str;
        temp=temp.replace(" ","").replace("°C","");
        return Double.parseDouble(temp);

    }

    /**
     * Opens the path with an empty header map on API 14 and later, then takes a frame the
     * retriever chooses; the finally block releases the retriever even when opening or decoding
     * throws, and a failing release is rethrown unchecked.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try
        {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        }
        finally
        {
            if (mediaMetadataRetriever != null)
            {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return bitmap;
    }
}
