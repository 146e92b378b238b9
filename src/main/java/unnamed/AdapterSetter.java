/*
 * Runnable that, when run, gives the held list the adapter ListIF.adapterOf builds from that same
 * list.
 */
package unnamed;

import com.lanrino.ioioscript.ListIF;

public final class AdapterSetter
  implements Runnable
{
  private ListIF list;

  public AdapterSetter(ListIF list)
  {
    this.list = list;
  }

  @Override
  public final void run()
  {
    this.list.setAdapter(ListIF.adapterOf(this.list));
  }
}
