/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * letture singole dal database e conversioni.
 */
package centrosistemi.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBUtils {

	/** la colonna indicata della prima tupla, null se non ci sono tuple */
	public static Object getSingleValue(Connection con, String sql, int column) throws SQLException
	{
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getObject(column) : null;
		}
	}

	/** il valore intero di un numero o di un testo, def per null o per un testo non numerico */
	public static int intValue(Object o, int def)
	{
		if (o instanceof Number) return ((Number) o).intValue();
		try {
			return o == null ? def : Integer.parseInt(o.toString().trim());
		}
		catch (NumberFormatException e) {
			return def;
		}
	}
}
