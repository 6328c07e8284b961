/*
 * Stand-in per la classe del framework centrosistemi, che non si può avere:
 * le caratteristiche di un campo.
 */
package centrosistemi.utility;

public class CSFieldInfo {

	public int ele_length_decimal;
}
