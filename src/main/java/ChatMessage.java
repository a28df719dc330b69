final class ChatMessage {
}
