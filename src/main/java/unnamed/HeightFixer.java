/*
 * Runnable that, when run, passes the held list to ListIF.setListViewHeightBasedOnChildren to
 * resize it.
 */
package unnamed;

import com.lanrino.ioioscript.ListIF;

public final class HeightFixer
  implements Runnable
{
  private ListIF list;

  public HeightFixer(ListIF list)
  {
    this.list = list;
  }

  @Override
  public final void run()
  {
    ListIF.setListViewHeightBasedOnChildren(this.list);
  }
}
