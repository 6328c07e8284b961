/*
 * Loads one row of t_accesso by key into fields, checks that incoming p_* messages are allowed for
 * the row's current state, and writes the row back with an insert or a locked update. The usual
 * order is: awake or init loads the row and sets inserted_flag or updated_flag; each msg overload
 * is called first with update=false to check the state and then with update=true to apply it;
 * write_db then calls reset, setData and executeUpdate. The stati and stati_ammissibili tables are
 * static and shared by every instance, while the data fields and their _prev_ snapshots belong to
 * each instance.
 */
package torrovia.modello;

import centrosistemi.db.DBUtils;
import centrosistemi.db.client.CSDbProvider;
import centrosistemi.db.client.CSFintoServerSelect;
import centrosistemi.generatore.utility.CSJsdEventException;
import centrosistemi.generatore.utility.CSModelProcess;
import centrosistemi.lang.CSString;
import centrosistemi.log.CSLog;
import centrosistemi.utility.CSSession;
import centrosistemi.utility.CSUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Classe per la gestione della tabella t_accesso
 *
 *
 */
public class accesso extends CSModelProcess{

	/**
	 * Either taken from the session or passed in directly; every statement in this class is
	 * prepared on this connection.
	 */
	Connection con = null;
	/**
	 * Stays null when the Connection constructor is used, which makes reset, setData and the
	 * decimal scaling fall back to CSFintoServerSelect.dbProvider, the session.userid project
	 * option and CSUtility.getFieldInfo.
	 */
	CSSession session = null;
	PreparedStatement singleSelect = null;
	PreparedStatement singleInsert = null;
	/**
	 * Static result set that closeCursor shares with the static corrente marker across all
	 * instances.
	 */
	static ResultSet srs;
	static CSModelProcess corrente;  // programma corrente
	/**
	 * Set by init when the key is 0; each msg overload then forces error_code to 0, and
	 * values_key_null collects the zero keys ("0 " per call) for the exception text.
	 */
	boolean key_null = false;
	String values_key_null = "";

	/**
	 * Snapshot of each column as getData read it, kept beside the working value; setData logs only
	 * _prev_dt_cancel, as the old value of dt_cancel.
	 */
	String _prev_id_event;
	short _prev_stato;
	int _prev_id_accesso;
	java.sql.Date _prev_dt_accesso;
	String _prev_ora_accesso;
	int _prev_id_lettura;
	int _prev_id_analisi;
	int _prev_id_paziente;
	java.sql.Date _prev_dt_analisi;
	String _prev_ora_analisi;
	String _prev_risultato;
	String _prev_risultato_old;
	String _prev_unita_misura;
	String _prev_unita_misura_old;
	java.math.BigDecimal _prev_dose;
	String _prev_fl_modifica;
	String _prev_fl_provenienza;
	String _prev_evento;
	String _prev_ignora;
	String _prev_nota;
	int _prev_id_periodo;
	java.sql.Date _prev_dt_cancel;
	String _prev_fl_meal;
	String _prev_fl_premeal;
	String _prev_fl_postmeal;
	String _prev_fl_attivita;
	short _prev_meal_level;
	short _prev_meal_elapsed_time;
	String _prev_fl_hypo;
	String _prev_fl_check;
	String _prev_tp_insulina;
	java.math.BigDecimal _prev_carboidrati;
	String _prev_um_carboidrati;

	/**
	 * Name of the last message applied with update=true, passed to CSLog.logField as the reason
	 * for the change.
	 */
	String msgName;
	Statement scursor_select;
	PreparedStatement ucursor_select;
	ResultSet  ucursor_select_rs;
	/**
	 * UPDATE statement built by reset; setData binds positions 1-33, and position 34 is bound only
	 * when reset updates by primary key.
	 */
	PreparedStatement ucursor = null;
	String id_event;
	/**
	 * -1 marks a row that is not loaded: it is the start value, it is the only code besides 3 that
	 * p_def_accesso accepts, and stati has no entry for it.
	 */
	short stato = -1;
	int id_accesso;
	java.sql.Date dt_accesso;
	String ora_accesso;
	int id_lettura;
	int id_analisi;
	int id_paziente;
	java.sql.Date dt_analisi;
	String ora_analisi;
	String risultato;
	String risultato_old;
	String unita_misura;
	String unita_misura_old;
	java.math.BigDecimal dose;
	String fl_modifica;
	String fl_provenienza;
	String evento;
	String ignora;
	String nota;
	int id_periodo;
	java.sql.Date dt_cancel;
	String fl_meal;
	String fl_premeal;
	String fl_postmeal;
	String fl_attivita;
	short meal_level;
	short meal_elapsed_time;
	String fl_hypo;
	String fl_check;
	String tp_insulina;
	java.math.BigDecimal carboidrati;
	String um_carboidrati;

