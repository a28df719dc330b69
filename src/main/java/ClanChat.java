final class ClanChat {
}
