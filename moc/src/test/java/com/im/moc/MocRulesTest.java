/*
 * Checks the news lists and their stores through the commerce, journal and TradeNet adapters and
 * databases. The first test inserts two "Prices" rows per store, binds position 0 into a new view,
 * then rebinds that same view with position 1, so leftover state from the first bind would show
 * up. The second test puts one row per store under one category and checks that a delete in one
 * store leaves the others untouched.
 */
package com.im.moc;

import android.content.Context;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import static com.im.moc.MocJobsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The rules that the commerce, journal and TradeNet lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MocRulesTest {
    /**
     * Robolectric's application context, through which both tests open all three databases.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachListShowsPriceEntriesWholeAndRecycledRowsTheirOwnReadMoreAndDate() {
        // UTC keeps the parsed 08:00 GMT time on Dec 15; in a zone more than eight hours behind,
        // the date would become Dec 14 and the expected " Dec 15 2026" would fail.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale locale = Locale.getDefault();
        // Feed dates have English names, whatever the device's language.
        Locale.setDefault(Locale.FRENCH);
        try {
            // 250 characters is past the 200-character cut, so a cut row shows 203 characters (200
            // plus "...") and a whole row shows all 250.
            char[] longText = new char[250];
            Arrays.fill(longText, 'x');
            String text = new String(longText);
            String date = "Mon, 15 Dec 2026 08:00:00 GMT";
            DatabaseUtil commerce = new DatabaseUtil(context).open();
            commerce.Insert("1", "Prices", "Iron & Steel", text, "", null, date);
            // "15/12/2026" does not fit the feed's date pattern, so this row is expected to show
            // an empty date.
            commerce.Insert("2", "Prices", "Steel imports", text, "", null, "15/12/2026");
            DatabaseUtilJournal journal = new DatabaseUtilJournal(context).open();
            journal.Insert("1", "Prices", "Gold Price", text, "", null, date);
            journal.Insert("2", "Prices", "Gold imports", text, "", null, "15/12/2026");
            DatabaseUtilTradeNet tradeNet = new DatabaseUtilTradeNet(context).open();
            tradeNet.Insert("1", "Prices", "Rubber Price", text, "", null, date);
            tradeNet.Insert("2", "Prices", "Rubber imports", text, "", null, "15/12/2026");
            SimpleCursorAdapter[] adapters = {
                    new CustomDisplayAdapter(context, R.layout.display_row_item, commerce.SelectAllData("Prices"), new String[0], new int[0]),
                    new CustomJournalDisplayAdapter(context, R.layout.journal_display_row_item, journal.SelectAllData("Prices"), new String[0], new int[0]),
                    new CustomTradeNetDisplayAdapter(context, R.layout.tradenet_display_row_item, tradeNet.SelectAllData("Prices"), new String[0], new int[0])};
            ListView parent = new ListView(context);
            for (SimpleCursorAdapter adapter : adapters) {
                // With no view to reuse, the adapter inflates a fresh row for position 0.
                View row = adapter.getView(0, null, parent);
                assertEquals(text, text(row, R.id.txtDescription));
                assertEquals(View.INVISIBLE, row.findViewById(R.id.txtReadMore).getVisibility());
                assertEquals(" Dec 15 2026", text(row, R.id.txtDate));
                // The same view, recycled for a news row whose date is not in the feed's form.
                row = adapter.getView(1, row, parent);
                assertEquals(text.substring(0, 200) + "...", text(row, R.id.txtDescription));
                assertEquals(View.VISIBLE, row.findViewById(R.id.txtReadMore).getVisibility());
                assertEquals("", text(row, R.id.txtDate));
            }
        } finally {
            // The locale is restored even when an assertion throws; the UTC default zone stays as
            // set.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theThreeDatabasesAreKeptApart() {
        DatabaseUtil commerce = new DatabaseUtil(context).open();
        commerce.Insert("1", "Shared", "Commerce", "", "", null, "");
        DatabaseUtilJournal journal = new DatabaseUtilJournal(context).open();
        journal.Insert("2", "Shared", "Journal", "", "", null, "");
        DatabaseUtilTradeNet tradeNet = new DatabaseUtilTradeNet(context).open();
        tradeNet.Insert("3", "Shared", "TradeNet", "", "", null, "");
        // Only the journal's single row is removed, so the count is 1, while the other two stores
        // still hold their rows under the same category.
        assertEquals(1, journal.DeleteByCategory("Shared"));
        assertArrayEquals(new String[]{"1"}, commerce.SelectnewsidList("Shared"));
        assertArrayEquals(new String[0], journal.SelectnewsidList("Shared"));
        assertArrayEquals(new String[]{"3"}, tradeNet.SelectnewsidList("Shared"));
        commerce.close();
        journal.close();
        tradeNet.close();
    }
}