	/**
	 * Key read from the result set by getKey; getData copies it into id_accesso, so equalKey
	 * compares against it.
	 */
	int _ini_key;
	/**
	 * Maps each message name to the Vector of stato values in which that message may be checked
	 * without raising an exception.
	 */
	static Hashtable stati_ammissibili = new Hashtable();
	/**
	 * Scratch reference used only while setState builds the lists; after class loading it points
	 * at the last Vector built, the one for p_canc_accesso.
	 */
	static Vector nd_stati_ammissibili;
	/**
	 * Maps a stato code to the word passed to CSJsdEventException; the codes 1-9 are present and
	 * -1 is not, so for -1 the lookup gives null.
	 */
	static Hashtable stati = new Hashtable();
	/**
	 * Runs setState once when the class loads, so the state tables are full before any msg check.
	 */
	static
	{
		setState();
	}

/**
 * Ctor
 * @param session
 */

	public accesso(CSSession session)
	{
		this.session = session;
		con = session.getConnection();
	}

/**
 * Ctor
 * @param con
 */

	public accesso(Connection con)
	{
		this.con = con;
	}

/**
 * Restituisce un istanza awake su database
 * @param session la sessione corrente
 * @param key la chiave dell'istanza
 */

	public static accesso awake(CSSession session, int key)
	{
		// Builds the instance and at once runs init, so the caller gets the row loaded and either
		// inserted_flag or updated_flag set.
		accesso o = new accesso(session);
		o.init(key);
		return o;
	}
/**
 * Restituisce un'istanza awake su database
 * @param c la connection
 * @param key la chiave del record
 */

	public static accesso awake(Connection c, int key)
	{
		accesso o = new accesso(c);
		o.init(key);
		return o;
	}
/**
 * chiude tutti gli statement aperti a livello di oggetto
 */

	public void close()
	{
		// Closes the statements made by init and reset; an SQLException is printed and not
		// rethrown, so any statement after the failing one stays open.
		try {
			if(singleSelect != null) singleSelect.close();
			if(singleInsert != null) singleInsert.close();
			if(ucursor != null) ucursor.close();
			if(ucursor_select != null) ucursor_select.close();
		}
		catch(SQLException e) {
			System.out.println("errore nella chiusura del cursore "+e);
		}
	}

	public static void closeCursor()
	{
		// Has no effect while corrente is null; otherwise it clears corrente first and then closes
		// srs, routing any SQLException through checkSQLException.
		if(corrente != null)
		{
			corrente = null;
			try{
				srs.close();
			}
			catch (SQLException ex){
				CSFintoServerSelect.checkSQLException(ex);
			}
		}
	}

/**
 * Ritorna false se la chiave letta è differente dalla chiave
 * attuale
 */

	public boolean equalKey() {
		// After init finds a row, getData copies _ini_key into id_accesso, so this holds until a
		// caller changes id_accesso.
		if(id_accesso != _ini_key) return false;
		return true;
	}
/**
 * Legge la tupla corrente di lettura
 * @param rs ResultSet prelevato con la query di select
 */

