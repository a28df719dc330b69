final class FrameStore {

	static ArchiveStore cache;
	/** The call frames of the running client script. */
	static SceneState[] frames = new SceneState[50];
}
