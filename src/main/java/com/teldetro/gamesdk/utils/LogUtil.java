/*
 * Writes info, debug and error messages to Android's log only while DEBUG is on, optionally adding
 * the caller's file name and line number. init reads a classpath properties file that can switch
 * on DEBUG and stack display. Without that file, or before init runs, logging stays off unless the
 * public DEBUG field is set directly. The tagged methods do the work, and the one-argument
 * versions pass the fixed "nof" tag.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LogUtil {

  private static final String TAG = "nof";
  public static boolean  DEBUG = false;
  private static boolean IS_SHOW_STACK=false ;


    public static  void init(Context context){// 解析日志配置文件
        Map<String, String> result = getMetaInfLogConfig(context);
        if(result!=null){
            // Only the exact string "true" turns a flag on, and init never turns one off, so
            // calling it again cannot disable logging.
            if("true".equals(result.get("DEBUG"))){
                DEBUG=true;
            }
            if("true".equals(result.get("show_stack"))){
                IS_SHOW_STACK=true;
            }
        }

    }


  public static void i(String log) {
    i(TAG, log);
  }

  public static void i(String tag, String log) {
    if (DEBUG) {
      if(IS_SHOW_STACK){
          StackTraceElement element = getTargetStack();
          if(element!=null){
              // Example output: "loaded    (MainActivity.java:42)".
              Log.i(tag, log+"    ("+element.getFileName()+":"+element.getLineNumber()+")");
          }else{
              Log.i(tag, "" + log);
          }
      }else{
          Log.i(tag, "" + log);
      }
    }
  }

  public static void d(String log) {
    d(TAG, "" + log);
  }

  public static void d(String tag, String log) {
    if (DEBUG) {
       if(IS_SHOW_STACK){
           StackTraceElement element = getTargetStack();
           if(element!=null){
               Log.d(tag, log+"    ("+element.getFileName()+":"+element.getLineNumber()+")");
           }else{
               Log.d(tag, "" + log);
           }
       }else{
           Log.d(tag, "" + log);
       }

    }
  }

  public static void e(String log) {
    e(TAG, log);
  }

  public static void e(String tag, String log) {
    if (DEBUG) {
       if(IS_SHOW_STACK){
           StackTraceElement element = getTargetStack();
           if(element!=null){
               Log.e(tag, log+"    ("+element.getFileName()+":"+element.getLineNumber()+")");
           }else{
               Log.e(tag, "" + log);
           }
       }else{
           Log.e(tag, "" + log);
       }

    }
  }

    private static Map<String,String> getMetaInfLogConfig(Context context){
        String log_properties_path="/META-INF/nof_log.properties";
        InputStream is= null;
        try {
            is = context.getClass().getResourceAsStream(log_properties_path);
            Properties pro = new Properties();
            // When the resource is absent the stream is null, so load throws, the catch logs one
            // debug line, and the method returns null.
            pro.load(is);
            Map<String,String> result=new HashMap<>();
            for (Map.Entry<Object, Object> entry : pro.entrySet()) {
                String keyStr = entry.getKey().toString().trim();
                // Trimming removes trailing spaces that Properties keeps in values, so "true "
                // still turns on a flag.
                String keyVal = entry.getValue().toString().trim();
                if (!result.containsKey(keyStr)) {
                    result.put(keyStr, keyVal);
                }
            }
            return result;
        } catch (Exception e) {
            Log.d(TAG, "log没配置 = " + e.toString());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }



  private static StackTraceElement getTargetStack() {
    // getStackTrace lists the innermost frame first. Skipping native frames, Thread frames
    // (getStackTrace itself) and LogUtil frames leaves the caller. Example: app code calls d("x"),
    // which calls d(tag, log), which calls this method; all three LogUtil frames are passed over
    // and the app frame is returned.
    for (StackTraceElement st : Thread.currentThread().getStackTrace()) {
      if (!st.isNativeMethod()) {
        if (st.getClassName().equals(Thread.class.getName())) {
          continue;
        }
        if (st.getClassName().equals(LogUtil.class.getName())) {
          continue;
        }
        return st;
      }
    }
    // A null result makes the log methods print the message without a location.
    return null;
  }
}
