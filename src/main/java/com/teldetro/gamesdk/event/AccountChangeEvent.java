/*
 * Event carrying one user name string, given at construction and replaceable through its setter.
 */
package com.teldetro.gamesdk.event;

public class AccountChangeEvent {
    private String uNmae;

    public AccountChangeEvent(String uNmae){
        this.uNmae = uNmae;
    }

    public void setuNmae(String uNmae) {
        this.uNmae = uNmae;
    }

    public String getuNmae() {
        return uNmae;
    }
}
