-- a test script; don't split ; here
# a table; it's here
CREATE TABLE t (id INT AUTO_INCREMENT PRIMARY KEY, s VARCHAR(20));
/* strings; with "escapes" */
INSERT INTO t (s) VALUES ('it\'s;'), ('a;b'), ('it''s'), ('C:\\'), ("say ""hi"""), ("say \"hi\";");
DELIMITER $$
CREATE PROCEDURE add_row(v VARCHAR(20))
BEGIN
  INSERT INTO t (s) VALUES (v);
END$$
delimiter ;
CALL add_row('p;q');
CALL add_row('last') -- no delimiter
