/**
 * Projects a point over a mob to the screen, into Projection.screenX and RenderState.screenY.
 */
final class Projector {
	static final void projectEntity(Mob entity, int height, int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
