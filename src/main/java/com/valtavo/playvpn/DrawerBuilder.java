/*
 * Fills the navigation drawer slider in the host activity's layout with menu items and an account
 * header, then handles item taps by their numeric identifier. setUpDrawer must run after the
 * activity's content view contains the slider, because it looks the slider up by id and keeps it
 * for the click handlers. Each item gets an identifier from 1 to 5, and the click listener
 * switches on that identifier to start a mail, share, store or app-manager activity, or to show a
 * dialog. Which header layout is used, and whether it reacts to taps, depends on App's
 * subscription state at setup time.
 */
package com.valtavo.playvpn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mikepenz.iconics.typeface.library.googlematerial.GoogleMaterial;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.widget.AccountHeaderView;
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView;
import com.valtavo.playvpn.appmanager.AppManagerActivity;

import kotlin.jvm.functions.Function3;

class DrawerBuilder {
    /**
     * Kept after setUpDrawer so the header and item click handlers can close the drawer later.
     */
    private MaterialDrawerSliderView materialDrawerSliderView;
    private Activity activity;

    /**
     * Only stores the activity; nothing is shown in the drawer until setUpDrawer is called.
     */
    public DrawerBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setUpDrawer() {
        materialDrawerSliderView = activity.findViewById(R.id.slider);
        // Parsed once and reused as the tint for every item icon.
        int brightTurquoise = Color.parseColor("#23B1AB");
        PrimaryDrawerItem contactUs = new PrimaryDrawerItem();
        // Identifiers must match the cases in the click listener below: 1 contact, 2 about, 3
        // share, 4 rate, 5 allowed apps.
        contactUs.setIdentifier(1);
        contactUs.setName(new StringHolder("Contact Us"));
        contactUs.setIcon(new ImageHolder(IconicsUtil.Companion.getDrawable(activity, GoogleMaterial.Icon.gmd_contact_mail, brightTurquoise)));

        PrimaryDrawerItem about = new PrimaryDrawerItem();
        about.setIdentifier(2);
        about.setName(new StringHolder("About Us"));
        about.setIcon(new ImageHolder(IconicsUtil.Companion.getDrawable(activity, GoogleMaterial.Icon.gmd_info, brightTurquoise)));
        PrimaryDrawerItem share = new PrimaryDrawerItem();
        share.setIdentifier(3);
        share.setName(new StringHolder("Share"));
        share.setIcon(new ImageHolder(IconicsUtil.Companion.getDrawable(activity, GoogleMaterial.Icon.gmd_share, brightTurquoise)));
        PrimaryDrawerItem rate = new PrimaryDrawerItem();
        rate.setIdentifier(4);
        rate.setName(new StringHolder("Rate"));
        rate.setIcon(new ImageHolder(IconicsUtil.Companion.getDrawable(activity, GoogleMaterial.Icon.gmd_star, brightTurquoise)));
        // The allowed-apps entry is created only on API 21 or newer, so on older devices no item
        // carries identifier 5 and case 5 below is never reached.
        if (Build.VERSION.SDK_INT >= 21) {
            PrimaryDrawerItem vpnAllowedApps = new PrimaryDrawerItem();
            vpnAllowedApps.setIdentifier(5);
            vpnAllowedApps.setName(new StringHolder(R.string.vpn_allowed_apps));
            vpnAllowedApps.setIcon(new ImageHolder(IconicsUtil.Companion.getDrawable(activity, GoogleMaterial.Icon.gmd_apps, brightTurquoise)));
            // Argument order is display order, so allowed apps sits second and a divider sits just
            // above Rate.
            materialDrawerSliderView.getItemAdapter().add(contactUs, vpnAllowedApps, about, share, new DividerDrawerItem(), rate);
        } else {
            materialDrawerSliderView.getItemAdapter().add(contactUs, about, share, new DividerDrawerItem(), rate);
        }
        // Sticky keeps the header pinned in place instead of scrolling with the items.
        materialDrawerSliderView.setAccountHeaderSticky(true);
        AccountHeaderView accountHeaderView;
        // The subscription state is read once here, so a later change shows only after setUpDrawer
        // runs again.
        if (App.isPaidSubscribed()) {
            accountHeaderView = (AccountHeaderView) activity.getLayoutInflater().inflate(R.layout.account_header_premium, null);
        } else {
            accountHeaderView = (AccountHeaderView) activity.getLayoutInflater().inflate(R.layout.account_header_custom, null);
        }
        // Only the free header gets a tap handler; the premium header is shown without one.
        if (!App.isPaidSubscribed()) {
            // One listener serves both the header and its upgrade button: it closes the drawer if
            // it is open, then starts the subscription flow when the host is an
            // InAppBillingActivity, and otherwise shows a toast.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (materialDrawerSliderView != null) {
                        if (materialDrawerSliderView.getDrawerLayout() != null && materialDrawerSliderView.getDrawerLayout().isOpen()) {
                            materialDrawerSliderView.getDrawerLayout().close();
                        }
                    }
                    if (activity instanceof InAppBillingActivity) {
                        ((InAppBillingActivity) activity).subscribe();
                    } else {
                        Toast.makeText(activity, R.string.unable_to_process_try_restart, Toast.LENGTH_LONG).show();
                    }
                }
            };
            accountHeaderView.setOnClickListener(onClickListener);
            // The custom header layout must contain btnPro; findViewById would return null
            // otherwise and the next call would throw.
            View btnPro = accountHeaderView.findViewById(R.id.btnPro);
            btnPro.setOnClickListener(onClickListener);
        }
        materialDrawerSliderView.setAccountHeader(accountHeaderView);


        // The drawer library takes a Kotlin function of view, item and position; returning true
        // marks the click as handled, and any identifier not matched below returns false.
        materialDrawerSliderView.setOnDrawerItemClickListener(new Function3<View, IDrawerItem<?>, Integer, Boolean>() {
            @Override
            public Boolean invoke(View view, IDrawerItem<?> iDrawerItem, Integer integer) {
                // The library stores identifiers as longs; narrowing to int for the switch keeps
                // the values 1 to 5 set above unchanged.
                int id = (int) iDrawerItem.getIdentifier();
                switch (id) {
                    case 1:
                        materialDrawerSliderView.getDrawerLayout().close();
                        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                        // email, with the subject filled in.
                        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", "support@mail.example", null));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra(Intent.EXTRA_SUBJECT, "DeltaVPN Support");
                        activity.startActivity(Intent.createChooser(i, "Send Message Using...."));
                        return true;

                    case 2:
                        materialDrawerSliderView.getDrawerLayout().close();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // The OK handler is empty because the dialog closes itself when the button
                        // is pressed.
                        builder.setMessage("DeltaVPN is an app by DeltaVPN team for the purpose of unblocking geographically restricted content It is the only vpn service that supports torrent downloads. It encrypts your connection & bypasses restrictions imposed by your country's internet service providers. It also saves your data using compressions. A user can browse the internet as a user of another country anonymously.").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        return true;
                    case 3:
                        materialDrawerSliderView.getDrawerLayout().close();
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        // Appending the package name keeps the store link matched to whatever
                        // package id this build uses.
                        share.putExtra(Intent.EXTRA_TEXT, "Take A Look At DeltaVPN. The Only VPN That is Fast Supports Torrents & Unblocks Other Restricted Contents. Available On Play Store :- https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                        activity.startActivity(Intent.createChooser(share, "Share via"));
                        // Logged as soon as the chooser starts, whether or not the user finishes
                        // sharing.
                        Analytics.logShare(activity);
                        return true;

                    case 4:
                        materialDrawerSliderView.getDrawerLayout().close();
                        // Tries the market scheme first so an installed store app opens; if none
                        // handles it, startActivity throws ActivityNotFoundException and the catch
                        // opens the same listing over http.
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // These flags launch the store in a separate task each time and drop it
                        // from history once the user leaves it.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                        // Reached only if one of the two launches succeeded; if the http fallback
                        // also throws, the exception escapes and no rating is logged.
                        Analytics.logRating(activity);
                        return true;

                    case 5: // VPN Allowed Apps
                        materialDrawerSliderView.getDrawerLayout().close();
                        activity.startActivity(new Intent(activity, AppManagerActivity.class));
                        return true;
                }
                return false;
            }
        });

    }
}
