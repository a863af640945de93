/*
 * Runs the app's screens under Robolectric against a FeedSite stub built on a temporary folder,
 * tapping views and menu items as a user would and reading back titles, list rows and pager pages.
 * Background tasks are held on a paused executor, so each test calls download() to move the clock
 * past the fetch delay, run the tasks and deliver their results. start() keeps the controller of
 * the latest screen, which the recreation tests use. The stub is stopped after every test.
 */
package com.im.moc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;

import stubs.FeedSite;

import static stubs.FeedSite.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Ministry of Commerce app's jobs, driven from its screens as a user drives them, with the
 * feeds from the stub.
 */
@RunWith(RobolectricTestRunner.class)
public class MocJobsTest {
    static final String COMMERCE = "www.commerce.gov.mm/";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final PausedExecutorService background = new PausedExecutorService();
    private FeedSite site;
    private ActivityController<? extends Activity> controller;

    @Before
    public void serve() throws Exception {
        // A fixed UTC default keeps the date text the screens build from Date from shifting with
        // the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // AsyncTask work goes to the paused executor, so no task runs until download() calls
        // runAll.
        ShadowPausedAsyncTask.overrideExecutor(background);
        site = new FeedSite(folder.getRoot());
        site.image(COMMERCE + "images/fair.png");
        // Each item gives title, description and enclosure URL; only the first item's URL has an
        // image registered.
        site.feed(COMMERCE + "international-trade-news-feed",
                item("Trade fair", "<p>A trade fair opens</p>", "http://www.commerce.gov.mm/images/fair.png"),
                item("Export figures", "Exports rose", "http://www.commerce.gov.mm/images/missing.png"));
        site.feed(COMMERCE + "daily-exchange-rate-feed", item("Exchange Rate", "USD 2100", null));
        site.feed("www.tradepaper.example/cover-story-feed", item("Cover", "The cover story", null),
                item("Inside", "The inside story", null));
        site.feed("www.myanmartradenet.com.mm/news/trade_news_feed.cfm", item("Beans up", "Bean prices rose", null),
                item("Beans down", "Bean prices fell", null));
    }

    @After
    public void stop() {
        site.stop();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible; the idle then runs
        // work posted to the main looper, such as fragment commits. The controller is kept for
        // later recreate calls.
        controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(controller.get());
    }

    /**
     * MainActivity parses this extra as the 1-based category to show.
     */
    static Intent menu(String menuid) {
        return new Intent().putExtra("menuid", menuid);
    }

    /** A download: 3 s after it is asked for, then the task and its result. */
    void download() {
        // One millisecond past the 3 s delay so the delayed request is posted; runAll then
        // executes the queued task, and the last idle delivers its result on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv);
        // Builds a fresh row from the adapter instead of looking up an attached child, so it does
        // not depend on the ListView having laid out.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View drawerRow(Activity activity, int position) {
        RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.RecyclerView);
        // Returns null for a row that is not laid out, so a position outside the visible drawer
        // throws here.
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    static int drawable(View view, int id) {
        // The shadow records the resource a drawable was created from, which tells no_image and
        // the white icon variants apart.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a row's title, then opens the screen it asks for and checks its page. */
    FragmentActivity readMore(Activity list, int position, Class<? extends FragmentActivity> expected, String title) {
        row(list, position).findViewById(R.id.txtTitle).performClick();
        // Robolectric records started intents without launching them, so the intent is taken from
        // the shadow and started here.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        FragmentActivity readMore = start(expected, intent);
        ViewPager pager = (ViewPager) readMore.findViewById(R.id.pager);
        // Every feed this is used with serves two items, so the pager must hold exactly two pages
        // and open on the tapped row's index.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(position, pager.getCurrentItem());
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position,
        // which finds the page's fragment without reaching into the adapter.
        View page = readMore.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
        assertEquals(title, text(page, R.id.txtTitle));
        assertEquals(" Dec 15 2026", text(page, R.id.txtDate));
        return readMore;
    }

    @Test
    public void menuOpensTheThreeSections() {
        MenuActivity menu = start(MenuActivity.class, null);
        Class<?>[] screens = {CommerceMenuActivity.class, JournalMainActivity.class, TradeNetMainActivity.class};
        int[] entries = {R.id.menu_commerce, R.id.menu_journal, R.id.menu_tradenet};
        // getNextStartedActivity removes the intent it returns, so each tap's intent is checked
        // before the next tap.
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void commerceTilesOpenTheirCategories() {
        CommerceMenuActivity tiles = start(CommerceMenuActivity.class, null);
        int[] ids = {R.id.LinearLayout1, R.id.LinearLayout2, R.id.LinearLayout3, R.id.LinearLayout4, R.id.LinearLayout5,
                R.id.LinearLayout6, R.id.LinearLayout7, R.id.LinearLayout8, R.id.LinearLayout9, R.id.LinearLayout10};
        Intent intent = null;
        // Tile i+1 must send menuid i+1; the last intent, for menuid "10", is then started to
        // check it shows Titles[9].
        for (int i = 0; i < ids.length; i++) {
            tiles.findViewById(ids[i]).performClick();
            intent = shadowOf(tiles).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), intent.getStringExtra("menuid"));
        }
        assertEquals("Rubber Price", start(MainActivity.class, intent).getTitle().toString());
    }

