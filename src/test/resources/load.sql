-- a test script; don't split ; here
DROP DATABASE IF EXISTS db9_load;
CREATE DATABASE db9_load;
USE db9_load;
# a table; it's here
CREATE TABLE t (id INT AUTO_INCREMENT PRIMARY KEY, s VARCHAR(20));
/* strings; with "escapes" */
INSERT INTO t (s) VALUES ('it\'s;'), ('a;b'), ('it''s'), ("say ""hi"""), ("say \"hi\";");
DELIMITER $$
CREATE PROCEDURE add_row(v VARCHAR(20))
BEGIN
  INSERT INTO t (s) VALUES (v);
END$$
delimiter ;
CALL add_row('p;q');
CALL add_row('last') -- no delimiter
