package smoi.ramm.storage.utility;

import android.app.Application;

/**
 * The application. A.app() hands the running instance to the utility classes.
 */
public class A extends Application {

	private static A instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static A app() {
		return instance;
	}
}
