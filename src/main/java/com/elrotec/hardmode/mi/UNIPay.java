/*
 * Receives Mi pay completion codes for MainActivity, shows a toast and writes the activity's
 * FeeStat, which CheckFeeStat then reports: 0 on success and -1 on cancel or failure.
 */
package com.elrotec.hardmode.mi;

import android.app.AlertDialog;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

import java.util.Map;

public class UNIPay implements OnPayProcessListener {

	MainActivity thisActivity;
	public AlertDialog.Builder dialog;
	public UNIPay(MainActivity activity,AlertDialog.Builder dialog) {
		this.thisActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public void finishPayProcess(int code) {
		switch (code) {
		case 0:
			onSuccess(null);
			break;
		case -18003:
			onFailed(null, code);
			break;
		case -18004:
			onCancel(null);
			break;
		// An already running payment leaves FeeStat unchanged, so CheckFeeStat keeps reporting 2.
		case -18006:
			break;
		// Any code not listed is treated as a failure, the same as -18003.
		default:
			onFailed(null, code);
			break;
		}
	}

	public void onCancel(Map<String, String> signMap) {
		Toast.makeText(this.thisActivity, "支付已经取消", Toast.LENGTH_SHORT).show();
		this.thisActivity.FeeStat = -1;
	}

	public void onFailed(Map<String, String> signMap, int code) {
		Toast.makeText(this.thisActivity, "支付失败:"+code, Toast.LENGTH_SHORT).show();
		this.thisActivity.FeeStat = -1;
	}

	public void onSuccess(Map<String, String> signMap) {
		Toast.makeText(this.thisActivity, "支付成功", Toast.LENGTH_SHORT).show();
		this.thisActivity.FeeStat = 0;
	}
}