	public void getData(ResultSet rs)throws SQLException
	{
		// id_accesso comes from _ini_key and not from rs, so getKey must run before getData, as
		// init does.
		id_accesso = _ini_key;
		_prev_id_accesso = id_accesso;

		id_event = rs.getString("id_event");
		_prev_id_event = id_event;

		stato = rs.getShort("stato");
		_prev_stato = stato;

		dt_accesso = rs.getDate("dt_accesso");
		_prev_dt_accesso = dt_accesso;

		ora_accesso = rs.getString("ora_accesso");
		_prev_ora_accesso = ora_accesso;

		id_lettura = rs.getInt("id_lettura");
		_prev_id_lettura = id_lettura;

		id_analisi = rs.getInt("id_analisi");
		_prev_id_analisi = id_analisi;

		id_paziente = rs.getInt("id_paziente");
		_prev_id_paziente = id_paziente;

		dt_analisi = rs.getDate("dt_analisi");
		_prev_dt_analisi = dt_analisi;

		ora_analisi = rs.getString("ora_analisi");
		_prev_ora_analisi = ora_analisi;

		risultato = rs.getString("risultato");
		_prev_risultato = risultato;

		risultato_old = rs.getString("risultato_old");
		_prev_risultato_old = risultato_old;

		unita_misura = rs.getString("unita_misura");
		_prev_unita_misura = unita_misura;

		unita_misura_old = rs.getString("unita_misura_old");
		_prev_unita_misura_old = unita_misura_old;

		// Read with scale 3; setData rescales before writing, using the field's decimal length.
		dose = rs.getBigDecimal("dose",3);
		_prev_dose = dose;

		fl_modifica = rs.getString("fl_modifica");
		_prev_fl_modifica = fl_modifica;

		fl_provenienza = rs.getString("fl_provenienza");
		_prev_fl_provenienza = fl_provenienza;

		evento = rs.getString("evento");
		_prev_evento = evento;

		ignora = rs.getString("ignora");
		_prev_ignora = ignora;

		nota = rs.getString("nota");
		_prev_nota = nota;

		id_periodo = rs.getInt("id_periodo");
		_prev_id_periodo = id_periodo;

		dt_cancel = rs.getDate("dt_cancel");
		_prev_dt_cancel = dt_cancel;

		fl_meal = rs.getString("fl_meal");
		_prev_fl_meal = fl_meal;

		fl_premeal = rs.getString("fl_premeal");
		_prev_fl_premeal = fl_premeal;

		fl_postmeal = rs.getString("fl_postmeal");
		_prev_fl_postmeal = fl_postmeal;

		fl_attivita = rs.getString("fl_attivita");
		_prev_fl_attivita = fl_attivita;

		meal_level = rs.getShort("meal_level");
		_prev_meal_level = meal_level;

		meal_elapsed_time = rs.getShort("meal_elapsed_time");
		_prev_meal_elapsed_time = meal_elapsed_time;

		fl_hypo = rs.getString("fl_hypo");
		_prev_fl_hypo = fl_hypo;

		fl_check = rs.getString("fl_check");
		_prev_fl_check = fl_check;

		tp_insulina = rs.getString("tp_insulina");
		_prev_tp_insulina = tp_insulina;

		carboidrati = rs.getBigDecimal("carboidrati",3);
		_prev_carboidrati = carboidrati;

		um_carboidrati = rs.getString("um_carboidrati");
		_prev_um_carboidrati = um_carboidrati;

	}
/**
 * Legge la chiave
 */

	public void getKey(ResultSet rs)throws SQLException
	{
		// Must run before getData, which copies this value into id_accesso.
		_ini_key = rs.getInt("id_accesso");
	}
/**
 * Effettua la ricerca dell'oggetto su database e
 * setta valore dei campi
 * @param key la chiave di ricerca
*/

