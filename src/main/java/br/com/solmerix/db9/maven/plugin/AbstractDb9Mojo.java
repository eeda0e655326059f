/*
 * Holds the connection settings shared by the database goals and opens a JDBC connection from
 * them, using a url the given core vendor builds from server and port only, plus user and
 * password.
 */
package br.com.solmerix.db9.maven.plugin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugins.annotations.Parameter;

abstract class AbstractDb9Mojo extends AbstractMojo {

  @Parameter(required = true)
  Vendor vendor;

  @Parameter(required = true)
  String server;

  @Parameter(required = true)
  int port;

  @Parameter(required = true)
  String db;

  @Parameter(required = true)
  String user;

  /**
   * Defaults to an empty password when none is configured.
   */
  @Parameter
  String password = "";

  @Parameter
  boolean skip;

  Connection getConnection(br.com.solmerix.db.core.Vendor vendor) throws SQLException {
    String url = vendor.url(server, port);

    return DriverManager.getConnection(url, user, password);
  }

}
