final class GeometryBuilder {
	/**
	 * Draws the components of an interface whose parent is key (-1 for its root ones) into the box
	 * left level, top x, right length, bottom y, with the scroll offsets offset and flag: the draw
	 * pass of Renderer.render, and true when there was a list to draw. The one caller passes 0 for
	 * level, x and width alike, so which of them is the left, the top and the area is not shown.
	 */
	static boolean build(int offset, int x, int y, int level, int flag, int key, int length, int check, InterfaceComponent[] components,
			int width) {
		try {
			if (components == null)
				return false;
			Renderer.render(offset, key, true, x, flag, length, width, y, level, components, 0);
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GeometryBuilder.build(" + offset + ',' + x + ',' + y + ',' + level + ',' + flag + ','
					+ key + ',' + length + ',' + check + ',' + (components != null ? "{...}" : "null") + ',' + width + ')');
		}
	}
}
