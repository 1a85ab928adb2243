/*
 * Event carrying a pay status code and a message; the activity-result handler posts it with, for
 * example, 10 after a success or 33 after a cancel.
 */
package com.teldetro.gamesdk.event;

public class PayResultEvent {

     private int payCode;
     private String msg;

     public PayResultEvent(int code,String msg){
         this.payCode = code;
         this.msg = msg;
     }

    public void setPayCode(int payCode) {
        this.payCode = payCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    public String getMsg() {
        return msg;
    }

    public int getPayCode() {
        return payCode;
    }
}
