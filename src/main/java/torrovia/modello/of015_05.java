/*
 * Applies a p_mod_parziale_accesso by copying only the fields the message carries. A reference
 * field counts as present when it is non-null, and an int or short field when it is non-zero.
 * modificaParziale sends nota and id_lettura and expects risultato, id_paziente and meal_level to
 * stay as defined.
 */
package torrovia.modello;

/**
 *
 * Operazione of015_05: modifica i soli campi valorizzati nel messaggio
 *
 */
public class of015_05 {

	/**
	 * Because absence is tested this way, this message can never set a numeric field to 0 or a
	 * reference field to null. For example, id_lettura 0 in the message leaves a stored 5
	 * unchanged.
	 */
	public of015_05(p_mod_parziale_accesso message, accesso o)
	{
		if(message.dt_accesso != null) o.dt_accesso = message.dt_accesso;
		if(message.ora_accesso != null) o.ora_accesso = message.ora_accesso;
		// Zero stands for "not sent" in each of the int and short checks: id_lettura, id_analisi,
		// id_paziente, id_periodo, meal_level and meal_elapsed_time.
		if(message.id_lettura != 0) o.id_lettura = message.id_lettura;
		if(message.id_analisi != 0) o.id_analisi = message.id_analisi;
		if(message.id_paziente != 0) o.id_paziente = message.id_paziente;
		if(message.dt_analisi != null) o.dt_analisi = message.dt_analisi;
		if(message.ora_analisi != null) o.ora_analisi = message.ora_analisi;
		if(message.risultato != null) o.risultato = message.risultato;
		if(message.unita_misura != null) o.unita_misura = message.unita_misura;
		if(message.dose != null) o.dose = message.dose;
		if(message.fl_modifica != null) o.fl_modifica = message.fl_modifica;
		if(message.fl_provenienza != null) o.fl_provenienza = message.fl_provenienza;
		if(message.evento != null) o.evento = message.evento;
		if(message.ignora != null) o.ignora = message.ignora;
		if(message.nota != null) o.nota = message.nota;
		if(message.id_periodo != 0) o.id_periodo = message.id_periodo;
		if(message.fl_meal != null) o.fl_meal = message.fl_meal;
		if(message.fl_premeal != null) o.fl_premeal = message.fl_premeal;
		if(message.fl_postmeal != null) o.fl_postmeal = message.fl_postmeal;
		if(message.fl_attivita != null) o.fl_attivita = message.fl_attivita;
		if(message.meal_level != 0) o.meal_level = message.meal_level;
		if(message.meal_elapsed_time != 0) o.meal_elapsed_time = message.meal_elapsed_time;
		if(message.fl_hypo != null) o.fl_hypo = message.fl_hypo;
		if(message.fl_check != null) o.fl_check = message.fl_check;
		if(message.tp_insulina != null) o.tp_insulina = message.tp_insulina;
		if(message.carboidrati != null) o.carboidrati = message.carboidrati;
		if(message.um_carboidrati != null) o.um_carboidrati = message.um_carboidrati;
	}
}
