package torrovia.modello;

/**
 *
 * Messaggio p_mod_acc_dosi per l'entità accesso
 *
 */
public class p_mod_acc_dosi {

	public java.math.BigDecimal dose;
	public String tp_insulina;
}
