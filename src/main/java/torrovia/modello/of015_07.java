package torrovia.modello;

/**
 *
 * Operazione of015_07: modifica l'evento
 *
 */
public class of015_07 {

	public of015_07(p_mod_acc_evento message, accesso o)
	{
		o.evento = message.evento;
	}
}
