/*
 * Drives the news tab of the main screen against the news held in SchoolStore, covering list
 * order, paging on scroll, pull-to-refresh, pictures under different network and download
 * settings, error pages and the detail page. newsTab and newsList reach the tab and its list.
 * titles and picture read rows built fresh from the adapter, and scrollToEnd swipes with touch
 * events. render acts for the WebView by fetching the loaded address and calling the page's
 * client, and restore removes the news item that one test adds.
 */
package telnera.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnera.ui.activity.MURP_School_My_CollegeTest.pull;
import static telnera.ui.activity.MURP_School_My_CollegeTest.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.school.SchoolStore;
import telnera.SchoolTestBase;
import telnera.TestHost;
import telnera.db.MURP_Save_Content;

@RunWith(RobolectricTestRunner.class)
public class MURP_School_NewsTest extends SchoolTestBase {
	private final ConnectivityManager cm = (ConnectivityManager) TestHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * Set only by the test that adds a news item, so restore knows what to remove.
	 */
	private SchoolStore.News added;

	@Before
	public void setUp() {
		// Makes external storage report itself as mounted for each test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void restore() {
		if (added != null)
			store.news.remove(added);
	}

	@Test
	public void theNewsReachTheListInOrderAndScrollingToTheEndAppendsOlderOnes() {
		ListView list = newsList(newsTab(host.signIn("zhangsan", "123456")));
		List<String> want = new ArrayList<>();
		synchronized (store) {
			List<SchoolStore.News> all = new ArrayList<>(store.news);
			// Expected order is by descending headline value, then by descending id.
			all.sort(Comparator.comparingInt((SchoolStore.News n) -> -n.headline).thenComparingInt(n -> -n.id));
			for (SchoolStore.News n : all)
				want.add(n.title);
		}
		// The first load shows the first 11 items.
		assertEquals(want.subList(0, 11), titles(list));
		// the pictures download on the mobile network as the setting allows by default
		assertTrue(host.waitFor(() -> picture(list.getChildAt(0)) == 320, 30000));

		scrollToEnd(list);
		// Scrolling appends the rest until every stored item is listed, in the same order.
		assertTrue(host.waitFor(() -> list.getCount() == want.size(), 30000));
		assertEquals(want, titles(list));
		scrollToEnd(list);
		// A further scroll finds nothing more and shows a toast.
		assertTrue(host.waitFor(() -> "暂无更多信息".equals(ShadowToast.getTextOfLatestToast()), 30000));
	}

	@Test
	public void aPullFetchesTheNewestAndAnItemOpensItsPage() throws Exception {
		ListView list = newsList(newsTab(host.signIn("zhangsan", "123456")));
		added = new SchoolStore.News();
		synchronized (store) {
			// One more than the largest id, and dated today.
			added.id = store.news.stream().mapToInt(n -> n.id).max().getAsInt() + 1;
			added.time = LocalDate.now().format(SchoolStore.DAY);
			added.category = "校园新闻";
			added.title = "校园开放日今日举行: Let's meet";
			added.summary = "欢迎家长和考生来校参观。";
			added.body = "开放日当天各学院设有咨询台。";
			store.news.add(added);
		}
		// The pull is made on the list's parent.
		pull(host, (View) list.getParent());
		// The new item lands at index 1, and the list stays at 11 rows.
		assertTrue(host.waitFor(() -> titles(list).indexOf(added.title) == 1, 30000));
		assertEquals(11, list.getCount());
		// the row of news 11 moved down one: its picture and layout moved with it
		assertEquals(List.of("校园樱花节开幕", "人工智能实验室开放日"), titles(list).subList(4, 6));
		// Index 4 is built without an image view, and index 5 with one whose picture finishes
		// loading afterwards.
		assertEquals(0, picture(list.getAdapter().getView(4, null, list)));
		assertTrue(host.waitFor(() -> picture(list.getAdapter().getView(5, null, list)) == 320, 30000));

		list.performItemClick(list.getChildAt(1), 1, 1);
		host.step();
		Activity web = host.current();
		assertTrue(web instanceof MURP_School_News_Web);
		// The page that render fetched contains the new item's body.
		assertTrue(render(web).contains(added.body));
		assertEquals("新闻详情", text(web, R.id.murp_school_news_web_layout_web_title));
		assertTrue(((View) web.findViewById(R.id.news_view_layout)).isShown());
	}

	@Test
	public void withoutWifiAndWithDownloadsOffThePicturesStayPlaceholders() {
		// Turns picture downloads off for the mobile network.
		MURP_Save_Content.saveisDownload(TestHost.app(), "0");
		ListView list = newsList(newsTab(host.signIn("zhangsan", "123456")));
		// A condition that never holds makes waitFor run the full 1500 ms, and its result is
		// ignored.
		host.waitFor(() -> false, 1500);
		// Only the 96-wide placeholder is shown.
		assertEquals(96, picture(list.getChildAt(0)));

		// the app opened again, its login saved, on wifi
		host.shutdown();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// After 3100 ms of idle, host.current() is taken as the main screen, reached with the
		// saved login.
		host.start(MURP_Logo.class, null);
		host.idleFor(3100);
		ListView again = newsList(newsTab(host.current()));
		// On wifi the picture downloads despite the setting.
		assertTrue(host.waitFor(() -> picture(again.getChildAt(0)) == 320, 30000));
	}

