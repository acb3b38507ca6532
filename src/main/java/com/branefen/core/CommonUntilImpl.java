/*
 * Static helpers for device identity, MD5 hashing, Unix time strings, Base64, a signed query
 * string and a shared list of open activities. GetDeviceNo packs telephony and Android IDs into a
 * UUID and hashes its text through GetMD5Code and toHexString. GetViewHttpParams reads
 * SDKInstace.sEntity and SDKInstace.uEntity, so SDKInstace must be initialised and a user set
 * before it is called. Activities registered with addActivity stay in the static list until
 * finishAllActivity finishes them and empties it.
 */
package com.branefen.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

/**
 * 公共对象类
 */
public class CommonUntilImpl {

	private static final String TAG = "CommonUntilImpl";
	
	static String ip = null;
	
	/**
	 * Uppercase digits, so every hash from GetMD5Code comes out in uppercase hex.
	 */
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	
	/**
	 * UUID,提供设备的唯一标识
	 */
	public static String GetDeviceNo() {
		// Needs SDKInstace.Context, which SDKInitialize sets.
		TelephonyManager tm = (TelephonyManager) SDKInstace.Context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Prefixing "" turns a null ID into the text "null", so the hashCode calls below never see
		// null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(SDKInstace.Context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the Android ID hash. The low 64 bits hold the device-ID hash
		// in the upper half and the serial hash in the lower half. A negative serial hash is
		// sign-extended, which sets all upper 32 bits to one.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		// Returns a 32-character hex MD5 of the UUID's text form.
		return GetMD5Code(deviceUuid.toString());
	}
	
	/**
	 * IMEI
	 */
	public static String GetIMEI(){
		TelephonyManager tm = (TelephonyManager) SDKInstace.Context.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		return IMEI;
	}
	
