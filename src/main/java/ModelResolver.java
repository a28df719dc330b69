final class ModelResolver {
	/**
	 * The drop target of a drag: the topmost shown component of frameSet inside the container
	 * packedId whose box holds the point (id, frame), relative to that container's visible part
	 * scrolled by offsetX, offsetY; never the dragged component parent itself. null when there is
	 * none.
	 */
	static final InterfaceComponent resolve(int check, int id, InterfaceComponent[] frameSet, int frame, int offsetX, int offsetZ, int offsetY,
			InterfaceComponent parent, boolean flag, int flags, int packedId, int color) {
		try {
			if (frameSet == null)
				return null;
			InterfaceComponent target = null;
			for (InterfaceComponent component : frameSet) {
				if (component == null || component == parent || component.hidden)
					continue;
				if (component.parentId != packedId)
					continue;
				int x = id + offsetX;
				int y = frame + offsetY;
				if (x >= component.x && y >= component.y && x < component.x + component.width
						&& y < component.y + component.height)
					target = component;
			}
			return target;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ModelResolver.resolve(" + check + ',' + id + ',' + frame + ')');
		}
	}
}
