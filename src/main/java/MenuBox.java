final class MenuBox {
	static int[] sidebarInterfaces = new int[14];
	static int chatFlashInterface = -1;

	static final void openMenu(byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
