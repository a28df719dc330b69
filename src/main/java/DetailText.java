final class DetailText {

	static Hash open = OverlayDefinition.labelC;
}
