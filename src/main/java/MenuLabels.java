final class MenuLabels {
	static Text[] labels = new Text[500];
	static Text separator = ModelData.createText((byte) -66, " )2> <col=ffff00>");
	static Text selectedAction = ModelData.createText((byte) -66, "Use");
}
