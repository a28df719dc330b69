final class DetailText {

	static Text open = OverlayDefinition.labelC;
}
