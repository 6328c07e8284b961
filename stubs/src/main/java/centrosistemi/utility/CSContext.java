/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * il contesto di una sessione.
 */
package centrosistemi.utility;

import centrosistemi.db.client.CSDbProvider;

import java.sql.Connection;

public class CSContext {

	Connection con;

	CSContext(Connection con)
	{
		this.con = con;
	}

	public CSDbProvider getDbProvider()
	{
		return new CSDbProvider(con);
	}

	public CSFieldInfo getFieldInfo(String name)
	{
		return CSUtility.getFieldInfo(name);
	}
}
