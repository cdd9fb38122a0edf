package soccer.tutor.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import coach.center.R;
import standin.StandInServer;

/**
 * Starts the app in its host, Robolectric, as a user starts it: CViewerApp, then the launcher
 * activity of the manifest, with the stand-in server where API_BASE_URL points. Prints what the
 * first screen shows. Run by the README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	private static boolean listed(Activity screen) {
		GridView items = screen.findViewById(R.id.gridView);
		return items != null && items.getAdapter() != null;
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server listens on the port of API_BASE_URL so the app's own address reaches it. The
		// data path is relative, so this runs from the project root.
		StandInServer server = new StandInServer(new File("stubs/server/data"),
				new URL(app.getString(R.string.API_BASE_URL)).getPort());
		try {
			// The manifest's launcher activity is the screen a user starts on.
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			// Idles the main looper so posted work runs, checking every 10 ms. The loop gives up
			// after 1500 rounds, about 15 s, whether or not the grid is listed.
			for (int i = 0; i < 1500 && !listed(screen); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			GridView items = screen.findViewById(R.id.gridView);
			System.out.println("Title: " + ((TextView) screen.findViewById(R.id.txtMainTitle)).getText());
			System.out.println("Tabs:  " + ((TextView) screen.findViewById(R.id.btnMainTab1)).getText() + " | "
					+ ((TextView) screen.findViewById(R.id.btnMainTab2)).getText());
			for (String title : AppStartTest.titles(items.getAdapter()))
				System.out.println("Item:  " + title);
		} finally {
			// Stopping in finally frees the port even when the screen fails to start.
			server.stop();
		}
	}
}
