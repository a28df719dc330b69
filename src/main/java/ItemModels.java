final class ItemModels {
	// The item models built so far (ModelData.buildModel), by model key.
	static InputHandler modelCache = new InputHandler(50);
}
