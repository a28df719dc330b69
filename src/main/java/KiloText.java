final class KiloText {
	static Hash suffix;
}
