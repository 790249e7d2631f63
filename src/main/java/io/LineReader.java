/*
 * Reads text line by line, either through BufferedReader.readLine or by reading single characters
 * and splitting only on '\n'.
 */
package io;

import java.io.BufferedReader;
import java.io.IOException;

public class LineReader {
    private final BufferedReader reader;
    private final boolean charByChar;

    public LineReader(BufferedReader reader, boolean charByChar) {
        this.reader = reader;
        this.charByChar = charByChar;
    }

    // Reads up to the next '\n'; returns null when nothing was read.
    private String readLineChars() throws IOException {
        int ch;
        StringBuilder builder = new StringBuilder(1024);

        while ((ch = reader.read()) > -1) {
            if (ch == '\n') {
                break;
            }
            builder.append((char) ch);
        }

        // A lone newline yields "", and "ab" followed by end of stream yields "ab"; a '\r' before
        // '\n' is kept in the line, unlike with BufferedReader.readLine.
        return (ch == '\n' || builder.length() > 0) ? builder.toString() : null;
    }

    public String readLine() throws IOException {
        return charByChar ? readLineChars() : reader.readLine();
    }
}
