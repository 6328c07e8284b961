/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * opzioni di progetto e funzioni di servizio delle classi di modello.
 */
package centrosistemi.utility;

import centrosistemi.db.DBUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

public class CSUtility {

	static Properties options;
	static int cursors = 0;

	/** l'opzione da project.properties nel classpath, null se assente */
	public static synchronized String getProjectOption(String name)
	{
		if (options == null) {
			options = new Properties();
			try (InputStream in = CSUtility.class.getResourceAsStream("/project.properties")) {
				if (in != null) options.load(in);
			}
			catch (IOException e) {
				System.err.println("project.properties non leggibile: " + e);
			}
		}
		return options.getProperty(name);
	}

	/** ele_length_decimal dall'opzione <name>.ele_length_decimal, 0 se assente */
	public static CSFieldInfo getFieldInfo(String name)
	{
		CSFieldInfo info = new CSFieldInfo();
		info.ele_length_decimal = DBUtils.intValue(getProjectOption(name + ".ele_length_decimal"), 0);
		return info;
	}

	public static boolean IN(short value, Vector list)
	{
		return list != null && list.contains(Integer.valueOf(value));
	}

	public static void close(ResultSet rs, Statement st)
	{
		try { if (rs != null) rs.close(); } catch (SQLException e) { }
		try { if (st != null) st.close(); } catch (SQLException e) { }
	}

	public static String sqlmake(int value)
	{
		return String.valueOf(value);
	}

	public static PreparedStatement getPS(Connection con, String sql) throws SQLException
	{
		return con.prepareStatement(sql);
	}

	public static synchronized String nextCursorName()
	{
		return "cscur" + (++cursors);
	}
}
