/*
 * Robolectric tests drive MainActivity the way the game would, through its public calls, with the
 * SDK platform's answers fixed per test by setLoginAnswer and setPayAnswer. Each call is followed
 * by idling the main looper and then polling CheckStat or CheckFeeStat, which the tests show hand
 * a result over once and then fall back to "-1" or -1.
 */
package com.elrotec.hardmode.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.WindowManager;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A seven-item JSON array of strings that Pay accepts.
	 */
	static final String INFO = "[\"s1\",\"r1\",\"hero\",\"10\",\"100\",\"1\",\"party\"]";
	MainActivity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Idling runs every task queued on the main looper, so anything Login posted there has run
	 * before CheckStat is read.
	 */
	String login() {
		activity.Login();
		shadowOf(Looper.getMainLooper()).idle();
		return activity.CheckStat();
	}

	int pay(String price, String info) {
		activity.Pay(price, "order-1", info);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.CheckFeeStat();
	}

	@Test
	public void startKeepsScreenOnAndInitsSdk() {
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(MiCommplatform.getInstance());
	}

	@Test
	public void loginAnswersOnceThroughCheckStat() {
		MiCommplatform.getInstance().setLoginAnswer(0, new MiAccountInfo(42, "sess"));
		assertEquals("[0, 0, \"42\",\"sess\",\"0\",\"0\"]", login());
		assertEquals("-1", activity.CheckStat());
	}

	@Test
	public void loginCancelledFailedOrUnderWay() {
		// With no answer set, the platform's default -12 reads back as [-2, 0]; -102 gives [-1,
		// -102], while -18006 leaves only "0".
		assertEquals("[-2, 0]", login());
		MiCommplatform.getInstance().setLoginAnswer(-102, null);
		assertEquals("[-1, -102]", login());
		MiCommplatform.getInstance().setLoginAnswer(-18006, null);
		assertEquals("0", login());
	}

	@Test
	public void payPaidAnswersOnce() {
		MiCommplatform.getInstance().setPayAnswer(0);
		assertEquals(0, pay("6", INFO));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, activity.CheckFeeStat());
	}

	@Test
	public void payUnpaidOrCancelled() {
		// The default pay code -18003 yields -1 and a toast carrying that code; -18004 also yields
		// -1, but with the cancel text.
		assertEquals(-1, pay("6", INFO));
		assertEquals("支付失败:-18003", ShadowToast.getTextOfLatestToast());
		MiCommplatform.getInstance().setPayAnswer(-18004);
		assertEquals(-1, pay("6", INFO));
		assertEquals("支付已经取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payMistakeShowsErrorAndSkipsSdk() {
		MiCommplatform.getInstance().setPayAnswer(0);
		// Empty price, a one-item info array and non-JSON text each return 2 and show the error
		// dialog, which is dismissed so that the next row's dialog is the latest.
		for (String[] order : new String[][] { { "", INFO }, { "6", "[\"s1\"]" }, { "6", "not json" } }) {
			assertEquals(2, pay(order[0], order[1]));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("支付错误", shadowOf(dialog).getMessage().toString());
			dialog.dismiss();
		}
	}

	@Test
	public void exitFinishesAndMaxAnswersLarger() {
		assertEquals(5, activity.Max(5, 3));
		assertEquals(7, activity.Max(2, 7));
		activity.toExit();
		assertTrue(activity.isFinishing());
	}
}
