final class Annotations {
	static Hash heading10 = WorldOverlayRenderer.defaultText;
}
