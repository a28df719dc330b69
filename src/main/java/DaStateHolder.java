final class DaStateHolder {

	static Hash separator;
}
