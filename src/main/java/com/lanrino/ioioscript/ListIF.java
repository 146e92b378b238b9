/*
 * Builds a ListView from a comma separated string and reports taps to the script. The constructor
 * and setList each build a fresh ArrayAdapter from the split items; setList installs it later
 * through a posted AdapterSetter. With "fitheight", a HeightFixer is posted after it. onItemClick
 * fires the touch action with the tapped item as a quoted, escaped string.
 */
package com.lanrino.ioioscript;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import unnamed.AdapterSetter;
import unnamed.HeightFixer;
import unnamed.NxtUtils;

/**
 * A plain list of the items of a comma separated string; a touch on an item calls the
 * script's touch callback with the item's text. Option "fitheight" makes it as high as its items.
 */
public class ListIF extends ListView implements IBase, AdapterView.OnItemClickListener {
  private IOIOScript script;
  private String elementId;
  private String touchAction;
  private ArrayAdapter adapter;
  private boolean fitHeight;

  public ListIF(Context context, String items, String options) {
    super(context);
    script = (IOIOScript) context;
    // Lower-casing once lets both the "fitheight" test and the layout flags ignore case.
    options = options.toLowerCase();
    fitHeight = options.contains("fitheight");
    adapter = createAdapter(items);
    setAdapter(adapter);
    setOnItemClickListener(this);
    IOIOScript.applyCommonFlags(this, options);
    if (fitHeight)
      post(new HeightFixer(this));
  }

  public void SetId(String id) { elementId = id; }

  public final void setList(String items) {
    adapter = createAdapter(items);
    post(new AdapterSetter(this));
    if (fitHeight)
      post(new HeightFixer(this));
  }

  public final void setTouchAction(String action) {
    touchAction = action;
  }

  private ArrayAdapter createAdapter(String items) {
    // Spaces are kept and trailing empty items are dropped, so "a, b," gives "a" and " b".
    return new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, items.split(","));
  }

  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Nothing fires until setTouchAction supplies a callback name; the item text is escaped twice
    // for the two levels of quoting.
    if (touchAction != null)
      script.fireEvent(elementId, touchAction,
          "\\\"" + NxtUtils.escapeJavaScript(NxtUtils.escapeJavaScript((String) adapter.getItem(position))) + "\\\"");
  }

  public static ArrayAdapter adapterOf(ListIF list) {
    return list.adapter;
  }

  public static void setListViewHeightBasedOnChildren(ListIF list) {
    ListAdapter items = list.getAdapter();
    ViewGroup.LayoutParams params = list.getLayoutParams();
    // With no adapter or no layout params there is nothing to size, so the method returns.
    if (items == null || params == null)
      return;
    int height = 0;
    // Each row is built and measured with unspecified specs (measure(0, 0)) to get its natural
    // height.
    for (int n = 0; n < items.getCount(); n++) {
      View item = items.getView(n, null, list);
      item.measure(0, 0);
      height += item.getMeasuredHeight();
    }
    // Dividers sit only between rows: 3 rows of 48 px with 2 px dividers give 144 + 4 = 148 px.
    params.height = height + list.getDividerHeight() * Math.max(0, items.getCount() - 1);
    list.setLayoutParams(params);
  }
}
