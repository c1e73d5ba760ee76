package smoi.ramm.storage.utility;

public class StrUtil {

	// The int that the trimmed text holds, 0 when it holds none
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
