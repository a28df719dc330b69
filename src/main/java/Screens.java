/**
 * Holds the shared fullScreenInterfaceId, which starts at -1 until a value is assigned.
 */
final class Screens {
	static int fullScreenInterfaceId = -1;
}
