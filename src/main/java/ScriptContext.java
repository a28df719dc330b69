/**
 * Holds one shared interface component, secondaryComponent, which is null until code assigns it.
 */
final class ScriptContext {
	static InterfaceComponent secondaryComponent;
}
