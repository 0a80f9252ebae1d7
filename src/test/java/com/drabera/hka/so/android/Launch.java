/*
 * A single JUnit entry point that finds the launcher activity through the package manager, starts
 * it with AppTestBase against the stub server, and prints the visible text views as an indented
 * tree.
 */
package com.drabera.hka.so.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start: does the host's part, as Android would on a phone on Wi-Fi. Launches the activity
 * that the manifest's MAIN/LAUNCHER filter names, against the stub office service, and prints
 * what that first screen shows. Run it with the command in README.md.
 */
public class Launch extends AppTestBase {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
		// Takes the first match; get(0) throws when no activity matches the launcher filter.
		ResolveInfo launcher = context().getPackageManager().queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity screen = start(type, main.setClassName(context(), launcher.activityInfo.name));
		System.out.println("Started " + launcher.activityInfo.name + " against " + server.baseUrl());
		print(screen.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A hidden view skips its whole subtree, so text inside GONE or INVISIBLE containers is
		// never printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
					+ (((TextView) view).getHint() != null ? " (hint: " + ((TextView) view).getHint() + ")" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
