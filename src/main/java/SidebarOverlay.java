final class SidebarOverlay {
	static int interfaceId = -1;
}
