/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * funzioni sulle stringhe.
 */
package centrosistemi.lang;

public class CSString {

	/** la stringa senza spazi finali, "" per null */
	public static String rtrim(String s)
	{
		return s == null ? "" : s.stripTrailing();
	}

	/** il testo senza spazi iniziali e finali, "" per null */
	public static String trim(Object o)
	{
		return o == null ? "" : o.toString().trim();
	}

	/** gli ultimi n caratteri */
	public static String right(String s, int n)
	{
		return s.length() <= n ? s : s.substring(s.length() - n);
	}
}
