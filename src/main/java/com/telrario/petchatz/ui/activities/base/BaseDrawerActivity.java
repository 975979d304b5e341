/*
 * Abstract activity that adds a navigation drawer with a menu list and a sign-out button on top of
 * BaseActivity. onCreate sets fonts, attaches an ActionBarDrawerToggle to the toolbar and fills
 * the list with fixed menu labels. A click on a label is checked against the kennel-user
 * privilege, then the drawer closes. After a 250 ms delay, a switch on the label text opens the
 * matching screen or the shop URL. Back, home and configuration changes are routed through the
 * drawer and its toggle.
 */
package com.telrario.petchatz.ui.activities.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telrario.petchatz.R;
import com.telrario.petchatz.adapters.MenuItemsAdapter;
import com.telrario.petchatz.adapters.listeners.DrawerInteractionListener;
import com.telrario.petchatz.models.DrawerMenuItem;
import com.telrario.petchatz.ui.activities.ChangeEmailActivity;
import com.telrario.petchatz.ui.activities.ChangePasswordActivity;
import com.telrario.petchatz.ui.activities.DOGTVActivity;
import com.telrario.petchatz.ui.activities.GalleryActivity;
import com.telrario.petchatz.ui.activities.HelpActivity;
import com.telrario.petchatz.ui.activities.MyPetsActivity;
import com.telrario.petchatz.ui.activities.PetWatchActivity;
import com.telrario.petchatz.ui.activities.SettingsActivity;
import com.telrario.petchatz.ui.views.MenuItemsView;
import com.telrario.petchatz.utils.MuseoFonts;
import com.telrario.petchatz.utils.UserPrivilegeManager;

import java.util.ArrayList;
import java.util.List;

/*
 * Base Drawer activity includes menuitemsview, navigationview with
 * header and footer. footer includes "sign out" button
 */
public abstract class BaseDrawerActivity extends BaseActivity implements DrawerInteractionListener {

	private static final String TAG = "BaseDrawerActivity";

	/**
	 * Each label is both the text shown and the key matched in onDrawerMenuItemClicked, so
	 * renaming one changes both the display and the dispatch.
	 */
	private static final String MENU_ITEM_SHOP 				= "Shop";
	private static final String MENU_ITEM_GALLERY 			= "My Videos";
	private static final String MENU_ITEM_PETWATCH 			= "PetWatch Videos";
	private static final String MENU_ITEM_DOGTV 			= "DOGTV";
	private static final String MENU_ITEM_MY_PETS 			= "My Pets";
	private static final String MENU_ITEM_CHANGE_PASS 		= "Change Password";
	private static final String MENU_ITEM_CHANGE_EMAIL 		= "Change Email Address";
	private static final String MENU_ITEM_PETCHATZ_UNITS 	= "PetChatz Units";
	private static final String MENU_ITEM_NEED_HELP 		= "Need help?";

	/**
	 * Created in onCreate and used only to delay navigation until the drawer has closed.
	 */
	Handler handler;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Package-private so BaseDrawerActivity_ViewBinding in the same package can assign these
	 * views.
	 */
	DrawerLayout drawerLayout;
	NavigationView navigationView;
	TextView 						txtHeaderTitle;
	MenuItemsView 					listMenuItems;

	Button 							btnSignOut;

	public void onBtnSignOutClicked() {

			// The drawer is closed before logout() runs.
			drawerLayout.closeDrawers();
			logout();
	}
	@Override
	protected abstract int getLayoutId();

