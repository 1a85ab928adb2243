/*
 * Carries one download progress update: a message, a progress value, a status and byte counts, set
 * through constructors or setters.
 */
package com.teldetro.eventbus;

public class DownLoadBean {
    private int updateProgress;
    private String msg;
    private int status;
    private long downloadBytes;
    private long totalBytes;

    /**
     * Leaves status, downloadBytes and totalBytes at 0, so a receiver cannot tell an unset status
     * from an explicit 0.
     */
    public DownLoadBean(String msg, int updateProgress) {
        this.msg = msg;
        this.updateProgress = updateProgress;
    }
    public DownLoadBean(String msg, int updateProgress,int status) {
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
    }
    /**
     * updateProgress is stored as given and never recomputed from the byte counts. For example,
     * passing progress 0 with 512 of 1024 bytes keeps 0.
     */
    public DownLoadBean(String msg, int updateProgress, int status, long downloadBytes, long totalBytes) {
        this.msg = msg;
        this.status = status;
        this.updateProgress = updateProgress;
        this.downloadBytes = downloadBytes;
        this.totalBytes = totalBytes;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUpdateProgress(int updateProgress) {
        this.updateProgress = updateProgress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }
    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
    public long getTotalBytes() {
        return totalBytes;
    }
    public int getUpdateProgress() {
        return updateProgress;
    }
}
