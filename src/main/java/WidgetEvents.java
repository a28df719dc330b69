final class WidgetEvents {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter199;
	static int counter291;
	static int counter631;
	static int counter643;
	static int counter792;
	static int counter806;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text52;

	static final InterfaceComponent getEvents(int dummy, InterfaceComponent component) {
		// Bit 20: the component reports drops onto other components to the server.
		return component != null && (WidgetFlags.getFlags(component, dummy) >> 20 & 1) != 0 ? component : null;
	}
}
