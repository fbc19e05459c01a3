/*
 * Answers questions about the parser's current event without advancing it: whether it is a start
 * or end tag, optionally with a given name, and what value an attribute of the current tag has.
 * The IgnoringPrefix variants drop a leading namespace prefix from the parsed name before
 * comparing, while the plain ones compare names exactly.
 */
package unnamed;

import androidx.annotation.Nullable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlAttributeUtils {

  private XmlAttributeUtils() {}

  @Nullable
  public static String getAttributeValue(XmlPullParser xmlPullParser, String attributeName) {
    int attrCount = xmlPullParser.getAttributeCount();
    for (int i = 0; i < attrCount; i++) {
      String attribute = xmlPullParser.getAttributeName(i);
      // The first attribute with a matching name wins, and the lookup returns null when none
      // matches.
      if (attribute.equals(attributeName)) {
        return xmlPullParser.getAttributeValue(i);
      }
    }
    return null;
  }

  public static boolean isStartTag(XmlPullParser xmlPullParser, String tagName)
      throws XmlPullParserException {
    // The && short-circuits, so getName is only read once the event is known to be a start tag.
    return isStartTag(xmlPullParser) && xmlPullParser.getName().equals(tagName);
  }

  public static boolean isEndTag(XmlPullParser xmlPullParser, String tagName)
      throws XmlPullParserException {
    return isEndTag(xmlPullParser) && xmlPullParser.getName().equals(tagName);
  }

  private static String stripPrefix(String name) {
    // Only the text after the first colon is kept: "ns:id" becomes "id", "a:b:c" becomes "b:c",
    // and a name with no colon comes back unchanged.
    int prefixIndex = name.indexOf(':');
    if (prefixIndex != -1) {
      name = name.substring(prefixIndex + 1);
    }
    return name;
  }

  /**
   * Returns whether the current event is an end tag.
   *
   * @throws XmlPullParserException If an error occurs parsing the stream.
   */
  public static boolean isEndTag(XmlPullParser xmlPullParser) throws XmlPullParserException {
    return xmlPullParser.getEventType() == XmlPullParser.END_TAG;
  }

  /** Like {@link #isStartTag(XmlPullParser, String)} but ignoring any namespace prefix. */
  public static boolean isStartTagIgnoringPrefix(XmlPullParser xmlPullParser, String tagName)
      throws XmlPullParserException {
    return isStartTag(xmlPullParser) && stripPrefix(xmlPullParser.getName()).equals(tagName);
  }

  @Nullable
  public static String getAttributeValueIgnoringPrefix(
      XmlPullParser xmlPullParser, String attributeName) {
    int attrCount = xmlPullParser.getAttributeCount();
    for (int i = 0; i < attrCount; i++) {
      String attribute = stripPrefix(xmlPullParser.getAttributeName(i));
      if (attribute.equals(attributeName)) {
        return xmlPullParser.getAttributeValue(i);
      }
    }
    return null;
  }

  public static boolean isStartTag(XmlPullParser xmlPullParser) throws XmlPullParserException {
    return xmlPullParser.getEventType() == XmlPullParser.START_TAG;
  }
}
