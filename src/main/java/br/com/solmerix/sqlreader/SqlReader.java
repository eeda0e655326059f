/*
 * Splits a SQL script from an input stream into statements using the settings in a
 * SqlReaderConfiguration. stream reads all text as UTF-8, then walks it once from the start: a
 * keyword at line start changes the delimiter, the delimiter ends a statement, a comment becomes a
 * space, and a quoted string is copied whole so delimiters inside it stay. close closes the
 * stream.
 */
package br.com.solmerix.sqlreader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class SqlReader implements AutoCloseable {

  private final SqlReaderConfiguration configuration;

  private final InputStream in;

  SqlReader(SqlReaderConfiguration configuration, InputStream in) {
    this.configuration = configuration;
    this.in = in;
  }

  public static SqlReaderConfiguration configure() {
    return new SqlReaderConfiguration();
  }

  /**
   * Reads the whole script, then gives its statements in order, without delimiters or comments.
   */
  public Stream<String> stream() throws IOException {
    StringBuilder read = new StringBuilder();
    Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
    char[] buffer = new char[8192];
    // Reader.read gives -1 at end of input, which ends the loop.
    for (int n; (n = reader.read(buffer)) > 0; ) {
      read.append(buffer, 0, n);
    }
    String text = read.toString();
    String keyword = configuration.delimiterKeyword;
    String delimiter = configuration.delimiter;
    List<String> statements = new ArrayList<>();
    StringBuilder statement = new StringBuilder();
    int i = 0;
    while (i < text.length()) {
      int end;
      // The keyword counts only at the start of text or of a line, in any letter case; the rest of
      // that line, trimmed, is the new delimiter, e.g. "DELIMITER $$" gives $$, and the line is
      // not added to any statement.
      if ((i == 0 || text.charAt(i - 1) == '\n')
          && text.regionMatches(true, i, keyword, 0, keyword.length())) {
        end = skip(text, i, keyword, "\n");
        delimiter = text.substring(i + keyword.length(), end).trim();
        if (delimiter.isEmpty()) {
          throw new IOException("No delimiter at " + i);
        }
      } else if (text.startsWith(delimiter, i)) {
        end = i + delimiter.length();
        add(statements, statement);
      } else if ((end = skipComment(text, i)) > i) {
        statement.append(' ');
      } else {
        // Outside a configured quote this copies one character.
        end = skipString(text, i);
        statement.append(text, i, end);
      }
      i = end;
    }
    // Text after the last delimiter still becomes a statement.
    add(statements, statement);
    return statements.stream();
  }

  @Override
  public void close() throws IOException {
    in.close();
  }

  private int skipComment(String text, int i) {
    for (Map.Entry<String, String> comment : configuration.comments.entrySet()) {
      if (text.startsWith(comment.getKey(), i)) {
        return skip(text, i, comment.getKey(), comment.getValue());
      }
    }
    return i;
  }

  private static int skip(String text, int i, String start, String end) {
    int found = text.indexOf(end, i + start.length());
    // With no end marker the skip runs to the end of text; a found marker is consumed too, so a
    // line comment takes its newline.
    return found < 0 ? text.length() : found + end.length();
  }

  /**
   * Gives the end of the string that opens at i, or i + 1 where no string opens.
   */
  private int skipString(String text, int i) {
    char quote = text.charAt(i);
    List<String> escapes = configuration.strings.get(quote);
    if (escapes == null) {
      return i + 1;
    }
    next:
    for (int j = i + 1; j < text.length(); j++) {
      for (String escape : escapes) {
        if (text.startsWith(escape, j)) {
          // With the loop's j++ this passes the whole escape, so an escaped quote is not read as
          // the closing one.
          j += escape.length() - 1;
          continue next;
        }
      }
      if (text.charAt(j) == quote) {
        return j + 1;
      }
    }
    // An unclosed string runs to the end of text.
    return text.length();
  }

  private static void add(List<String> statements, StringBuilder statement) {
    // Blank statements, e.g. from two delimiters in a row, are dropped; the builder is cleared
    // either way.
    String sql = statement.toString().trim();
    if (!sql.isEmpty()) {
      statements.add(sql);
    }
    statement.setLength(0);
  }

}