    @Test
    public void commerceNewsListsTheFeedAndPicksFromTheDrawer() {
        MainActivity main = start(MainActivity.class, menu("1"));
        assertEquals("International Trade News", main.getTitle().toString());
        // Eleven adapter rows: the ten Icons entries plus the header row.
        assertEquals(11, ((RecyclerView) main.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
        download();
        View first = row(main, 0);
        assertEquals("Trade fair", text(first, R.id.txtTitle));
        assertEquals(" Dec 15 2026", text(first, R.id.txtDate));
        assertNotNull(((ImageView) first.findViewById(R.id.imageView)).getDrawable());
        // The second item's image answers 404: it shows no_image, not the first item's image.
        assertEquals(R.drawable.no_image, drawable(row(main, 1), R.id.imageView));
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
        assertTrue(main.findViewById(R.id.swipeRefreshLayout).isEnabled());

        // Drawer row 6 is the exchange-rate category, shown as Titles[5]; the picked row turns
        // blue with its white icon while row 1 goes back to white.
        drawerRow(main, 6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Exchange Rate", main.getTitle().toString());
        assertEquals(Color.rgb(13, 154, 244), ((ColorDrawable) drawerRow(main, 6).getBackground()).getColor());
        assertEquals(R.drawable.ic_ex_rate_white, drawable(drawerRow(main, 6), R.id.rowicon));
        assertEquals(Color.WHITE, ((ColorDrawable) drawerRow(main, 1).getBackground()).getColor());
        // The new category's list is filled only after another download.
        download();
        assertEquals("USD 2100", text(row(main, 0), R.id.txtDescription));
    }

    @Test
    public void commerceRefreshDownloadsAgainAndRecreationKeepsThePickedCategory() throws Exception {
        MainActivity main = start(MainActivity.class, menu("1"));
        download();
        site.feed(COMMERCE + "international-trade-news-feed", item("Newer", "A newer story", null));
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads the
        // private field and calls onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        download();
        assertEquals("Newer", text(row(main, 0), R.id.txtTitle));

        // onClick writes position 2 to preferences; the recreated MainActivity takes its
        // savedInstanceState branch and reads it back as Titles[1].
        main.onClick(null, 2);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Local Trade News", controller.get().getTitle().toString());
    }

    @Test
    public void commerceReadMorePagesOverMocDb() throws Exception {
        MainActivity main = start(MainActivity.class, menu("1"));
        download();
        readMore(main, 1, ReadMoreActivity.class, "Export figures");
        // After the process is killed, the system rebuilds the pages without newInstance.
        Field context = ViewFragment.class.getDeclaredField("ctx");
        context.setAccessible(true);
        // With the static ctx cleared, the recreated pages can load only through their own
        // activity, as onCreateView does.
        context.set(null, null);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity readMore = (FragmentActivity) controller.get();
        assertEquals("Export figures", text(readMore.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView(), R.id.txtTitle));
        // The recreated activity keeps its intent, so the category extra still sets the title.
        assertEquals("International Trade News", ((ReadMoreActivity) readMore).getSupportActionBar().getTitle().toString());
        Toolbar toolbar = (Toolbar) readMore.findViewById(R.id.tool_bar);
        // The navigation button is the toolbar's ImageButton child; its click runs the listener
        // that calls finish().
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(readMore.isFinishing());
    }

    @Test
    public void menuItemClosesTheScreenAndOpensTheMenu() {
        Activity[] screens = {start(MainActivity.class, menu("1")), start(JournalMainActivity.class, null),
                start(TradeNetMainActivity.class, null)};
        for (Activity screen : screens) {
            // clickMenuItem reaches onOptionsItemSelected with the settings item, which finishes
            // the screen before starting MenuActivity.
            shadowOf(screen).clickMenuItem(R.id.action_settings);
            assertTrue(screen.isFinishing());
            assertEquals(MenuActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void journalListsAndReadsMoreOverJournalDb() {
        JournalMainActivity journal = start(JournalMainActivity.class, null);
        assertEquals("Cover Story", journal.getTitle().toString());
        assertEquals(6, ((RecyclerView) journal.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_cover_story_white, drawable(drawerRow(journal, 1), R.id.rowicon));
        download();
        assertEquals("Cover Story", text(row(journal, 0), R.id.txtCategory));
        readMore(journal, 0, JournalReadMoreActivity.class, "Cover");
    }

    @Test
    public void tradeNetListsAndReadsMoreOverTradeNetDb() {
        TradeNetMainActivity tradeNet = start(TradeNetMainActivity.class, null);
        assertEquals("Bean Market", tradeNet.getTitle().toString());
        assertEquals("Rice Market", text(drawerRow(tradeNet, 2), R.id.rowtext));
        // Row 1 is the stored selection, so it shows the white bean icon while row 2 keeps ic_rice
        // from Icons[1].
        assertEquals(R.drawable.ic_bean_white, drawable(drawerRow(tradeNet, 1), R.id.rowicon));
        assertEquals(R.drawable.ic_rice, drawable(drawerRow(tradeNet, 2), R.id.rowicon));
        download();
        // Row 1 of this list is the second stub item, so the pager opens on page 1.
        readMore(tradeNet, 1, TradeNetReadMoreActivity.class, "Beans down");
    }
}
