final class MainView {
	static int mainInterfaceId = -1;
}
