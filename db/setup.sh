#!/usr/bin/env bash
# Installs and starts the MariaDB server that upgrade.OrgUpdate.getConnection connects to, gives
# root@localhost the password it uses (socket login kept), and creates its database from
# db/schema.sql when that database does not exist yet. Safe to run again.
set -eu
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null || ! command -v mysql >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client
fi
if ! mysqladmin ping >/dev/null 2>&1; then
	service mariadb start
fi
mysql -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('db_password')"
if ! mysql -e 'USE `365hrm`' 2>/dev/null; then
	mysql -e 'CREATE DATABASE `365hrm`'
	mysql 365hrm < schema.sql
fi
