/*
 * Shows the commerce menu screen. onCreate inflates the menu layout, installs the toolbar as the
 * action bar with a logo and title, then calls MenuClick to attach a listener to each of the ten
 * menu rows. Every tap starts MainActivity with a "menuid" extra naming the chosen row.
 * MainActivity therefore serves all ten entries and tells them apart by that extra.
 */
package com.im.moc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

public class CommerceMenuActivity extends ActionBarActivity {

	/**
	 * Toolbar from the layout; once onCreate passes it to setSupportActionBar, it acts as the
	 * action bar.
	 */
	private Toolbar toolbar;
	/**
	 * The ten tappable menu rows, set in MenuClick. They are declared out of numeric order, but
	 * each field binds only to the view id with its own number.
	 */
	private LinearLayout LinearLayout1;
	private LinearLayout LinearLayout10;
	private LinearLayout LinearLayout2;
	private LinearLayout LinearLayout3;
	private LinearLayout LinearLayout4;
	private LinearLayout LinearLayout5;
	private LinearLayout LinearLayout6;
	private LinearLayout LinearLayout7;
	private LinearLayout LinearLayout8;
	private LinearLayout LinearLayout9;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById here or in MenuClick; otherwise the
		// lookups return null and the later calls on them throw.
		setContentView(R.layout.activity_commerce_menu);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		// getSupportActionBar returns this toolbar only because setSupportActionBar ran first, so
		// the icon and title calls must stay below it.
		ActionBar ab = getSupportActionBar();
		ab.setIcon(R.drawable.ic_logo);
		ab.setTitle("Ministry of Commerce");
		MenuClick();
	}

	// Each menu entry opens MainActivity with its own menu id.
	private void MenuClick() {
		// Each lookup is cast to LinearLayout, so each id must name a LinearLayout in
		// activity_commerce_menu or the cast throws.
		LinearLayout1 = (LinearLayout) findViewById(R.id.LinearLayout1);
		LinearLayout2 = (LinearLayout) findViewById(R.id.LinearLayout2);
		LinearLayout3 = (LinearLayout) findViewById(R.id.LinearLayout3);
		LinearLayout4 = (LinearLayout) findViewById(R.id.LinearLayout4);
		LinearLayout5 = (LinearLayout) findViewById(R.id.LinearLayout5);
		LinearLayout6 = (LinearLayout) findViewById(R.id.LinearLayout6);
		LinearLayout7 = (LinearLayout) findViewById(R.id.LinearLayout7);
		LinearLayout8 = (LinearLayout) findViewById(R.id.LinearLayout8);
		LinearLayout9 = (LinearLayout) findViewById(R.id.LinearLayout9);
		LinearLayout10 = (LinearLayout) findViewById(R.id.LinearLayout10);

		LinearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				// The id is put as a String, "1" through "10", so the receiver must read it with
				// getStringExtra; getIntExtra would find no int and return its default.
				intent.putExtra("menuid", "1");
				startActivity(intent);
			}
		});

		LinearLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "2");
				startActivity(intent);
			}
		});

		LinearLayout3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "3");
				startActivity(intent);
			}
		});

		LinearLayout4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "4");
				startActivity(intent);
			}
		});

		LinearLayout5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "5");
				startActivity(intent);
			}
		});

		LinearLayout6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "6");
				startActivity(intent);
			}
		});

		LinearLayout7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "7");
				startActivity(intent);
			}
		});

		LinearLayout8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "8");
				startActivity(intent);
			}
		});

		LinearLayout9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "9");
				startActivity(intent);
			}
		});

		// There is no loop over the rows, so a new entry needs its own field, layout id, lookup
		// and listener with the next id.
		LinearLayout10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommerceMenuActivity.this,
						MainActivity.class);
				intent.putExtra("menuid", "10");
				startActivity(intent);
			}
		});
	}
}
