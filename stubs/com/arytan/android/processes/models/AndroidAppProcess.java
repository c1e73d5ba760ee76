// Stand-in for the process-listing library's model: a running process named like an Android package.
package com.arytan.android.processes.models;

public class AndroidAppProcess {

	private final String name;

	public AndroidAppProcess(String name) {
		this.name = name;
	}

	// The process name without its ":part", e.g. com.example.app for com.example.app:remote
	public String getPackageName() {
		return name.split(":")[0];
	}
}
