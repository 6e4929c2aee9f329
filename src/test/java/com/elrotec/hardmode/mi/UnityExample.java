/*
 * Runs sign-in, one purchase priced "6" and then exit in order, printing each return value, the
 * latest toast and whether the activity is finishing.
 */
package com.elrotec.hardmode.mi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Plays the Unity scripts' part: launches MainActivity as Android does, makes the game's calls and prints the answers.
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void play() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("Login() = " + activity.Login());
		// No answers are set, so the platform's defaults, -12 and -18003, drive what CheckStat and
		// CheckFeeStat print; idling the main looper first runs anything queued there.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("CheckStat() = " + activity.CheckStat());
		System.out.println("Pay() = " + activity.Pay("6", "order-1",
				"[\"s1\",\"r1\",\"hero\",\"10\",\"100\",\"1\",\"party\"]"));
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("CheckFeeStat() = " + activity.CheckFeeStat());
		activity.toExit();
		System.out.println("toExit(): finishing = " + activity.isFinishing());
	}
}
