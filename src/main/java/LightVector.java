/**
 * A face normal used to light a model (Model.computeVertexNormals). As a static holder it also
 * keeps two labels.
 */
final class LightVector {
	static Text prefix = ItemType.createText((byte) -66, "Enter message to send to ");
	static Text cursor = ItemType.createText((byte) -66, "|");

	int x;
	int y;
	int z;
}
