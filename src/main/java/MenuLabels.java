final class MenuLabels {
	static Hash[] labels = new Hash[500];
	// Between the used item and the NPC it is used on, and the option of that entry.
	static Hash separator = Flags.concat(-84, new Hash[] { ModelData.createText((byte) -66, " )2> "), GlobalState.optionPrefix });
	static Hash selectedAction = OptionText.label;
}