	/**
	 * 获取当前手机型号
	 */
	public static String GetDeviceModel() {
		String DeviceMODEL = Build.BRAND + " " + Build.MODEL;
		return DeviceMODEL;
	}
	
	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// Masking with 0xf0 drops sign extension. For example, byte 0x3C yields '3' then 'C',
			// and byte -1 (0xFF) yields "FF".
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		
		return sb.toString();
	}
	
	/**
	 * md5加密
	 */
	public static String GetMD5Code(String s) {
		String s1 = "";
		try {

			MessageDigest digest = MessageDigest.getInstance("MD5");

			// getBytes uses the platform default charset.
			digest.update(s.getBytes());

			byte messageDigest[] = digest.digest();

			s1 = toHexString(messageDigest);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays "" if the digest throws.
		return s1;
	}
	
	/**
	 * 获取当前标准unix时间戳
	 */
	public static String GetNowUnixTime(){
		// Returned unchanged if any step below throws.
		String s1 = "0";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			Timestamp appointTime = Timestamp.valueOf(dateFormat.format(new Date()));
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// String.valueOf(Timestamp) ends in ".0", which parse(String) ignores after reading
			// the pattern's fields, so the result is the current time truncated to whole seconds.
			Date date = df.parse(String.valueOf(appointTime));

			long s = date.getTime();
			s1 = String.valueOf(s);
			// Milliseconds in seconds: for example, 1234567890000 becomes "1234567890". This
			// assumes a 13-digit millisecond value.
			s1 = s1.substring(0, 10);
		} catch (Exception e) {
		}
		return s1;
	}
	
	/**
	 * unix时间戳转时间
	 * @param timestampString 时间戳
	 * @param formats 时间格式 如：(yyyy MM dd HH:mm:ss) 
	 */
	public String UnixTimeToDate(String timestampString,String formats){
		String date = "";
		try{
			// Seconds to milliseconds. A non-numeric string or a bad pattern is caught and leaves
			// "" as the result.
			Long timestamp = Long.parseLong(timestampString)*1000;
			 date = new SimpleDateFormat(formats).format(new Date(timestamp));
		}
		catch (Exception e) {
		}
		
		return date;
	}
	
	/**
	 * 返回Get视图H5Http请求参数
	 */
	public static String GetViewHttpParams(){
		// Throws if no user entity has been set.
		long UserID = SDKInstace.uEntity.UserID;
		String UserName = SDKInstace.uEntity.UserName;
		String TimeTick = GetNowUnixTime();
		String Params = "AppID=" + SDKInstace.sEntity.AppID + "&";
			   Params += "UserID=" + SDKInstace.sEntity.AppUserID + "&";
   			   Params += "SourceID=" + SDKInstace.sEntity.AppSourceID + "&";
   			   Params += "PUserID=" + UserID + "&";
   			   Params += "PUserName=" + UserName + "&";
   			   // Params keeps a trailing "&" so Sign can be appended last.
   			   Params += "Times=" + TimeTick + "&";

   		String Sign = String.valueOf(SDKInstace.sEntity.AppID);
   			   Sign += String.valueOf(SDKInstace.sEntity.AppUserID);
   			   Sign += String.valueOf(SDKInstace.sEntity.AppSourceID);
   			   // UserID and UserName enter the signature only under this check, although Params
   			   // always lists them.
   			   if(UserID > 0 && UserName != ""){
   				   Sign += String.valueOf(UserID);
   				   Sign += UserName;
   			   }
   			   Sign += TimeTick;
   		// The signature is MD5 of AppID, AppUserID, AppSourceID, the optional user pair and
   		// TimeTick, followed by AppKey. For example, with 1, 2, 3, no user and time T, it is
   		// MD5("123" + T + AppKey).
   		Sign = CommonUntilImpl.GetMD5Code(Sign + SDKInstace.sEntity.AppKey);
   		Params += "Sign=" + Sign;
   		
   		return Params;
	}
	
	/**
	 * 字符串转换UTF-8
	 */
	public static String ToUtf8(String str){
		String s = "";
		try{
			// A null str throws inside the try and yields "".
			s = new String(str.getBytes("UTF-8"),"UTF-8");
		}
		catch (Exception e) {
			
		}
		return s;
	}
	
	/**
	 * 获取手机号码
	 */
	public static String GetPhoneNum(Activity content){
		
		String PhoneNum = "";
		try {
		    TelephonyManager tm = (TelephonyManager) content.getSystemService(Context.TELEPHONY_SERVICE);
		    PhoneNum = tm.getLine1Number();
		    // If getLine1Number returns null, startsWith throws, the catch swallows it, and null
		    // is returned. Otherwise a leading "+86" is stripped.
		    if (PhoneNum.startsWith("+86")) {
		    	PhoneNum = PhoneNum.substring(3);
		    }
		} catch (Exception e) {
		}
		
		return PhoneNum;
	}
	
	/**
	 * Base64编码
	 * @param val 编码字符串
	 */
    public static String EnBase64(String val){
    	// DEFAULT inserts line breaks into long output, and getBytes uses the default charset.
    	return new String(android.util.Base64.encode(val.getBytes(),android.util.Base64.DEFAULT));
    }
    
    /**
     * Base64解码
     * @param val 解码字符串
     */
    public static String DeBase64(String val){
    	return new String(android.util.Base64.decode(val,android.util.Base64.DEFAULT));
    }
    
	/**
	 * Holds activity references until finishAllActivity clears the list.
	 */
	private static ArrayList<Activity> list = new ArrayList<Activity>();
    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        list.add(activity);
    }

    /**
     * 关闭已开启的activity
     */
    public static void finishAllActivity() {
    	 
    	Log.d(TAG, "open activity num: " + list.size());
    	
    	if(list.size() > 0){
			Iterator<Activity> iterator = list.iterator();
        	while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity != null) {
                	Log.d(TAG, "object: " + activity);
                	activity.finish();
                }
            }
        	// Clearing after finishing makes a second call a no-op.
        	list.clear();
    	}
        
    }
}
