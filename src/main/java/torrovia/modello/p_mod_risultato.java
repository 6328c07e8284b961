package torrovia.modello;

/**
 *
 * Messaggio p_mod_risultato per l'entità accesso
 *
 */
public class p_mod_risultato {

	public String risultato;
	public String unita_misura;
}
