/*
 * Builds the wallpaper's settings screen entirely from a preference resource and adds no behaviour
 * of its own.
 */
package net.torrario.livewallpaper.himegoto_00;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that the wallpaper picker opens. Each choice is stored in the default
 * shared preferences, where LiveEngine listens for it.
 */
public class LiveWallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every choice on the screen comes from R.xml.settings, and LiveWallpaperSettingsTest
		// expects exactly five entries there.
		addPreferencesFromResource(R.xml.settings);
	}
}
