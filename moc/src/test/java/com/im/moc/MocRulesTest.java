package com.im.moc;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The rules that the commerce, journal and TradeNet lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MocRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void priceEntriesShowTheirWholeTextAndNoReadMore() {
        char[] longText = new char[250];
        Arrays.fill(longText, 'x');
        String text = new String(longText);
        DatabaseUtil db = new DatabaseUtil(context).open();
        db.Insert("1", "Iron And Steel", "Iron & Steel", text, "", null, "");
        db.Insert("2", "Iron And Steel", "Steel imports", text, "", null, "");
        CustomDisplayAdapter adapter = new CustomDisplayAdapter(context, R.layout.display_row_item,
                db.SelectAllData("Iron And Steel"), new String[0], new int[0]);
        db.close();
        ListView parent = new ListView(context);
        View price = adapter.getView(0, null, parent);
        assertEquals(text, ((TextView) price.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals(View.INVISIBLE, price.findViewById(R.id.txtReadMore).getVisibility());
        View news = adapter.getView(1, null, parent);
        assertEquals(text.substring(0, 200) + "...", ((TextView) news.findViewById(R.id.txtDescription)).getText().toString());
        assertEquals(View.VISIBLE, news.findViewById(R.id.txtReadMore).getVisibility());
    }

    @Test
    public void theThreeDatabasesAreKeptApart() {
        DatabaseUtil commerce = new DatabaseUtil(context).open();
        commerce.Insert("1", "Shared", "Commerce", "", "", null, "");
        DatabaseUtilJournal journal = new DatabaseUtilJournal(context).open();
        journal.Insert("2", "Shared", "Journal", "", "", null, "");
        DatabaseUtilTradeNet tradeNet = new DatabaseUtilTradeNet(context).open();
        tradeNet.Insert("3", "Shared", "TradeNet", "", "", null, "");
        assertEquals(1, journal.DeleteByCategory("Shared"));
        assertArrayEquals(new String[]{"1"}, commerce.SelectnewsidList("Shared"));
        assertArrayEquals(new String[0], journal.SelectnewsidList("Shared"));
        assertArrayEquals(new String[]{"3"}, tradeNet.SelectnewsidList("Shared"));
        commerce.close();
        journal.close();
        tradeNet.close();
    }
}
