package smoi.ramm.storage.utility;

import android.app.Application;

/**
 * The application. App.app() hands the running instance to the utility classes.
 */
public class App extends Application {

	private static App instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App app() {
		return instance;
	}
}
