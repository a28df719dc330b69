final class IdentityKit {
}
