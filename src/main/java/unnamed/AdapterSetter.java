package unnamed;

import com.lanrino.ioioscript.ListIF;

public final class AdapterSetter
  implements Runnable
{
  private ListIF list;

  public AdapterSetter(ListIF paramListIF)
  {
    this.list = paramListIF;
  }

  @Override
  public final void run()
  {
    this.list.setAdapter(ListIF.adapterOf(this.list));
  }
}
