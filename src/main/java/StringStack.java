/**
 * Holds a thousand-slot Text array, every slot null when the class loads.
 */
final class StringStack {
	static Text[] values = new Text[1000];
}
