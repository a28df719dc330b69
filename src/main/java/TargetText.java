final class TargetText {
	static Hash forWidget(byte check, MenuEntry widget) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
