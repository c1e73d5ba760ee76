/*
 * Checks the cleaner screen's storage line and a clean that frees nothing. StatFs figures for the
 * data and external storage directories are registered before launch, and external storage is set
 * to mounted, so the expected strings follow from these numbers.
 */
package smoi.ramm.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import smoi.ramm.storage.ui.CacheActivity;
import smoi.ramm.storage.ui.HomeActivity;

@RunWith(RobolectricTestRunner.class)
public class CacheActivityTest {

	@Test
	public void cleanerShowsStorageAndCleans() throws Exception {
		// Blocks of 4096 bytes: 1GB with 512MB free inside, 2GB with 1.5GB free outside
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 131072, 131072);
		// 524288 blocks of 4096 bytes make 2GB, and 393216 blocks make 1.5GB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 393216, 393216);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomeActivity home = HomeActivityTest.launch().get();
		home.startCleaner(null);
		CacheActivity cache = Robolectric.buildActivity(CacheActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Internal: 512MB / 1GB\nExternal: 1.5GB / 2GB",
				((TextView) cache.findViewById(R.id.tvStorage)).getText().toString());

		Button btnClean = cache.findViewById(R.id.btnClean);
		// Starts the clean thread; the button must already be disabled when performClick returns.
		btnClean.performClick();
		assertFalse(btnClean.isEnabled());
		Device.waitFor(btnClean::isEnabled);
		// The registered free block count does not change, so the before and after readings are
		// equal, the freed amount is zero and the already-clean toast appears.
		assertEquals("Cache is already clean", ShadowToast.getTextOfLatestToast());
	}
}
