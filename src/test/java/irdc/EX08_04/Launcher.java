/*
 * Starts the local news site and opens whatever activity the manifest's launch intent names. After
 * its 500 ms it builds the main screen from the intent that activity started, waits for the
 * gallery's adapter, and prints each gallery item and every green indicator cell; the server stops
 * in finally. CELLS, isGreen and idleUntil are shared with EX08_04Test.
 */
package irdc.EX08_04;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Gallery;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import newssite.NewsSite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as its Android host and the stand-in news site on this
 * machine: the launcher activity of the manifest, the screen it opens after its 500 ms, and what
 * that main screen shows. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	/**
	 * Order matters: index i is cell gm(i+1), so gallery selection i should light CELLS[i], as the
	 * tests check for 2 and gm3.
	 */
	static final int[] CELLS = { R.id.gm1, R.id.gm2, R.id.gm3, R.id.gm4, R.id.gm5, R.id.gm6,
			R.id.gm7, R.id.gm8, R.id.gm9, R.id.gm10 };

	@Test
	public void start() throws Exception {
		HttpServer site = NewsSite.start();
		try {
			// Resolving through the package manager exercises the manifest's launcher entry rather
			// than naming an activity class.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("irdc.EX08_04");
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
					launch).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(splash).getNextStartedActivity();
			// Unlike the tests' open, this builds main with the site still running, so late
			// fetches still succeed.
			EX08_04 main = Robolectric.buildActivity(EX08_04.class, next).setup().get();
			Gallery gallery = main.findViewById(R.id.myGallery1);
			idleUntil(() -> gallery.getAdapter() != null);

			Adapter items = gallery.getAdapter();
			for (int i = 0; i < items.getCount(); i++) {
				Map<?, ?> item = (Map<?, ?>) items.getItem(i);
				System.out.println(item.get("topTitle") + " | " + item.get("topContent")
						+ " | picture " + (item.get("topItemImage") != null ? "loaded" : "missing"));
			}
			for (int i = 0; i < CELLS.length; i++) {
				// Printed names count from one to match the cell ids.
				if (isGreen(main, CELLS[i]))
					System.out.println("green indicator cell: gm" + (i + 1));
			}
		} finally {
			site.stop(0);
		}
	}

	static boolean isGreen(Activity activity, int cell) {
		// Assumes each cell's background is a plain ColorDrawable, since any other drawable type
		// makes the cast throw; green is read through getColor on R.drawable.green.
		return ((ColorDrawable) activity.findViewById(cell).getBackground()).getColor() == activity
				.getResources().getColor(R.drawable.green);
	}

	/** Runs the main looper until the condition holds, for 20 seconds at most. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		// Idles once before the first check, so pending main-thread work runs even when the
		// condition already holds. Between checks it sleeps 20 ms to let worker threads progress,
		// and the deadline is tested only after a failed check.
		for (shadowOf(Looper.getMainLooper()).idle(); !condition.getAsBoolean(); shadowOf(
				Looper.getMainLooper()).idle()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
