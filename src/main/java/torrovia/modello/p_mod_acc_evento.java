package torrovia.modello;

/**
 *
 * Messaggio p_mod_acc_evento per l'entità accesso
 *
 */
public class p_mod_acc_evento {

	public String evento;
}
