package torrovia.modello;

/**
 *
 * Messaggio p_canc_accesso per l'entità accesso
 *
 */
public class p_canc_accesso {

	public java.sql.Date dt_cancel;
}
