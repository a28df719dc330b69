final class MusicTrack {
}
