/*
 * Checks the parts underneath the portal's screens directly, without an activity: XMLParser on
 * hand-built RSS, DatabaseUtil's per-category cache, and the text CustomDisplayAdapter puts into a
 * list row. Each test builds its input inline, reusing FeedSite.item for RSS and
 * PortalJobsTest.text to read row views.
 */
package com.im.myanmarindustryportal;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import stubs.FeedSite;

import static com.im.myanmarindustryportal.PortalJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules that the portal's jobs rest on: feed parsing, the cache and the list row's text.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    static ArrayList<Feed> parse(String xml) {
        // The string is turned into UTF-8 bytes, the form in which a downloaded body reaches the
        // parser.
        return new XMLParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parserReadsEachItemsFields() {
        ArrayList<Feed> feeds = parse("<rss><channel><title>Channel</title>"
                + FeedSite.item("One", "<b>first</b>", "http://industry.gov.mm/one.png")
                + "<item><title>Two</title><enclosure type=\"image/png\"/></item></channel></rss>");
        assertEquals(2, feeds.size());
        assertEquals("One", feeds.get(0).getTitle());
        // CDATA keeps the markup as text, so the parser is expected to return the tags unrendered.
        assertEquals("<b>first</b>", feeds.get(0).getDescription());
        assertEquals(FeedSite.DATE, feeds.get(0).getPubDate());
        assertEquals("http://industry.gov.mm/one.png", feeds.get(0).getEnclosure());
        assertEquals("", feeds.get(1).getEnclosure());
        assertNull(feeds.get(1).getPubDate());
    }

    @Test
    public void brokenFeedKeepsTheItemsClosedBeforeTheFault() {
        // The closed item survives, while the unclosed Two is dropped. Input that is not XML gives
        // an empty list instead of an exception.
        assertEquals(Arrays.asList("One"), titles(parse("<rss><channel>" + FeedSite.item("One", "a", null)
                + "<item><title>Two</title><description>cut off")));
        assertEquals(0, parse("not xml at all <").size());
    }

    static ArrayList<String> titles(ArrayList<Feed> feeds) {
        ArrayList<String> titles = new ArrayList<>();
        for (Feed feed : feeds) {
            titles.add(feed.getTitle());
        }
        return titles;
    }

    @Test
    public void cacheReplacesOneCategoryAndListsItsIdsInOrder() {
        DatabaseUtil db = new DatabaseUtil(context).open();
        db.Insert("1", "News", "Old news", "", "", null, "");
        db.Insert("2", "Announcement", "Notice", "", "", null, "");
        // The return value is expected to be the number of rows removed: here only the one News
        // row goes, and the Announcement row stays.
        assertEquals(1, db.DeleteByCategory("News"));
        db.Insert("30", "News", "B", "", "", null, "");
        db.Insert("4", "News", "A", "", "", null, "");
        // Expected order is 30 then 4, the insertion order. Sorting the ids as numbers, or the
        // rows by title (A before B), would put 4 first.
        assertArrayEquals(new String[]{"30", "4"}, db.SelectnewsidList("News"));
        assertArrayEquals(new String[]{"2"}, db.SelectnewsidList("Announcement"));
        // A category with no rows gives an empty array, not null.
        assertArrayEquals(new String[0], db.SelectnewsidList("Industry News"));
        // Column 2 holds the title, the third argument passed to Insert.
        assertEquals("A", db.SelectDataByID("4").getString(2));
        db.close();
    }

    @Test
    public void rowCutsDescriptionsPast200AndShowsTheDate() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        char[] longText = new char[250];
        Arrays.fill(longText, 'x');
        String exactly200 = new String(longText, 0, 200);
        DatabaseUtil db = new DatabaseUtil(context).open();
        // The first row's date is in RFC 822 form and is expected to show as month, day and year
        // after a space. The second row uses another form and is expected to show no date.
        db.Insert("1", "News", "Long", new String(longText), "", null, "Mon, 02 Mar 2026 23:30:00 GMT");
        db.Insert("2", "News", "Short", exactly200, "", null, "2 March 2026");
        CustomDisplayAdapter adapter = new CustomDisplayAdapter(context, R.layout.display_row_item,
                db.SelectAllData("News"), new String[0], new int[0]);
        db.close();
        ListView parent = new ListView(context);
        View first = adapter.getView(0, null, parent);
        // 250 characters are cut to the first 200 followed by "...", while exactly 200 stay whole,
        // so the cut applies only above 200.
        assertEquals(exactly200 + "...", text(first, R.id.txtDescription));
        assertEquals(" Mar 02 2026", text(first, R.id.txtDate));
        View second = adapter.getView(1, null, parent);
        assertEquals(exactly200, text(second, R.id.txtDescription));
        assertEquals("", text(second, R.id.txtDate));
    }
}
