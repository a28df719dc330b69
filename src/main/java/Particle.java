/**
 * Particles of the scene.
 */
final class Particle {
}
