/*
 * Html.fromHtml passes each tag it does not know to this handler. An opening code tag records the
 * current output length. The closing tag then puts a monospace span over the text in between.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.TypefaceSpan;

import org.xml.sax.XMLReader;

/**
 * Html tags that Html.fromHtml leaves out: <code> is shown monospace.
 */
public class HtmlTagHandler implements Html.TagHandler {
  private int codeStart;

  public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    if (!tag.equalsIgnoreCase("code"))
      return;
    if (opening)
      codeStart = output.length();
    else
      output.setSpan(new TypefaceSpan("monospace"), codeStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }
}
