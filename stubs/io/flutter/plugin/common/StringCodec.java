// Stand-in for Flutter's StringCodec: the DartExecutor stand-in carries the strings as they are.
package io.flutter.plugin.common;

public final class StringCodec {
    public static final StringCodec INSTANCE = new StringCodec();
}
