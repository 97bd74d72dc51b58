package app.util.encoding;

import java.nio.charset.Charset;

/**
 * Every Java platform must support UTF-8, so this lookup cannot fail at class load.
 */
@SuppressWarnings("WeakerAccess")
public class Charsets {
  /** UTF-8: eight-bit UCS Transformation Format. */
  public static final Charset UTF_8 = Charset.forName("UTF-8");

}
