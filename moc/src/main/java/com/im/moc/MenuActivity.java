/*
 * Shows the menu layout and wires three of its views to start CommerceMenuActivity,
 * JournalMainActivity and TradeNetMainActivity; a tap starts the screen without finishing this
 * one, so Back returns here.
 */
package com.im.moc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The app's root menu: commerce news, the journal and TradeNet.
 */
public class MenuActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
		getSupportActionBar().setIcon(R.drawable.ic_logo);
		open(R.id.menu_commerce, CommerceMenuActivity.class);
		open(R.id.menu_journal, JournalMainActivity.class);
		open(R.id.menu_tradenet, TradeNetMainActivity.class);
	}

	/**
	 * The listener keeps the screen class it was built with; if the id is not in activity_menu,
	 * findViewById returns null and the call throws.
	 */
	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MenuActivity.this, screen));
			}
		});
	}
}
