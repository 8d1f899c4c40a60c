#!/usr/bin/env bash
# Installs MariaDB when it is missing, starts it on localhost:3306 and creates the account
# that ConnectionFactory uses by default. Safe to run again.
set -e
if [ ! -x /etc/init.d/mariadb ]; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
/etc/init.d/mariadb start
	# the default account and password of ConnectionFactory
mariadb -e "CREATE OR REPLACE USER 'pupil'@'localhost' IDENTIFIED BY 'PASSWORD_PLACEHOLDER'"
