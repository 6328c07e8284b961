package torrovia.modello;

/**
 *
 * Operazione of015_08: modifica la nota
 *
 */
public class of015_08 {

	public of015_08(p_mod_acc_nota message, accesso o)
	{
		o.nota = message.nota;
	}
}
