/*
 * Checks that the battery screen, opened from the home screen, shows the charge from the battery
 * broadcast and that boosting stops a running app and reports a nonzero count. The broadcast is
 * sent sticky before launch, so it reaches the receiver when BatteryActivity registers in
 * onResume. Device.startProcess provides a process named like a package for the kill to find.
 */
package smoi.ramm.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import smoi.ramm.storage.ui.BatteryActivity;
import smoi.ramm.storage.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class BatteryActivityTest {

	@Test
	public void batteryScreenShowsChargeAndStopsApps() throws Exception {
		// Level 57 on scale 100 must appear as 57%.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
		HomeActivity home = HomeActivityTest.launch().get();
		home.startBatteryBooster(null);
		// Built from the intent the home screen started, so the test follows the real navigation.
		BatteryActivity battery = Robolectric.buildActivity(BatteryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Battery: 57%", ((TextView) battery.findViewById(R.id.tvBattery)).getText().toString());

		Button btnBoost = battery.findViewById(R.id.btnBatteryBoost);
		Process game = Device.startProcess("com.example.game");
		try {
			btnBoost.performClick();
			assertFalse(btnBoost.isEnabled());
			// Runs the main looper until handlerForEndBoosting has re-enabled the button.
			Device.waitFor(btnBoost::isEnabled);
		} finally {
			game.destroy();
		}
		String toast = ShadowToast.getTextOfLatestToast().toString();
		// Requires only at least one stopped app, since other processes on the machine can add to
		// the count.
		assertTrue(toast, toast.matches("[1-9]\\d* apps stopped"));
	}
}
