/*
 * Lets the user pick one of the comma separated items in the "string_list" extra, shown under the
 * "string_title" text, then finishes and returns the picked text as the "result" extra.
 */
package com.lanrino.ioioscript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows a title and a list of items ("string_title", "string_list") and returns the chosen item ("result").
 */
public class ListViewAct extends Activity
  implements AdapterView.OnItemClickListener
{
	private String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("string_title");
		// The list extra must be present; the rows keep the split order, so a row position indexes
		// items directly.
		items = getIntent().getStringExtra("string_list").split(",");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setText(title);
		layout.addView(titleView);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
		layout.addView(listView);
		setContentView(layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Leaving with back never reaches this line, so the caller then gets RESULT_CANCELED and
		// no data.
		setResult(RESULT_OK, new Intent().putExtra("result", items[position]));
		finish();
	}
}