	@Test
	public void failuresShowTheErrorPageOrAToast() {
		Activity main = host.signIn("zhangsan", "123456");
		// Saved so the connection can be restored after going offline.
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Offline before the tab opens, so its first load shows the error page.
		shadowOf(cm).setActiveNetworkInfo(null);
		MURP_School_News news = newsTab(main);
		assertTrue(host.waitFor(() -> news.findViewById(R.id.murp_connect_title_content_refresh).getVisibility() == View.VISIBLE, 30000));
		assertEquals("您的网络不给力哦", text(news, R.id.murp_connect_title_content_text));

		shadowOf(cm).setActiveNetworkInfo(net);
		// Online again, the refresh loads the list.
		news.findViewById(R.id.murp_connect_title_content_refresh).performClick();
		ListView list = newsList(news);
		shadowOf(cm).setActiveNetworkInfo(null);
		// A pull while offline only shows a toast and keeps the 11 rows.
		pull(host, (View) list.getParent());
		assertTrue(host.waitFor(() -> "您的网络不给力哦".equals(ShadowToast.getTextOfLatestToast()), 30000));
		assertEquals(11, list.getCount());

		// a page that can't be loaded without the network
		list.performItemClick(list.getChildAt(1), 1, 1);
		host.step();
		Activity web = host.current();
		// Offline, render reports an error to the client, and the page shows its error text.
		render(web);
		assertEquals("数据不存在或已删除", text(web, R.id.murp_connect_title_content_text));
	}

	/** Taps the News tab of the main screen and returns its page. */
	private MURP_School_News newsTab(Activity main) {
		main.findViewById(R.id.radio_button1).performClick();
		host.step();
		return (MURP_School_News) ((MURP_Main) main).getLocalActivityManager().getCurrentActivity();
	}

	private ListView newsList(Activity news) {
		// Waits for the refresh view, steps, and then takes the view's second child as the list.
		assertTrue(host.waitFor(() -> news.findViewById(R.id.new_refresh_view) != null, 30000));
		host.step();
		return (ListView) ((ViewGroup) news.findViewById(R.id.new_refresh_view)).getChildAt(1);
	}

	private static List<String> titles(ListView list) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View t = row.findViewById(R.id.murp_school_news_title_item);
			// A row carries its title in one of two views, depending on whether its layout has a
			// picture.
			r.add(((TextView) (t != null ? t : row.findViewById(R.id.murp_school_news_item_image_title_item))).getText().toString());
		}
		return r;
	}

	/** Width of the picture a row shows (320 the school's picture, 96 the placeholder), 0 for a row without one. */
	private static int picture(View row) {
		ImageView iv = row.findViewById(R.id.murp_school_news_item_image_content_item_image);
		return iv == null ? 0 : ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
	}

	/** Swipes the list up, as the user does, until its last row shows. */
	private void scrollToEnd(ListView list) {
		// At most 10 swipes, stopping once the last row is visible.
		for (int k = 0; k < 10 && list.getLastVisiblePosition() < list.getCount() - 1; k++) {
			long t = SystemClock.uptimeMillis();
			// Each swipe goes from 10 px above the bottom up to y=10 in 10 moves 20 ms apart. With
			// a height of 810, h is 800 and each move rises 79 px, so the last move ends at 10.
			int h = list.getHeight() - 10;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h, 0));
			for (int i = 1; i <= 10; i++)
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, h - i * (h - 10) / 10, 0));
			// UP comes 40 ms after the last move, at the top.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 100, 10, 0));
		}
		host.step();
	}

	/**
	 * The renderer's part for the page's WebView: it fetches the loaded address and tells the page's
	 * client as WebView does (an error only when the device is offline or the server can't be reached; finished in every case).
	 */
	private String render(Activity web) {
		WebView view;
		try {
			// The WebView is a private field, so it is read by reflection.
			Field f = MURP_School_News_Web.class.getDeclaredField("mWebView");
			f.setAccessible(true);
			view = (WebView) f.get(web);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The address the screen last loaded.
		String url = shadowOf(view).getLastLoadedUrl(), page = "";
		WebViewClient client = shadowOf(view).getWebViewClient();
		try {
			// Offline is treated as a connection failure, so the error path is taken.
			if (cm.getActiveNetworkInfo() == null)
				throw new IOException("offline");
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// A status of 400 or above reads the error stream, so a server error page is returned
			// as text with no error callback.
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			client.onReceivedError(view, WebViewClient.ERROR_CONNECT, e.toString(), url);
		}
		// onPageFinished runs whether or not the fetch failed.
		client.onPageFinished(view, url);
		// Lets the client's reaction run before the page text is returned.
		host.step();
		return page;
	}
}
