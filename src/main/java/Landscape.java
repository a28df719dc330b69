final class Landscape {
	static int cameraYaw;
}
