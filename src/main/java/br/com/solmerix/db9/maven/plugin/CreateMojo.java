/*
 * A Maven goal that asks the configured vendor to create the database named by db, unless skip is
 * set, and turns driver or SQL failures into MojoExecutionException so the build stops with a
 * message.
 */
package br.com.solmerix.db9.maven.plugin;

import java.sql.SQLException;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;

@Mojo(
    name = "create",
    defaultPhase = LifecyclePhase.GENERATE_TEST_RESOURCES
)
public class CreateMojo extends AbstractDb9Mojo {

  @Override
  public void execute() throws MojoExecutionException, MojoFailureException {
    if (!skip) {
      try {
        vendor.create(this);
      } catch (ClassNotFoundException e) {
        // Raised when the vendor's JDBC driver class cannot be loaded, which happens when the
        // driver is not a dependency of the plugin.
        throw new MojoExecutionException(
            "Could not load JDBC driver. Are you sure you defined the correct plugin dependency?", e
        );
      } catch (SQLException e) {
        throw new MojoExecutionException("Could not create database", e);
      }
    }
  }

}
