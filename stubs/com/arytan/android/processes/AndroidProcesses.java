// Stand-in for the process-listing library: reads this machine's /proc.
package com.arytan.android.processes;

import com.arytan.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AndroidProcesses {

	private static final String PACKAGE_NAME = "[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+(:[\\w.]+)?";

	// The running processes whose name, the first word of their cmdline, is a package name
	public static List<AndroidAppProcess> getRunningAppProcesses() {
		List<AndroidAppProcess> processes = new ArrayList<>();
		File[] dirs = new File("/proc").listFiles();
		for (File dir : dirs) {
			if (!dir.getName().matches("\\d+")) {
				continue;
			}
			try {
				String name = new String(Files.readAllBytes(new File(dir, "cmdline").toPath())).split("[\\s\\x00]")[0];
				if (name.matches(PACKAGE_NAME)) {
					processes.add(new AndroidAppProcess(name));
				}
			} catch (Exception e) {
				// The process ended while it was read
			}
		}
		return processes;
	}
}
