/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * il tipo del database di una connessione.
 */
package centrosistemi.db.client;

import java.sql.Connection;
import java.sql.SQLException;

public class CSDbProvider {

	Connection con;

	public CSDbProvider(Connection con)
	{
		this.con = con;
	}

	/** M MariaDB/MySQL, P PostgreSQL, H2, O Oracle, Q SQL Server, F Firebird */
	public String getDbType() throws SQLException
	{
		String p = con.getMetaData().getDatabaseProductName().toLowerCase();
		if (p.contains("mariadb") || p.contains("mysql")) return "M";
		if (p.contains("postgres")) return "P";
		if (p.contains("h2")) return "H2";
		if (p.contains("oracle")) return "O";
		if (p.contains("microsoft")) return "Q";
		if (p.contains("firebird")) return "F";
		return p;
	}
}
