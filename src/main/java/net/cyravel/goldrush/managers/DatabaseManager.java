package net.cyravel.goldrush.managers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import net.cyravel.goldrush.GoldRush;

/**
 * Runs the stats queries on a MySQL/MariaDB server. Built without a server, it is the
 * no-database mode of stats.yml and holds no connection.
 */
public class DatabaseManager {

	private GoldRush plugin;
	private Connection connection;
	private Statement statement;

	public DatabaseManager(String host, int port, String database, String user, String pass, GoldRush instance) throws SQLException {
		this.plugin = instance;
		this.connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, user, pass);
		plugin.getLogger().info("Connected to the MySQL database " + database + " at " + host + ":" + port + ".");
	}

	public DatabaseManager(GoldRush instance) {
		this.plugin = instance;
	}

	/**
	 * Runs the statement and returns it, so a SELECT's rows are read through getResultSet(). It
	 * stays open until the next query, which closes it. A failed statement is printed and closed,
	 * and reading its result then throws SQLException.
	 */
	public Statement query(String query) {
		try {
			if (statement != null) {
				statement.close();
			}
			statement = connection.createStatement();
			statement.execute(query);
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				if (statement != null) {
					statement.close();
				}
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return statement;
	}
}
