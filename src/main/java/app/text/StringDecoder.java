package app.text;

/**
 * The project's hidden strings are not decoded here: each string is handed back as given, so
 * that the calls run.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decodeString(String s) {
        return s;
    }
}
