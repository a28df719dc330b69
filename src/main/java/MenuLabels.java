final class MenuLabels {
	static Hash[] labels = new Hash[500];
	static Hash separator = ModelData.createText((byte) -66, " )2> <col=ffff00>");
	static Hash selectedAction = ModelData.createText((byte) -66, "Use");
}
