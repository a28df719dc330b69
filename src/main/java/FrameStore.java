final class FrameStore {

	static ArchiveStore cache;
	/** The call frames of the running client script. */
	static ScriptFrame[] frames = new ScriptFrame[50];
}
