final class ComponentStore {

	/** The decoded client scripts by id. */
	static InputHandler definitions = new InputHandler(128);
}
