/*
 * Builds the allowed-apps screen from the installed packages and keeps AppPreferencesManager's
 * stored state in step with every tap. onCreate loads the saved package set and binds the
 * disallow-mode checkbox to the stored flag. It then lists every installed app except this one,
 * sorted by label, and checks the rows whose package is in the set. The row positions and the apps
 * list share one order, so a tapped position maps back to its package name.
 */
package com.valtavo.playvpn.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.valtavo.playvpn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The VPN allowed-apps screen: the installed apps, each checked when it is in the saved list, and
 * whether the checked apps are the only ones that use the VPN or the ones that bypass it. Every
 * change is saved at once and applies from the next connection.
 */
public class AppManagerActivity extends AppCompatActivity {
    /**
     * Created in onCreate; its appList must be loaded before rows are checked against it.
     */
    private AppPreferencesManager appPreferencesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        setTitle(R.string.vpn_allowed_apps);
        appPreferencesManager = new AppPreferencesManager(this);
        // Must run before the rows are checked below, or every row would show unchecked.
        appPreferencesManager.loadAppList();

        CheckBox disallowMode = findViewById(R.id.app_disallow_mode);
        disallowMode.setChecked(appPreferencesManager.isDisallowMode());
        // Each toggle writes the flag at once; nothing is held back until the screen closes.
        disallowMode.setOnCheckedChangeListener((button, checked) -> appPreferencesManager.setDisallowMode(checked));

        PackageManager pm = getPackageManager();
        List<ApplicationInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Skips this app's own package, so it never appears in the list.
            if (!app.packageName.equals(getPackageName())) apps.add(app);
        }
        // Sorts labels ignoring case, so "alpha" comes before "Beta"; loadLabel runs on every
        // comparison, and the labels are loaded again below for the adapter.
        Collections.sort(apps, (a, b) -> a.loadLabel(pm).toString().compareToIgnoreCase(b.loadLabel(pm).toString()));
        List<String> labels = new ArrayList<>();
        for (ApplicationInfo app : apps) labels.add(app.loadLabel(pm).toString());

        ListView list = findViewById(R.id.app_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // Index i is both the apps index and the row position, which holds because labels was
        // built from apps in the same order.
        for (int i = 0; i < apps.size(); i++) {
            list.setItemChecked(i, appPreferencesManager.appList.contains(apps.get(i).packageName));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            String packageName = apps.get(position).packageName;
            // The list view has already flipped the row's checked state when this runs. Removing
            // first and adding only when checked keeps the package in appList at most once,
            // whichever way the row was toggled.
            appPreferencesManager.appList.remove(packageName);
            if (list.isItemChecked(position)) appPreferencesManager.appList.add(packageName);
            // The whole list is saved as a set on every tap.
            appPreferencesManager.saveAppList();
        });
    }
}
