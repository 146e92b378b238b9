/*
 * ArrayAdapter that draws every row in one fixed text colour; OptionsDialog.setListAdapter uses it
 * to recolour the dialog's item list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class TextColorAdapter extends ArrayAdapter
{
  private int textColor;
  private OptionsDialog owner;

  TextColorAdapter(OptionsDialog owner, Context context, int layout, String[] items, int textColor)
  {
    super(context, layout, items);
    this.owner = owner;
    this.textColor = textColor;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // The cast relies on each row's root view being a TextView, as in the framework
    // simple_list_item layouts that OptionsDialog passes.
    TextView view = (TextView) super.getView(position, convertView, parent);
    view.setTextColor(this.textColor);
    return view;
  }
}
