/*
 * Runs a demonstration of the accesso entity on one JDBC connection and prints the result. With no
 * arguments it uses an in-memory H2 database built from schema.sql; otherwise it uses the URL,
 * user and password given as arguments. It defines keys 1 and 2, changes the result of key 1 and
 * cancels key 2. It then shows a refused event on the cancelled key and prints the t_accesso and
 * cs_log rows. Every event follows the same order: msg with false, msg with true, then write_db.
 */
package torrovia;

import centrosistemi.db.client.CSDbProvider;
import centrosistemi.db.client.CSFintoServerSelect;
import centrosistemi.generatore.utility.CSJsdEventException;
import centrosistemi.utility.CSSession;
import torrovia.modello.accesso;
import torrovia.modello.p_canc_accesso;
import torrovia.modello.p_def_accesso;
import torrovia.modello.p_mod_risultato;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 *
 * Esempio d'uso di accesso: senza argomenti su H2 in memoria,
 * altrimenti sul database indicato da URL utente password.
 *
 */
public class Esempio {

	public static void main(String[] args) throws Exception
	{
		// A missing user or password argument is passed as null. The H2 URL runs schema.sql from
		// the classpath when the connection opens, so the tables exist before the first awake.
		try (Connection con = args.length > 0
				? DriverManager.getConnection(args[0], args.length > 1 ? args[1] : null, args.length > 2 ? args[2] : null)
				: DriverManager.getConnection("jdbc:h2:mem:esempio;INIT=RUNSCRIPT FROM 'classpath:schema.sql'")) {
			// The user id 42 is the value read back in the id_utente column of the second printed
			// query.
			CSSession session = new CSSession(con, 42);
			// The static provider is replaced here so that it refers to this connection before any
			// entity is awakened.
			CSFintoServerSelect.dbProvider = new CSDbProvider(con);

			// Each key gets its own time and result: "08:01"/"111" for key 1 and "08:02"/"112" for
			// key 2.
			for (int key = 1; key <= 2; key++) {
				p_def_accesso def = new p_def_accesso();
				def.id_paziente = 100;
				def.dt_accesso = java.sql.Date.valueOf("2026-12-17");
				def.ora_accesso = "08:0" + key;
				def.risultato = "11" + key;
				def.unita_misura = "mg/dl";
				def.dose = new java.math.BigDecimal("4.5");
				accesso a = accesso.awake(session, key);
				// The false call is where a refused event throws, as the final try block shows;
				// the true call applies the message; write_db then stores the row.
				a.msg(def, false);
				a.msg(def, true);
				a.write_db();
			}

			// EsempioTest expects key 1 to end in stato 4 after this change.
			p_mod_risultato ris = new p_mod_risultato();
			ris.risultato = "6.2";
			ris.unita_misura = "mmol/l";
			accesso a1 = accesso.awake(session, 1);
			a1.msg(ris, false);
			a1.msg(ris, true);
			a1.write_db();

			// EsempioTest expects stato 3 for key 2, and a cs_log row for dt_cancel with operation
			// M and message p_canc_accesso.
			p_canc_accesso canc = new p_canc_accesso();
			canc.dt_cancel = java.sql.Date.valueOf("2026-12-17");
			accesso a2 = accesso.awake(session, 2);
			a2.msg(canc, false);
			a2.msg(canc, true);
			a2.write_db();

			// Key 2 is cancelled, so the check call throws. The exception is caught so that the
			// printout below still runs, and write_db is never reached.
			try {
				accesso.awake(session, 2).msg(ris, false);
			}
			catch (CSJsdEventException e) {
				System.out.println("Rifiutato: " + e.getMessage());
			}

			stampa(con, "SELECT id_accesso, stato, id_event, risultato, unita_misura, risultato_old, unita_misura_old, dose, dt_cancel FROM t_accesso ORDER BY id_accesso");
			stampa(con, "SELECT chiave, campo, operazione, messaggio, valore_old, valore_new, id_utente FROM cs_log ORDER BY dt_log");
		}
	}

	/**
	 * Prints the query, then one line per row. Each column is written as its lowercased label, "="
	 * and its value, with " | " between columns and two spaces before the first, e.g. "
	 * id_accesso=1 | stato=4 | …".
	 */
	static void stampa(Connection con, String sql) throws Exception
	{
		try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			ResultSetMetaData md = rs.getMetaData();
			System.out.println(sql);
			while (rs.next()) {
				StringBuilder riga = new StringBuilder();
				for (int i = 1; i <= md.getColumnCount(); i++)
					riga.append(i > 1 ? " | " : "  ").append(md.getColumnLabel(i).toLowerCase()).append('=').append(rs.getObject(i));
				System.out.println(riga);
			}
		}
	}
}
