/**
 * Projects a point over a mob to the screen, into Projection.screenX and RenderState.screenY.
 */
final class Projector {
	/**
	 * Projects the point height units above a mob's feet with the camera of the frame being drawn;
	 * -1 in both when it lies behind the camera or off the map.
	 */
	static final void projectEntity(Mob entity, int height, int check) {
		try {
			Settings.drawMarker(entity.fineX, entity.fineY, height, (byte) check);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Projector.projectEntity(" + height + ',' + check + ')');
		}
	}
}
