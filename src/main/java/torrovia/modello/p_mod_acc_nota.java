package torrovia.modello;

/**
 *
 * Messaggio p_mod_acc_nota per l'entità accesso
 *
 */
public class p_mod_acc_nota {

	public String nota;
}
