/*
 * Login result, type 1, with session id, account and ext.
 */
package com.duowan.supersdk.result;

public class SdkLoginResult extends DwResult {
    public String sessionId;
    public String account;
    public String ext;

    public SdkLoginResult(){
        super(1);
    }
}
