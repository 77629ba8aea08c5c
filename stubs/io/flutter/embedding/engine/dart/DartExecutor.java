// Stand-in for the Flutter embedding's DartExecutor, the messenger between the Java channels and
// the Dart side. Messages pass as objects on the calling thread. The Dart side's part (the
// example, the tests) sets its handlers with setDartMessageHandler and sends with sendFromDart.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor {
    private final Map<String, BasicMessageChannel.MessageHandler<Object>> platformHandlers = new HashMap<>();
    private final Map<String, BasicMessageChannel.MessageHandler<Object>> dartHandlers = new HashMap<>();

    /** The Java side's handler for messages that the Dart side sends on the channel. */
    public void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler) {
        platformHandlers.put(channel, handler);
    }

    /** A message from the Java side to the Dart side; a null reply when the Dart side has no handler. */
    public void send(String channel, Object message, BasicMessageChannel.Reply<Object> callback) {
        deliver(dartHandlers.get(channel), message, callback);
    }

    public void setDartMessageHandler(String channel, BasicMessageChannel.MessageHandler<Object> handler) {
        dartHandlers.put(channel, handler);
    }

    /** A message from the Dart side to the Java handler of the channel. */
    public void sendFromDart(String channel, Object message, BasicMessageChannel.Reply<Object> callback) {
        deliver(platformHandlers.get(channel), message, callback);
    }

    private static void deliver(BasicMessageChannel.MessageHandler<Object> handler, Object message,
                                BasicMessageChannel.Reply<Object> callback) {
        BasicMessageChannel.Reply<Object> reply = callback != null ? callback : r -> { };
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
