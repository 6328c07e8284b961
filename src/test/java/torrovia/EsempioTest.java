/*
 * Runs Esempio.main on in-memory H2 with standard output captured, then checks the printed
 * refusal, the final stato of both keys and the cs_log row written by the cancellation.
 */
package torrovia;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class EsempioTest {

	@Test
	public void stampaTupleLogERifiuto() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush on the capturing stream makes each println reach the buffer at once.
		System.setOut(new PrintStream(buf, true));
		try {
			Esempio.main(new String[0]);
		}
		finally {
			// Restoring stdout in finally keeps later output out of the buffer even if main
			// throws.
			System.setOut(out);
		}
		String s = buf.toString();
		assertTrue(s, s.contains("Rifiutato: Evento p_mod_risultato non ammesso per accesso"));
		// The strings follow stampa's format: the first column, then " | " and the next label.
		assertTrue(s, s.contains("id_accesso=1 | stato=4"));
		assertTrue(s, s.contains("id_accesso=2 | stato=3"));
		assertTrue(s, s.contains("campo=dt_cancel | operazione=M | messaggio=p_canc_accesso"));
	}
}
