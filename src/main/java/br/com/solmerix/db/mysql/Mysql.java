/*
 * Supplies MySQL's dialect and vendor. The dialect's SQL builder makes a new empty schema builder
 * on each toSchemaBuilder call, its clauses append to one buffer, and toString gives the SQL.
 */
package br.com.solmerix.db.mysql;

import br.com.solmerix.db.core.Dialect;
import br.com.solmerix.db.core.Vendor;

public final class Mysql {

  public static Dialect dialect() {
    // The outer lambda is the dialect's sqlBuilder and the constructor reference is the builder's
    // toSchemaBuilder.
    return () -> SchemaBuilder::new;
  }

  public static Vendor vendor() {
    return new Vendor("com.mysql.cj.jdbc.Driver", "jdbc:mysql://%s:%d");
  }

  private static class SchemaBuilder implements Dialect.SchemaBuilder {

    private final StringBuilder sql = new StringBuilder();

    @Override
    public SchemaBuilder createDatabaseIfNotExists(String name) {
      // Doubling each backtick keeps the name inside the quoted identifier, e.g. a`b gives `a``b`.
      sql.append("CREATE DATABASE IF NOT EXISTS `").append(name.replace("`", "``")).append('`');
      return this;
    }

    @Override
    public SchemaBuilder charset(String charset) {
      // Appends after whatever is already built, so call this after createDatabaseIfNotExists.
      sql.append(" CHARACTER SET ").append(charset);
      return this;
    }

    @Override
    public String toString() {
      return sql.toString();
    }

  }

}
