// Stand-in for Luban (top.zibin.luban, not served on Maven Central): only the members this app
// calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Synchronous picture compression: Luban.with(context).load(paths).setTargetDir(dir).get()
 * decodes each picture scaled down by a power of two until its longer side is at most 1280 px
 * and writes it as a JPEG (quality 60) into the target directory. The app calls get() on an io
 * thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {

        private final List<String> paths = new ArrayList<>();
        private String targetDir;

        public Builder load(List<String> paths) {
            this.paths.addAll(paths);
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /**
         * @return the compressed files, in the order of the loaded paths
         */
        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            long stamp = System.currentTimeMillis();
            for (int i = 0; i < paths.size(); i++) {
                files.add(compress(paths.get(i), new File(targetDir, stamp + "_" + i + ".jpg")));
            }
            return files;
        }

        private static File compress(String path, File target) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (longer / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode image " + path);
            }
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
                bitmap.recycle();
            }
            return target;
        }
    }
}
