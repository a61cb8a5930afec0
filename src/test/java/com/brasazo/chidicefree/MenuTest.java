/*
 * Robolectric tests for the launcher activity: each test calls launch to build a fresh Menu from
 * the package's launch intent, then clicks its buttons and dialog buttons. It checks dialog texts,
 * started intents, toasts and whether the activity finishes. Every prompt the menu raises is an
 * AlertDialog, so the helpers read the newest one through its shadow. press also runs the main
 * looper, so the click's effects exist before the next assertion.
 */
package com.brasazo.chidicefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * Reassigned by every launch, so after a second launch in one test, str and all assertions
	 * refer to the new instance.
	 */
	private Menu menu;

	/** Opens the activity that the manifest names for the package's launch intent. */
	@SuppressWarnings("unchecked")
	private Menu launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Going through the launch intent also checks that the manifest routes the launcher to
		// Menu; the cast on the next line fails with ClassCastException if it names another
		// activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() drives create, start, resume and makes the window visible, so a dialog shown
		// while starting already exists when launch returns.
		return menu = (Menu) Robolectric.buildActivity(cls, intent).setup().get();
	}

	private String str(int id) {
		return menu.getString(id);
	}

	private static AlertDialog dialog() {
		// Returns the most recently created dialog whether or not it is still showing, which is
		// why tests check isShowing separately.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the newest dialog and lets its click message run. */
	private static void press(int which) {
		dialog().getButton(which).performClick();
		// The button's listener runs from a message posted to the main looper, so without idling,
		// finish and startActivity would not have happened yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	@Test
	public void start() throws Exception {
		launch();
		// ids and labels are parallel: index i pairs a button with its expected text.
		int[] ids = {R.id.btnonep, R.id.btnVs, R.id.btnSetup, R.id.btnAbout};
		int[] labels = {R.string.gamemode7, R.string.gamemode6, R.string.setup, R.string.about};
		for (int i = 0; i < ids.length; i++)
			assertEquals(str(labels[i]), ((Button) menu.findViewById(ids[i])).getText().toString());
		assertTrue(menu.findViewById(R.id.adView) instanceof AdView);
		assertTrue(dialog().isShowing());
		assertEquals(str(R.string.asklink), message(dialog()));
	}

	@Test
	public void storePromptYesOpensNewListingNoCloses() throws Exception {
		launch();
		press(DialogInterface.BUTTON_POSITIVE);
		// getNextStartedActivity removes the intent it returns, so each started intent can be read
		// only once.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		// The listing opened here is for a package other than this app's.
		assertEquals("market://details?id=com.brasazo.fishdice", started.getDataString());
		assertTrue(menu.isFinishing());

		launch();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(menu.isFinishing());
		// Null proves the negative button starts nothing; the first launch's intent belonged to
		// the replaced instance.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void storeLinksCloseWhenNoAppOpensThem() throws Exception {
		// With checkActivities on, startActivity throws ActivityNotFoundException when nothing
		// resolves the intent; the asserts show both store links still finish the menu instead of
		// crashing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		launch();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());

		launch();
		menu.findViewById(R.id.btnVs).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void onePlayerSetupAndAboutReopenStorePrompt() throws Exception {
		launch();
		for (int id : new int[] {R.id.btnonep, R.id.btnSetup, R.id.btnAbout}) {
			// Keeping the previous dialog proves each click builds a new prompt rather than
			// re-showing the old one.
			AlertDialog before = dialog();
			menu.findViewById(id).performClick();
			assertNotSame(before, dialog());
			assertEquals(str(R.string.asklink), message(dialog()));
		}
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void versusOffersFullVersion() throws Exception {
		launch();
		menu.findViewById(R.id.btnVs).performClick();
		assertEquals(str(R.string.askbuy), message(dialog()));
		press(DialogInterface.BUTTON_NEGATIVE);
		// The newest dialog is the buy prompt just dismissed, so the menu stays open.
		assertFalse(dialog().isShowing());
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.btnVs).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.brasazo.chidice", started.getDataString());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void backAsksBeforeQuitting() throws Exception {
		launch();
		menu.onBackPressed();
		assertEquals(str(R.string.askquit), message(dialog()));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		// The farewell toast is the short app name, a blank line, then the bye text.
		assertEquals(str(R.string.app_sname) + "\n\n" + str(R.string.bye), ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void guideShowsTutorial() throws Exception {
		launch();
		menu.guide();
		assertEquals(str(R.string.tutor), shadowOf(dialog()).getTitle().toString());
		int[] lines = {R.string.tutor1, R.string.tutor2, R.string.tutor3, R.string.tutor4, R.string.tutor5, R.string.tutor6};
		// contains, not equals: the message holds all six tutorial lines together.
		for (int line : lines)
			assertTrue(message(dialog()).contains(str(line)));
		assertEquals(str(R.string.app_sname) + "\n\n" + str(R.string.wait), ShadowToast.getTextOfLatestToast());
	}
}
