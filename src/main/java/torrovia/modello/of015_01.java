/*
 * Applies a p_def_accesso to an accesso by copying every message field onto the entity and then
 * clearing dt_cancel. A previously cancelled accesso therefore becomes live again. accessoTest
 * expects stato 1, a NULL dt_cancel and a cs_log row recording the old date after a redefinition.
 */
package torrovia.modello;

/**
 *
 * Operazione of015_01: definisce l'accesso; un accesso cancellato torna in vita
 *
 */
public class of015_01 {

	/**
	 * Nothing is filtered, so a field the caller left null or zero overwrites the stored value.
	 */
	public of015_01(p_def_accesso message, accesso o)
	{
		o.dt_accesso = message.dt_accesso;
		o.ora_accesso = message.ora_accesso;
		o.id_lettura = message.id_lettura;
		o.id_analisi = message.id_analisi;
		o.id_paziente = message.id_paziente;
		o.dt_analisi = message.dt_analisi;
		o.ora_analisi = message.ora_analisi;
		o.risultato = message.risultato;
		o.unita_misura = message.unita_misura;
		o.dose = message.dose;
		o.fl_modifica = message.fl_modifica;
		o.fl_provenienza = message.fl_provenienza;
		o.evento = message.evento;
		o.ignora = message.ignora;
		o.nota = message.nota;
		o.id_periodo = message.id_periodo;
		o.fl_meal = message.fl_meal;
		o.fl_premeal = message.fl_premeal;
		o.fl_postmeal = message.fl_postmeal;
		o.fl_attivita = message.fl_attivita;
		o.meal_level = message.meal_level;
		o.meal_elapsed_time = message.meal_elapsed_time;
		o.fl_hypo = message.fl_hypo;
		o.fl_check = message.fl_check;
		o.tp_insulina = message.tp_insulina;
		o.carboidrati = message.carboidrati;
		o.um_carboidrati = message.um_carboidrati;
		// This is the only assignment not taken from the message; it is what revives a cancelled
		// row.
		o.dt_cancel = null;
	}
}
