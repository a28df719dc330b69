/**
 * Screen position found by Projector.projectEntity.
 */
final class Projection {
	// Call counters zeroed by NpcType.resetSession.
	static int counter71;
	static int counter364;
	static int counter507;
	static int counter513;
	static int counter743;
	static int counter828;
	static int counter839;
	static int counter932;
	// Labels copied by NpcType.initLabels.
	static Text text270;
	static Text text346;
	// -1 when the point is behind the camera or off the view.
	static int screenX = -1;
}
