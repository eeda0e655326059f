/*
 * Holds a JDBC driver class name and a URL format whose first placeholder is the server and second
 * the port.
 */
package br.com.solmerix.db.core;

public class Vendor {

  private final String driverClass;

  private final String urlFormat;

  public Vendor(String driverClass, String urlFormat) {
    this.driverClass = driverClass;
    this.urlFormat = urlFormat;
  }

  public String url(String server, int port) {
    return String.format(urlFormat, server, port);
  }

  public void loadDriverClass() throws ClassNotFoundException {
    Class.forName(driverClass);
  }

}
