/*
 * Holds one user id for the whole process; getInstance creates the holder lazily under the class
 * lock, and getUid returns null until setUid runs.
 */
package com.duowan.supersdk.excpreport.report;

/**
 * Process-wide holder of the user id for exception reports.
 */
public class ReportBean {
    private static ReportBean instance = null;
    private String uid;

    public synchronized static ReportBean getInstance() {
        if (instance == null) {
            instance = new ReportBean();
        }
        return instance;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
