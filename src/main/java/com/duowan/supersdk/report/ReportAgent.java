/*
 * Process-wide analytics agent that builds one query string per event and queues it for sending to
 * HI_URL. The constructor fills device fields once through initReport and starts a ReportQueue.
 * Setters and freshGameInfo hold user, game and role state between events. report() stamps the
 * action fields, builds a parameter map in getParamHash, encodes it with paramString, and adds the
 * result to the queue. All state lives on one shared instance, so values set for one event carry
 * into later events until they are overwritten.
 */
package com.duowan.supersdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.duowan.supersdk.app.DeviceFinger;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.util.DeviceUtil;
import com.duowan.supersdk.util.IPUitls;
import com.duowan.supersdk.util.JUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

class ReportAgent {
	public static String HI_URL = "https://log.example/c.gif?";
	public static String HI_IP_URL = "http://203.0.113.232/c.gif?";
	/**
	 * Created lazily by getInstance and never cleared, not even by quit.
	 */
	private static ReportAgent instance = null;

	private static String HI_ACT = "ddmgevent";
	private static String IP_URL_FORMAT = "http://203.0.113.%d/c.gif?";
	private String act = HI_ACT;
	private long time;
	private String key;
	private long uid = 0;
	private String imei;
	private String mac;
	private String ver;
	private String sdkver = "1.0.11"; // 被汇报的统计库的版本号
	private int sys = 2; // 输入：手机系统平台
	private String sjp;
	private String mbos; // 输入：手机系统版本
	private String mbl = "java"; // 输入：手机语言
	private String sr; // 输入：手机屏幕分辨率 格式WxH
	private String ntm; // 输入：手机运营商
	private int net = 0; // 输入：网络类型
	/**
	 * Starts as "0" until setTuid supplies a real id. The value is also embedded in the extra
	 * JSON.
	 */
	private String tuid = "0"; // 真实用户标识
	private String gameid;
	private String gser; // 输入：区服号
	private String sti;
	private String rso;
	private String extra;

	private String action;
	private long actime;
	private String roleid;
	private String rolename;
	private String actionvalue;
	private String advertid;
	private String source;
	private String serName;
	private String androidip;//Andriod系统手机的真实IP地址
	private String androidid;//Android系统手机ID ， 为一个串码。
	private Context mContext;

	public String getSerName() {
		return serName;
	}

	public void setSerName(String serName) {
		this.serName = serName;
	}

	public String getAndroidip() {
		return androidip;
	}

	public void setAndroidip(String androidip) {
		this.androidip = androidip;
	}

	public String getAndroidid() {
		return androidid;
	}

	public void setAndroidid(String androidid) {
		this.androidid = androidid;
	}

	private ReportQueue mTaskQueue;

	/**
	 * initReport must run before any report can be built. The queue is started here, so the single
	 * instance owns the only ReportQueue.
	 */
	private ReportAgent(Context context) {
		this.initReport(context);
		mTaskQueue = new ReportQueue();
		mTaskQueue.startQueue();
	}

	/**
	 * Synchronized so concurrent first calls create just one agent. The context is used only on
	 * the first call, and later arguments are ignored.
	 */
	public synchronized static ReportAgent getInstance(Context context) {
		if (instance == null) {
			instance = new ReportAgent(context);
		}
		return instance;
	}

