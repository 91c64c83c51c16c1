package app.text2;

public final class StringUtils2 {
  /**
   * Null parts append the text "null", as StringBuilder does.
   */
  public static void appendAll(StringBuilder builder, String part1, String part2, String part3, String part4) {
    builder.append(part1);
    builder.append(part2);
    builder.append(part3);
    builder.append(part4);
  }

  /** A builder holding the text and the separator after it, ready for the next part. */
  public static StringBuilder appendSeparator(String text, String separator) {
    return new StringBuilder(text).append(separator);
  }
}
