final class CameraState {
	static int cameraYaw;
}