	/**
	 * nextInt(6) yields 0 to 5, so the last octet ranges from 232 to 237. For example, a draw of 3
	 * formats 235 into IP_URL_FORMAT.
	 */
	public static String getRandomIpUrl() {
		Random rand = new Random();
		int ip = 232 + rand.nextInt(6) % 6;
		return String.format(IP_URL_FORMAT, ip);
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getSdkver() {
		return sdkver;
	}

	public void setSdkver(String sdkver) {
		this.sdkver = sdkver;
	}

	public int getSys() {
		return sys;
	}

	public void setSys(int sys) {
		this.sys = sys;
	}

	public String getSjp() {
		return sjp;
	}

	public void setSjp(String sjp) {
		this.sjp = sjp;
	}

	public String getMbos() {
		return mbos;
	}

	public void setMbos(String mbos) {
		this.mbos = mbos;
	}

	public String getMbl() {
		return mbl;
	}

	public void setMbl(String mbl) {
		this.mbl = mbl;
	}

	public String getSr() {
		return sr;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	public String getNtm() {
		return ntm;
	}

	public void setNtm(String ntm) {
		this.ntm = ntm;
	}

	public int getNet() {
		return net;
	}

	public void setNet(int net) {
		this.net = net;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getGser() {
		return gser;
	}

	public void setGser(String gser) {
		this.gser = gser;
	}

	public String getSti() {
		return sti;
	}

	public void setSti(String sti) {
		this.sti = sti;
	}

	public String getRso() {
		return rso;
	}

	public void setRso(String rso) {
		this.rso = rso;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		// Empty or null input rebuilds the device JSON through freshExtraInfo, so a report passed no
		// extra does not resend an earlier report's extra.
		if (!TextUtils.isEmpty(extra)) {
			this.extra = extra;
		} else {
			this.freshExtraInfo();
		}
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public long getActime() {
		return actime;
	}

	public void setActime(long actime) {
		this.actime = actime;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getActionvalue() {
		return actionvalue;
	}

	public void setActionvalue(String actionvalue) {
		this.actionvalue = actionvalue;
	}

	public String getAdvertid() {
		return advertid;
	}

	public void setAdvertid(String advertid) {
		this.advertid = advertid;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTuid() {
		return tuid;
	}

	/**
	 * Rebuilds extra right away so the JSON carries the new tuid. This replaces any extra string
	 * that was set explicitly before.
	 */
	public void setTuid(String tuid) {
		this.tuid = tuid;
		this.freshExtraInfo();
	}

	/**
	 * Builds the JSON by plain String.format with no escaping, so a null value is written as the
	 * text null inside quotes. It reads mContext, so it depends on initReport having assigned the
	 * context first.
	 */
	private void freshExtraInfo(){
		this.extra = String.format("{\"imei\":\"%s\",\"tuid\":\"%s\",\"androidid\":\"%s\",\"androidip\":\"%s\"}",
				DeviceFinger.getDeviceFinger().imei,
				this.getTuid(),
				DeviceUtil.getInstance(this.mContext).getAndroidId(),
				IPUitls.getIpAddressString());
	}

	public void initReport(Context context) {
		// Assigned before freshExtraInfo below, which passes mContext to DeviceUtil.
		this.mContext = context;
		// The imei parameter takes DeviceFinger's mid, while the imei key inside the extra JSON
		// takes DeviceFinger's imei field.
		this.imei = DeviceFinger.getDeviceFinger().mid;
		this.mac = DeviceFinger.getDeviceFinger().wlan_mac;
		this.ver = DeviceFinger.getDeviceFinger().version;
		this.sjp = DeviceFinger.getDeviceFinger().brand + " "
				+ DeviceFinger.getDeviceFinger().model;
		this.mbos = DeviceFinger.getDeviceFinger().os;
		this.sr = DeviceFinger.getDeviceFinger().width + "x"
				+ DeviceFinger.getDeviceFinger().height;
		// Operator and network type are read once here, so later network changes are not reflected
		// in reports.
		this.ntm = JUtils.getMobileOpe(context);
		this.net = JUtils.getNetworkType(context);
		this.freshExtraInfo();
		this.rso = "vendor";
	}

	/**
	 * A null argument leaves all game fields unchanged. Role id, role name and server id that
	 * JUtils.empty rejects are replaced with "" so an earlier role's values are not resent.
	 */
	public void freshGameInfo(SdkGameDataInfo gameDataInfo ){
		if(gameDataInfo != null){
			if(!JUtils.empty(gameDataInfo.mRoleId)){
				this.setRoleid(gameDataInfo.mRoleId);
			}else{
				this.setRoleid("");
			}

			if(!JUtils.empty(gameDataInfo.mRoleName)){
				this.setRolename(gameDataInfo.mRoleName);
			}else{
				this.setRolename("");
			}

			if(!JUtils.empty(gameDataInfo.mServerId)){
				this.setGser(gameDataInfo.mServerId);
			}else{
				this.setGser("");
			}

			if(!JUtils.empty(gameDataInfo.mServerName)){
				this.setSerName(gameDataInfo.mServerName);
			}else{
				this.setSerName(gameDataInfo.mServerName);
			}
		}
	}

	/**
	 * actime is stamped in milliseconds, while the time parameter in getParamHash is in seconds.
	 */
	private void setAction(String action, String actionvalue, String extra) {
		this.setAction(action);
		this.setActionvalue(actionvalue);
		this.setExtra(extra);
		this.setActime(System.currentTimeMillis());
	}

	/**
	 * Output begins with act= and HI_ACT, then appends &key=value for each entry whose value
	 * JUtils.empty accepts, both URL-encoded as UTF-8. For example, rolename "a b" becomes
	 * rolename=a+b. HashMap iteration order is unspecified, so the order of parameters can differ
	 * between calls.
	 */
	private String paramString( HashMap<String, String> params)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("act=" + HI_ACT);
        for(Map.Entry<String, String> entry : params.entrySet())
        {
            try {
				// Entries that JUtils.empty rejects are left out of the query entirely rather than
				// sent with blank values.
				if(!JUtils.empty(entry.getValue()))
				{
					buffer.append('&');
					buffer.append(URLEncoder.encode(entry.getKey(),"utf-8"));
					buffer.append('=');
					buffer.append(URLEncoder.encode(entry.getValue(), "utf-8"));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

        }
        return buffer.toString();
	}

	private HashMap<String, String> getParamHash()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // The time is computed once so that the time parameter and the key hash use the same
        // second.
        long time = System.currentTimeMillis()/1000;
        params.put("time", time + "");
        // key is the lowercase MD5 of HI_ACT, the time and a fixed suffix, so the receiver can
        // recompute it from the time parameter it is sent.
        params.put("key", JUtils.md5(
        		HI_ACT + time + "YOUR_REPORT_SALT").toLowerCase());
        // Numeric fields are turned into strings here, so uid, sys, net and actime are always
        // non-empty and always sent.
        params.put("uid", getUid() + "");
        params.put("imei", getImei());
        params.put("mac", getMac());
        params.put("ver", getVer());
        params.put("sdkver", getSdkver());
        params.put("sys", getSys() + "");
        params.put("sjp", getSjp());
        params.put("mbos", getMbos());
        params.put("mbl", getMbl());
        params.put("sr", getSr());
        params.put("ntm", getNtm());
        params.put("net", getNet() + "");
        params.put("gameid", getGameid());
        params.put("gser", getGser());
        params.put("rso", getRso());
        params.put("extra", getExtra());
        params.put("action", getAction());
        params.put("actime", getActime() + "");
        params.put("roleid",getRoleid());
        params.put("servername", getSerName());
        params.put("rolename", getRolename());
        params.put("actionvalue",getActionvalue());
        params.put("advertid",getAdvertid());
        params.put("source",getSource());
		params.put("androidid",getAndroidid());
		params.put("androidip",getAndroidip());
        return params;
    }

	/**
	 * Synchronized so one call's setAction, map building and queueing cannot interleave with
	 * another call on the shared fields. An action that JUtils.empty rejects drops the event
	 * without touching any state.
	 */
	public synchronized void report(String action, String actionvalue, String extra) {
		if (!JUtils.empty(action)) {
			this.setAction(action, actionvalue, extra);
			String params = paramString(getParamHash());
			mTaskQueue.addReport(HI_URL, params);
		}
	}

	/**
	 * Only stops the queue; the singleton stays in place and getInstance keeps returning it.
	 */
	public void quit() {
		if (mTaskQueue != null)
			mTaskQueue.quit();
	}
}
