package torrovia.modello;

/**
 *
 * Operazione of015_04: modifica il risultato, conservando il precedente
 *
 */
public class of015_04 {

	public of015_04(p_mod_risultato message, accesso o)
	{
		o.risultato_old = o.risultato;
		o.unita_misura_old = o.unita_misura;
		o.risultato = message.risultato;
		o.unita_misura = message.unita_misura;
	}
}
