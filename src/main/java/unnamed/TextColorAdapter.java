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

  TextColorAdapter(OptionsDialog paramOptionsDialog, Context paramContext, int paramInt, String[] paramArrayOfString, int paramInt1)
  {
    super(paramContext, paramInt, paramArrayOfString);
    this.owner = paramOptionsDialog;
    this.textColor = paramInt1;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = super.getView(paramInt, paramView, paramViewGroup);
    TextView localTextView = (TextView)localView;
    localTextView.setTextColor(this.textColor);
    return localTextView;
  }
}
