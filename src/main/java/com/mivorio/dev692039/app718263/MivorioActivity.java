/*
 * Subclasses answer the abstract hooks, and onCreate reads them in a fixed order: detail style,
 * super.onCreate, the subclass's setContentView, window colour, then action bar. onStart reports
 * the page view before AdManager.onStart, and onResume, onPause and onDestroy forward to AdManager
 * after the framework call. The menu gives title i the item id Menu.FIRST + i, and
 * onOptionsItemSelected turns that id back into index i of getParentClassNamesArray, so the titles
 * array and that array must list the same entries in the same order.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets a screen up from the hooks the screen overrides, reports the
 * page view, passes the lifecycle to AdManager, and offers the app's top-level entries in the
 * options menu, the first of which Up returns to.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /**
     * Sets the screen's layout.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /**
     * Whether the window takes its colour from the app theme.
     */
    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Class names of the app's top-level entries: Activities, or Market211163 for the store link.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    /**
     * The style laid over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        // Detail screens that override nothing get this style.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate so that the window and the layout inflated in
            // setContentView already see the overridden attributes; true lets the style replace
            // attributes the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();

        if (getHandleCustomWindowColor()) {
            // Reads the theme's colorBackground, using white when the theme has none, and paints
            // the window with it; the TypedArray is recycled right after, as
            // obtainStyledAttributes requires.
            TypedArray colors = obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            getWindow().setBackgroundDrawable(new ColorDrawable(colors.getColor(0, Color.WHITE)));
            colors.recycle();
        }

        ActionBar actionBar = getSupportActionBar();
        // null when the theme provides no action bar; the toolbar hooks then have no effect.
        if (actionBar != null) {
            if (isToolbarEnabled()) {
                actionBar.show();
                // The Up arrow shows only when the parent is reachable; pressing it reaches
                // onOptionsItemSelected as android.R.id.home.
                actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to a screen reports another page view.
        FlurryTracker.trackPageView(getActivityTypeForAnalytics());
        AdManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded on every destroy, including a destroy for a configuration change.
        AdManager.onDestroy();
        // The task's root closing for good is the app's last screen closing.
        if (isFinishing() && isTaskRoot()) {
            FlurryTracker.endSession();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        for (int i = 0; i < titles.length; i++) {
            // Title 0 gets id Menu.FIRST (1), and title 2 gets Menu.FIRST + 2.
            menu.add(Menu.NONE, Menu.FIRST + i, Menu.NONE, titles[i]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String[] entries = getParentClassNamesArray();
        // Up maps to entry 0 and id Menu.FIRST + 1 maps to entry 1; any id that lands below 0 or
        // past the array is passed to super.
        int entry = item.getItemId() == android.R.id.home ? 0 : item.getItemId() - Menu.FIRST;
        if (entry < 0 || entry >= entries.length) {
            return super.onOptionsItemSelected(item);
        }
        try {
            Class<?> entryClass = Class.forName(entries[entry]);
            if (Activity.class.isAssignableFrom(entryClass)) {
                // With CLEAR_TOP, when the entry's activity is already in the task, the screens
                // above it are closed instead of a new copy being stacked on top.
                startActivity(new Intent(this, entryClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else if (entryClass == Market211163.class) {
                new Market211163().runIntent(this);
            }
        } catch (ClassNotFoundException exception) {
            // An entry that is not in this build does nothing.
        }
        // true even when the class is neither an Activity nor Market211163, so the item counts as
        // handled either way.
        return true;
    }

    /**
     * Answers whether the app uses a named theme: the screen's theme, or the app's, is named
     * after it.
     */
    public static class ThemeHelper {
        public boolean usesTheme(Activity activity, String themeName) {
            try {
                // getThemeResource is 0 when no theme applies, which gives false.
                int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
                // A case-insensitive substring test: entry name "AppTheme_Dark" with themeName
                // "dark" gives true.
                return theme != 0 && activity.getResources().getResourceEntryName(theme).toLowerCase().contains(themeName.toLowerCase());
            } catch (PackageManager.NameNotFoundException exception) {
                return false;
            }
        }
    }
}
