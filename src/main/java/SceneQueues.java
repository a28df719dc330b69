/**
 * Holds one shared NodeList, graphicsQueue, which is created when the class loads.
 */
final class SceneQueues {
	static NodeList graphicsQueue = new NodeList();
}
