final class MenuLabels {
	static Hash[] labels = new Hash[500];
	static Hash separator;
	static Hash selectedAction;
}
