final class VertexNormal {
	/** Volume of sound effects that have no position. */
	static int effectVolume = 127;
	int x;
	int y;
	int z;
	int count;

	VertexNormal() {
	}

	VertexNormal(VertexNormal other) {
		x = other.x;
		y = other.y;
		z = other.z;
		count = other.count;
	}

	static final void setOption(boolean redraw, int column, int order) {
		throw new UnsupportedOperationException("pending: title");
	}
}
