/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * evento non ammesso nello stato corrente dell'entità.
 */
package centrosistemi.generatore.utility;

public class CSJsdEventException extends Exception {

	public CSJsdEventException(String event, String entity, int errorCode, String keys, short state, String stateLabel)
	{
		super("Evento " + event + " non ammesso per " + entity + ": codice errore " + errorCode
			+ ", chiavi [" + keys + "], stato " + state + " (" + stateLabel + ")");
	}
}
