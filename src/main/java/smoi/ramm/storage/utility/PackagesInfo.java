/*
 * Snapshots the installed applications once, at construction, and looks entries up by process
 * name.
 */
package smoi.ramm.storage.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo {
    private List<ApplicationInfo> appList ;

    public PackagesInfo(Context context) {
        appList = context.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    public ApplicationInfo getInfo(String packageName) {
        if (packageName != null) {
            for (ApplicationInfo info : appList) {
                // Matches processName rather than packageName and returns the first hit; a null
                // name or no match gives null.
                if (packageName.equals(info.processName)) return info;
            }
        }
        return null;
    }
}
