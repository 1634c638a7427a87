package com.quaviro.yytv.tvbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.quaviro.yytv.tvbox.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches WelcomeActivity as a launcher does, follows the activity that it opens and
 * prints what that screen shows. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends Hosted {

	@Test
	public void start() throws Exception {
		// ACTION_MAIN with CATEGORY_LAUNCHER matches the intent a home screen sends.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// Robolectric records started activities but does not launch them, so the next screen is
		// built here from the component's class name.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		GridView grid = screen.findViewById(R.id.ChannelGridView);
		// Channels load in the background. The wait also ends if the screen closes, and then the
		// loop prints no channels.
		waitFor(() -> grid.getChildCount() > 0 || screen.isFinishing());
		System.out.println("== Screen: " + screen.getClass().getSimpleName());
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView name = grid.getChildAt(i).findViewById(R.id.grid_channel_name);
			System.out.println("== Channel " + (i + 1) + ": " + name.getText());
		}
	}
}
