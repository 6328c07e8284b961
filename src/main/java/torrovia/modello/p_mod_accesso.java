/*
 * Carries the same fields as p_def_accesso, for the full modification applied by of015_02. Every
 * field replaces the stored one, so a caller has to fill in each value it wants kept.
 */
package torrovia.modello;

/**
 *
 * Messaggio p_mod_accesso per l'entità accesso
 *
 */
public class p_mod_accesso {

	public java.sql.Date dt_accesso;
	public String ora_accesso;
	public int id_lettura;
	public int id_analisi;
	public int id_paziente;
	public java.sql.Date dt_analisi;
	public String ora_analisi;
	public String risultato;
	public String unita_misura;
	public java.math.BigDecimal dose;
	public String fl_modifica;
	public String fl_provenienza;
	public String evento;
	public String ignora;
	public String nota;
	public int id_periodo;
	public String fl_meal;
	public String fl_premeal;
	public String fl_postmeal;
	public String fl_attivita;
	public short meal_level;
	public short meal_elapsed_time;
	public String fl_hypo;
	public String fl_check;
	public String tp_insulina;
	public java.math.BigDecimal carboidrati;
	public String um_carboidrati;
}
