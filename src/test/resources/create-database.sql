-- the database and user of src/main/resources/db.SYSTEM.properties
CREATE DATABASE IF NOT EXISTS bridabex DEFAULT CHARSET utf8;
CREATE USER IF NOT EXISTS 'bridabex'@'localhost' IDENTIFIED BY 'bridabex';
GRANT ALL ON bridabex.* TO 'bridabex'@'localhost';
FLUSH PRIVILEGES;
