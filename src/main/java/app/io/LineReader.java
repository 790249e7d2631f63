package app.io;

import java.io.BufferedReader;
import java.io.IOException;

public class LineReader {

    private final BufferedReader reader;
    private final boolean readUnbuffered;

    public LineReader(BufferedReader reader, boolean readUnbuffered) 
    {
        this.reader = reader;
        this.readUnbuffered = readUnbuffered;
    }

    /**
     * Reads one char at a time up to '\n', which is dropped; '\r' is kept. Returns null only at
     * end of stream; an empty line yields "". Example: "a\n\nb" yields "a", then "", then "b".
     */
    private String readLineManually() 
    throws IOException
    {
        StringBuilder strBuilder = new StringBuilder(1024);
        int charCandidate;
        while ((charCandidate = reader.read()) > -1) {
            char ch = (char) charCandidate;
            if (ch == '\n') { //IGNORE LINE BREAK
                break;
            } else { 
                strBuilder.append(ch);
            }
        }

        return (strBuilder.length() > 0 || charCandidate > -1) ? strBuilder.toString() : null;
    }

    public String readLine() 
    throws IOException
    {
        // Only the buffered path uses BufferedReader's own line splitting.
        if (readUnbuffered) {
            return readLineManually();
        } else {
            return reader.readLine();
        }
    }

}
