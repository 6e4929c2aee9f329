// Stand-in for the Xiaomi game center SDK's sign-in and billing service, which no registry serves.
// It signs nobody in (-12, sign-in closed) and takes no money (-18003, payment failed)
// unless a test's own call sets another answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
	private static MiCommplatform instance;
	private MiAppInfo appInfo;
	private int loginCode = -12;
	private MiAccountInfo loginAccount;
	private int payCode = -18003;

	public static void Init(Context context, MiAppInfo appInfo) {
		instance = new MiCommplatform();
		instance.appInfo = appInfo;
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void setLoginAnswer(int code, MiAccountInfo account) {
		loginCode = code;
		loginAccount = account;
	}

	public void setPayAnswer(int code) {
		payCode = code;
	}

	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		listener.finishLoginProcess(loginCode, loginAccount);
	}

	public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle extra,
			OnPayProcessListener listener) {
		listener.finishPayProcess(payCode);
	}
}
