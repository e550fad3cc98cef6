/*
 * Writer that collects characters into a line buffer and sends each completed line to the debug
 * log under the given tag. Writer's other write overloads route into the char-array method
 * overridden here.
 */
package util2;

import android.util.Log;

import java.io.Writer;

@Deprecated
public class LogWriter extends Writer {
    private StringBuilder buffer;
    private final String tag;

    public LogWriter(String tag) {
        this.buffer = new StringBuilder(128);
        this.tag = tag;
    }

    /**
     * Empty buffers are skipped, so blank lines produce no log entry.
     */
    private void flushLine() {
        if (this.buffer.length() > 0) {
            String tag = this.tag;
            Log.d(tag, this.buffer.toString());
            StringBuilder sb = this.buffer;
            sb.delete(0, sb.length());
        }
    }

    @Override
    public void close() {
        // Emits any partial line. Later writes still work, because nothing marks the writer
        // closed.
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] chars, int offset, int count) {
        for (int i = 0; i < count; i++) {
            char c = chars[offset + i];
            // A newline ends the line without being stored, while a carriage return is kept in the
            // text.
            if (c == '\n') {
                flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
