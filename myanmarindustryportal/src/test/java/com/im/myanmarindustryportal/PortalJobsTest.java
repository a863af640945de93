/*
 * Drives MainActivity under Robolectric the way a user would: launch, drawer picks,
 * pull-to-refresh, read-more paging, back presses and recreation, all against feeds that FeedSite
 * writes into a temporary folder and serves through the JVM's HTTP proxy. serve() runs before each
 * test: it pins the time zone, routes AsyncTask work to a paused executor, publishes two feeds and
 * one image, and starts the activity. Background work therefore runs only when a test calls
 * background.runAll(), usually through download(), which first moves the main looper past the
 * delay the app waits before fetching. The helpers list(), text(), drawerRow() and background()
 * read the views back.
 */
package com.im.myanmarindustryportal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import stubs.FeedSite;

import static stubs.FeedSite.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The portal's jobs, driven from MainActivity as a user drives them, with the feeds from the stub.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalJobsTest {
    /**
     * Host and path of the feed that the Industry News category is expected to load;
     * pullToRefreshDownloadsAgainThreeSecondsLater rewrites it to change what the next download
     * returns.
     */
    static final String FEED = "industry.gov.mm/industry-news-feed";
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so feeds written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Holds AsyncTask work until runAll() is called, so a test can check the screen both before
     * and after a download.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private FeedSite site;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void serve() throws Exception {
        // Pins the zone so the fixed pubDate FeedSite.DATE formats to the day the assertions
        // expect, whatever zone the build machine uses.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // This has to come before the activity starts, because tasks submitted earlier would not
        // go to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The constructor starts the server and sets the proxy properties, so this has to happen
        // before the activity makes its first request.
        site = new FeedSite(folder.getRoot());
        // Only one.png is written. missing.png, which the second item names, has no file, so the
        // server answers 404 for it.
        site.image("industry.gov.mm/images/one.png");
        site.feed(FEED, item("First", "<p>The first story</p>", "http://industry.gov.mm/images/one.png"),
                item("Second", "The second story", "http://industry.gov.mm/images/missing.png"));
        // A null enclosure leaves this item with no image URL.
        site.feed("industry.gov.mm/news-feed", item("Plain news", "A news story", null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // idle() runs only work that is already due, so the delayed first download stays pending
        // until download() advances the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        // Only the server stops. The proxy system properties stay set until the next test's
        // FeedSite overwrites them.
        site.stop();
    }

    /** The first download: 3 s after the list is shown, then the task and its result. */
    void download() {
        // 3001 ms is one past the 3000 ms wait, so the delayed start of the download fires. On the
        // paused executor that only queues the task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        // This runs the queued task. Its onPostExecute is posted to the main looper, which the
        // next idle() drains.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    ListView list() {
        return (ListView) activity.findViewById(R.id.lv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    View drawerRow(int position) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so a
        // position outside the shown rows throws NullPointerException here.
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    static int background(View view) {
        // This assumes a plain ColorDrawable background. Any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startShowsToolbarDrawerAndFirstCategory() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        assertEquals("Industry News", toolbar.getTitle().toString());
        assertNotNull(toolbar.getLogo());
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        assertEquals(4, drawer.getAdapter().getItemCount());
        assertEquals("News", text(drawerRow(2), R.id.rowtext));
        assertEquals(Color.rgb(186, 209, 59), background(drawerRow(1)));
        assertEquals(R.drawable.ic_inews_white,
                shadowOf(((ImageView) drawerRow(1).findViewById(R.id.rowicon)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, background(drawerRow(2)));
        assertEquals(R.drawable.ic_news,
                shadowOf(((ImageView) drawerRow(2).findViewById(R.id.rowicon)).getDrawable()).getCreatedFromResId());
        assertEquals("Industry News", ((DisplayFragmentActivity) activity.getFragmentManager()
                .findFragmentById(R.id.content_frame)).category);
    }

    @Test
    public void listShowsCacheAtOnceThenTheDownloadedFeed() {
        DatabaseUtil db = new DatabaseUtil(activity).open();
        db.Insert("1", "Industry News", "Cached", "Cached story", "", null, FeedSite.DATE);
        db.close();
        // Recreation builds a new activity, which has to read the row inserted above before any
        // download has run.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Cached", text(list().getAdapter().getView(0, null, list()), R.id.txtTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        // Pull-to-refresh is expected to stay disabled while the first download is pending.
        assertFalse(activity.findViewById(R.id.swipeRefreshLayout).isEnabled());

        download();
        // A count of 2 means the cached row is gone: the category's rows are expected to be
        // replaced by the feed's two items, not added to.
        assertEquals(2, list().getAdapter().getCount());
        View first = list().getAdapter().getView(0, null, list());
        assertEquals("First", text(first, R.id.txtTitle));
        assertEquals("Industry News", text(first, R.id.txtCategory));
        // The leading space is part of the expected date text.
        assertEquals(" Dec 15 2026", text(first, R.id.txtDate));
        // The <p> tags in the feed description are expected to be stripped. trim() allows for
        // whitespace around the rendered paragraph.
        assertEquals("The first story", text(first, R.id.txtDescription).trim());
        assertNotNull(((ImageView) first.findViewById(R.id.imageView)).getDrawable());
        // The second item's image answers 404: it shows no_image, not the first item's image.
        View second = list().getAdapter().getView(1, null, list());
        assertEquals(R.drawable.no_image,
                shadowOf(((ImageView) second.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // After the result arrives, the spinner hides and refresh is enabled again.
        assertTrue(activity.findViewById(R.id.swipeRefreshLayout).isEnabled());
    }

    @Test
    public void offlineShowsTheCacheWithoutSpinnerOrDownload() {
        DatabaseUtil db = new DatabaseUtil(activity).open();
        db.Insert("1", "Industry News", "Cached", "Cached story", "", null, FeedSite.DATE);
        db.close();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection. It is set before
        // recreate() so the new activity starts offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        controller.recreate();
        activity = controller.get();
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // download() still advances the clock and runs the executor, so the single cached row
        // afterwards shows that nothing was fetched.
        download();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Cached", text(list().getAdapter().getView(0, null, list()), R.id.txtTitle));
    }

    @Test
    public void drawerPickShowsTheCategoryAndMovesTheHighlight() {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.Drawerlayout);
        // Passing false opens the drawer without animation, so it is open at once without stepping
        // through frames.
        drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        drawerRow(2).performClick();
        // Advances one second so that any delayed work the click posted has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pick is stored as a string in the category preferences;
        // recreationShowsTheStoredCategory depends on this stored value.
        assertEquals("2", activity.getSharedPreferences("category", Context.MODE_PRIVATE).getString("position", ""));
        assertEquals("News", activity.getTitle().toString());
        assertEquals("News", ((DisplayFragmentActivity) activity.getFragmentManager()
                .findFragmentById(R.id.content_frame)).category);
        assertEquals(Color.rgb(186, 209, 59), background(drawerRow(2)));
        assertEquals(R.drawable.ic_news_white,
                shadowOf(((ImageView) drawerRow(2).findViewById(R.id.rowicon)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, background(drawerRow(1)));
        drawerLayout.computeScroll(); // a frame after the closing slide
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        download();
        // The News pick is expected to load the news-feed, whose only item is Plain news.
        assertEquals("Plain news", text(list().getAdapter().getView(0, null, list()), R.id.txtTitle));
    }

    @Test
    public void pullToRefreshDownloadsAgainThreeSecondsLater() throws Exception {
        download();
        site.feed(FEED, item("Newer", "A newer story", null));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private mListener field and the test calls it without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // 2900 ms is just short of the 3000 ms wait, so runAll() finds nothing queued and the list
        // still shows the two old items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        background.runAll();
        assertEquals(2, list().getAdapter().getCount());
        // A further 3001 ms passes the wait, so the rewritten feed's single item replaces the two
        // old ones.
        download();
        assertEquals(1, list().getAdapter().getCount());
        assertEquals("Newer", text(list().getAdapter().getView(0, null, list()), R.id.txtTitle));
    }

    @Test
    public void readMorePagesThroughTheCategoryFromTheTappedItem() throws Exception {
        download();
        list().getAdapter().getView(1, null, list()).findViewById(R.id.txtTitle).performClick();
        // Robolectric only records the started intent, so the test builds ReadMoreActivity from it
        // itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadMoreActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ReadMoreActivity> pages = Robolectric.buildActivity(ReadMoreActivity.class, intent).setup();
        ReadMoreActivity readMore = pages.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Industry News", readMore.getSupportActionBar().getTitle().toString());
        ViewPager pager = (ViewPager) readMore.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at the tapped position 1, not at the first page.
        assertEquals(1, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, which lets
        // the test reach pages the pager has already made.
        Fragment page = readMore.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        assertEquals("Second", text(page.getView(), R.id.txtTitle));
        assertEquals("The second story", text(page.getView(), R.id.txtDescription));
        assertEquals(" Dec 15 2026", text(page.getView(), R.id.txtDate));
        // The second item's image is missing, so its page is expected to hide the image view
        // rather than show a placeholder.
        assertEquals(View.GONE, page.getView().findViewById(R.id.imageView).getVisibility());
        Fragment first = readMore.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        assertEquals("First", text(first.getView(), R.id.txtTitle));
        assertNotNull(((ImageView) first.getView().findViewById(R.id.imageView)).getDrawable());

        // After the process is killed, the system rebuilds the pages without newInstance.
        Field context = ViewFragment.class.getDeclaredField("ctx");
        context.setAccessible(true);
        // ctx is static, so Field.set takes null as its target. After clearing it, the rebuilt
        // page still has to show its item.
        context.set(null, null);
        readMore = pages.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        page = readMore.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        assertEquals("Second", text(page.getView(), R.id.txtTitle));

        Toolbar toolbar = (Toolbar) readMore.findViewById(R.id.tool_bar);
        // The toolbar's navigation button is an ImageButton child. Clicking every ImageButton
        // reaches it without relying on its index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(readMore.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 2001 ms lets the first press expire, so the next press counts as a first press again and
        // only the third press exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationShowsTheStoredCategory() {
        // Calls the drawer's click handler directly for position 3 with a null view, so the
        // handler is expected not to touch the view.
        activity.onClick(null, 3);
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation has to restore Announcement from the stored position instead of starting at
        // Industry News.
        assertEquals("Announcement", activity.getTitle().toString());
        assertEquals("Announcement", ((DisplayFragmentActivity) activity.getFragmentManager()
                .findFragmentById(R.id.content_frame)).category);
    }
}
