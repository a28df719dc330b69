/**
 * A projectile in flight: its spot animation moves from the start tile towards its target.
 */
final class Projectile extends Panel {
	Projectile(int graphicId, int plane, int startX, int startY, int startHeight, int startCycle, int endCycle, int slope, int startDistance, int targetIndex, int endHeight) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void initPosition(int cycle, int y, int x, int height, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