	public void init(int key)
	{
		// Drops references to the previous statements without closing them, so close should run
		// before init is called again on the same instance.
		singleSelect = null;
		ucursor = null;
		singleInsert = null;

		try{
			singleSelect = con.prepareStatement(
				"SELECT * FROM t_accesso "
					 +"WHERE id_accesso = ? "
			);
		}
		catch (SQLException ex){
			CSFintoServerSelect.checkSQLException(ex);
		}

		try{

			id_accesso = key;
			// A key of 0 is still searched for; it only marks the instance as key_null, so a later
			// state violation reports error_code 0 with "0 " as key text.
			if(key == 0)
			{
				key_null = true;
				values_key_null +=id_accesso+" ";
			}

			// Binds id_accesso, which was just set to key, as the only parameter of the SELECT.
			setSelectKey(singleSelect);
			ResultSet rs = singleSelect.executeQuery();

			// No row means the record is new: inserted_flag makes write_db insert it, and stato
			// stays at -1 from the field initializer.
			if(!rs.next()) {
				inserted_flag = true;
			}
			else
			{
				// A found row loads every column and sets updated_flag, so write_db will update it
				// in place.
				getKey(rs);
				getData(rs);
				updated_flag = true;
			}
			// Only the result set is closed here; singleSelect stays open until close.
			CSUtility.close(rs, null);
		}
		catch (SQLException ex){
			CSFintoServerSelect.checkSQLException(ex);
		}

		catch(Exception ex){
			ex.printStackTrace();
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_canc_accesso in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_canc_accesso message,boolean update) throws CSJsdEventException {

		// With update=true there is no state check: of015_03 is constructed with the message and
		// this instance, then stato becomes 3 and msgName is kept for the log.
		if(update) {
			new of015_03(message,this);
			stato = 3;
			msgName = "p_canc_accesso";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_canc_accesso"))) {
			// Reached only with update=false when stato is not in the list for p_canc_accesso,
			// which holds 1,2,4-9; a row already at 3 or not loaded (-1) gets here.
			int error_code = 0;

			// The three checks run in order, so later ones win: for stato 5 with inserted_flag
			// true the code is 1, but if key_null is also true it ends as 0.
			if((stato > 0) && inserted_flag == true)  error_code=1;

			// Example: a row read from the table with stato -1 has updated_flag true, so the code
			// becomes 2.
			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_canc_accesso) : "+"stato="+stato);
			close();
			// Statements are closed before throwing, so the instance cannot write after a failed
			// check without a new init and reset.
			throw new CSJsdEventException("p_canc_accesso","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_def_accesso in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_def_accesso message,boolean update) throws CSJsdEventException {

		if(update) {
			new of015_01(message,this);
			// Each overload applies its own code (here 1); stato is set after the of015_* object
			// is built, so that object still sees the earlier stato.
			stato = 1;
			msgName = "p_def_accesso";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_def_accesso"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_def_accesso) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_def_accesso","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_mod_acc_dosi in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_mod_acc_dosi message,boolean update) throws CSJsdEventException {

		if(update) {
			new of015_06(message,this);
			stato = 6;
			msgName = "p_mod_acc_dosi";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_mod_acc_dosi"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_mod_acc_dosi) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_mod_acc_dosi","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_mod_acc_evento in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_mod_acc_evento message,boolean update) throws CSJsdEventException {

		if(update) {
			new of015_07(message,this);
			stato = 7;
			msgName = "p_mod_acc_evento";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_mod_acc_evento"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_mod_acc_evento) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_mod_acc_evento","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_mod_acc_nota in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_mod_acc_nota message,boolean update) throws CSJsdEventException {

		if(update) {
			new of015_08(message,this);
			stato = 8;
			msgName = "p_mod_acc_nota";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_mod_acc_nota"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_mod_acc_nota) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_mod_acc_nota","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_mod_acc_ris_rid in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_mod_acc_ris_rid message,boolean update) throws CSJsdEventException {

		if(update) {
			new of015_09(message,this);
			stato = 9;
			msgName = "p_mod_acc_ris_rid";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_mod_acc_ris_rid"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_mod_acc_ris_rid) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_mod_acc_ris_rid","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_mod_accesso in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_mod_accesso message,boolean update) throws CSJsdEventException {

		// Same pattern as the other overloads: update=true builds of015_02 and sets stato 2;
		// update=false checks stato against the p_mod_accesso list, which holds 1,2,4-9.
		if(update) {
			new of015_02(message,this);
			stato = 2;
			msgName = "p_mod_accesso";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_mod_accesso"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_mod_accesso) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_mod_accesso","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_mod_parziale_accesso in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_mod_parziale_accesso message,boolean update) throws CSJsdEventException {

		if(update) {
			new of015_05(message,this);
			stato = 5;
			msgName = "p_mod_parziale_accesso";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_mod_parziale_accesso"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_mod_parziale_accesso) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_mod_parziale_accesso","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Gestisce gli eventi di messaggio  per il processo
 * @param message p_mod_risultato in ingresso
 * @param update true per applicare l'evento, false per verificare lo stato
 */

	public void msg(p_mod_risultato message,boolean update) throws CSJsdEventException {

		if(update) {
			new of015_04(message,this);
			stato = 4;
			msgName = "p_mod_risultato";

		}
		else if(!CSUtility.IN(stato,(Vector)stati_ammissibili.get("p_mod_risultato"))) {
			int error_code = 0;

			if((stato > 0) && inserted_flag == true)  error_code=1;

			if((stato == -1) && updated_flag == true)  error_code=2;

			if(key_null == true) error_code = 0;

			System.out.println("Violazione di pertinenza di stato in accesso (p_mod_risultato) : "+"stato="+stato);
			close();
			throw new CSJsdEventException("p_mod_risultato","accesso",error_code,values_key_null,stato,(String)stati.get(new Integer(stato)));
		}
	}
/**
 * Predispone lo statement di insert (se chiave non ancora esistente)
 * oppure la ricerca (per update) con cursore
 */


	public void reset(boolean inserting,int key)
	{
		try{
			// The insert lists all 33 columns in the same order setData binds them, so setData can
			// fill either this statement or ucursor.
			if(inserting)
				singleInsert = con.prepareStatement("INSERT INTO t_accesso (id_event, stato, id_accesso, dt_accesso, ora_accesso, id_lettura, id_analisi, id_paziente, dt_analisi, ora_analisi, risultato, risultato_old, unita_misura, unita_misura_old, dose, fl_modifica, fl_provenienza, evento, ignora, nota, id_periodo, dt_cancel, fl_meal, fl_premeal, fl_postmeal, fl_attivita, meal_level, meal_elapsed_time, fl_hypo, fl_check, tp_insulina, carboidrati, um_carboidrati) VALUES(? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,? ,?)");
			else{
				// The database type comes from the session's context when there is one, or else
				// from CSFintoServerSelect.dbProvider.
				CSDbProvider dbProvider = (session != null ? session.getContext().getDbProvider() : CSFintoServerSelect.dbProvider);
				String dbt = dbProvider.getDbType();
				// Type "O" also selects ROWID so the update can target that exact row; type "Q"
				// gets a WITH (ROWLOCK) hint on the table instead of FOR UPDATE.
				String sql = "SELECT t1.*" + (dbt.equalsIgnoreCase("O") ? ", ROWID" : "")+
						     " FROM t_accesso t1"+(dbt.equalsIgnoreCase("Q")?" WITH (ROWLOCK)":"")+
					         " WHERE id_accesso = " + CSUtility.sqlmake(key);

				// Every type except "Q" appends FOR UPDATE; types other than "M", "H2" and "P"
				// also get the OF column list, and "F" adds WITH LOCK after it.
				if(!dbt.equalsIgnoreCase("Q"))
				{
					sql += " FOR UPDATE";
					if(!(dbt.equalsIgnoreCase("M") ||
					dbt.equalsIgnoreCase("H2") ||
					dbt.equalsIgnoreCase("P")))
					{
						sql += " OF id_event, stato, id_accesso, dt_accesso, ora_accesso, id_lettura, id_analisi, id_paziente, dt_analisi, ora_analisi, risultato, risultato_old, unita_misura, unita_misura_old, dose, fl_modifica, fl_provenienza, evento, ignora, nota, id_periodo, dt_cancel, fl_meal, fl_premeal, fl_postmeal, fl_attivita, meal_level, meal_elapsed_time, fl_hypo, fl_check, tp_insulina, carboidrati, um_carboidrati";
						if(dbt.equalsIgnoreCase("F")) sql += " WITH LOCK";
					}
				}
				ucursor_select = CSUtility.getPS(con, sql);
				// Types "S", "S6" and "Q" get a named cursor before the query runs, because the
				// WHERE CURRENT OF branch below reads that name from the result set.
				if(dbt.equalsIgnoreCase("S") || dbt.equalsIgnoreCase("S6") ||
				   dbt.equalsIgnoreCase("Q")) ucursor_select.setCursorName(CSUtility.nextCursorName());
				ucursor_select_rs = ucursor_select.executeQuery();

				String oracle_rowid = null;
				// The cursor must sit on the row for WHERE CURRENT OF and for reading ROWID; if no
				// row comes back, oracle_rowid stays null.
				if(ucursor_select_rs.next()){
					if(dbt.equalsIgnoreCase("O")) oracle_rowid = ucursor_select_rs.getString("ROWID");
				}
				String upd = "UPDATE t_accesso";
				if(dbt.equalsIgnoreCase("Q")) upd += " WITH (ROWLOCK)";
				upd += " SET id_event =?, stato =?, id_accesso =?, dt_accesso =?, ora_accesso =?, id_lettura =?, id_analisi =?, id_paziente =?, dt_analisi =?, ora_analisi =?, risultato =?, risultato_old =?, unita_misura =?, unita_misura_old =?, dose =?, fl_modifica =?, fl_provenienza =?, evento =?, ignora =?, nota =?, id_periodo =?, dt_cancel =?, fl_meal =?, fl_premeal =?, fl_postmeal =?, fl_attivita =?, meal_level =?, meal_elapsed_time =?, fl_hypo =?, fl_check =?, tp_insulina =?, carboidrati =?, um_carboidrati =?";
				boolean setWhere = false;
				// Picks how the update finds its row: by ROWID for "O", by the id_accesso
				// parameter for "F", "M", "H2" and "P", and by the open cursor for all other
				// types.
				if(dbt.equalsIgnoreCase("O"))
					upd += " WHERE ROWID='"+oracle_rowid+"'";
				else if(dbt.equalsIgnoreCase("F") ||
						dbt.equalsIgnoreCase("M") ||
						dbt.equalsIgnoreCase("H2") ||
						dbt.equalsIgnoreCase("P")	)
				{
					// aggiornamento per chiave primaria
				   upd += " WHERE id_accesso=?";
				   setWhere = true;
				}
				else
					upd += " WHERE CURRENT OF "+ucursor_select_rs.getCursorName();
				ucursor = con.prepareStatement(upd);
				// Position 34 follows the 33 SET parameters; it is bound here from id_accesso,
				// which write_db also passed in as key, and setData never touches it.
				if(setWhere) ucursor.setInt(34, id_accesso);

			}
		}
		catch(SQLException ex)
		{
			CSFintoServerSelect.checkSQLException(ex);
		}
	}
/**
 * Assegna a ciascun campo il relativo valore
 * @param st statement da valorizzare
 */

	public void setData(PreparedStatement st)throws SQLException
	{
		String logKey = "";
		logKey += CSLog.toNullString(id_accesso);

		// With no session, the user id comes from the session.userid project option and falls back
		// to 0 when it cannot be read.
		int userId = (session == null ? DBUtils.intValue(CSUtility.getProjectOption("session.userid"),0) : session.getUserId());
		// The single quotes make the zero-padded id a literal in the pattern, so id_event is the
		// 14-digit yyyyMMddHHmmss time followed by 11 id digits, for example user 42 gives the
		// time followed by 00000000042.
		id_event = new SimpleDateFormat("yyyyMMddHHmmss'"+CSString.right("00000000000"+userId,11)+"'").format(new java.util.Date());
		st.setString(1,id_event);
		st.setShort(2,stato);
		st.setInt(3,id_accesso);
		if( dt_accesso != null)
			st.setDate(4,dt_accesso);
		else
			st.setNull(4,java.sql.Types.DATE);
		// Each text field is right-trimmed, and an empty result is written as NULL, so a value of
		// only spaces is stored as NULL.
		String oraAccessoTrim = CSString.rtrim(ora_accesso);
		if(oraAccessoTrim.length() != 0)
			st.setString(5,oraAccessoTrim);
		else
			st.setNull(5,java.sql.Types.CHAR);
		// Integer fields use 0 as "no value": id_lettura, id_analisi, id_paziente and id_periodo
		// equal to 0 are written as NULL.
		if(id_lettura != 0)
			st.setInt(6,id_lettura);
		else
			st.setNull(6,java.sql.Types.INTEGER);
		if(id_analisi != 0)
			st.setInt(7,id_analisi);
		else
			st.setNull(7,java.sql.Types.INTEGER);
		if(id_paziente != 0)
			st.setInt(8,id_paziente);
		else
			st.setNull(8,java.sql.Types.INTEGER);
		if( dt_analisi != null)
			st.setDate(9,dt_analisi);
		else
			st.setNull(9,java.sql.Types.DATE);
		String oraAnalisiTrim = CSString.rtrim(ora_analisi);
		if(oraAnalisiTrim.length() != 0)
			st.setString(10,oraAnalisiTrim);
		else
			st.setNull(10,java.sql.Types.CHAR);
		String risultatoTrim = CSString.rtrim(risultato);
		if(risultatoTrim.length() != 0)
			st.setString(11,risultatoTrim);
		else
			st.setNull(11,java.sql.Types.CHAR);
		String risultatoOldTrim = CSString.rtrim(risultato_old);
		if(risultatoOldTrim.length() != 0)
			st.setString(12,risultatoOldTrim);
		else
			st.setNull(12,java.sql.Types.CHAR);
		String unitaMisuraTrim = CSString.rtrim(unita_misura);
		if(unitaMisuraTrim.length() != 0)
			st.setString(13,unitaMisuraTrim);
		else
			st.setNull(13,java.sql.Types.CHAR);
		String unitaMisuraOldTrim = CSString.rtrim(unita_misura_old);
		if(unitaMisuraOldTrim.length() != 0)
			st.setString(14,unitaMisuraOldTrim);
		else
			st.setNull(14,java.sql.Types.CHAR);
		// The scale is the field's configured decimal length plus one, rounded half up; with a
		// decimal length of 2, a dose of 1.23456 is written as 1.235.
		if( dose != null)
			st.setBigDecimal(15,dose.setScale((session==null ? CSUtility.getFieldInfo("dose").ele_length_decimal+1 : session.getContext().getFieldInfo("dose").ele_length_decimal+1),java.math.BigDecimal.ROUND_HALF_UP));
		else
			st.setNull(15,java.sql.Types.DECIMAL);
		String flModificaTrim = CSString.rtrim(fl_modifica);
		if(flModificaTrim.length() != 0)
			st.setString(16,flModificaTrim);
		else
			st.setNull(16,java.sql.Types.CHAR);
		String flProvenienzaTrim = CSString.rtrim(fl_provenienza);
		if(flProvenienzaTrim.length() != 0)
			st.setString(17,flProvenienzaTrim);
		else
			st.setNull(17,java.sql.Types.CHAR);
		String eventoTrim = CSString.rtrim(evento);
		if(eventoTrim.length() != 0)
			st.setString(18,eventoTrim);
		else
			st.setNull(18,java.sql.Types.CHAR);
		String ignoraTrim = CSString.rtrim(ignora);
		if(ignoraTrim.length() != 0)
			st.setString(19,ignoraTrim);
		else
			st.setNull(19,java.sql.Types.CHAR);
		String notaTrim = CSString.rtrim(nota);
		if(notaTrim.length() != 0)
			st.setString(20,notaTrim);
		else
			st.setNull(20,java.sql.Types.CHAR);
		if(id_periodo != 0)
			st.setInt(21,id_periodo);
		else
			st.setNull(21,java.sql.Types.INTEGER);
		if( dt_cancel != null)
			st.setDate(22,dt_cancel);
		else
			st.setNull(22,java.sql.Types.DATE);
		String flMealTrim = CSString.rtrim(fl_meal);
		if(flMealTrim.length() != 0)
			st.setString(23,flMealTrim);
		else
			st.setNull(23,java.sql.Types.CHAR);
		String flPremealTrim = CSString.rtrim(fl_premeal);
		if(flPremealTrim.length() != 0)
			st.setString(24,flPremealTrim);
		else
			st.setNull(24,java.sql.Types.CHAR);
		String flPostmealTrim = CSString.rtrim(fl_postmeal);
		if(flPostmealTrim.length() != 0)
			st.setString(25,flPostmealTrim);
		else
			st.setNull(25,java.sql.Types.CHAR);
		String flAttivitaTrim = CSString.rtrim(fl_attivita);
		if(flAttivitaTrim.length() != 0)
			st.setString(26,flAttivitaTrim);
		else
			st.setNull(26,java.sql.Types.CHAR);
		// meal_level and meal_elapsed_time have no null case, so 0 is stored as 0.
		st.setShort(27,meal_level);
		st.setShort(28,meal_elapsed_time);
		String flHypoTrim = CSString.rtrim(fl_hypo);
		if(flHypoTrim.length() != 0)
			st.setString(29,flHypoTrim);
		else
			st.setNull(29,java.sql.Types.CHAR);
		String flCheckTrim = CSString.rtrim(fl_check);
		if(flCheckTrim.length() != 0)
			st.setString(30,flCheckTrim);
		else
			st.setNull(30,java.sql.Types.CHAR);
		String tpInsulinaTrim = CSString.rtrim(tp_insulina);
		if(tpInsulinaTrim.length() != 0)
			st.setString(31,tpInsulinaTrim);
		else
			st.setNull(31,java.sql.Types.CHAR);
		if( carboidrati != null)
			st.setBigDecimal(32,carboidrati.setScale((session==null ? CSUtility.getFieldInfo("carboidrati").ele_length_decimal+1 : session.getContext().getFieldInfo("carboidrati").ele_length_decimal+1),java.math.BigDecimal.ROUND_HALF_UP));
		else
			st.setNull(32,java.sql.Types.DECIMAL);
		String umCarboidratiTrim = CSString.rtrim(um_carboidrati);
		if(umCarboidratiTrim.length() != 0)
			st.setString(33,umCarboidratiTrim);
		else
			st.setNull(33,java.sql.Types.CHAR);
		//Scrittura Log
		try {
			// All 33 parameters are already bound, so this early return only skips logging; the
			// caller's executeUpdate still runs.
			if(DBUtils.getSingleValue(con,"SELECT opt_value FROM cs_option WHERE opt_name='log' AND opt_value='y'",1)==null) return;
			String period = CSString.trim(DBUtils.getSingleValue(con,"SELECT opt_value FROM cs_option WHERE opt_name='log_period'",1));

			// Logging happens only if t_accesso has fl_log='y' in cs_table; cod_table is then
			// taken from that row.
			Number entId = (Number)DBUtils.getSingleValue(con,"SELECT cod_table FROM cs_table WHERE fl_log='y' AND nome_tabella='t_accesso'",1);
			if(entId!=null){
				int cod_table = entId.intValue();
					// Only the dt_cancel change is logged, tagged "I" for a new row or "M" for an
					// update; any exception in logging is printed and does not stop the write.
					CSLog.logField(con,userId,cod_table,logKey,"dt_cancel",
							(inserted_flag ? "I" : "M"),msgName,
							CSLog.toNullString(_prev_dt_cancel),
							CSLog.toNullString(dt_cancel),
							period);
			}
		}
		catch (Exception ex){ex.printStackTrace();}

	}
/**
 * Assegna la chiave da cancellare
 * @param st query in cui si verificano le condizioni
 */

	public void setDeleteKey(PreparedStatement st)throws SQLException
	{
		// The delete statement is expected to have id_accesso as its first and only parameter.
		st.setInt(1,id_accesso);
	}
/**
 * Assegna la chiave alla query in cui si verificano le condizioni
 */

	public void setSelectKey(PreparedStatement st)throws SQLException
	{
		st.setInt(1,id_accesso);
	}

/**
 * Assegna i valori dello stato
 */

	public static void setState() {
		// Code 1 is the define state, 3 the cancel state, and 2 plus 4-9 the various modify
		// states.
		stati.put(new Integer(1),"insersci");
		stati.put(new Integer(2),"modifica");
		stati.put(new Integer(4),"modifica");
		stati.put(new Integer(5),"modifica");
		stati.put(new Integer(6),"modifica");
		stati.put(new Integer(7),"modifica");
		stati.put(new Integer(8),"modifica");
		stati.put(new Integer(9),"modifica");
		stati.put(new Integer(3),"cancella");

		// p_def_accesso is accepted only for a row not yet loaded (-1) or one already at 3, so a
		// row can be defined again after a cancel.
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(-1));
		nd_stati_ammissibili.addElement(new Integer(3));
		stati_ammissibili.put("p_def_accesso",nd_stati_ammissibili);
		
		// Each modify message gets a new Vector with the same codes 1,2,4-9; building a new one
		// each time keeps the lists separate objects.
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		stati_ammissibili.put("p_mod_accesso",nd_stati_ammissibili);
		
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		stati_ammissibili.put("p_mod_risultato",nd_stati_ammissibili);
		
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		stati_ammissibili.put("p_mod_parziale_accesso",nd_stati_ammissibili);
		
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		stati_ammissibili.put("p_mod_acc_dosi",nd_stati_ammissibili);
		
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		stati_ammissibili.put("p_mod_acc_evento",nd_stati_ammissibili);
		
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		stati_ammissibili.put("p_mod_acc_nota",nd_stati_ammissibili);
		
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		stati_ammissibili.put("p_mod_acc_ris_rid",nd_stati_ammissibili);
		
		nd_stati_ammissibili = new Vector();
		nd_stati_ammissibili.addElement(new Integer(1));
		nd_stati_ammissibili.addElement(new Integer(2));
		nd_stati_ammissibili.addElement(new Integer(4));
		nd_stati_ammissibili.addElement(new Integer(5));
		nd_stati_ammissibili.addElement(new Integer(6));
		nd_stati_ammissibili.addElement(new Integer(7));
		nd_stati_ammissibili.addElement(new Integer(8));
		nd_stati_ammissibili.addElement(new Integer(9));
		// p_canc_accesso uses the same 1,2,4-9 list, so it is rejected for a row at 3 or not
		// loaded at -1.
		stati_ammissibili.put("p_canc_accesso",nd_stati_ammissibili);
		
	}
/**
 * Scrive sul database l'oggetto accesso
 */

	public void write_db(){
		try{
			// reset must come first: it prepares singleInsert for a new row, or runs the locking
			// select and builds ucursor for an existing one.
			reset(inserted_flag,id_accesso);
			// inserted_flag is tested first; if neither flag is set, no statement is executed and
			// only the statements prepared by reset are closed.
			if(inserted_flag == true)
			{
				setData(singleInsert);
				singleInsert.executeUpdate();
			}
			else if(updated_flag == true)
			{
				setData(ucursor);
				ucursor.executeUpdate();

			}
			// Both flags are cleared after a successful write, so calling write_db again without
			// init writes nothing.
			close();
			inserted_flag = false;
			updated_flag = false;
		}
		catch (SQLException ex)
		{
			close();
			CSFintoServerSelect.checkSQLException(ex);
		}
		// Runs on both the success and the failure path, closing the result set of the locking
		// select that reset left open.
		CSUtility.close(ucursor_select_rs, null);
	}

}
