final class ArrowText {
	static Hash arrow;
}
