/**
 * Progress of the map load.
 */
final class ProgressState {
	// Files of the map still to load.
	static int remaining;
}
