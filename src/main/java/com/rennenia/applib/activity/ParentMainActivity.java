package com.rennenia.applib.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.android.vending.billing.InAppBilling;
import com.rennenia.torf.R;

/**
 * Base of the drawer screens: the links, the store and the purchase that the drawer offers.
 */
public abstract class ParentMainActivity extends ParentActivity {

    protected void enableFeature(int feature) {
        features |= feature;
    }

    /**
     * Called once the screen's content is complete; starts what the enabled features need.
     */
    protected void onPostSetContentView() {
        startBackgroundSound();
    }

    public String appName() {
        return getString(R.string.app_name);
    }

    public String getGooglePlayLink() {
        return getString(R.string.applib_google_play_link) + getPackageName();
    }

    public void otherApps() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.applib_exa_marketlink))));
    }

    public void fblike() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.applib_exa_fblink))));
    }

    /**
     * Offers the ad-free app through the store's billing and tells the user how it ended.
     */
    public void buyAdblock() {
        InAppBilling.purchase(getString(R.string.applib_app_adblock),
                new InAppBilling.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(boolean paid) {
                        new AlertDialog.Builder(ParentMainActivity.this)
                                .setTitle(paid ? R.string.dlg_title_payment_success
                                        : R.string.dlg_title_payment_cancelled)
                                .setMessage(paid ? R.string.dlg_msg_payment_success
                                        : R.string.dlg_msg_payment_cancelled)
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    }
                });
    }
}
