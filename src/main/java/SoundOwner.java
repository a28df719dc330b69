/**
 * Declares an empty final class with no fields, methods or constructors.
 */
final class SoundOwner {

}
