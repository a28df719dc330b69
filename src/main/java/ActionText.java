final class ActionText {
	static Hash primaryAction;
}
