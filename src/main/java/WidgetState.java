final class WidgetState {
	/**
	 * Whether the hidden container at index widget is shown anyway: a component under the mouse
	 * earlier in this pass named it as its hover target.
	 */
	static final boolean isActive(int area, byte dummy, int widget) {
		return HoverState.hoveredWidget == widget;
	}
}
