package com.teldetro.gamesdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class FileManagerUtils {

    public static void delLocalAgentId(Context context){

        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q&& context.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.Q){ // Android10及以下
            if(CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)){
            }else{ // 使用SD卡上的文件
                String SDPATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getPackageName();
                String filePathDir = SDPATH;
                String filePath = SDPATH+"/nofGameConfig.ini";
                File file = new File(filePathDir);
                File file1 = new File(filePath);
                if(file.exists()&&file1.exists()){
                    file1.delete();
                }
            }
        }
    }

    public static  void delLocalSiteId(Context context){ // 删除保存Site信息的配置文件

        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q&& context.getApplicationInfo().targetSdkVersion<Build.VERSION_CODES.Q){ // Android10及以下
            if(CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context)){
            }else{
                String SDPATH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+context.getPackageName();
                String filePath=SDPATH + "/nofGamePlace.ini.ini";
                String dir=SDPATH;
                File file = new File(filePath);
                File dirFile=new File(dir);
                if(dirFile.exists()&&file.exists()){
                    file.delete();
                }
            }
        }
    }
}
