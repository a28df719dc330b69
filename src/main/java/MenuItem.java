/**
 * An entry of ScriptRunner.menuItems; no member of it is used yet.
 */
final class MenuItem {
}
