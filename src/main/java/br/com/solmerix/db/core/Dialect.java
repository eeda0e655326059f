/*
 * Declares SQL building in steps: a dialect gives an SQL builder, which gives chainable schema
 * clauses.
 */
package br.com.solmerix.db.core;

public interface Dialect {

  SqlBuilder sqlBuilder();

  interface SqlBuilder {

    SchemaBuilder toSchemaBuilder();

  }

  interface SchemaBuilder {

    SchemaBuilder createDatabaseIfNotExists(String name);

    SchemaBuilder charset(String charset);

  }

}
