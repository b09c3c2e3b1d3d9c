package com.duowan.supersdk.result;

/**
 * The result of one SDK callback. type tells which callback it answers: 0 init, 1 login,
 * 2 logout, 3 pay, 4 exit, 5 plaza, 6 adult status, 7 check bind phone, 8 bind phone result.
 */
public class DwResult {
    public int type;
    public boolean success = true;
    public String reason;
    public int code;

    public DwResult(int type){
        this.type = type;
    }
}
