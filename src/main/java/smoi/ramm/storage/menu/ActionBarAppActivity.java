package smoi.ramm.storage.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import smoi.ramm.storage.R;
import smoi.ramm.storage.ui.HomeActivity;
import smoi.ramm.storage.utility.Utility;

/**
 * Base of the app's screens: the popup menu opened from the settings control or the menu key.
 */
public class ActionBarAppActivity extends Activity {

	public void openPopUpMenu(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		Menu menu = popup.getMenu();
		menu.add(0, 0, 0, R.string.menu_rateus);
		menu.add(0, 1, 1, R.string.menu_moreapps);
		menu.add(0, 2, 2, R.string.menu_exit);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == 0) {
					Utility.rateApp(ActionBarAppActivity.this);
				} else if (item.getItemId() == 1) {
					Utility.moreApps(ActionBarAppActivity.this);
				} else {
					// HomeActivity finishes when started with the EXIT extra
					Intent objIntent = new Intent(ActionBarAppActivity.this, HomeActivity.class);
					objIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					objIntent.putExtra("EXIT", true);
					startActivity(objIntent);
				}
				return true;
			}
		});
		popup.show();
	}
}
