/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * base astratta delle classi di modello.
 */
package centrosistemi.generatore.utility;

public abstract class CSModelProcess {

	/** true quando write_db deve inserire la tupla */
	protected boolean inserted_flag = false;
	/** true quando write_db deve aggiornare la tupla letta */
	protected boolean updated_flag = false;
}
