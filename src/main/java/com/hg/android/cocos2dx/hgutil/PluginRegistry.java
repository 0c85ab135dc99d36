package com.hg.android.cocos2dx.hgutil;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Registry of the game's plugins. The host activity hands it every lifecycle step and the back
 * key, and it forwards each to the registered plugins in the order they were registered.
 */
public class PluginRegistry {
	public interface Plugin {
		void onCreate();
		void onStart();
		void onRestart();
		void onResume();
		void onPause();
		void onStop();
		void onActivityResult(int requestCode, int resultCode, Intent data);
		boolean onBackClicked();
	}

	private static ArrayList<Plugin> plugins = new ArrayList<Plugin>();

	public static void registerPlugin(Plugin plugin) {
		plugins.add(plugin);
	}

	public static void onCreate() {
		for (Plugin plugin : plugins) {
			plugin.onCreate();
		}
	}

	public static void onStart() {
		for (Plugin plugin : plugins) {
			plugin.onStart();
		}
	}

	public static void onRestart() {
		for (Plugin plugin : plugins) {
			plugin.onRestart();
		}
	}

	public static void onResume() {
		for (Plugin plugin : plugins) {
			plugin.onResume();
		}
	}

	public static void onPause() {
		for (Plugin plugin : plugins) {
			plugin.onPause();
		}
	}

	public static void onStop() {
		for (Plugin plugin : plugins) {
			plugin.onStop();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Plugin plugin : plugins) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * True as soon as one plugin has handled the key; the plugins after it are not asked.
	 */
	public static boolean onBackClicked() {
		for (Plugin plugin : plugins) {
			if (plugin.onBackClicked()) {
				return true;
			}
		}
		return false;
	}
}
