/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * il provider dei programmi senza sessione e la segnalazione degli errori SQL.
 */
package centrosistemi.db.client;

import java.sql.SQLException;

public class CSFintoServerSelect {

	/** impostato dal programma che apre la connessione */
	public static CSDbProvider dbProvider;

	public static void checkSQLException(SQLException ex)
	{
		System.err.println("Errore SQL: " + ex.getMessage() + " (SQLState " + ex.getSQLState() + ", codice " + ex.getErrorCode() + ")");
	}
}
