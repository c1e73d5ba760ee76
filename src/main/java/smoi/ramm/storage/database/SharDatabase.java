package smoi.ramm.storage.database;

import android.content.Context;
import android.content.SharedPreferences;

import smoi.ramm.storage.utility.GlobalVariables;

/**
 * The app's settings, kept in the SharedPreferences file named GlobalVariables.strShareDataName.
 */
public class SharDatabase {

	static SharedPreferences prefs = null;

	public static void openDataBase(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(GlobalVariables.strShareDataName, Context.MODE_PRIVATE);
	}

	// Starts the store afresh on first run
	public static void createDataBase() {
		prefs.edit().clear().commit();
	}

	public static boolean getFirstRun() {
		return prefs.getBoolean("FirstRun", false);
	}

	public static void setFirstRun(boolean value) {
		prefs.edit().putBoolean("FirstRun", value).commit();
	}

	public static String GetTotalMemory() {
		return prefs.getString("TotalMemory", "0");
	}

	public static void SetTotalMemory(String value) {
		prefs.edit().putString("TotalMemory", value).commit();
	}

	public static boolean getRateButtonClick() {
		return prefs.getBoolean("RateButtonClick", false);
	}

	public static void setRateButtonClick(boolean value) {
		prefs.edit().putBoolean("RateButtonClick", value).commit();
	}

	// The app has no purchase code, so nothing in it stores this flag
	public static boolean isAdRemoved() {
		return prefs.getBoolean("AdRemoved", false);
	}
}
