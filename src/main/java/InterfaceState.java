/**
 * Holds interface-related statics and closes one interface wherever it is open. It resets each
 * matching slot, releases the interface's decoded components and then flags the sidebar and the
 * chat box for redraw.
 */
final class InterfaceState {
	static int mode;
	static int action11Count;
	static int markedColumn;
	static long[] outboundTimes = new long[32];
	static int hoveredInterfaceId = -1;

	/**
	 * Closes interface id wherever it is open (main view, sidebar override, full screen).
	 */
	static void closeWidget(int id, byte check) {
		try {
			// -1 stands for no interface, so there is nothing to close.
			if (id == -1)
				return;
			if (MainView.mainInterfaceId == id)
				MainView.open(-1, check);
			if (Mouse.sidebarInterfaceId == id)
				Mouse.sidebarInterfaceId = -1;
			if (Screens.fullScreenInterfaceId == id)
				Screens.fullScreenInterfaceId = -1;
			InterfaceManager.close(id, check);
			TabState.redrawSidebar = true;
			ChatState.redrawChatbox = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceState.closeWidget(" + id + ',' + check + ')');
		}
	}
}
