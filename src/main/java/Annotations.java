final class Annotations {
	static Hash heading10;
}
