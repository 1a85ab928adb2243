package com.teldetro.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * A remembered account: name and password (the server's 32-char hash or the typed one, "" when not
 * saved). Two entries are equal when their names are.
 */
public class LoginInfo {
    @SerializedName(value = "u", alternate = {"uname"})
    private String u;
    @SerializedName(value = "p", alternate = {"pwd"})
    private String p;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginInfo)) {
            return false;
        }
        String other = ((LoginInfo) o).u;
        return u == null ? other == null : u.equals(other);
    }

    @Override
    public int hashCode() {
        return u == null ? 0 : u.hashCode();
    }
}
