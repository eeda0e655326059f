/*
 * Collects by chained calls the settings SqlReader reads from its package-private fields: the
 * first delimiter, the keyword that changes it, quotes with their escapes, and comment start and
 * end markers. read hands this same object to a new SqlReader.
 */
package br.com.solmerix.sqlreader;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Built by SqlReader.configure(); escaping gives the escapes of the quote given last to strings.
 */
public class SqlReaderConfiguration {

  String delimiter;

  String delimiterKeyword;

  /**
   * Only a quote passed to escaping lands here; one given to strings alone is read as plain text.
   */
  final Map<Character, List<String>> strings = new HashMap<>();

  /**
   * Insertion order decides which start is tried first when one comment start is a prefix of
   * another.
   */
  final Map<String, String> comments = new LinkedHashMap<>();

  private char quote;

  public SqlReaderConfiguration delimiter(char delimiter) {
    this.delimiter = String.valueOf(delimiter);
    return this;
  }

  public SqlReaderConfiguration delimiterKeyword(String keyword) {
    delimiterKeyword = keyword;
    return this;
  }

  public SqlReaderConfiguration strings(char quote) {
    this.quote = quote;
    return this;
  }

  public SqlReaderConfiguration escaping(String... escapes) {
    // A later call for the same quote replaces its list; calling with no escapes still makes the
    // quote a string.
    strings.put(quote, Arrays.asList(escapes));
    return this;
  }

  public SqlReaderConfiguration comments(String start) {
    return comments(start, "\n");
  }

  public SqlReaderConfiguration comments(String start, String end) {
    comments.put(start, end);
    return this;
  }

  /**
   * Returns this same object.
   */
  public SqlReaderConfiguration build() {
    return this;
  }

  public SqlReader read(InputStream in) {
    return new SqlReader(this, in);
  }

}
