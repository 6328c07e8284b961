package torrovia.modello;

/**
 *
 * Messaggio p_mod_acc_ris_rid per l'entità accesso
 *
 */
public class p_mod_acc_ris_rid {

	public String risultato;
	public String unita_misura;
}
