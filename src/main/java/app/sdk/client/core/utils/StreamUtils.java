/*
 * Reads a whole okio source as UTF-8 by pulling everything into its buffer and decoding a cloned
 * copy, so nothing is consumed.
 */
package app.sdk.client.core.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;

public class StreamUtils {

    /** 读出整个流的文本，内容留在缓冲区里，调用者仍可读取 */
    public static String readString(BufferedSource source) throws IOException {
        source.request(Long.MAX_VALUE);
        return source.buffer().clone().readString(StandardCharsets.UTF_8);
    }
}
