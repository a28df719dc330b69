/**
 * The logged-in account: its rights level (0 player, 1 moderator, 2 administrator).
 */
final class Account {
	static int rights;
}
