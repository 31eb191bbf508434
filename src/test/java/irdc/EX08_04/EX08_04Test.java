/*
 * Runs the app's screens under Robolectric against the local news site, which is started once for
 * the class. The tests go from the splash to the main gallery, the list screen and the article
 * viewer, and also check the back-key prompt, the gallery's fling limit and the feed reader
 * EX08_04.getContent. Screens are built through open, which lets the app's worker threads finish
 * and then delivers their main-thread work with the site stopped, so a screen passes only if it
 * fetched everything beforehand. The server handle and EX08_04's static column list are shared by
 * all tests; some tests clear or change that list, and the site-down test stops and restarts the
 * server itself.
 */
package irdc.EX08_04;

import static irdc.EX08_04.Launcher.idleUntil;
import static irdc.EX08_04.Launcher.isGreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import newssite.NewsSite;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EX08_04Test {
	/**
	 * Prefix of every article address in the site's replies; viewer and file URLs are checked
	 * against it.
	 */
	static final String SITE = "http://news.example:8023/";
	/**
	 * Replaced by a new server each time handOverOffline or the site-down test restarts it, so
	 * stopSite stops whichever instance is current.
	 */
	static HttpServer site;

	@BeforeClass
	public static void startSite() throws Exception {
		site = NewsSite.start();
	}

	@AfterClass
	public static void stopSite() {
		site.stop(0);
	}

	/**
	 * Checking the intent's target first makes a wrong navigation fail here rather than build an
	 * activity from a mismatched intent. The offline hand-over sits between create and start, so
	 * work begun in onCreate must be done before the screen goes visible.
	 */
	static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> screen = Robolectric.buildActivity(type, intent).create();
		handOverOffline();
		return screen.start().postCreate(null).resume().visible().get();
	}

	/** The main screen as the splash opens it, with its gallery filled. */
	static EX08_04 openMain() throws Exception {
		// setup runs the splash through resume; the 500 ms idle fires its delayed start of the
		// main screen, whose intent is then opened.
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		EX08_04 main = open(EX08_04.class, shadowOf(splash).getNextStartedActivity());
		loaded(main);
		return main;
	}

	/**
	 * Lets the app's worker threads finish, then runs the main thread with the site down: what a
	 * screen shows must all have been fetched by then.
	 */
	static void handOverOffline() throws Exception {
		// Only threads whose own class lies in the app's package are waited for, up to 20 s each;
		// a plain Thread running an app Runnable has class java.lang.Thread and is not joined.
		for (Thread worker : Thread.getAllStackTraces().keySet())
			if (worker.getClass().getName().startsWith("irdc.EX08_04."))
				worker.join(20000);
		// With the server stopped, any fetch the main thread starts while idling fails, so what
		// the screen shows must come from the joined workers.
		site.stop(0);
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Restarted in finally so later tests get a server even when idling throws.
			site = NewsSite.start();
		}
	}

	/**
	 * A non-null gallery adapter marks the main screen as filled; idleUntil gives up after 20 s.
	 */
	static void loaded(EX08_04 main) throws Exception {
		idleUntil(() -> ((MyGallery) main.findViewById(R.id.myGallery1)).getAdapter() != null);
	}

	/**
	 * The list screen counts as loaded once its ListView has an adapter.
	 */
	static void loaded(ListFileActivity list) throws Exception {
		idleUntil(() -> list.getListView().getAdapter() != null);
	}

	/** Taps a bottom-bar button of the main screen and opens the list screen it starts. */
	static ListFileActivity openList(EX08_04 main, int button) throws Exception {
		// open checks that the click really started ListFileActivity before building it.
		main.findViewById(button).performClick();
		ListFileActivity list = open(ListFileActivity.class, shadowOf(main).getNextStartedActivity());
		loaded(list);
		return list;
	}

	static int imageOf(Activity activity, int id) {
		// Gives the resource id the drawable was created from, so tests can compare on/off button
		// images by id.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void splashOpensMainScreenAfter500msAndFinishes() {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// With the site up the splash shows no network alert, and nothing starts until the 500 ms
		// have passed.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(EX08_04.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	static void dialogClosed() throws Exception {
		// Presumes some dialog has been shown; waits until the most recent one is dismissed.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void siteDownShowsNetworkAlertsAndLeavesScreensEmpty() throws Exception {
		EX08_04.setColumnMapArray(null);
		List<Column> columns = EX08_04.getColumnMapArray();
		// Stopping the server before the splash is built makes its very first fetch fail, which is
		// what raises the network alert.
		site.stop(0);
		try {
			WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(alert.isShowing());
			assertEquals("请检查网络连接", shadowOf(alert).getMessage().toString());
			// Only the alert's button goes on: it ends the app.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			assertNull(shadowOf(splash).getNextStartedActivity());
			assertTrue(alert.isShowing());

			// A main screen built directly while the site is down raises its own alert, a
			// different dialog from the splash's, and shows an empty gallery.
			EX08_04 main = Robolectric.buildActivity(EX08_04.class).setup().get();
			loaded(main);
			assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(0, ((MyGallery) main.findViewById(R.id.myGallery1)).getCount());
			// The list screen likewise ends with zero rows once its dialog is closed.
			ListFileActivity list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
			dialogClosed();
			assertEquals(0, list.getListView().getCount());

			// Columns loaded before the site went down, files not: the failure is recorded.
			EX08_04.setColumnMapArray(columns);
			// webWorkState is the shared success flag: it is set true here, and getImageList must
			// clear it when file loading fails and return an empty list.
			EX08_04.webWorkState = true;
			assertTrue(main.getImageList().isEmpty());
			assertFalse(EX08_04.webWorkState);
		} finally {
			site = NewsSite.start();
		}
	}

	@Test
	public void mainScreenGalleryShowsColumnZeroAndMarksSelection() throws Exception {
		EX08_04 main = openMain();
		MyGallery gallery = main.findViewById(R.id.myGallery1);
		// Column zero holds three files; each gallery item is a map with topTitle, topContent and
		// a decoded topItemImage bitmap, 240 px wide for the first picture.
		assertEquals(3, gallery.getAdapter().getCount());
		Map<?, ?> item = (Map<?, ?>) gallery.getAdapter().getItem(0);
		assertEquals("城市新地铁线今日开通", item.get("topTitle"));
		assertEquals("全长三十公里, 设站二十座。", item.get("topContent"));
		assertEquals(240, ((Bitmap) item.get("topItemImage")).getWidth());

		gallery.setSelection(2);
		// The idle lets the selection take effect, so getSelectedView is the third item's view.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本地图书馆延长开放时间", text(gallery.getSelectedView(), R.id.topTitle));
		assertNotNull(((BitmapDrawable) ((ImageView) gallery.getSelectedView().findViewById(
				R.id.topItemImage)).getDrawable()).getBitmap());
		// Selection index 2 lights cell gm3, because cells count from one, and exactly one cell is
		// green. Each cell is a tenth of the screen width, one tenth for each of the ten cells.
		for (int cell : Launcher.CELLS) {
			assertEquals(cell == R.id.gm3, isGreen(main, cell));
			assertEquals(main.getResources().getDisplayMetrics().widthPixels / 10,
					main.findViewById(cell).getLayoutParams().width);
		}
	}

	@Test
	public void mainBottomBarOpensListScreenAndCloses() throws Exception {
		EX08_04 main = openMain();
		// top10 is already shown as on when the main screen opens.
		assertEquals(R.drawable.topon, imageOf(main, R.id.top10));
		MyGallery gallery = main.findViewById(R.id.myGallery1);
		Adapter before = gallery.getAdapter();
		// Tapping top10 on the main screen reloads the gallery in place: a new adapter with the
		// same three items, and no screen change.
		main.findViewById(R.id.top10).performClick();
		handOverOffline();
		assertNotSame(before, gallery.getAdapter());
		assertEquals(3, gallery.getAdapter().getCount());
		// Any other bar button records its index in ValUtil.buttonIndex, here 3 for guandian,
		// swaps the on/off images, starts the list screen and finishes the main one.
		main.findViewById(R.id.guandian).performClick();
		assertEquals(3, ValUtil.buttonIndex);
		assertEquals(R.drawable.gdon, imageOf(main, R.id.guandian));
		assertEquals(R.drawable.topoff, imageOf(main, R.id.top10));
		assertEquals(ListFileActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void listScreenShowsMappedColumnReloadsInPlaceAndGoesBack() throws Exception {
		ListFileActivity list = openList(openMain(), R.id.shendu);
		// The headline shows the column's first file; its title background alpha of 130 makes it
		// translucent over the picture.
		assertEquals("一条河流的三十年", list.topOneTitle.getText().toString());
		assertEquals(130, list.topOneTitle.getBackground().getAlpha());
		assertNotNull(((BitmapDrawable) list.topOne.getDrawable()).getBitmap());
		ListView rows = list.getListView();
		// The column has two files and the first is the headline, so the list has one row, holding
		// the second file.
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("小镇青年的返乡创业", text(row, R.id.ItemTitle));
		assertEquals("电商带来的新机会。", text(row, R.id.ItemText));
		assertNotNull(((ImageView) row.findViewById(R.id.ImageItemView)).getDrawable());

		// dipan (4) loads column 1, not column 5.
		list.findViewById(R.id.dipan).performClick();
		// The alpha drops to 0 as soon as the tap is handled, before the new column has loaded.
		assertEquals(0, list.topOneTitle.getBackground().getAlpha());
		loaded(list);
		assertEquals("老街区的新面貌", list.topOneTitle.getText().toString());
		assertEquals(R.drawable.dpon, imageOf(list, R.id.dipan));
		assertEquals(R.drawable.sdoff, imageOf(list, R.id.shendu));
		// Switching columns from the list screen reloads it in place instead of finishing it.
		assertFalse(list.isFinishing());
		// getFileList reads the column at the raw button index.
		assertEquals("让公共空间更友好", list.getFileList().get(0).getTitle());

		// A column whose file list can't be had stays empty, its headline opening nothing.
		Column unknown = new Column();
		// Column slot 3, which renwu loads, gets an id the site gives no file list for; the reload
		// raises a dialog, leaves the headline empty, and a tap on the headline starts nothing.
		unknown.setColumnId("99");
		EX08_04.getColumnMapArray().set(3, unknown);
		list.findViewById(R.id.renwu).performClick();
		dialogClosed();
		assertEquals("", list.topOneTitle.getText().toString());
		list.topOne.performClick();
		assertNull(shadowOf(list).getNextStartedActivity());

		// top10 opens a new main screen, whose bar shows its own images and answers its own taps.
		list.findViewById(R.id.top10).performClick();
		// top10 on the list screen finishes it and starts a fresh main screen.
		assertTrue(list.isFinishing());
		EX08_04 main = open(EX08_04.class, shadowOf(list).getNextStartedActivity());
		loaded(main);
		// The new main screen shows top10 on and the others off, whatever the list screen chose
		// last, and its own taps swap its own images.
		assertEquals(R.drawable.topon, imageOf(main, R.id.top10));
		assertEquals(R.drawable.rwoff, imageOf(main, R.id.renwu));
		main.findViewById(R.id.renwu).performClick();
		assertEquals(R.drawable.rwon, imageOf(main, R.id.renwu));
	}

	@Test
	public void headlineAndRowsOpenViewerAtTheirPosition() throws Exception {
		ListFileActivity list = openList(openMain(), R.id.shendu);
		// The headline and the rows carry the same array of all the column's article URLs, in file
		// order; only the position differs.
		String[] urls = { SITE + "articles/301.html", SITE + "articles/302.html" };
		list.topOne.performClick();
		Intent headline = shadowOf(list).getNextStartedActivity();
		assertArrayEquals(urls, headline.getStringArrayExtra("urls"));
		assertEquals(0, headline.getIntExtra("position", -1));

		ListView rows = list.getListView();
		// Row 0 opens at position 1, since file 0 is the headline.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent row = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewContentActivity.class.getName(), row.getComponent().getClassName());
		assertArrayEquals(urls, row.getStringArrayExtra("urls"));
		assertEquals(1, row.getIntExtra("position", -1));
	}

	@Test
	public void viewerStepsThroughUrlsAndScriptsFontSizeWithin8To20() throws Exception {
		ListFileActivity list = openList(openMain(), R.id.shendu);
		list.topOne.performClick();
		ViewContentActivity viewer = open(ViewContentActivity.class,
				shadowOf(list).getNextStartedActivity());
		WebView web = viewer.findViewById(R.id.webcontent);
		TextView page = viewer.findViewById(R.id.tvPageInfo);
		View up = viewer.findViewById(R.id.btnArrowUp);
		View down = viewer.findViewById(R.id.btnArrowDown);
		// The page info reads position+1 over the URL count, 1/2 here; on the first page the up
		// arrow is unclickable and shows its disabled image.
		assertEquals("1/2", page.getText().toString());
		assertEquals(SITE + "articles/301.html", shadowOf(web).getLastLoadedUrl());
		assertFalse(up.isClickable());
		assertEquals(R.drawable.arrowupd, imageOf(viewer, R.id.btnArrowUp));
		assertTrue(down.isClickable());

		// Stepping down loads the next URL; on the last page it is the down arrow that turns off.
		down.performClick();
		assertEquals("2/2", page.getText().toString());
		assertEquals(SITE + "articles/302.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(up.isClickable());
		assertFalse(down.isClickable());
		assertEquals(R.drawable.arrowdownd, imageOf(viewer, R.id.btnArrowDown));

		// Font size is applied by loading a javascript: URL that sets div_content's fontSize; one
		// tap up gives 15px.
		viewer.findViewById(R.id.btnTAdd).performClick();
		assertEquals("javascript:document.getElementById('div_content').style.fontSize = '15px';",
				shadowOf(web).getLastLoadedUrl());
		// Ten more taps would pass the top, so the size holds at 20px; twenty taps down stop at
		// 8px.
		for (int i = 0; i < 10; i++)
			viewer.findViewById(R.id.btnTAdd).performClick();
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("'20px';"));
		for (int i = 0; i < 20; i++)
			viewer.findViewById(R.id.btnTSub).performClick();
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("'8px';"));

		// A single page has neither arrow.
		Intent one = new Intent(viewer, ViewContentActivity.class).putExtra("position", 0)
				.putExtra("urls", new String[] { SITE + "articles/101.html" });
		viewer = open(ViewContentActivity.class, one);
		assertFalse(viewer.findViewById(R.id.btnArrowUp).isClickable());
		assertFalse(viewer.findViewById(R.id.btnArrowDown).isClickable());
		assertEquals(R.drawable.arrowdownd, imageOf(viewer, R.id.btnArrowDown));
	}

	static void assertBackAsks(Activity activity) {
		// Cancel is tried before confirm, because only confirm leaves the activity finishing, so
		// this order lets both be checked on one activity. Each time onKeyDown must return true,
		// consuming back, and show the quit prompt.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定要退出吗?", shadowOf(ask).getMessage().toString());
			ask.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(button == AlertDialog.BUTTON_POSITIVE, activity.isFinishing());
		}
	}

	@Test
	public void backAsksBeforeClosingMainAndListScreens() throws Exception {
		EX08_04 main = openMain();
		assertBackAsks(main);
		// The list screen opened from the main screen must ask the same way.
		assertBackAsks(openList(main, R.id.renwu));
	}

	/** The horizontal speed that MyGallery.onFling hands to Gallery's scroller, with its sign. */
	static float flungAt(MyGallery gallery, float velocityX) throws Exception {
		// The speed handed on is read back by reflection through Gallery's private mFlingRunnable,
		// its mScroller and Scroller.mVelocity, so a platform with other field names breaks this
		// helper.
		gallery.onFling(null, null, velocityX, 0);
		Field runnable = Gallery.class.getDeclaredField("mFlingRunnable");
		runnable.setAccessible(true);
		Object fling = runnable.get(gallery);
		Field field = fling.getClass().getDeclaredField("mScroller");
		field.setAccessible(true);
		Scroller scroller = (Scroller) field.get(fling);
		Field speed = Scroller.class.getDeclaredField("mVelocity");
		speed.setAccessible(true);
		// Gallery scrolls against the fling, from the far end when the fling goes right.
		return scroller.getStartX() == 0 ? -speed.getFloat(scroller) : speed.getFloat(scroller);
	}

	@Test
	public void galleryFlingIsClampedTo20Dip() throws Exception {
		MyGallery gallery = new MyGallery(RuntimeEnvironment.getApplication(), null);
		// Density 1 makes 20 dip equal 20 px, so clamped speeds compare as plain numbers.
		assertEquals(1f, gallery.getResources().getDisplayMetrics().density, 0f);
		// 5000 clamps to 20 and -5000 to -20, keeping the sign; -10 lies within the limit and
		// passes unchanged.
		assertEquals(20f, flungAt(gallery, 5000), 0f);
		assertEquals(-20f, flungAt(gallery, -5000), 0f);
		assertEquals(-10f, flungAt(gallery, -10), 0f);
	}

	@Test
	public void feedProtocolReadsTheSitesReplies() {
		EX08_04.setColumnMapArray(null);
		// getContent takes the request kind, its URL and a column index, and returns true when the
		// reply was read; GetColumns replaces the column list, here with five columns whose files
		// are still null.
		assertTrue(EX08_04.getContent("GetColumns", SITE + "GetColumns?siteid=42", 0));
		List<Column> columns = EX08_04.getColumnMapArray();
		assertEquals(5, columns.size());
		assertEquals("14", columns.get(3).getColumnId());
		assertNull(columns.get(3).getColumnFiles());

		// GetColumnFiles stores its parsed files into the column at the given index, 3 here, whose
		// id 14 matches the query.
		assertTrue(EX08_04.getContent("GetColumnFiles", SITE + "GetColumnFiles?columnid=14", 3));
		List<ColumnFile> files = columns.get(3).getColumnFiles();
		assertEquals(2, files.size());
		ColumnFile file = files.get(1);
		assertEquals("修复古籍的年轻人", file.getTitle());
		assertEquals("与时间赛跑的手艺。", file.getTheAbstract());
		assertEquals(SITE + "articles/402.html", file.getUrl());
		assertEquals("pics/1.png", file.getPicPath());
		// Picture paths stay relative, as sent, while the article url is absolute.
		assertEquals("pics/3.png", file.getColumnPicPath());
	}

	@Test
	public void feedRepliesWithoutMarkersFailAndOtherStatusesLeaveDataAlone() {
		EX08_04.setColumnMapArray(null);
		assertTrue(EX08_04.getContent("GetColumns", SITE + "GetColumns?siteid=42", 0));
		// A reply that is not the expected plist, here an HTML article, makes getContent return
		// false.
		assertFalse(EX08_04.getContent("GetColumnFiles", SITE + "articles/101.html", 0));
		// An id with no file list still returns true but sets nothing, so column 0 keeps null.
		assertTrue(EX08_04.getContent("GetColumnFiles", SITE + "GetColumnFiles?columnid=99", 0));
		assertNull(EX08_04.getColumnMapArray().get(0).getColumnFiles());
	}
}
