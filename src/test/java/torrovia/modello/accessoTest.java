/*
 * Tests accesso against a fresh in-memory H2 database per test, each with the schema script, a
 * session for user 42 and the static provider. The helpers definisci and cancella run the check
 * call, the apply call and write_db, while col and valore read single values back through SQL. The
 * tests cover loading, the stato and columns after each event, rounding, NULL storage of blanks
 * and zeros, cs_log rows, refused events and use without a session.
 */
package torrovia.modello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import centrosistemi.db.client.CSDbProvider;
import centrosistemi.db.client.CSFintoServerSelect;
import centrosistemi.generatore.utility.CSJsdEventException;
import centrosistemi.utility.CSSession;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class accessoTest {

	/**
	 * The counter gives every test its own database name (test1, test2, …), so no test sees rows
	 * left by another.
	 */
	static int db = 0;
	Connection con;
	CSSession session;

	@Before
	public void apri() throws SQLException
	{
		con = DriverManager.getConnection("jdbc:h2:mem:test" + (++db) + ";INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
		session = new CSSession(con, 42);
		// The static provider is replaced before each test so that it refers to the new
		// connection, not to one closed by an earlier test.
		CSFintoServerSelect.dbProvider = new CSDbProvider(con);
	}

	@After
	public void chiudi() throws SQLException
	{
		con.close();
	}

	/**
	 * Trailing spaces in ora_accesso, a blank nota and four-decimal dose and carboidrati feed the
	 * trimming, NULL and rounding checks in definisceAccesso.
	 */
	static p_def_accesso def()
	{
		p_def_accesso m = new p_def_accesso();
		m.dt_accesso = Date.valueOf("2026-12-01");
		m.ora_accesso = "08:30  ";
		m.id_paziente = 7;
		m.risultato = "120";
		m.unita_misura = "mg/dl";
		m.dose = new BigDecimal("1.2345");
		m.carboidrati = new BigDecimal("10.0005");
		m.evento = "colazione";
		m.nota = "   ";
		m.meal_level = 2;
		return m;
	}

	/**
	 * The order check (false), apply (true), write_db is the same one every event test uses.
	 */
	void definisci(int key) throws CSJsdEventException
	{
		p_def_accesso m = def();
		accesso o = accesso.awake(session, key);
		o.msg(m, false);
		o.msg(m, true);
		o.write_db();
	}

	void cancella(int key) throws CSJsdEventException
	{
		p_canc_accesso m = new p_canc_accesso();
		m.dt_cancel = Date.valueOf("2026-12-17");
		accesso o = accesso.awake(session, key);
		o.msg(m, false);
		o.msg(m, true);
		o.write_db();
	}

	/**
	 * Only the key is a parameter; the column name is concatenated into the SQL. The result is
	 * null when no row exists, which rifiutaEventoNonAmmesso relies on.
	 */
	String col(int key, String column) throws SQLException
	{
		return valore("SELECT " + column + " FROM t_accesso WHERE id_accesso = ?", key);
	}

	/**
	 * Returns the first column of the first row as a string, or null when the query returns no
	 * rows.
	 */
	String valore(String sql, Object... params) throws SQLException
	{
		try (PreparedStatement st = con.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
			ResultSet rs = st.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/**
	 * Used to switch logging off in cs_table and cs_option between cancellations.
	 */
	void opzione(String sql) throws SQLException
	{
		try (PreparedStatement st = con.prepareStatement(sql)) {
			st.executeUpdate();
		}
	}

	@Test
	public void caricaAccessoMemorizzato() throws Exception
	{
		definisci(1);
		accesso o = accesso.awake(session, 1);
		// equalKey is true once a stored row has been loaded, both through the session and through
		// a bare connection; key 2 was never defined, so it stays false.
		assertTrue(o.equalKey());
		assertEquals(1, o.stato);
		assertEquals("120", o.risultato);
		accesso c = accesso.awake(con, 1);
		assertTrue(c.equalKey());
		assertEquals(7, c.id_paziente);
		assertFalse(accesso.awake(session, 2).equalKey());
	}

	@Test
	public void definisceAccesso() throws Exception
	{
		// This object is awakened before key 1 exists, so its later apply and write attempt a
		// second insert of the same key.
		accesso doppio = accesso.awake(session, 1);
		definisci(1);
		assertEquals("1", col(1, "stato"));
		assertEquals("2026-12-01", col(1, "dt_accesso"));
		// The two trailing spaces of "08:30  " are gone from the stored value.
		assertEquals("08:30", col(1, "ora_accesso"));
		assertEquals("7", col(1, "id_paziente"));
		assertEquals("colazione", col(1, "evento"));
		assertEquals("2", col(1, "meal_level"));
		// stringhe vuote e id a zero come NULL
		assertNull(col(1, "nota"));
		assertNull(col(1, "id_lettura"));
		// arrotondamento half up a ele_length_decimal + 1
		assertEquals("1.235", col(1, "dose"));
		assertEquals("10.001", col(1, "carboidrati"));
		// The expected form is 14 digits followed by the user id 42 padded with zeros to 11
		// digits.
		assertTrue(col(1, "id_event"), col(1, "id_event").matches("\\d{14}00000000042"));
		// dt_cancel invariato: nessun log
		assertEquals("0", valore("SELECT COUNT(*) FROM cs_log"));
		// la seconda insert della stessa chiave fallisce: gli statement vanno chiusi lo stesso
		doppio.msg(def(), true);
		doppio.write_db();
		// The test expects write_db to return normally on the duplicate insert and to have closed
		// singleInsert.
		assertTrue(doppio.singleInsert.isClosed());
	}

	@Test
	public void modificaAccesso() throws Exception
	{
		definisci(1);
		p_mod_accesso m = new p_mod_accesso();
		m.id_paziente = 8;
		m.risultato = "130";
		accesso o = accesso.awake(session, 1);
		o.msg(m, false);
		o.msg(m, true);
		o.write_db();
		// A full modification gives stato 2.
		assertEquals("2", col(1, "stato"));
		assertEquals("8", col(1, "id_paziente"));
		assertEquals("130", col(1, "risultato"));
		assertNull(col(1, "evento"));
	}

	@Test
	public void cancellaAccessoConLog() throws Exception
	{
		definisci(1);
		cancella(1);
		assertEquals("3", col(1, "stato"));
		assertEquals("2026-12-17", col(1, "dt_cancel"));
		// Exactly one row is expected, for dt_cancel going from null to the cancel date, with
		// operation M and user 42.
		assertEquals("1", valore("SELECT COUNT(*) FROM cs_log"));
		assertEquals("1|dt_cancel|M|p_canc_accesso|null|2026-12-17|42", valore("SELECT chiave || '|' || campo || '|' || operazione || '|' || messaggio"
				+ " || '|' || COALESCE(valore_old, 'null') || '|' || valore_new || '|' || id_utente FROM cs_log"));
		// tabella non marcata in cs_table, poi opzione log spenta: nessun log
		definisci(2);
		// Key 2 is cancelled with fl_log 'n' in cs_table. Key 3 is cancelled with the table flag
		// back on but the log option set to 'n'.
		opzione("UPDATE cs_table SET fl_log = 'n'");
		cancella(2);
		definisci(3);
		opzione("UPDATE cs_table SET fl_log = 'y'");
		opzione("UPDATE cs_option SET opt_value = 'n' WHERE opt_name = 'log'");
		cancella(3);
		assertEquals("2026-12-17", col(2, "dt_cancel"));
		assertEquals("2026-12-17", col(3, "dt_cancel"));
		// Both cancellations are stored, yet the log still holds only the row for key 1.
		assertEquals("1", valore("SELECT COUNT(*) FROM cs_log"));
	}

	@Test
	public void modificaRisultatoConESenzaStorico() throws Exception
	{
		definisci(1);
		p_mod_risultato m = new p_mod_risultato();
		m.risultato = "6.7";
		m.unita_misura = "mmol/l";
		accesso o = accesso.awake(session, 1);
		o.msg(m, false);
		o.msg(m, true);
		o.write_db();
		// p_mod_risultato gives stato 4, and the values from definisci move into the _old columns.
		assertEquals("4", col(1, "stato"));
		assertEquals("6.7", col(1, "risultato"));
		assertEquals("mmol/l", col(1, "unita_misura"));
		assertEquals("120", col(1, "risultato_old"));
		assertEquals("mg/dl", col(1, "unita_misura_old"));

		p_mod_acc_ris_rid r = new p_mod_acc_ris_rid();
		r.risultato = "7.1";
		r.unita_misura = "mmol/L";
		o = accesso.awake(session, 1);
		o.msg(r, false);
		o.msg(r, true);
		o.write_db();
		// p_mod_acc_ris_rid gives stato 9. The _old columns still hold "120" and mg/dl because
		// of015_09 does not touch them.
		assertEquals("9", col(1, "stato"));
		assertEquals("7.1", col(1, "risultato"));
		assertEquals("mmol/L", col(1, "unita_misura"));
		assertEquals("120", col(1, "risultato_old"));
		assertEquals("mg/dl", col(1, "unita_misura_old"));
	}

	@Test
	public void modificaParziale() throws Exception
	{
		definisci(1);
		p_mod_parziale_accesso m = new p_mod_parziale_accesso();
		m.nota = "ripetere";
		m.id_lettura = 5;
		accesso o = accesso.awake(session, 1);
		o.msg(m, false);
		o.msg(m, true);
		o.write_db();
		// Partial modification gives stato 5; the fields the message left unset keep their defined
		// values.
		assertEquals("5", col(1, "stato"));
		assertEquals("ripetere", col(1, "nota"));
		assertEquals("5", col(1, "id_lettura"));
		assertEquals("120", col(1, "risultato"));
		assertEquals("7", col(1, "id_paziente"));
		assertEquals("2", col(1, "meal_level"));
	}

	@Test
	public void modificaDosiEventoNota() throws Exception
	{
		definisci(1);
		p_mod_acc_dosi d = new p_mod_acc_dosi();
		d.dose = new BigDecimal("3");
		d.tp_insulina = "rapida";
		accesso o = accesso.awake(session, 1);
		o.msg(d, false);
		o.msg(d, true);
		o.write_db();
		assertEquals("6", col(1, "stato"));
		// A dose of 3 is stored with three decimals as 3.000.
		assertEquals("3.000", col(1, "dose"));
		assertEquals("rapida", col(1, "tp_insulina"));

		p_mod_acc_evento e = new p_mod_acc_evento();
		e.evento = "cena";
		o = accesso.awake(session, 1);
		o.msg(e, false);
		o.msg(e, true);
		o.write_db();
		// A change of evento gives stato 7.
		assertEquals("7", col(1, "stato"));
		assertEquals("cena", col(1, "evento"));

		p_mod_acc_nota n = new p_mod_acc_nota();
		n.nota = "dopo cena";
		o = accesso.awake(session, 1);
		o.msg(n, false);
		o.msg(n, true);
		o.write_db();
		// A change of nota gives stato 8, and the earlier evento and risultato are kept.
		assertEquals("8", col(1, "stato"));
		assertEquals("dopo cena", col(1, "nota"));
		assertEquals("cena", col(1, "evento"));
		assertEquals("120", col(1, "risultato"));
	}

	@Test
	public void rifiutaEventoNonAmmesso() throws Exception
	{
		p_mod_acc_nota n = new p_mod_acc_nota();
		accesso nuovo = accesso.awake(session, 1);
		// On a key never defined, the check refuses the nota change with error code 0, empty keys
		// and stato -1 labelled null, and no row is written.
		CSJsdEventException e = assertThrows(CSJsdEventException.class, () -> nuovo.msg(n, false));
		assertEquals("Evento p_mod_acc_nota non ammesso per accesso: codice errore 0, chiavi [], stato -1 (null)", e.getMessage());
		assertNull(col(1, "stato"));

		// evento ricontrollato dopo l'applicazione su una tupla nuova
		accesso applicato = accesso.awake(session, 2);
		// The define is applied without being written, then checked again on the same object. It
		// is refused with code 1 in stato 1, the state just applied.
		applicato.msg(def(), true);
		e = assertThrows(CSJsdEventException.class, () -> applicato.msg(def(), false));
		assertTrue(e.getMessage(), e.getMessage().contains("codice errore 1, chiavi [], stato 1 (insersci)"));
		definisci(1);
		// Defining a key already in stato 1 is refused with code 0.
		e = assertThrows(CSJsdEventException.class, () -> accesso.awake(session, 1).msg(def(), false));
		assertTrue(e.getMessage(), e.getMessage().contains("p_def_accesso non ammesso per accesso: codice errore 0, chiavi [], stato 1 (insersci)"));

		cancella(1);
		// A cancelled row refuses the nota change, and its stato and risultato stay as they were.
		e = assertThrows(CSJsdEventException.class, () -> accesso.awake(session, 1).msg(n, false));
		assertTrue(e.getMessage(), e.getMessage().contains("stato 3 (cancella)"));
		assertEquals("3", col(1, "stato"));
		assertEquals("120", col(1, "risultato"));
	}

	@Test
	public void ridefinisceAccessoCancellato() throws Exception
	{
		definisci(1);
		cancella(1);
		definisci(1);
		// Redefining after a cancel brings stato back to 1 and dt_cancel to NULL. The log gets a
		// row with the old date as valore_old, a NULL valore_new and message p_def_accesso.
		assertEquals("1", col(1, "stato"));
		assertNull(col(1, "dt_cancel"));
		assertEquals("2026-12-17|p_def_accesso", valore("SELECT valore_old || '|' || messaggio FROM cs_log WHERE valore_new IS NULL"));
	}

	@Test
	public void lavoraSenzaSessione() throws Exception
	{
		p_def_accesso m = def();
		// Without a session, id_event ends in 11 zeros instead of a user id, while rounding and
		// later events still work.
		accesso o = accesso.awake(con, 1);
		o.msg(m, false);
		o.msg(m, true);
		o.write_db();
		assertTrue(col(1, "id_event").endsWith("00000000000"));
		assertEquals("1.235", col(1, "dose"));

		p_mod_acc_evento e = new p_mod_acc_evento();
		e.evento = "pranzo";
		o = accesso.awake(con, 1);
		o.msg(e, false);
		o.msg(e, true);
		o.write_db();
		assertEquals("7", col(1, "stato"));
		assertEquals("pranzo", col(1, "evento"));
	}
}
