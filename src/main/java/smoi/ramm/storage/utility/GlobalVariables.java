/*
 * Shared constants: a storage name, a broadcast action string and store links, two of which
 * Utility opens.
 */
package smoi.ramm.storage.utility;

public class GlobalVariables {
	
	static public String strShareDataName =  "GBMEMORYBOOSTER";

	public static String ACTION_LOAD_FINISH = "smoi.ramm.storage.ACTION_LOAD_FINISH";
	public static String strAppURL = "market://details?id=smoi.ramm.storage";  
	public static String strMoreAppsURL = "market://search?q=pub:Example Apps"; 
	public static String strMobileBoosterURL = "market://details?id=com.example.booster"; 

}
