package smoi.ramm.storage;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import smoi.ramm.storage.ui.HomeActivity;

/**
 * The start: runs the app in Robolectric, its host. HomeActivity is launched as the launcher does,
 * on a device with this machine's available memory, what the home screen shows is printed,
 * then Boost is pressed and its result printed.
 * It asserts nothing and is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Device.setFreeMemoryKb(Device.meminfoKb("MemAvailable:"));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		TextView tvRam = home.findViewById(R.id.tvRam);
		Device.waitFor(() -> tvRam.getText().length() > 0);
		System.out.println("Wheel: " + Device.drawn(home.findViewById(R.id.radial_view)));
		System.out.println(tvRam.getText());
		Button btnBoost = home.findViewById(R.id.btn_boost);
		btnBoost.performClick();
		Device.waitFor(btnBoost::isEnabled);
		System.out.println("Boost: " + ShadowToast.getTextOfLatestToast());
		System.out.println("Wheel: " + Device.drawn(home.findViewById(R.id.radial_view)));
	}
}
