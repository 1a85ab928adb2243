/*
 * Event carrying one user name string, set in the constructor and changeable afterwards through a
 * setter.
 */
package com.teldetro.gamesdk.event;

public class AccountUpgradeEvent {
    private String uNmae;

    public AccountUpgradeEvent(String uNmae){
        this.uNmae = uNmae;
    }
    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }

    public String getuNmae() {
        return uNmae;
    }
}
