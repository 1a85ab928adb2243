package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.teldetro.gamesdk.net.model.LoginInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The remembered logins, kept in three lists: the app's own (inner), this package's on external
 * storage, and the one shared by the SDK's games on the SD card (only where the app may still
 * write there). Each list holds the most recent login last. Files are DES-encrypted JSON.
 * The latest login is also stored as "nof_account"/"nof_password" in NofUtils, where auto-login
 * reads it.
 */
public class LoginInfoUtils {
    private static final String FILE_NAME = "nof_login_info.dat";
    private static final String SHARED_DIR = ".nof_sdk";
    private static final String KEY = "nofLoginInfo";

    /**
     * Remembers a login in every list. The password is kept only when isSave is true.
     */
    public static void addLoginInfoToSDCard(Context context, String uname, String pwd, boolean isSave) {
        if (TextUtils.isEmpty(uname)) {
            return;
        }
        String password = isSave && pwd != null ? pwd : "";
        add(getInnerFile(context), uname, password);
        add(getPackageFile(context), uname, password);
        if (canUseSdCard(context)) {
            add(getSharedFile(), uname, password);
        }
        NofUtils.put(context, "nof_account", uname);
        NofUtils.put(context, "nof_password", password);
    }

    /**
     * Forgets an account in every list; if it was the latest login, auto-login forgets it too.
     */
    public static void deleteLoginInfo(Context context, String uname) {
        remove(getInnerFile(context), uname);
        remove(getPackageFile(context), uname);
        if (canUseSdCard(context)) {
            remove(getSharedFile(), uname);
        }
        if (TextUtils.equals(uname, (String) NofUtils.get(context, "nof_account", ""))) {
            NofUtils.put(context, "nof_account", "");
            NofUtils.put(context, "nof_password", "");
        }
    }

    public static List<LoginInfo> getLoginInfoFormSDCard(Context context) {
        return canUseSdCard(context) ? read(getSharedFile()) : new ArrayList<LoginInfo>();
    }

    public static List<LoginInfo> getPackageLoginInfoFormSDCard(Context context) {
        return read(getPackageFile(context));
    }

    public static List<LoginInfo> getInnerLoginInfo(Context context) {
        return read(getInnerFile(context));
    }

    /**
     * The entry of the latest login if the list holds it, else the list's first entry.
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        String last = (String) NofUtils.get(context, "nof_account", "");
        for (LoginInfo info : list) {
            if (TextUtils.equals(last, info.getU())) {
                return info;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The list without repeated account names, the first of each kept.
     */
    public static List<LoginInfo> removeRepartLoginInfoNew(List<LoginInfo> list) {
        List<LoginInfo> result = new ArrayList<LoginInfo>();
        for (LoginInfo info : list) {
            if (!result.contains(info)) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Moves this package's list from its old place on the SD card (sdcard/&lt;package&gt;) to the
     * app's external files folder, which needs no permission. The newer entries stay last.
     */
    public static void moveOldLoginInfoToNewPath(Activity activity) {
        if (!canUseSdCard(activity)) {
            return;
        }
        File old = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/" + FILE_NAME);
        if (!old.exists()) {
            return;
        }
        List<LoginInfo> current = read(getPackageFile(activity));
        List<LoginInfo> merged = read(old);
        merged.removeAll(current);
        merged.addAll(current);
        write(getPackageFile(activity), merged);
        if (!old.delete()) {
            LogUtil.e("LoginInfoUtils", "cannot delete " + old);
        }
    }

    private static boolean canUseSdCard(Context context) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q
                && context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q
                && !CheckNeedPermissionStateUtils.checkNeedStoragePermissionState(context);
    }

    private static File getInnerFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    private static File getPackageFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), "sd_" + FILE_NAME);
    }

    private static File getSharedFile() {
        return new File(Environment.getExternalStorageDirectory(), SHARED_DIR + "/" + FILE_NAME);
    }

    private static void add(File file, String uname, String pwd) {
        LoginInfo info = new LoginInfo();
        info.setU(uname);
        info.setP(pwd);
        List<LoginInfo> list = read(file);
        list.remove(info);
        list.add(info);
        write(file, list);
    }

    private static void remove(File file, String uname) {
        LoginInfo info = new LoginInfo();
        info.setU(uname);
        List<LoginInfo> list = read(file);
        if (list.remove(info)) {
            write(file, list);
        }
    }

    private static List<LoginInfo> read(File file) {
        List<LoginInfo> list = null;
        if (file.exists()) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                byte[] buf = new byte[(int) file.length()];
                int n = 0;
                while (n < buf.length) {
                    int r = in.read(buf, n, buf.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
                String json = DESUtils.decrypt(new String(buf, 0, n, "UTF-8"), KEY);
                list = (List<LoginInfo>) JsonUtils.fromJson(json, new TypeToken<List<LoginInfo>>() {
                }.getType());
            } catch (Exception e) {
                LogUtil.e("LoginInfoUtils", "read " + file + ": " + e.getMessage());
            } finally {
                close(in);
            }
        }
        return list != null ? list : new ArrayList<LoginInfo>();
    }

    private static void write(File file, List<LoginInfo> list) {
        FileOutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(DESUtils.encrypt(JsonUtils.toJson(list), KEY).getBytes("UTF-8"));
        } catch (Exception e) {
            LogUtil.e("LoginInfoUtils", "write " + file + ": " + e.getMessage());
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                LogUtil.e("LoginInfoUtils", e.getMessage());
            }
        }
    }
}
