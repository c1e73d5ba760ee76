/*
 * Asks the system to kill other apps' background processes and clears app caches through a hidden
 * PackageManager method. GetRunningProcessesAndKill lists running processes with the
 * AndroidProcesses library on Lollipop and later, or with ActivityManager before it. It skips this
 * app and four named system packages, calls killBackgroundProcesses on each of the rest and
 * returns how many it tried. ClearAllCache finds freeStorageAndNotify by name through reflection
 * and invokes it once.
 */
package smoi.ramm.storage.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.lang.reflect.Method;
import java.util.List;

public class CommonKill {

	/**
	 * Reset at the start of each call, so it only ever holds the latest call's count.
	 */
	static int intTotalAppsKilled = 0;
	
	public static int GetRunningProcessesAndKill() {
		intTotalAppsKilled = 0;
		ActivityManager am = (ActivityManager) App.app().getSystemService(Context.ACTIVITY_SERVICE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();

            for (AndroidAppProcess p : processes) {
                if (!p.getPackageName().equals(App.app().getPackageName()) &&
                        !(p.getPackageName().equals("system")) &&
                        !(p.getPackageName().equals("com.android.phone")) &&
                        !(p.getPackageName().equals("com.android.mms")) &&
                        !(p.getPackageName().equals("com.android.settings"))) {
                    try
                    {
                        // Counted before the kill is attempted, so packages whose kill call throws
                        // are still included.
                        intTotalAppsKilled = intTotalAppsKilled + 1;
                    }
                    catch (Exception ex) {}
                    try
                    {
                        am.killBackgroundProcesses(p.getPackageName());
                    }
                    catch (Exception ex) {}
                }
            }
        } else {
            try {
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

                for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                        // Matches processName, not a package name, against the same exclusions as
                        // the branch above.
                        if (!runningAppProcessInfo.processName.equals(App.app().getPackageName()) &&
                                !(runningAppProcessInfo.processName.equals("system")) &&
                                !(runningAppProcessInfo.processName.equals("com.android.phone")) &&
                                !(runningAppProcessInfo.processName.equals("com.android.mms")) &&
                                !(runningAppProcessInfo.processName.equals("com.android.settings"))) {
                            try
                            {
                                intTotalAppsKilled = intTotalAppsKilled + 1;
                            } catch (Exception ex) {
                            }
                            try {
                                am.killBackgroundProcesses(runningAppProcessInfo.processName);
                            }
                            catch (Exception ex) {
                            }
                        }
                }
            } catch (Exception ex) {
            }
        }
		// 0 when nothing qualifies or when the pre-Lollipop listing throws.
		return intTotalAppsKilled;
	}
	
	public static void ClearAllCache(){
		
		PackageManager pm = App.app().getPackageManager();
		
		// Call the hidden freeStorageAndNotify method through reflection
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			// Long.MAX_VALUE asks for as much free space as possible; the null passes no observer.
			long desiredFreeStorage = Long.MAX_VALUE;   // all the disk
			if (m.getName().equals("freeStorageAndNotify")) {
					try {
						// Any failure here, such as a missing permission or a mismatched
						// signature, is swallowed.
						m.invoke(pm, desiredFreeStorage, null);
					} catch (Exception e) {
						
					}
				// Stops after the first method with that name; overloads are not told apart.
				break;
			}
		}
	}
}
