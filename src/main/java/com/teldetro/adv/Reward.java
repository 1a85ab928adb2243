/*
 * Plain holder for a reward outcome, written through setters and read through getters: success
 * flag, name, amount and task id. Fields that are never set stay false, null, 0 and null.
 */
package com.teldetro.adv;

public class Reward {
    private boolean isSuccess;
    private String name;
    private float amount;
    private String taskId;

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public float getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
