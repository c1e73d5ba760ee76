/*
 * Static helpers that check for system apps, open store pages, read available RAM and vibrate the
 * phone.
 */
package smoi.ramm.storage.utility;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Vibrator;

import smoi.ramm.storage.database.SharDatabase;

public class Utility {
	public static boolean isThirdPartyPackage (ApplicationInfo pkgInfo){
		// True only when the system flag is clear; updated system apps keep that flag, so they
		// still count as system.
		return (pkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ;
    }
	
	// Launch Google Play, display more apps
	public static void moreApps(Context mContext) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVariables.strMoreAppsURL));
        // NEW_TASK lets a non-activity context start the intent; with no store app installed,
        // nothing opens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          mContext.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
        }
	}
	
	// Launch Google Play, display current app store page to the user
	public static void rateApp(Context mContext) {
		SharDatabase.openDataBase(mContext);
		// The flag is set before launching and cleared if no activity can take the intent;
		// HomeActivity's Back handler reads it to skip the rate dialog.
		SharDatabase.setRateButtonClick(true);
		
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalVariables.strAppURL));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
          mContext.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
        	// The store could not be opened, so the app was not rated
        	SharDatabase.setRateButtonClick(false);
        }
	}
	
	// Available RAM in kilobytes
	public static float GetMemory() {
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
	    ActivityManager am = (ActivityManager) App.app().getSystemService(Context.ACTIVITY_SERVICE);
	    am.getMemoryInfo(outInfo);
	    
	    // availMem is in bytes, and dividing by 1024 gives kB to match the total read from
	    // /proc/meminfo, e.g. 1073741824 bytes gives 1048576.
	    long ftMemory = outInfo.availMem;
	    float fltKb = 1024;
	    return ftMemory / fltKb;
	}
	
	public static void vibratePhone() {
		long milliseconds = 100;
		Vibrator v = (Vibrator) App.app().getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 100 ms, which requires the VIBRATE permission.
		v.vibrate(milliseconds);
	}
}
