/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * la sessione di un utente su una connessione.
 */
package centrosistemi.utility;

import java.sql.Connection;

public class CSSession {

	Connection con;
	int userId;

	public CSSession(Connection con, int userId)
	{
		this.con = con;
		this.userId = userId;
	}

	public Connection getConnection()
	{
		return con;
	}

	public int getUserId()
	{
		return userId;
	}

	public CSContext getContext()
	{
		return new CSContext(con);
	}
}
