/*
 * Each vendor constant supplies a SQL dialect, a script reader and a core vendor, and the shared
 * create and load methods use them to serve the Maven goals. Both methods connect by loading the
 * driver class and then calling the mojo's getConnection, so LoadMojo's catalog switch applies.
 * Create runs one create-if-not-exists statement, and load runs a file's statements in order.
 */
package br.com.solmerix.db9.maven.plugin;

import br.com.solmerix.db.core.Dialect;
import br.com.solmerix.db.mysql.Mysql;
import br.com.solmerix.sqlreader.SqlReader;
import br.com.solmerix.sqlreader.SqlReaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

public enum Vendor {

  MYSQL {
    // Built once for the constant and reused for every file. It sets ';' as the delimiter, the
    // delimiter keyword, two quote styles with their escapes, and line and block comment markers.
    private final SqlReaderConfiguration reader = SqlReader.configure()

            .delimiter(';')
            .delimiterKeyword("delimiter")

            .strings('\'').escaping("''", "\\'", "\\\\")
            .strings('"').escaping("\"\"", "\\\"", "\\\\")

            .comments("--")
            .comments("#")

            .comments("/*", "*/")

            .build();

    @Override
    Dialect dialect() {
      return Mysql.dialect();
    }

    @Override
    SqlReader sqlReader(File file) throws FileNotFoundException {
      return reader.read(new FileInputStream(file));
    }

    @Override
    br.com.solmerix.db.core.Vendor vendor() {
      return Mysql.vendor();
    }
  };

  final void create(CreateMojo mojo) throws ClassNotFoundException, SQLException {
    try (
        Connection connection = connect(mojo);
        Statement stmt = connection.createStatement()
    ) {
      String sql = dialect().sqlBuilder().toSchemaBuilder()
          .createDatabaseIfNotExists(mojo.db)
          .charset("utf8")
          .toString();

      stmt.execute(sql);
    }
  }

  final void load(LoadMojo mojo) throws ClassNotFoundException, SQLException, IOException {
    try (
        Connection connection = connect(mojo);
        Statement stmt = connection.createStatement();
        SqlReader reader = sqlReader(mojo.file)
    ) {
      // All statements are read before any runs, so an error while reading stops the load before
      // the first execute. An empty file executes nothing.
      List<String> statements = reader.stream().collect(Collectors.toList());

      for (String sql : statements) {
        // Statements run one at a time on the same statement object. If one fails, the loop stops
        // there with a SQLException.
        stmt.execute(sql);
      }
    }
  }

  abstract Dialect dialect();

  abstract SqlReader sqlReader(File file) throws FileNotFoundException;

  abstract br.com.solmerix.db.core.Vendor vendor();

  private Connection connect(AbstractDb9Mojo mojo) throws ClassNotFoundException, SQLException {
    br.com.solmerix.db.core.Vendor vendor = vendor();

    vendor.loadDriverClass();

    return mojo.getConnection(vendor);
  }

}
