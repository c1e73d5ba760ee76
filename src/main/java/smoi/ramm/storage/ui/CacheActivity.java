/*
 * Shows available and total internal and external storage and clears app caches on request.
 * cleanCache disables the button, then measures available internal storage on a worker thread
 * before and after CommonKill.ClearAllCache. It wraps the difference in a CacheHoldingObject under
 * the key cacheObject and sends it to hanCacheCleaned. That handler shows either the freed amount
 * or an already-clean toast, redraws the storage line and re-enables the button.
 */
package smoi.ramm.storage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import smoi.ramm.storage.R;
import smoi.ramm.storage.menu.ActionBarAppActivity;
import smoi.ramm.storage.utility.CacheHoldingObject;
import smoi.ramm.storage.utility.CommonKill;
import smoi.ramm.storage.utility.DeviceMemory;

/**
 * Cleaner screen: shows internal and external storage, and clears the apps' caches.
 */
public class CacheActivity extends ActionBarAppActivity {

	TextView tvStorage = null;
	Button btnClean = null;
	Handler hanCacheCleaned = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cache);

		tvStorage = (TextView) findViewById(R.id.tvStorage);
		btnClean = (Button) findViewById(R.id.btnClean);

		// Created on the main thread, so the clean thread's result is shown there
		hanCacheCleaned = new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				CacheHoldingObject obj = (CacheHoldingObject) msg.getData().getSerializable("cacheObject");
				// A zero or negative difference, as when free space shrank during the clean, gives
				// the already-clean toast.
				if (obj.getCacheSize() > 0) {
					Toast.makeText(CacheActivity.this, getString(R.string.cache_activity_cleaned) + ": " + DeviceMemory.formatSize(obj.getCacheSize(), true), Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CacheActivity.this, getString(R.string.cache_activity_alreadyclean), Toast.LENGTH_SHORT).show();
				}
				showStorage();
				btnClean.setEnabled(true);
			}
		};

		showStorage();
	}

	private void showStorage() {
		// Each figure is in bytes and goes through bytesToHuman: for example, 131072 free blocks
		// of 4096 bytes show as 512MB.
		tvStorage.setText(getString(R.string.cache_activity_internal) + ": "
				+ DeviceMemory.bytesToHuman(DeviceMemory.getAvailableInternalMemorySize()) + " / "
				+ DeviceMemory.bytesToHuman(DeviceMemory.getTotalInternalMemorySize()) + "\n"
				+ getString(R.string.cache_activity_external) + ": "
				+ DeviceMemory.bytesToHuman(DeviceMemory.getAvailableExternalMemorySize()) + " / "
				+ DeviceMemory.bytesToHuman(DeviceMemory.getTotalExternalMemorySize()));
	}

	public void cleanCache(View v) {
		// Re-enabled only when the handler has handled the result message.
		btnClean.setEnabled(false);

		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				// Both readings are taken on this thread, one on each side of the clean, so their
				// difference covers only that interval.
				long lngBefore = DeviceMemory.getAvailableInternalMemorySize();
				CommonKill.ClearAllCache();
				long lngAfter = DeviceMemory.getAvailableInternalMemorySize();

				// The freed amount in kB, the unit formatSize takes
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				// For example, 1048576 more bytes free after the clean becomes 1024f here, passed
				// to formatSize as 1024 kB.
				bundle.putSerializable("cacheObject", new CacheHoldingObject((lngAfter - lngBefore) / 1024f));
				msg.setData(bundle);
				// Handled on the main thread, where handleMessage reads the object back under the
				// same key.
				hanCacheCleaned.sendMessage(msg);
			}
		});
		t.start();
	}
}
