/*
 * Turns raw SDK callback codes into DwResult objects and hands each one to the single
 * IResultListener set by setResultListener. It also tracks the init state and forwards init,
 * login, logout and exit events to Report. setResultListener must come first: init, pay and login
 * callbacks do nothing at all while no listener is set. Logout and exit always report, and logout
 * also drops the heartbeat, even when no listener is set. isInit only becomes true after a
 * successful init callback.
 */
package com.duowan.supersdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.duowan.supersdk.excpreport.report.ReportBean;
import com.duowan.supersdk.report.Report;
import com.duowan.supersdk.result.DwResult;
import com.duowan.supersdk.result.IResultListener;
import com.duowan.supersdk.result.SdkAdultResult;
import com.duowan.supersdk.result.SdkLoginResult;
import com.duowan.supersdk.result.SdkPayResult;

public class SuperSdkListenerMgr {

    /**
     * Lifecycle of init: setResultListener moves to INIT_ING, and the init callback moves to
     * INITED on code 0 or back to UNINIT otherwise.
     */
    enum INIT_STATE
    {
        UNINIT,
        INIT_ING,
        INITED;
    }
    private IResultListener mResultListener;

    private INIT_STATE mInitState = INIT_STATE.UNINIT;

    public SuperSdkListenerMgr(){
    }


    /**
     * Also resets the state to INIT_ING, so a second call after a successful init makes isInit
     * return false until another init callback arrives.
     */
    public void setResultListener(IResultListener listener){
        mResultListener = listener;
        mInitState = INIT_STATE.INIT_ING;
    }

    public void callBackInitListener(int code,String msg){
        if(mResultListener != null){
            DwResult result = new DwResult(0);
            // Code 0 is the only success; any other code is treated as failure, with msg passed on
            // as the reason.
            if(code == 0) {
                //report
                Report.report(Report.REPORT_EVENT_INIT);
                mInitState = INIT_STATE.INITED;
            }else{
                //report
                Report.report(Report.REPORT_EVENT_INITFAIL,msg);
                mInitState = INIT_STATE.UNINIT;
                result.success = false;
                result.reason = msg;
            }

            Log.i("SDK_MONITOR","initBack" + code + " " + msg);
            notifyResult(result);
        }
    }

    public void callBackPayListener(int code,String msg){
        SdkPayResult result = new SdkPayResult();
        if(mResultListener != null){

            if(code == 0) {
                result.success = true;
                result.orderId = msg;
            }else{
                result.success = false;
                result.reason = msg;
            }

            Log.i("SDK_MONITOR","payBack" + code);
            notifyResult(result);
        }
    }

    /**
     * info must hold at least one element in both branches, because info[0] is read
     * unconditionally. On success it is the session id; on failure it is the failure reason.
     */
    public void callBackLoginListener(int code, String... info){

        SdkLoginResult result = new SdkLoginResult();
        if(mResultListener != null){
            if(code == 0) {
                //report
                Report.report(Report.REPORT_EVENT_LOGIN);
                // The heartbeat is started only on a successful login, and callBackLogoutListener
                // removes it again.
                ProxySdk.createIntance().reportHeart();

                // Optional trailing values fill account and ext by position, e.g. ("s", "a") sets
                // sessionId and account and leaves ext unset.
                result.sessionId = info[0];
                if(info.length > 1) {
                    result.account = info[1];
                }
                if(info.length > 2) {
                    result.ext = info[2];
                }
                Log.i("SDK_MONITOR","loginBack" + code);
            }else{
                Report.report(Report.REPORT_EVENT_LOGINFAIL,info[0]);
                result.success = false;
                result.reason = info[0];
                Log.i("SDK_MONITOR","loginBack" + code + " " + result.reason);
            }

            notifyResult(result);
        }
    }

    /**
     * code and msg are not checked: every logout call reports, removes the heartbeat and notifies,
     * with code only logged.
     */
    public void callBackLogoutListener(int code, String msg){
        //report
        Report.report(Report.REPORT_EVENT_LOGINOUT);
        ProxySdk.createIntance().removeHeart();

        DwResult result = new DwResult(2);
        Log.i("SDK_MONITOR","logoutBack" + code);
        notifyResult(result);
    }

    /**
     * Empty or null ids are skipped, so a blank value never overwrites a uid or tuid already held
     * by Report. The uid also goes to ReportBean, but the tuid does not.
     */
    public void freshUserInfo(String uid, String tuid, String... reserve){
        if(!TextUtils.isEmpty(uid)){
            //report
            Report.setUid(uid);
            ReportBean.getInstance().setUid(uid);
        }
        if(!TextUtils.isEmpty(tuid)){
            //report
            Report.setTuid(tuid);
        }
    }

    public void callBackExitListener(int code, String msg){
        //report
        Report.report(Report.REPORT_EVENT_EXIT);

        // Unlike logout, the exit result carries the caller's code for the listener to inspect.
        DwResult result = new DwResult(4);
        result.code = code;
        Log.i("SDK_MONITOR","exitBack" + code);
        notifyResult(result);
    }

    public void callbackShowPlazaListener(int code){
        DwResult result = new DwResult(5);
        result.code = code;
        notifyResult(result);
    }


    public void callbackAdultStatusListener(int adult_status, int age){
        SdkAdultResult result = new SdkAdultResult();
        result.adultStatus = adult_status;
        result.age = age;
        notifyResult(result);
    }

    /**
     * The bind flag travels in success and the client value in code, reusing the generic DwResult
     * fields.
     */
    public void callbackCheckBindPhoneListener(boolean bind, int third_client){
        DwResult result = new DwResult(7);
        result.success = bind;
        result.code = third_client;
        notifyResult(result);
    }

    public void callbackBindPhoneResultListener(boolean status, int third_client){
        DwResult result = new DwResult(8);
        result.success = status;
        result.code = third_client;
        notifyResult(result);
    }

    private INIT_STATE getInitState()
    {
        return mInitState;
    }

    public boolean isInit()
    {
        return mInitState == INIT_STATE.INITED;
    }

    /**
     * The single dispatch point for all callbacks. Results are dropped silently while no listener
     * is set.
     */
    public void notifyResult(DwResult result) {
        if (mResultListener != null) {
            mResultListener.onResult(result);
        }
    }


}
