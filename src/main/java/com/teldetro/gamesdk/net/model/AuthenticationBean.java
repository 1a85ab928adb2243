package com.teldetro.gamesdk.net.model;

/**
 * The real-name state of the logged-in account: code 1 when verified, and the age.
 */
public class AuthenticationBean {
    private int code;
    private int age;

    public int getCode() {
        return code;
    }

    public int getAge() {
        return age;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