	@Override
	protected String getToolbarTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// These views are used right after super.onCreate, so they must already be bound by then.
		btnSignOut.setTypeface(MuseoFonts.get(getApplication(), 300));
		txtHeaderTitle.setTypeface(MuseoFonts.get(getApplication(), 300));
		// The toggle links drawerLayout and the inherited toolbar, so both must be bound before
		// this line.
		drawerToggle = setupDrawerToggle();
		drawerLayout.addDrawerListener(drawerToggle);
		handler = new Handler();
		initializeMenuItems();
	}

	private ActionBarDrawerToggle setupDrawerToggle() {
		return new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
	}

	/**
	 * Items are added in this fixed order; the list of labels must stay in step with the cases in
	 * onDrawerMenuItemClicked.
	 */
	private void initializeMenuItems() {
		List<DrawerMenuItem> items = new ArrayList<>();
		items.add(new DrawerMenuItem(MENU_ITEM_SHOP));
		items.add(new DrawerMenuItem(MENU_ITEM_GALLERY));
		items.add(new DrawerMenuItem(MENU_ITEM_PETWATCH));
		items.add(new DrawerMenuItem(MENU_ITEM_DOGTV));
		items.add(new DrawerMenuItem(MENU_ITEM_MY_PETS));
		items.add(new DrawerMenuItem(MENU_ITEM_CHANGE_PASS));
		items.add(new DrawerMenuItem(MENU_ITEM_CHANGE_EMAIL));
		items.add(new DrawerMenuItem(MENU_ITEM_PETCHATZ_UNITS));
		items.add(new DrawerMenuItem(MENU_ITEM_NEED_HELP));
		MenuItemsAdapter adapter = new MenuItemsAdapter(this, R.layout.row_menu_item, items, this);
		listMenuItems.setAdapter(adapter);
	}

	private void openActivity(Class<?> cls) {

		Intent intent = new Intent(this, cls);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	}

	@Override public void onDrawerMenuItemClicked(final DrawerMenuItem menuItem) {

		// A kennel user may open only Shop and Need help; any other label shows a permission toast
		// and returns with the drawer still open.
		if (UserPrivilegeManager.getInstance().isKennelUser()) {
			if (!menuItem.getItemText().equals(MENU_ITEM_SHOP) && !menuItem.getItemText().equals(MENU_ITEM_NEED_HELP)) {
				Log.w(TAG, "kennel user should not access this setting");
				Toast.makeText(getApplicationContext(), getString(R.string.error_no_permission), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		drawerLayout.closeDrawers();
		// let the drawer close before switching screens
		handler.postDelayed(new Runnable() {
			@Override public void run() {
				// Dispatch is by label text, so a label with no case here does nothing.
				switch (menuItem.getItemText()) {
					case MENU_ITEM_SHOP:
						// Shop opens the URL from R.string.url_petchatz_shop in an external
						// ACTION_VIEW handler, not in an app screen.
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(getString(R.string.url_petchatz_shop)));
						startActivity(browserIntent);
						break;
					case MENU_ITEM_GALLERY:
						openActivity(GalleryActivity.class);
						break;
					case MENU_ITEM_PETWATCH:
						openActivity(PetWatchActivity.class);
						break;
					case MENU_ITEM_DOGTV:
						openActivity(DOGTVActivity.class);
						break;
					case MENU_ITEM_MY_PETS:
						openActivity(MyPetsActivity.class);
						break;
					case MENU_ITEM_CHANGE_PASS:
						openActivity(ChangePasswordActivity.class);
						break;
					case MENU_ITEM_CHANGE_EMAIL:
						openActivity(ChangeEmailActivity.class);
						break;
					case MENU_ITEM_PETCHATZ_UNITS:
						openActivity(SettingsActivity.class);
						break;
					case MENU_ITEM_NEED_HELP:
						openActivity(HelpActivity.class);
						break;
				}
			}
		}, 250);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Home opens the drawer directly; other items go to the toggle first and then to the
		// superclass.
		if (id == android.R.id.home) {
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		}
		return (drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item));
	}

	@Override protected void onPostCreate(Bundle savedInstanceState) {

		super.onPostCreate(savedInstanceState);
		// Called after onPostCreate so the hamburger icon matches the drawer's restored open or
		// closed state.
		drawerToggle.syncState();
	}

	@Override public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override public void onBackPressed() {

		// With the drawer open, Back only closes it; the activity finishes on the next Back.
		if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawers();
		}
		else {
			super.onBackPressed();
		}
	}

}
