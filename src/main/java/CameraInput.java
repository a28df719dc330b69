final class CameraInput {
	static ArchiveStore cache;
	static int yawVelocity;

	static final void reset(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
