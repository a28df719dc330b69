/**
 * The decoration slot of a scene tile.
 */
final class GroundDecoration {
	static int mode;

	Renderable shapes;
	int packedData;
}
