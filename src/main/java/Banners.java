final class Banners {
	static Hash heading3;
}
