/**
 * Holds one instance boolean, toggled, which is false until it is set.
 */
final class Workspace {
	boolean toggled;
}
