/*
 * Drives HomeActivity through Robolectric: first-run memory figures, the boost and its wheel, the
 * rating dialog on back, the popup menu and hiding the banner. launch builds the activity and runs
 * the main looper until tvRam has text, so each test starts after the home screen's first memory
 * reading. Free memory is set with Device.setFreeMemoryKb and compared with this machine's
 * /proc/meminfo total. In the boost test a shadow ActivityManager raises free memory whenever a
 * background process is killed, so the boost has a measurable gain.
 */
package smoi.ramm.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import smoi.ramm.storage.database.SharDatabase;
import smoi.ramm.storage.ui.HomeActivity;
import smoi.ramm.storage.utility.DeviceMemory;
import smoi.ramm.storage.utility.GlobalVariables;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	static ActivityController<HomeActivity> launch() throws Exception {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		TextView tvRam = controller.get().findViewById(R.id.tvRam);
		// Returns only once tvRam shows text, so callers never read the memory line or the wheel
		// before it is filled.
		Device.waitFor(() -> tvRam.getText().length() > 0);
		return controller;
	}

	@Test
	public void firstRunStoresTotalAndShowsFreeMemory() throws Exception {
		// 512000 kB is exactly 500MB, the figure the expected text starts with.
		Device.setFreeMemoryKb(512000);
		HomeActivity home = launch().get();
		int total = Device.meminfoKb("MemTotal:");
		// On first run the stored total is the MemTotal figure as a decimal string.
		assertEquals(String.valueOf(total), SharDatabase.GetTotalMemory());
		assertEquals("Free: 500MB / " + DeviceMemory.formatSize(total, false),
				((TextView) home.findViewById(R.id.tvRam)).getText().toString());
	}

	// As on a phone, stopping a background app frees memory: then half of it is free
	@Implements(ActivityManager.class)
	public static class ShadowFreeingActivityManager extends ShadowActivityManager {
		@Implementation
		protected void killBackgroundProcesses(String packageName) {
			super.killBackgroundProcesses(packageName);
			// After any kill, half the total plus 10 kB is free; the extra 10 kB puts the share
			// just above one half, which the wheel shows as 51%.
			Device.setFreeMemoryKb(Device.meminfoKb("MemTotal:") / 2 + 10);
		}
	}

	@Test
	@Config(shadows = ShadowFreeingActivityManager.class)
	public void boostStopsOtherAppsAndShowsWhatItGained() throws Exception {
		int total = Device.meminfoKb("MemTotal:");
		// Just over a tenth of the total is free, shown as 11% before the boost, so the rise to
		// 51% makes the gain toast read 40%.
		Device.setFreeMemoryKb(total / 10 + 10);
		HomeActivity home = launch().get();
		Button btnBoost = home.findViewById(R.id.btn_boost);
		View wheel = home.findViewById(R.id.radial_view);
		Process game = Device.startProcess("com.example.game");
		try {
			btnBoost.performClick();
			assertFalse(btnBoost.isEnabled());
			// Checked before the looper runs: the wheel already shows the starting percentage with
			// Boosting… beneath it.
			assertEquals("11% Boosting…", Device.drawn(wheel));
			Device.waitFor(btnBoost::isEnabled);
		} finally {
			game.destroy();
		}
		ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
		// The shadow records the package passed to killBackgroundProcesses, which must be the
		// started process.
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		assertEquals("Memory boosted: 40%", ShadowToast.getTextOfLatestToast());
		assertEquals("51% Free", Device.drawn(wheel));
		// The end of the boost vibrates for 100 ms.
		assertEquals(100, shadowOf((Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// Free memory is already at the shadow's post-kill level, so this boost gains nothing and
		// reports memory as already good.
		btnBoost.performClick();
		Device.waitFor(btnBoost::isEnabled);
		assertEquals("Memory is already good", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksForRatingUntilRated() throws Exception {
		HomeActivity home = launch().get();
		// The first back press shows the rating dialog, and cancelling it finishes the activity;
		// the next launch asks again.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_alertrate_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(home.isFinishing());

		home = launch().get();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Confirming opens the app's store link and keeps the activity open; after that, back
		// finishes at once with no dialog, even in a new instance.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alertrate_ok).performClick();
		assertEquals(GlobalVariables.strAppURL, shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(home.isFinishing());
		// Clears the recorded dialog so the null check below sees only a dialog opened by the next
		// back press.
		ShadowDialog.reset();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(home.isFinishing());
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void menuOffersMoreAppsAndExit() throws Exception {
		HomeActivity home = launch().get();
		// The menu key opens the same popup as the settings image, with Rate us as its first item.
		home.onKeyUp(KeyEvent.KEYCODE_MENU, null);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("Rate us", popup.getMenu().getItem(0).getTitle().toString());
		// Cleared so the popup read next must come from the settings image click.
		ShadowPopupMenu.setLatestPopupMenu(null);
		home.findViewById(R.id.imgHomeScreenSettings).performClick();
		popup = ShadowPopupMenu.getLatestPopupMenu();
		PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

		listener.onMenuItemClick(popup.getMenu().getItem(1));
		assertEquals(GlobalVariables.strMoreAppsURL, shadowOf(home).getNextStartedActivity().getDataString());
		listener.onMenuItemClick(popup.getMenu().getItem(2));
		Intent exit = shadowOf(home).getNextStartedActivity();
		assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// A new HomeActivity started with the exit intent is already finishing after setup.
		assertTrue(Robolectric.buildActivity(HomeActivity.class, exit).setup().get().isFinishing());
	}

	@Test
	public void bannerHidesOnceAdsAreRemoved() throws Exception {
		ActivityController<HomeActivity> controller = launch();
		View adView = controller.get().findViewById(R.id.adView);
		assertEquals(View.VISIBLE, adView.getVisibility());
		// Writes AdRemoved straight into the preference file SharDatabase reads; pausing and
		// resuming lets the screen check it again and hide the banner.
		RuntimeEnvironment.getApplication().getSharedPreferences(GlobalVariables.strShareDataName, Context.MODE_PRIVATE)
				.edit().putBoolean("AdRemoved", true).commit();
		controller.pause().resume();
		assertEquals(View.GONE, adView.getVisibility());
	}
}
