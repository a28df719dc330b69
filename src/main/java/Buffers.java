final class Buffers {
	/** The id of the frame's root interface, drawn over the whole frame; -1 for none. */
	static int rootInterfaceId;
}
