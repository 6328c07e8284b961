package torrovia.modello;

/**
 *
 * Operazione of015_09: modifica il risultato senza storico
 *
 */
public class of015_09 {

	public of015_09(p_mod_acc_ris_rid message, accesso o)
	{
		o.risultato = message.risultato;
		o.unita_misura = message.unita_misura;
	}
}
