/*
 * Reads RAM and storage figures from ActivityManager and StatFs and formats sizes for display. RAM
 * comes back in kB as a float and storage in bytes as a long; formatSize expects kB, while
 * bytesToHuman expects bytes. The external-storage methods prefer the second external cache
 * directory when it is mounted and otherwise fall back to primary external storage. They return 0
 * when primary storage isn't mounted.
 */
package smoi.ramm.storage.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

import smoi.ramm.storage.R;

public class DeviceMemory
{
  public static boolean externalMemoryAvailable() {
    return Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
  }
  
  public static float getFreeRAMMemory() {
    ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
    ActivityManager am = (ActivityManager) App.app().getSystemService(Context.ACTIVITY_SERVICE);
    am.getMemoryInfo(outInfo);
    
    // availMem is in bytes, e.g. 536870912 bytes divided by 1024 gives 524288 kB.
    float ftMemory = outInfo.availMem;
    final float fltKb = 1024;
    ftMemory = ftMemory / fltKb;
    return ftMemory;
  }

  public static long getAvailableInternalMemorySize() {
    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long availableBlocks = stat.getAvailableBlocks();
    // Both values are longs, so the product of large volumes doesn't overflow int.
    return availableBlocks * blockSize;
  }

  public static long getTotalInternalMemorySize() {
    File path = Environment.getDataDirectory();
    StatFs stat = new StatFs(path.getPath());
    long blockSize = stat.getBlockSize();
    long totalBlocks = stat.getBlockCount();
    return totalBlocks * blockSize;
  }

  public static long getAvailableExternalMemorySize() {
    if (externalMemoryAvailable()) {
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
    		// Prefer the removable SD card when it is mounted
    		File[] sdCards = App.app().getApplicationContext().getExternalCacheDirs();
    		// Index 1 is the first secondary volume when one exists; a null entry means that
    		// volume is unavailable.
    		if (sdCards.length > 1) {
    			if (sdCards[1] != null) {
    				if (Environment.getStorageState(sdCards[1]).equals(Environment.MEDIA_MOUNTED)) {
    					// getFreeSpace counts all free bytes, while the StatFs fallback counts
    					// only blocks available to apps, so the two paths can differ.
    					return sdCards[1].getFreeSpace();
    				}
    			}
    		}
    	} 
    	File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
      
    } else {
      // Returns 0 even when a secondary card is mounted, because the check above tests only
      // primary storage.
      return 0;
    }
  }

  public static long getTotalExternalMemorySize() {
    if (externalMemoryAvailable()) {
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
    		// Prefer the removable SD card when it is mounted
    		File[] sdCards = App.app().getApplicationContext().getExternalCacheDirs();
    		if (sdCards.length > 1) {
    			if (sdCards[1] != null) {
    				if (Environment.getStorageState(sdCards[1]).equals(Environment.MEDIA_MOUNTED)) {
    					return sdCards[1].getTotalSpace();
    				}
    			}
    		}
    	} 
    	File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
      
    } else {
      return 0;
    }
  }

  /**
   * Input is kB. Values below 1024 stay kB; otherwise they are divided by 1024 for MB and again
   * for GB, with up to two decimals. For example, 3145728 kB gives 3 with the GB suffix, and 1536
   * kB gives 1.5 MB when isCacheMbFormate is true, else 1.
   */
  public static String formatSize(float fltSize, boolean isCacheMbFormate) {
    String suffix = null;
    float size = fltSize;
    
    DecimalFormat outputFormat = new DecimalFormat("#.##");
    if (size >= 1024) {
    		suffix = App.app().getString(R.string.ui_Mb);
    		size /= 1024;
    		if (size >= 1024) {
    			suffix = App.app().getString(R.string.ui_Gb);
    			size /= 1024;
    		}
    } else {
    	suffix = App.app().getString(R.string.ui_Kb);
    }

     StringBuilder resultBuffer = null;

     // Both branches above set suffix, so this block runs whenever the strings resolve.
     if (suffix != null) {
     // Megabytes are shown without decimals unless the cache format is asked for
     if ((size < 1024) && (isCacheMbFormate == false) && (suffix.equals(App.app().getString(R.string.ui_Mb))))
     {
    	 // Truncates rather than rounds, so 1.99 MB shows as 1.
    	 size = (int)size;
     }
     resultBuffer = new StringBuilder(outputFormat.format(size));
     resultBuffer.append(suffix);
     }

     return resultBuffer.toString();
  }

  /**
   * Input is bytes and each unit is 1024 times the previous one, e.g. 1572864 gives 1.5MB;
   * negative sizes fall into the byte branch.
   */
  public static String bytesToHuman (long size)
  {
     long Kb = 1  * 1024;
     long Mb = Kb * 1024;
     long Gb = Mb * 1024;
     long Tb = Gb * 1024;
     long Pb = Tb * 1024;
     long Eb = Pb * 1024;

     if (size <  Kb)                 return floatForm(        size     ) + "byte";
     if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + "KB";
     if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + "MB";
     if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + "GB";
     if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + "TB";
     if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + "PB";
     if (size >= Eb)                 return floatForm((double)size / Eb) + "EB";

     return "???";
   }

   public static String floatForm (double d)
   {
     // Up to two decimals with no trailing zeros, using DecimalFormat's default half-even
     // rounding.
     return new DecimalFormat("#.##").format(d);
   }
}
