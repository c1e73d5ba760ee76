/*
 * Shows the battery charge as a percentage and stops other apps' background processes on request.
 * The battery receiver is registered in onResume and unregistered in onPause, so tvBattery is
 * updated only while the screen is in front. boostBattery disables the button and runs the kill on
 * a worker thread, which stores the count in intAppsKilled. It then posts handlerForEndBoosting
 * through handler, and that runnable shows the count, vibrates and re-enables the button on the
 * main thread.
 */
package smoi.ramm.storage.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import smoi.ramm.storage.R;
import smoi.ramm.storage.menu.ActionBarAppActivity;
import smoi.ramm.storage.utility.CommonKill;
import smoi.ramm.storage.utility.Utility;

/**
 * Battery booster screen: shows the battery's charge and stops other apps' background processes.
 */
public class BatteryActivity extends ActionBarAppActivity {

	TextView tvBattery = null;
	Button btnBatteryBoost = null;
	Handler handler = null;
	/**
	 * Written by the boost thread just before the post and read by handlerForEndBoosting only
	 * after it.
	 */
	int intAppsKilled = 0;

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			// Multiplies before dividing so integer division keeps the percentage: level 57 on
			// scale 100 gives 57%, and level 114 on scale 200 also gives 57%.
			tvBattery.setText(getString(R.string.battery_activity_battery) + ": " + (level * 100 / scale) + "%");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_battery);

		// Created on the main thread, so runnables the boost thread posts here can touch the
		// views.
		handler = new Handler();
		tvBattery = (TextView) findViewById(R.id.tvBattery);
		btnBatteryBoost = (Button) findViewById(R.id.btnBatteryBoost);
	}

	protected void onResume()
	{
		super.onResume();
		// The battery broadcast is sticky, so the current state arrives at once
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws.
		unregisterReceiver(batteryReceiver);
	}

	public void boostBattery(View v) {
		// Stays disabled until handlerForEndBoosting runs, so a second press cannot start another
		// kill while one is running.
		btnBatteryBoost.setEnabled(false);

		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				// Kept off the main thread; the returned count is the number the toast reports.
				intAppsKilled = CommonKill.GetRunningProcessesAndKill();
				handler.post(handlerForEndBoosting);
			}
		});
		t.start();
	}

	private Runnable handlerForEndBoosting = new Runnable()
	{
		public void run()
		{
			Toast.makeText(BatteryActivity.this, intAppsKilled + " " + getString(R.string.battery_activity_appsstopped), Toast.LENGTH_LONG).show();
			Utility.vibratePhone();
			btnBatteryBoost.setEnabled(true);
		}
	};
}
