/*
 * Shows the device's free RAM as a percentage on a radial widget and runs a boost that asks the
 * system to kill other apps' background processes, then animates the widget up to the new free
 * percentage. onCreate opens SharDatabase, stores the total memory from /proc/meminfo on first
 * run, and posts handlerForLoadingData to the main thread. That runnable creates hanUpdatelist,
 * which later receives the per-step animation messages from the boost thread. While the activity
 * is resumed, a Timer refreshes the figures every second after a ten-second delay, and onPause
 * cancels it. Unless ads are removed, an interstitial is shown on every third finished boost, and
 * Back either exits or shows a rate dialog.
 */
package smoi.ramm.storage.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import smoi.ramm.storage.R;
import smoi.ramm.storage.database.SharDatabase;
import smoi.ramm.storage.menu.ActionBarAppActivity;
import smoi.ramm.storage.utility.CommonKill;
import smoi.ramm.storage.utility.DeviceMemory;
import smoi.ramm.storage.utility.RunScript;
import smoi.ramm.storage.utility.StrUtil;
import smoi.ramm.storage.utility.Utility;
import smoi.ramm.storage.wheel.RadialProgressWidget;

public class HomeActivity extends ActionBarAppActivity {
	private AdView adView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Counts finished boosts only while ads are enabled; showAds checks it against multiples of 3.
	 */
	private int adDisplayCount = 0;

	// Rate dialog variables
	Dialog altDialogRate;
	Button btnBoost;
	Button btnRateCancel, btnRateOk;
	
	TextView tvRam = null;
	RadialProgressWidget rpCenterPercentage = null;
	Handler handler = null;
	Handler hanUpdatelist = null;
	
	/**
	 * Free-RAM percentages taken before and after a boost; handlerForEndBoosting reports their
	 * difference.
	 */
	int intPreviousMemory = 0;
	int intAfterMemory = 0;
	
	private MyTimerTask myTask = null;
	private Timer myTimer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		// finish() only schedules the close, so the setup below still runs for an EXIT intent.
		if (getIntent().getBooleanExtra("EXIT", false)) {
	        finish();
	    }
		
		SharDatabase.openDataBase(this);
		
		if (SharDatabase.isAdRemoved() == false) {
			processADMOB();
		}
		
		// On first run, store the total memory in the database
		if (SharDatabase.getFirstRun() == false) {
			SharDatabase.createDataBase();
			// Takes the second whitespace-separated token of the first meminfo line, e.g.
			// "MemTotal: 2048000 kB" gives 2048000, a kB figure that matches the kB units of
			// Utility.GetMemory.
			String strResult = RunScript.runIt("cat /proc/meminfo");
			// Calculate the total memory
			String[] line = strResult.split("\n");
			String[] p = line[0].split("[\\s]+");
			int totalmemory = StrUtil.parseInt(p[1]);
			SharDatabase.SetTotalMemory(String.valueOf(totalmemory));
			// Setting the flag means the total is read only once and comes from SharDatabase on
			// later starts.
			SharDatabase.setFirstRun(true);
		}
		
		// Bound to the main looper, so runnables posted to it can touch views from background
		// threads.
		handler = new Handler();
		
