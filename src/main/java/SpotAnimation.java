/**
 * A spot animation definition: the model and the sequence of a graphic played on a tile or an actor.
 */
final class SpotAnimation {
	final ProjectedModel getModel(byte check, int frame) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
