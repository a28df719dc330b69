final class ComponentText {

	static Hash separator;
}
