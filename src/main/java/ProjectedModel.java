/**
 * A lit model ready to draw: vertices, faces with their three shading colours, alpha, skins and
 * textures, with copies that share or own those arrays, rotation by quarter turns, translation,
 * scaling and rendering at a position.
 */
final class ProjectedModel extends Panel {
	int vertexCount;
	int[] vertexX;
	int[] vertexY;
	int[] vertexZ;
	int faceCount;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	int[] faceColorA;
	int[] faceColorB;
	int[] faceColorC;
	byte[] faceAlphas;
	byte[] faceSkins;
	byte[] faceTextureIds;
	short[] faceColors;
	byte defaultFaceType;
	int textureCount;
	int[] textureVertexA;
	int[] textureVertexB;
	int[] textureVertexC;
	int[][] vertexLabelGroups;
	int[][] faceLabelGroups;
	int height;
	boolean smallModel;
	// Set when the model is kept in a cache and must be copied before it is changed.
	boolean shared;

	ProjectedModel() {
	}

	/**
	 * Joins the given models into one.
	 */
	ProjectedModel(ProjectedModel[] models, int count) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final ProjectedModel copy(boolean shareAlpha) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final ProjectedModel cloneModel(boolean shareAlpha) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final ProjectedModel cloneModelAlt(boolean shareAlpha) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * Applies one animation frame to the vertices.
	 */
	final void addPart(SceneLoader2 frame, int index) {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * Applies two animation frames, the second to the vertex labels marked in the weights.
	 */
	final void addParts(SceneLoader2 frame, int index, SceneLoader2 otherFrame, int otherIndex, int[] weights) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void rotateLeft() {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void rotateRight() {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void rotateHalf() {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void translate(int x, int y, int z) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void scale(int x, int y, int z) {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void calculateBounds() {
		throw new UnsupportedOperationException("pending: scene");
	}

	/**
	 * Returns the model's height, working out its bounds first when needed.
	 */
	final int getHeight() {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void prepare() {
		throw new UnsupportedOperationException("pending: scene");
	}

	final void render(int rotationX, int rotationY, int rotationZ, int pitch, int x, int y, int z) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
