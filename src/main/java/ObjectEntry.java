/**
 * An entry of ScriptRunner's primary and secondary entry tables; no member of it is used yet.
 */
final class ObjectEntry {
}
