/*
 * Builds the navigation drawer for an activity and its toolbar, all in the constructor. It picks a
 * sticky header layout by subscription state, adds fixed menu items, and routes clicks through one
 * listener that switches on each item's numeric identifier. After build it inserts an extra item
 * on Lollipop and later. For non-subscribers it wires the header and its pro button to start a
 * subscription through InAppBillingActivity.
 */
package com.valtavo.playvpn;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.valtavo.playvpn.appmanager.AppManagerActivity;

public class DrawerHelper {

    private AppCompatActivity activity;
    /**
     * Assigned only at the end of the constructor. The click listener reads it only when an item
     * is clicked, and by then build has set it.
     */
    private Drawer drawer;

    public DrawerHelper(final AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;
        DrawerBuilder dBuilder = new DrawerBuilder().withActivity(activity).withTranslucentStatusBar(false).withToolbar(toolbar);

        if (App.isPaidSubscribed()) {
            dBuilder.withStickyHeader(R.layout.account_header_premium);
        }else{
            dBuilder.withStickyHeader(R.layout.account_header_custom);
        }

        // A shared tint applied to the icon of every drawer item.
        int iconColor = Color.parseColor("#23B1AB");

        PrimaryDrawerItem speedTest = new PrimaryDrawerItem().withIdentifier(0).withName("Speed Test").withIcon(GoogleMaterial.Icon.gmd_network_check).withIconColor(iconColor);
        PrimaryDrawerItem contactUs = new PrimaryDrawerItem().withIdentifier(1).withName("Contact Us").withIcon(GoogleMaterial.Icon.gmd_contact_mail).withIconColor(iconColor);
        PrimaryDrawerItem about = new PrimaryDrawerItem().withIdentifier(2).withName("About Us").withIcon(GoogleMaterial.Icon.gmd_info).withIconColor(iconColor);
        PrimaryDrawerItem share = new PrimaryDrawerItem().withIdentifier(3).withName("Share").withIcon(GoogleMaterial.Icon.gmd_share).withIconColor(iconColor);
        PrimaryDrawerItem rate = new PrimaryDrawerItem().withIdentifier(4).withName("Rate").withIcon(GoogleMaterial.Icon.gmd_star).withIconColor(iconColor);

        // Display order comes from this list, not from the identifiers. A divider separates
        // contact and about from share and rate.
        dBuilder.addDrawerItems(
                contactUs, about, new DividerDrawerItem(),
                share, rate
        );

        dBuilder.withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // Identifiers are set as ints through withIdentifier, so the cast back loses
                // nothing. Returning true marks the click as handled; any other id returns false.
                switch ((int)drawerItem.getIdentifier())
                {
                    case(0):
                        drawer.closeDrawer();
                        Intent i = new Intent(DrawerHelper.this.activity, MainActivity.class);
                        DrawerHelper.this.activity.startActivity(i);
                        return true;
                    case(1):
                        drawer.closeDrawer();
                        // ACTION_SENDTO with a mailto Uri limits the chooser to mail apps, and the
                        // subject is prefilled.
                        Uri u = Uri.fromParts("mailto", "support@contact.example", null);
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, u);
                        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "DeltaVPN Support");
                        DrawerHelper.this.activity.startActivity(Intent.createChooser(emailIntent, "Send Message Using...."));
                        return true;
                    case(2):
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(DrawerHelper.this.activity);
                        builder1.setMessage("DeltaVPN is an app by DeltaVPN team for the purpose of unblocking geographically restricted content It is the only vpn service that supports torrent downloads. It encrypts your connection & bypasses restrictions imposed by your country's internet service providers. It also saves your data using compressions. A user can browse the internet as a user of another country anonymously.");
                        // The OK listener is empty; the dialog closes through the button's default
                        // behaviour.
                        builder1.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                            }
                        });
                        builder1.create().show();
                        return true;
                    case(3):
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        // The store link is built from this app's own package name. The share
                        // event is logged as soon as the chooser starts, whether or not the user
                        // completes the share.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Take A Look At DeltaVPN. The Only VPN That is Fast Supports Torrents & Unblocks Other Restricted Contents. Available On Play Store :- https://play.google.com/store/apps/details?id=" + DrawerHelper.this.activity.getPackageName());
                        DrawerHelper.this.activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
                        Analytics.logShare(DrawerHelper.this.activity);
                        return true;
                    case(4):
                        Uri uri = Uri.parse("market://details?id=" + DrawerHelper.this.activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen off the back stack, and MULTIPLE_TASK
                        // with NEW_DOCUMENT opens it as a separate task.
                        goToMarket.addFlags(
                                Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            DrawerHelper.this.activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            DrawerHelper.this.activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + DrawerHelper.this.activity.getPackageName())));
                        }
                        Analytics.logRating(DrawerHelper.this.activity);
                        return true;
                    case(5):
                        drawer.closeDrawer();
                        DrawerHelper.this.activity.startActivity(new Intent(DrawerHelper.this.activity, AppManagerActivity.class));
                        return true;
                }
                return false;
            }
        });

        drawer = dBuilder.build();
        // The allowed-apps item is added after build and only on API 21 and later, where per-app
        // VPN rules exist. It goes at position 1 of the drawer's item list.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            PrimaryDrawerItem appSelect = new PrimaryDrawerItem().withIdentifier(5).withName(R.string.vpn_allowed_apps).withIcon(GoogleMaterial.Icon.gmd_apps).withIconColor(iconColor);
            drawer.addItemAtPosition(appSelect, 1);
        }

        // Subscribers get the premium header with no click handling. For everyone else, the whole
        // header and its btnPro button share one listener.
        if(!App.isPaidSubscribed()) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Subscribing needs the hosting activity to be an InAppBillingActivity; any
                    // other host only shows a toast.
                    if(activity instanceof  InAppBillingActivity){
                        ((InAppBillingActivity)activity).subscribe();
                    }else {
                        Toast.makeText(activity, "Unable to process. Please try restarting the app", Toast.LENGTH_LONG).show();
                    }
                }
            };
            drawer.getStickyHeader().setOnClickListener(listener);
            drawer.getStickyHeader().findViewById(R.id.btnPro).setOnClickListener(listener);
        }
    }
}
