package torrovia.modello;

/**
 *
 * Operazione of015_06: modifica le dosi
 *
 */
public class of015_06 {

	public of015_06(p_mod_acc_dosi message, accesso o)
	{
		o.dose = message.dose;
		o.tp_insulina = message.tp_insulina;
	}
}
