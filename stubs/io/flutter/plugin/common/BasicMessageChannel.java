// Stand-in for Flutter's BasicMessageChannel: messages and replies pass through the DartExecutor
// stand-in under the channel's name.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.dart.DartExecutor;

public class BasicMessageChannel<T> {
    private final DartExecutor messenger;
    private final String name;

    /**
     * The codec is ignored here, so messages pass as plain objects; Flutter's own channel encodes
     * each message with its codec.
     */
    public BasicMessageChannel(DartExecutor messenger, String name, StringCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, (message, reply) -> handler.onMessage((T) message, (Reply<T>) reply));
    }

    @SuppressWarnings("unchecked")
    public void send(T message, Reply<T> callback) {
        messenger.send(name, message, reply -> {
            if (callback != null) {
                callback.reply((T) reply);
            }
        });
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
