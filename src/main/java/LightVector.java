/**
 * A face normal used to light a model (Model.computeVertexNormals). As a static holder it also
 * keeps two labels.
 */
final class LightVector {
	static Hash prefix;
	static Hash cursor;

	int x;
	int y;
	int z;
}
