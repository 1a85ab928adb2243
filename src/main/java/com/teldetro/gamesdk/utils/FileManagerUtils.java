/*
 * Deletes two per-package config files from the shared external storage directory. It does so only
 * on devices at Android 10 or lower, only when the app's target SDK is below Android 10, and only
 * when the storage permission check returns false. Both methods follow the same path: build
 * external storage plus "/" plus the package name, then delete the named file if both it and that
 * directory exist.
 */
package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileManagerUtils {

    public static void delLocalAgentId(Context context){

        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q&& context.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.Q){ // Android10及以下
            // A true result leaves the files alone, and only the else branch deletes anything.
            if(CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)){
            }else{ // 使用SD卡上的文件
                String SDPATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getPackageName();
                String filePath = SDPATH+"/nofGameConfig.ini";
                File dirFile = new File(SDPATH);
                File file = new File(filePath);
                if(dirFile.exists()&&file.exists()){
                    file.delete();
                }
            }
        }
    }

    public static  void delLocalSiteId(Context context){ // 删除保存Site信息的配置文件

        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q&& context.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.Q){ // Android10及以下
            if(CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)){
            }else{
                String SDPATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getPackageName();
                // This name ends in ".ini.ini" as written, unlike the file the other method
                // deletes.
                String filePath=SDPATH + "/nofGamePlace.ini.ini";
                File file = new File(filePath);
                File dirFile=new File(SDPATH);
                if(dirFile.exists()&&file.exists()){
                    file.delete();
                }
            }
        }
    }
}
