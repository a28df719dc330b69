final class SceneQueues {
	static NodeList graphicsQueue;
	static NodeQueue spawnQueue;
	static int[] tmpKinds;
}
