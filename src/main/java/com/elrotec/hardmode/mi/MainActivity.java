/*
 * Bridges a Unity game to the Mi game center SDK through polled methods. Login and Pay start SDK
 * flows on the UI thread and return "1" at once. Login results travel as JSON-array strings
 * through mHandler into ProcStat and ProcRdStr, while pay results reach UNIPay, which writes
 * FeeStat. The game then polls CheckStat and CheckFeeStat, and each hands out a finished result
 * once before going back to idle.
 */
package com.elrotec.hardmode.mi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends UnityPlayerActivity {
	Random rnd = new Random();
	UNIPay uni = new UNIPay(this, null);
	Activity thisActivity;
	String ProcRdStr = "";
	/**
	 * Login progress: -1 means idle, 0 means an unread result waits in ProcRdStr, and any other
	 * value means busy.
	 */
	int ProcStat = -1;
	/**
	 * Fee progress: -1 means none, 2 means paying, and 0 means paid but not yet read by
	 * CheckFeeStat.
	 */
	int FeeStat = -1;
	int LoginType = 0;
	long UID;
	String Session;

	String payPrice;
	String payDescription;
	String paySerialNo;

	String MiAppID = "YOUR_MI_APP_ID";
	String MiAppKey = "YOUR_MI_APP_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MiAppInfo appInfo = new MiAppInfo();
		appInfo.setAppId(MiAppID);
		appInfo.setAppKey(MiAppKey);
		// The SDK is set up here with the id and key, ahead of any Login or Pay request from the
		// game.
		MiCommplatform.Init(this, appInfo);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public int Max(int left, int right) {
		return left <= right ? right : left;
	}

	/**
	 * Returns true only when the package manager finds the name; a null, empty or unknown name, or
	 * any lookup exception, gives false.
	 */
	private boolean IsAppExist(String name) {
		boolean RET = false;
		if (name != null && !name.equals("")) {
			try {
				getPackageManager().getApplicationInfo(name,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				RET = true;
			} catch (Exception e) {
			}
		}
		return RET;
	}

	public void toExit() {
		this.finish();
	}

	public void More() {
	}

	// Stores a finished result so that CheckStat() can hand it out
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Login sends every message with arg1 set to 0, so each result is stored; arg2 (1
			// success, 0 cancel, -1 failure) is not read.
			if (0 == msg.arg1) {
				ProcStat = 0;
				ProcRdStr = (String) msg.obj;
			}
		}
	};

	/**
	 * Marks login as busy and returns "1" without waiting; the result string arrives later through
	 * mHandler.
	 */
	public String Login() {
		ProcStat = 1;
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiCommplatform.getInstance().miLogin(thisActivity,new OnLoginProcessListener(){

					@Override
					public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
						switch(code){
						case 0:
							UID = accountInfo.getUid();
							Session= accountInfo.getSessionId();
							String nickName = "0";
							String avatarUri="0";
							// For example, uid 42 and session s give [0, 0, "42","s","0","0"]; the
							// nickname and avatar are always "0".
							String result="[0, 0, \"" + UID+
									"\",\"" +Session+ "\",\"" +nickName+
									"\",\"" +avatarUri+ "\"]";
							mHandler.obtainMessage(1, 0, 1, result).sendToTarget();
							break;
						// An in-progress login sends nothing, so ProcStat stays busy and CheckStat
						// keeps returning "0".
						case -18006://登陆操作正在进行中
							break;
						case -12://取消登录
							String cancelResult="[-2, 0]";
							mHandler.obtainMessage(1, 0, 0, cancelResult).sendToTarget();
							break;
						default:
							String failResult="[-1, " + code+"]";
							mHandler.obtainMessage(1, 0, -1, failResult).sendToTarget();
							break;
						}
					}
				});
			}
		});
		return "1";
	}

	/**
	 * Returns null when valStr is not a JSON array; each element must be a JSON string for the
	 * cast to succeed.
	 */
	public static String[] getJsonToStringArray(String valStr) {
		String[] keyString = null;
		try {
			JSONArray jArray = new JSONArray(valStr);
			int len = jArray.length();
			keyString = new String[len];
			for (int i = 0; i < len; i++) {
				keyString[i] = (String) jArray.opt(i);
			}
		} catch (JSONException e) {
		}
		return keyString;
	}

	public String Pay(final String pricetxt, final String keytxt,
			final String destxt) {
		ProcStat = 2;
		FeeStat = 2;
		thisActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String[] dataArr = getJsonToStringArray(destxt);
				// destxt must be a JSON array of at least seven strings, in this order: server
				// name, role id, role name, level, balance, vip and party name.
				if (pricetxt.length() == 0 || dataArr == null || dataArr.length < 7) {
					new AlertDialog.Builder(thisActivity).setTitle("囧游记支付")
					.setMessage("支付错误").show();
					return;
				}

				payPrice = pricetxt;
				payDescription = destxt;
				paySerialNo = keytxt;
				// pricetxt must hold whole Mi coins as decimal text; for example, "6" pays 6.
				int priceint = Integer.parseInt(payPrice);
				MiBuyInfoOnline miBuy = new MiBuyInfoOnline();
				miBuy.setCpOrderId(paySerialNo);
				miBuy.setCpUserInfo(payDescription);
				miBuy.setMiBi(priceint);//米币数额
				Bundle mBundle = new Bundle();
				mBundle.putString("serverName", dataArr[0]);
				mBundle.putString("roleId", dataArr[1]);
				mBundle.putString("roleName", dataArr[2]);
				mBundle.putString("lv", dataArr[3]);
				mBundle.putString("balance", dataArr[4]);
				mBundle.putString("vip", dataArr[5]);
				mBundle.putString("partyName", dataArr[6]);
				AlertDialog.Builder dialog = new AlertDialog.Builder(thisActivity);
				dialog.setTitle("囧游记支付");
				uni.dialog=dialog;
				try {
					MiCommplatform.getInstance().miUniPayOnline(thisActivity, miBuy, mBundle, uni);
				} catch (Exception e) {
					Toast.makeText(thisActivity, "支付异常:"+e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		return "1";
	}

	/**
	 * For example, after a cancelled login the first call returns "[-2, 0]" and the next returns
	 * "-1".
	 */
	public String CheckStat() {
		String RET = "-1";
		if (ProcStat == -1) {
			RET = "-1";
		} else if (ProcStat == 0) {
			ProcStat = -1;
			RET = ProcRdStr;
		} else {
			RET = "0";
		}
		return RET;

	}

	/**
	 * Returns 0 once per success and -1 after that; 2 means a payment has started but has no
	 * success yet.
	 */
	public int CheckFeeStat() {
		int RET = -1; // 无结果
		if (this.FeeStat != -1) {
			if (this.FeeStat == 0) {
				this.FeeStat = -1;
				RET = 0; // 扣费成功
			} else {
				RET = 2; // 正在扣费
			}
		}
		return RET;
	}
}
