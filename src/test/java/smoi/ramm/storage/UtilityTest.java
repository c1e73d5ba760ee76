/*
 * Checks DeviceMemory's two formatters and the process killer. formatSize takes kilobytes and
 * bytesToHuman takes bytes, and the expected strings show how each rounds and labels. The kill
 * test takes a baseline count, then starts five named processes and expects exactly one more kill.
 */
package smoi.ramm.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import smoi.ramm.storage.utility.CommonKill;
import smoi.ramm.storage.utility.DeviceMemory;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

	@Test
	public void formatSizeTakesKilobytes() {
		assertEquals("512KB", DeviceMemory.formatSize(512, false));
		// 1536 kB is 1.5MB: with the flag false it shows as 1MB, and with it true as 1.5MB.
		assertEquals("1MB", DeviceMemory.formatSize(1536, false));
		assertEquals("1.5MB", DeviceMemory.formatSize(1536, true));
		// 2359296 kB divided by 1024 twice is 2.25, and the fraction is kept at GB size even with
		// the flag false.
		assertEquals("2.25GB", DeviceMemory.formatSize(2359296, false));
	}

	@Test
	public void bytesToHumanTakesBytes() {
		assertEquals("1023byte", DeviceMemory.bytesToHuman(1023));
		assertEquals("1.5KB", DeviceMemory.bytesToHuman(1536));
		// 3L << 40 is 3 × 1024⁴ bytes, exactly 3TB.
		assertEquals("3TB", DeviceMemory.bytesToHuman(3L << 40));
	}

	@Test
	public void killSkipsThisAppAndSystemPackages() throws Exception {
		// The baseline covers whatever else runs on the machine, so the assertion counts only the
		// processes started here.
		int before = CommonKill.GetRunningProcessesAndKill();
		Process[] processes = {
				Device.startProcess(RuntimeEnvironment.getApplication().getPackageName()),
				Device.startProcess("com.android.phone"),
				Device.startProcess("com.android.mms"),
				Device.startProcess("com.android.settings:remote"),
				Device.startProcess("com.example.game:remote") };
		try {
			// Only com.example.game:remote adds to the count, because this app's own package and
			// the com.android ones are skipped; the recorded package below shows the :remote
			// suffix is dropped.
			assertEquals(before + 1, CommonKill.GetRunningProcessesAndKill());
		} finally {
			for (Process p : processes) {
				p.destroy();
			}
		}
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
	}
}
