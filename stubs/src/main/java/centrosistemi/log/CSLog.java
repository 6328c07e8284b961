/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * il log delle variazioni dei campi nella tabella cs_log.
 */
package centrosistemi.log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Objects;

public class CSLog {

	public static String toNullString(Object o)
	{
		return o == null ? null : o.toString();
	}

	/** scrive una tupla di cs_log quando il valore è cambiato */
	public static void logField(Connection con, int userId, int codTable, String key, String field, String op,
			String msgName, String oldValue, String newValue, String period) throws SQLException
	{
		if (Objects.equals(oldValue, newValue)) return;
		try (PreparedStatement st = con.prepareStatement("INSERT INTO cs_log (id_utente, cod_table, chiave, campo, operazione,"
				+ " messaggio, valore_old, valore_new, periodo, dt_log) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			st.setInt(1, userId);
			st.setInt(2, codTable);
			st.setString(3, key);
			st.setString(4, field);
			st.setString(5, op);
			st.setString(6, msgName);
			st.setString(7, oldValue);
			st.setString(8, newValue);
			st.setString(9, period);
			st.setTimestamp(10, new Timestamp(System.currentTimeMillis()));
			st.executeUpdate();
		}
	}
}
