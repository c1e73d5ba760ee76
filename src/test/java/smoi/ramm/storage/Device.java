package smoi.ramm.storage;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

/**
 * Sets the device stand-in's state and reads what a screen shows, for the tests and the start.
 */
public class Device {

	// A figure of this machine's /proc/meminfo, such as "MemTotal:", in kB
	public static int meminfoKb(String field) {
		try {
			for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
				if (line.startsWith(field)) {
					return Integer.parseInt(line.split("\\s+")[1]);
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		throw new IllegalStateException(field + " is not in /proc/meminfo");
	}

	public static void setFreeMemoryKb(long kb) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.availMem = kb * 1024;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
	}

	// A process named packageName, with the data folder that an Android app has. The folders go
	// when the tests end, /data and /data/data only if they are left empty.
	public static Process startProcess(String packageName) throws Exception {
		for (File dir : new File[] { new File("/data"), new File("/data/data"), new File("/data/data", packageName) }) {
			dir.mkdir();
			dir.deleteOnExit();
		}
		// cat waits on its input, which stays open until the process is destroyed
		Process p = new ProcessBuilder("bash", "-c", "exec -a " + packageName + " cat").start();
		String cmdline = "";
		for (int i = 0; i < 500 && !cmdline.startsWith(packageName); i++) {
			Thread.sleep(10);
			cmdline = new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/cmdline")));
		}
		return p;
	}

	// Runs the main looper until the screen's threads have posted what the condition waits for
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	// The texts a view draws, such as the wheel's percentage and secondary text
	public static String drawn(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			sb.append(shadow.getDrawnTextEvent(i).text).append(" ");
		}
		return sb.toString().trim();
	}
}
