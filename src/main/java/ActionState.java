/**
 * Static menu-action state: a target group and a running count.
 */
final class ActionState {
	static int targetGroup;
	static int action1Count;
}
