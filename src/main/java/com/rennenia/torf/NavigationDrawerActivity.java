/*
 * Base screen that wraps a subclass's layout in a side drawer offering settings, about, other
 * apps, share and ad removal. onCreate sets the shared drawer layout, fills the drawer list,
 * inflates getContentFrameLayout into the content frame and enables background sound, in that
 * order, so subclasses can look up their own views once it returns. isDrawerOpen is tracked by
 * hand in showMenu, selectItem and onBackPressed. Subclasses supply the content layout and
 * soundStatusChanged, which the settings dialog's sound checkbox calls.
 */
package com.rennenia.torf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennenia.applib.activity.IBackgroundSoundActivity;
import com.rennenia.applib.activity.ParentMainActivity;
import com.rennenia.applib.logic.Settings;
import com.rennenia.torf.logic.NavigationDrawerArrayAdapter;

public abstract class NavigationDrawerActivity extends ParentMainActivity implements IBackgroundSoundActivity {

    /**
     * Parallel to menuIcons: the label and the icon at the same index describe one drawer entry,
     * so both arrays must keep the same length and order.
     */
    private String[] menuItems;
    protected DrawerLayout drawerLayout;
    private ListView drawerList;
    private int[] menuIcons;
    /**
     * Set by showMenu and cleared when the drawer is closed here. Subclasses read it in their back
     * handling.
     */
    protected boolean isDrawerOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState, int feature) {
        super.onCreate(savedInstanceState, feature);

        // Must come before initDrawer and inflateLayout, because both look up views in this
        // layout.
        setContentView(R.layout.drawer_layout);
        initDrawer();
        inflateLayout();
        enableFeature(FEATURE_BACKGROUND_SOUND);
        onPostSetContentView();
    }

    private void inflateLayout() {
        ViewGroup mainContentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // Attaches the subclass layout as a child of content_frame.
        getLayoutInflater().inflate(getContentFrameLayout(), mainContentFrame, true);
    }

    @Override
    public void onBackPressed() {
        if (isDrawerOpen) {
            // A first back press only closes the drawer. The next one goes to the default
            // handling.
            drawerLayout.closeDrawer(Gravity.LEFT);
            isDrawerOpen = false;
        } else {
            super.onBackPressed();
        }
    }

    public abstract int getContentFrameLayout();

    private void initDrawer() {
        menuItems = new String[]{getResources().getString(R.string.applib_sidemenu_settings_button),
                getResources().getString(R.string.applib_sidemenu_about_us_button),
                getResources().getString(R.string.applib_sidemenu_otherapps_button),
                getResources().getString(R.string.applib_sidemenu_share_button),
                getResources().getString(R.string.applib_sidemenu_remove_ads_button),};
        menuIcons = new int[]{R.drawable.settings, R.drawable.about_us_ic,
                R.drawable.otherapps, R.drawable.share_ic, R.drawable.shop};
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        {
            LayoutInflater inflater = getLayoutInflater();
            // Header and footer are added before setAdapter, which older platform versions
            // require. As non-selectable rows, they shift every menu entry down by one, so the
            // first entry sits at position 1.
            ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header, drawerList, false);
            ViewGroup footer = (ViewGroup) inflater.inflate(R.layout.footer, drawerList, false);
            drawerList.addHeaderView(header, null, false);
            drawerList.addFooterView(footer, null, false);
        }

        NavigationDrawerArrayAdapter adapter = new NavigationDrawerArrayAdapter(this, menuItems,
                menuIcons);
        drawerList.setAdapter(adapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        isDrawerOpen = false;
    }

    private void showAboutUs() {
        // Inflating with a throwaway LinearLayout as root attaches the layout to it and returns
        // that wrapper, which then becomes the dialog content.
        final View dialoglayout = getLayoutInflater().inflate(R.layout.about_us_layout,
                new LinearLayout(getApplicationContext()));

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // For example, a versionName of 1.4 and an integer resource of 7 give the version
            // label followed by 1.4.7.
            String ver = getString(R.string.applib_version_nr) + " " + pInfo.versionName + "."
                    + getResources().getInteger(R.integer.applib_version);
            ((TextView) dialoglayout.findViewById(R.id.version)).setText(ver);
        } catch (PackageManager.NameNotFoundException e) {
            // The version text then stays as the layout defines it.
            e.printStackTrace();
        }

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialoglayout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

    }

    private void showSettingsMenu() {
        final View dialoglayout = getLayoutInflater().inflate(R.layout.settings_layout,
                new LinearLayout(getApplicationContext()));
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialoglayout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        CheckBox analytics_checkbox = (CheckBox) dialoglayout.findViewById(R.id.analytics);
        // The checkboxes open showing the stored values. onCheckboxClicked updates the settings by
        // these views' ids.
        if (Settings.isAnalyticsOn(this, true)) {
            analytics_checkbox.setChecked(true);
        } else {
            analytics_checkbox.setChecked(false);
        }
        CheckBox sound_checkbox = (CheckBox) dialoglayout.findViewById(R.id.sound);
        if (Settings.isSoundBGOn(getApplicationContext())) {
            sound_checkbox.setChecked(true);
        } else {
            sound_checkbox.setChecked(false);
        }
        dialog.show();
    }

    protected abstract void soundStatusChanged(boolean isSoundOn);

    public void onCheckboxClicked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        switch (view.getId()) {
            // Ids other than analytics and sound are ignored.
            case R.id.analytics:
                Settings.setAnalyticsOn(this, checked);
                break;
            case R.id.sound:
                Settings.setSoundBGOn(getApplicationContext(), checked, getBackgroundSoundID());
                // Lets the subclass update its own sound toggle to match the checkbox.
                soundStatusChanged(checked);
                break;
        }
    }

    private void selectItem(int pos) {
        // Positions are offset by the header row: 1 is settings, 2 about, 3 other apps, 4 share
        // and 5 remove ads, matching the menuItems order. For example, tapping About arrives as
        // position 2.
        if (pos == 1) {
            showSettingsMenu();
        }
        if (pos == 2) {
            showAboutUs();
        }
        if (pos == 3) {
            otherApps();
        }
        if (pos == 4) {
            Settings.share(this, appName(), getGooglePlayLink());
        }
        if (pos == 5) {
            buyAdblock();
        }

        // Any tap closes the drawer, including one on a position with no action.
        drawerLayout.closeDrawer(Gravity.LEFT);
        isDrawerOpen = false;
    }

    public void showMenu(View view) {
        drawerLayout.openDrawer(Gravity.LEFT);
        isDrawerOpen = true;
    }


    public void like(View view) {
        fblike();
    }


    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    @Override
    public int getBackgroundSoundID() {
        // Sound resource passed to Settings.setSoundBGOn by onCheckboxClicked and by the
        // subclasses' sound toggles.
        return R.raw.bgsound;
    }
}
