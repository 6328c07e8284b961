package torrovia.modello;

/**
 *
 * Operazione of015_03: cancella l'accesso
 *
 */
public class of015_03 {

	public of015_03(p_canc_accesso message, accesso o)
	{
		o.dt_cancel = message.dt_cancel;
	}
}