		tvRam = (TextView) findViewById(R.id.tvRam);
		rpCenterPercentage = (RadialProgressWidget) findViewById(R.id.radial_view);
		btnBoost = (Button) findViewById(R.id.btn_boost);
		// The button stays disabled for the whole boost and handlerForEndBoosting re-enables it,
		// so a second boost can't overlap the first.
		btnBoost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnBoost.setEnabled(false);
				boostNow();
			}
		});
		
		// Calculate the RAM details
		Refresh();
		
	}
	
	/**
	 * The thread's only job is to post handlerForLoadingData back to the main thread, so the load
	 * runs after onCreate returns rather than inside it.
	 */
	public void Refresh() {
		try {
			Thread t = new Thread(new Runnable() {
				public void run() {
					handler.post(handlerForLoadingData);
				}
			});
			t.start();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Each resume builds a new handler and timer, and onPause cancels the timer, so only one timer
	 * runs while the activity is visible.
	 */
	protected void onResume()
	{
		super.onResume();
		startTimer();
		hideAds();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		stopTimer();
	}
	
	/**
	 * Runs on the main thread and creates hanUpdatelist there, bound to the main looper, before
	 * filling the views; boostNow sends to hanUpdatelist and relies on this having run first.
	 */
	private Runnable handlerForLoadingData = new Runnable()
	{
		public void run()
		{
	        hanUpdatelist = new Handler()
			{
				// Each message carries one animation step under "dpObject" as a boxed int, read
				// back through its string form and drawn on the wheel.
				public void handleMessage(Message msg)
				{
					 super.handleMessage(msg);					
					 Bundle b = msg.getData();	
					 Serializable obj = b.getSerializable("dpObject");				 
					 int intRamPercentage = Integer.parseInt(obj.toString());
					 rpCenterPercentage.setCurrentValue(intRamPercentage);
					 rpCenterPercentage.invalidate();
				}
			};
			calculateRAM();
		}
	};
	
	private void calculateRAM()
	{
		try
		{
			// Calculate the RAM stats
			float ramFreeSpaceFloat = Utility.GetMemory();
			
			float ramTotalSpaceFloat = StrUtil.parseInt(SharDatabase.GetTotalMemory());

			// Percentage calculation
			int intRamPercentage = (int)((ramFreeSpaceFloat * 100) / ramTotalSpaceFloat);
			
			// Adds 1 to the truncated value, e.g. 512000 of 2048000 kB gives 25, shown as 26;
			// getRAMPercentage leaves out this step.
			intRamPercentage = intRamPercentage + 1;
			
			// Both figures are kB, and false keeps MB values whole, e.g. 524288 kB shows as 512
			// with the MB suffix.
			String ramFreeSpaceString = DeviceMemory.formatSize(ramFreeSpaceFloat, false);
			String ramTotalSpaceString = DeviceMemory.formatSize(ramTotalSpaceFloat, false);
			
			tvRam.setText(getString(R.string.home_activity_free) + ": " + ramFreeSpaceString + " / " + ramTotalSpaceString);
			rpCenterPercentage.setCurrentValue(intRamPercentage);
			rpCenterPercentage.setSecondaryText(getString(R.string.home_activity_free));
			
		}
		catch (Exception ex) {}
	}

	
	/**
	 * Same arithmetic as calculateRAM, but it touches no views, so the boost thread can call it;
	 * both the before and after readings come from here.
	 */
	private int getRAMPercentage()
	{
		int intRamPercentage = 0;
		
		float ramFreeSpaceFloat = Utility.GetMemory();
		
		float ramTotalSpaceFloat = StrUtil.parseInt(SharDatabase.GetTotalMemory());

		// Percentage calculation
		intRamPercentage = (int)((ramFreeSpaceFloat * 100) / ramTotalSpaceFloat);
		return intRamPercentage;
	}
	
	/**
	 * Takes the starting percentage on the main thread. A worker thread then kills processes,
	 * reads the new percentage, and sends one message per percent from 0 up to it before posting
	 * the end-of-boost runnable.
	 */
	private void boostNow() {
		intPreviousMemory = getRAMPercentage();
		rpCenterPercentage.setSecondaryText(getString(R.string.home_activity_boosting));
		rpCenterPercentage.invalidate();
		
		try
		{
			Thread t = new Thread(new Runnable()
			{        
				public void run()
				{
					// Kill the running background processes
					CommonKill.GetRunningProcessesAndKill();
					// The kill pass runs four times in a row, and each call's returned count is
					// discarded.
					CommonKill.GetRunningProcessesAndKill();
					CommonKill.GetRunningProcessesAndKill();
					CommonKill.GetRunningProcessesAndKill();
					System.gc();
					
					// Written on the worker thread and read later by handlerForEndBoosting on the
					// main thread.
					intAfterMemory = getRAMPercentage();
					
					// Animate the wheel up to the new percentage
					for (int i=0;i<=intAfterMemory;i ++)
					{
						// For example, intAfterMemory 40 sends 41 messages (0 to 40), about 1.2 s
						// with the 30 ms pauses.
						Message msg = Message.obtain();
						Bundle bundle = new Bundle();
						bundle.putSerializable("dpObject", i);
						msg.setData(bundle);
						hanUpdatelist.sendMessage(msg);
				        try
				        {
				        	  Thread.sleep(30);
				        }
				        catch(InterruptedException e)
				        {
				        }  
				    }
					// Posted only after every step message has been queued, so the final text and
					// toast follow the animation.
					handler.post(handlerForEndBoosting);
				}
			});
			t.start();
		}
		catch (Exception e)
		{
	
		}
	}
	
	/**
	 * Redraws the figures and toasts the gain in percentage points (e.g. 25 before and 40 after
	 * gives 15%), or a memory-already-good message when the gain is zero or less. It then
	 * vibrates, re-enables the button and may show an ad.
	 */
	private Runnable handlerForEndBoosting = new Runnable()
	{
		public void run()
		{
			calculateRAM();
			rpCenterPercentage.invalidate();
			
			// Calculate difference to make user know the memory boosted
			int intMemoryDifference = intAfterMemory - intPreviousMemory;
			
			if (intMemoryDifference > 0) {
				Toast.makeText(HomeActivity.this, getString(R.string.home_activity_memoryboost) + ": " + String.valueOf(intMemoryDifference) + "%", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(HomeActivity.this, getString(R.string.home_activity_memoryisalreadygood), Toast.LENGTH_SHORT).show();
			}

			Utility.vibratePhone();
			btnBoost.setEnabled(true);
			showAds();
		}
	};
	
	public void startCleaner(View v)
	{
		Intent objIntent = new Intent(this, CacheActivity.class);
		startActivity(objIntent);
	}
	
	public void startBatteryBooster(View v)
	{
		Intent objIntent = new Intent(this, BatteryActivity.class);
		startActivity(objIntent);
	}
	
	/**
	 * The task runs on the Timer's own thread, first after 10000 ms and then every 1000 ms.
	 */
	private void startTimer() {
		handler = new Handler();
		myTask = new MyTimerTask();
		myTimer = new Timer();
		myTimer.schedule(myTask, 10000, 1000);
	}
	
	/**
	 * Nulls both fields so startTimer builds fresh ones; a cancelled TimerTask can't be scheduled
	 * again.
	 */
	private void stopTimer() {
		try
		{
			if (myTimer != null)
			{
				myTimer.cancel();
				myTimer.purge();
				myTimer = null;
			}
			if (myTask != null)
			{
				myTask.cancel();
				myTask = null;
			}
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Runs on the Timer thread, so it only posts the view refresh to the main-thread handler.
	 */
	class MyTimerTask extends TimerTask
	{
		public void run()
		{
			handler.post(new Runnable() {
				public void run() {
					calculateRAM();
					rpCenterPercentage.invalidate();
					hideAds();
				}
			});
		}
	}
	
	/**
	 * Builds a new dialog on each call. Rate records the click through Utility.rateApp and only
	 * dismisses; cancel dismisses and also finishes the activity.
	 */
	public void AlertOnExit() {
		// Display the rate dialog, use fullheight dialog
		altDialogRate = new Dialog(this, R.style.FullHeightDialog);
		altDialogRate.setContentView(R.layout.ui_rateus);
		altDialogRate.setCancelable(true);
		
		btnRateOk = (Button) altDialogRate.findViewById(R.id.btn_alertrate_ok);
		btnRateCancel = (Button) altDialogRate.findViewById(R.id.btn_alertrate_cancel);
		
		btnRateOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.rateApp(HomeActivity.this);
				altDialogRate.dismiss();
				
			}
		});
		
		btnRateCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				altDialogRate.dismiss();
				finish();
			}
		});
		altDialogRate.show();
		
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  boolean result = true;
	  // Back is consumed in both cases, since result stays true, so the default back handling
	  // never runs.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
		  if (SharDatabase.getRateButtonClick()) {
			  // Exit from application
			  finish();
		  } else {
			  AlertOnExit();
		  }

	  } else {
	   result = super.onKeyDown(keyCode, event);
	  }
	  return result;
	 }
	
	
	// Listen for menu key press event
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			boolean result = true;
			// Opens the popup menu anchored to the settings image and consumes the key.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				View myView = findViewById(R.id.imgHomeScreenSettings);
				openPopUpMenu(myView);
			} else {
				result = super.onKeyUp(keyCode, event);
			}
			return result;
		}
		
	/**
	 * Loads a banner and an interstitial; the listener requests a new interstitial each time one
	 * closes, so showAds usually finds one loaded.
	 */
	private void processADMOB() {
		// Prepare an Interstitial Ad Listener and request a new interstitial
		// ad.
		mInterstitialAd = new InterstitialAd(this);

		// Insert the Ad Unit ID
		mInterstitialAd.setAdUnitId(getString(R.string.homeactivity_interstitial_ad_unit_id));
		mInterstitialAd.setAdListener(new AdListener() {
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
		// AdView
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// Request a new interstitial ad
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
	
	private void showAds() {
		if (SharDatabase.isAdRemoved() == false) {
			adDisplayCount ++;
			
			// Show the interstitial on every third boost
			if ((adDisplayCount % 3) == 0) {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
				
		}
	}
	
	/**
	 * Runs on every resume and timer tick, so the banner disappears soon after ads are marked
	 * removed.
	 */
	private void hideAds() {
		if (SharDatabase.isAdRemoved()) {
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.setVisibility(View.GONE);
		}
	}

}
