/*
 * Tests run create and load mojos against a MySQL server on localhost port 3306 as user db9. mojo
 * sets the shared connection fields, query runs SQL with string parameters over a connection from
 * a create mojo with no db, and databases lists a schema only if it exists. Each test that creates
 * a database drops it first, so reruns start clean.
 */
package br.com.solmerix.db9.maven.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import br.com.solmerix.db.mysql.Mysql;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.maven.plugin.MojoExecutionException;
import org.junit.Test;

public class Db9MojoTest {

  static <T extends AbstractDb9Mojo> T mojo(T mojo, String db) {
    mojo.vendor = Vendor.MYSQL;
    mojo.server = "localhost";
    mojo.port = 3306;
    mojo.db = db;
    mojo.user = "db9";
    mojo.password = "db9";
    return mojo;
  }

  /**
   * Gives the first column of each row, or an empty list when the statement has no result set.
   */
  static List<String> query(String sql, String... values) throws Exception {
    List<String> rows = new ArrayList<>();
    try (
        Connection connection = mojo(new CreateMojo(), null).getConnection(Mysql.vendor());
        PreparedStatement stmt = connection.prepareStatement(sql)
    ) {
      for (int i = 0; i < values.length; i++) {
        // JDBC parameter indexes start at 1.
        stmt.setString(i + 1, values[i]);
      }
      if (stmt.execute()) {
        ResultSet result = stmt.getResultSet();
        while (result.next()) {
          rows.add(result.getString(1));
        }
      }
    }
    return rows;
  }

  static List<String> databases(String name) throws Exception {
    return query("SELECT SCHEMA_NAME FROM information_schema.SCHEMATA WHERE SCHEMA_NAME = ?", name);
  }

  @Test
  public void createsDatabaseOnceUnlessSkipped() throws Exception {
    query("DROP DATABASE IF EXISTS `db9-create`");
    CreateMojo skipped = mojo(new CreateMojo(), "db9-create");
    // With skip set, execute must leave the database absent.
    skipped.skip = true;
    skipped.execute();
    assertEquals(Arrays.asList(), databases("db9-create"));

    mojo(new CreateMojo(), "db9-create").execute();
    // A second create must succeed and still leave exactly one database.
    mojo(new CreateMojo(), "db9-create").execute();
    assertEquals(Arrays.asList("db9-create"), databases("db9-create"));
  }

  @Test
  public void createWithWrongPasswordFails() {
    CreateMojo mojo = mojo(new CreateMojo(), "db9-create");
    mojo.password = "wrong";
    MojoExecutionException e = assertThrows(MojoExecutionException.class, mojo::execute);
    assertEquals("Could not create database", e.getMessage());
  }

  @Test
  public void loadsScript() throws Exception {
    query("DROP DATABASE IF EXISTS db9_load");
    mojo(new CreateMojo(), "db9_load").execute();
    LoadMojo mojo = mojo(new LoadMojo(), "db9_load");
    mojo.file = new File("src/test/resources/load.sql");
    mojo.execute();
    // The expected rows hold semicolons, quotes and a backslash inside strings, which loading must
    // keep in place.
    assertEquals(
        Arrays.asList("it's;", "a;b", "it's", "C:\\", "say \"hi\"", "say \"hi\";", "p;q", "last"),
        query("SELECT s FROM db9_load.t ORDER BY id")
    );
  }

  @Test
  public void loadWithBadStatementFails() {
    // The mysql database already exists on a MySQL server, so no create step is needed and only
    // the bad script can fail.
    LoadMojo mojo = mojo(new LoadMojo(), "mysql");
    mojo.file = new File("src/test/resources/bad.sql");
    MojoExecutionException e = assertThrows(MojoExecutionException.class, mojo::execute);
    assertEquals("Could not load file", e.getMessage());
  }

}
