/*
 * A Maven goal that runs every statement read from file against the configured database through
 * the vendor, unless skip is set. It reuses the shared connection settings but overrides
 * getConnection to switch to db.
 */
package br.com.solmerix.db9.maven.plugin;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;

@Mojo(
    name = "load",
    defaultPhase = LifecyclePhase.GENERATE_TEST_RESOURCES
)
public class LoadMojo extends AbstractDb9Mojo {

  /**
   * The SQL script to run. The vendor opens it as a FileInputStream, so a missing file ends up in
   * the IOException branch.
   */
  @Parameter(required = true)
  File file;

  @Override
  public void execute() throws MojoExecutionException, MojoFailureException {
    if (!skip) {
      try {
        vendor.load(this);
      } catch (ClassNotFoundException e) {
        throw new MojoExecutionException(
            "Could not load JDBC driver. Are you sure you defined the correct plugin dependency?", e
        );
      } catch (SQLException e) {
        throw new MojoExecutionException("Could not load file", e);
      } catch (IOException e) {
        throw new MojoExecutionException("Could not load file", e);
      }
    }
  }

  @Override
  Connection getConnection(br.com.solmerix.db.core.Vendor vendor) throws SQLException {
    Connection connection = super.getConnection(vendor);
    // The base url is built without db, so the catalog is set after connecting to make unqualified
    // names in the script resolve inside db.
    connection.setCatalog(db);
    return connection;
  }

}
