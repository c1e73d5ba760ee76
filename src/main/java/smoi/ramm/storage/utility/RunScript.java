package smoi.ramm.storage.utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class RunScript {

	/**
	 * Runs the command and returns its standard output, lines joined by "\n". Empty when it fails.
	 */
	public static String runIt(String command) {
		StringBuilder sb = new StringBuilder();
		try {
			Process p = Runtime.getRuntime().exec(command);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = br.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(line);
			}
			p.waitFor();
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
