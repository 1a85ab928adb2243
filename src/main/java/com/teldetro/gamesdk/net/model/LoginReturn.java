/*
 * Keeps one flat copy of the login fields under the legacy snake-case names, so the legacy and
 * v2022 paths read them through the same getters. setInfoBean overwrites every field at once: from
 * the answer's data when there is some, otherwise clearing them. setFcm lets callers change the
 * real-name state afterwards.
 */
package com.teldetro.gamesdk.net.model;

import android.content.Context;

/**
 * The legacy check_login_phone_code answer, and the logged-in session (NofBaseInfo.gSessionObj):
 * setInfoBean fills it from a v2022 login answer, or clears it when given null.
 */
public class LoginReturn extends BaseData {
    private String uname;
    private String pwd;
    private String uid;
    private int reg;
    private int cancel_reset_login;
    private String cancel_reset_msg;
    private String sessionid;
    private String fcm;
    private int age;
    private String phone;
    /**
     * Transient, so the raw answer is left out when this object is serialized, while the flat
     * copies stay in.
     */
    private transient LoginInfoBean mInfoBean;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getUid() {
        return uid;
    }

    public int getReg() {
        return reg;
    }

    public int getCancel_reset_login() {
        return cancel_reset_login;
    }

    public String getCancel_reset_msg() {
        return cancel_reset_msg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getAge() {
        return age;
    }

    public String getPhone() {
        return phone;
    }

    public LoginInfoBean getInfoBean() {
        return mInfoBean;
    }

    public void setInfoBean(Context context, LoginInfoBean bean) {
        mInfoBean = bean;
        // A null bean and a bean without data both take the clearing branch below.
        LoginInfoBean.Data data = bean == null ? null : bean.getData();
        if (data == null) {
            uname = null;
            pwd = null;
            uid = null;
            reg = 0;
            cancel_reset_login = 0;
            cancel_reset_msg = null;
            // Even without data the envelope's session id is kept; it is null only when the bean
            // itself is null.
            sessionid = bean == null ? null : bean.getSessionId();
            fcm = null;
            age = 0;
            phone = null;
            return;
        }
        uname = data.getUname();
        pwd = data.getPwd();
        uid = data.getUid();
        reg = data.getReg();
        cancel_reset_login = data.getCancelResetLogin();
        cancel_reset_msg = data.getCancelResetMsg();
        sessionid = bean.getSessionId();
        // Converts the boolean to this field's String type: true gives "1" and false gives "0".
        fcm = data.isFcm() ? "1" : "0";
        age = data.getAge();
        phone = data.getPhone();
    }
}
