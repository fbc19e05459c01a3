package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** File helpers of the SDK: appends a line of text to a file (the error log). */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static void write(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
