/*
 * Base for BaseDataV2 responses. onSucceed parses the JSON into the Type given at construction and
 * hands the result to onNext. A null result, a parse exception or an onFailure call goes through
 * onInnerError, which records a net_analysis_error event and then calls the subclass's onError. A
 * non-zero error code only triggers the optional business listener; the object still reaches
 * onNext.
 */
package com.teldetro.gamesdk.net.http;

import android.os.Environment;

import com.landebex.boom.Boom;
import com.teldetro.gamesdk.net.model.BaseDataV2;
import com.teldetro.gamesdk.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;

public abstract class BaseCallback<T extends BaseDataV2> extends CommomCallBack {
    private final Type mType;

    public BaseCallback(Type type) {
        this.mType = type;
    }

    @Override
    public void onSucceed(String json, String url, NofHttpRequest request) {
        try {
            T rlt = (T) JsonUtils.fromJson(json, mType);
            // Reached only when fromJson did not throw; a throw skips this call and goes straight
            // to the catch.
            Temp.cancelDialogForLoading();
            if (rlt == null) {
                onInnerError(-306, "数据解析失败, url = " + url, json, url, request.mParameters);
                return;
            }
            // onNext is called for error codes too, so subclasses must check getErrorCode
            // themselves.
            if (rlt.getErrorCode() != 0 && NofHttpUtils.getInstance().getOnBusinessErrorCodeListener() != null) {
                NofHttpUtils.getInstance().getOnBusinessErrorCodeListener().onErrorCodeNotice(rlt.getErrorCode(), rlt.getErrorMessage());
            }
            onNext(rlt);
        } catch (Exception e) {
            e.printStackTrace();
            onInnerError(-306, "数据解析失败, " + getExceptionText(e), json, url, request.mParameters);
        }
    }

    @Override
    public void onFailure(int ret, String msg) {
        // This path has no body, URL or parameters, so empty strings are reported and passed on.
        onInnerError(ret, msg, "", "", "");
    }

    private void onInnerError(int ret, String msg, String json, String url, String params) {
        Boom.create("net_analysis_error")
                .message(msg)
                .put("parameters", params)
                .put("data", json)
                .status(false)
                .put("url", url)
                .endEvent();
        onError(ret, msg, url, params);
    }

    /**
     * Writes the URL, parameters and body on three lines to a file under external storage named by
     * the current time down to the millisecond, creating the folder first. Any I/O error is
     * printed and ignored.
     */
    private void saveErrorLog(String url, String parasString, String jsonString) {
        try {
            String filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/twSDKDemo";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");
            String fileName = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/twSDKDemo/" + sdf.format(System.currentTimeMillis()) + ".txt";
            File fileFolder = new File(filePath);
            File file = new File(fileName);
            if (!fileFolder.exists()) {
                fileFolder.mkdirs();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(url.getBytes(StandardCharsets.UTF_8));
            outputStream.write("\n".getBytes(StandardCharsets.UTF_8));
            outputStream.write(parasString.getBytes(StandardCharsets.UTF_8));
            outputStream.write("\n".getBytes(StandardCharsets.UTF_8));
            outputStream.write(jsonString.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the full stack trace as text so it can go into the error message.
     */
    public static String getExceptionText(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    protected abstract void onError(int ret, String msg, String url, String params);

    protected abstract void onNext(T t);


    public Type getType() {
        return mType;
    }
}
