final class TargetText {
	static Text forWidget(byte check, InterfaceComponent widget) {
		// A component that may be used on something offers its target verb.
		if (!Checker.isUsable(-19725, widget))
			return null;
		return widget.targetVerb == null || widget.targetVerb.length((byte) -74) == 0 ? null : widget.targetVerb;
	}
}
