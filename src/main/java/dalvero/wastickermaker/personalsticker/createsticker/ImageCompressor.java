/*
 * Writes sticker images as WEBP files in a per-pack folder under the app's files directory.
 * saveCompressedSticker decodes a local file at 512x512 and steps the quality down until the
 * output fits, retrying at a coarser sample size when it does not; saveThumbnailSticker writes a
 * 96x96 copy at fixed quality. Both return the new file's Uri, or the input Uri if anything
 * throws.
 */
package dalvero.wastickermaker.personalsticker.createsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor
{
    /**
     * Attempt counter shared by every call: saveCompressedSticker resets it to 0, each
     * compressToFile entry adds one, and decodeScaled reads it as the sample size.
     */
    static int sampleSize;
    public static Uri saveCompressedSticker(final Uri uri, final String packName, final String fileName, Context context)
    {
        sampleSize = 0;

        try
        {
            String directory = context.getFilesDir() + "/" + packName;
            ensureDirectory(directory);
            // For packName cats and fileName 3 this is <filesDir>/cats/cats-3.webp.
            String path = context.getFilesDir() + "/" + packName + "/" + packName + "-" + fileName + ".webp";
            // The Uri's path is opened as a plain file, so the source is read as a local file
            // path.
            compressToFile(new File(uri.getPath()), 100, path);

            return Uri.fromFile(new File(path));
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }
        return uri;
    }

    public static File compressToFile(File file, int quality, String path) throws IOException
    {
        sampleSize++;
        FileOutputStream fileOutputStream = null;
        try
        {
            ByteArrayOutputStream byteArrayOutputStream;
            fileOutputStream = new FileOutputStream(path);
            Bitmap bitmap = decodeScaled(file);
            byteArrayOutputStream = null;
            // Starting at 100000 makes 100000 / 1000 equal 100, so the loop runs at least once;
            // with integer division, 99999 bytes already ends it.
            int size = 100000;
            // Lower the quality until the output is under 100 kB; if that fails, retry with a larger sample size
            while (size / 1000 >= 100) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, byteArrayOutputStream);
                size = byteArrayOutputStream.toByteArray().length;
                quality -= 10;
                // Qualities 100, 90 and so on down to 0 are tried, eleven encodes; after the one
                // at 0 the value becomes -10, the last output is written, and compressToFile runs
                // again from quality 100 with sampleSize one higher.
                if (quality == -10) {
                    fileOutputStream.write(byteArrayOutputStream.toByteArray());
                    fileOutputStream.close();
                    compressToFile(file, 100, path);
                    Log.w("Compression again", size + "" + quality);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return new File(path);
                }
            }
            // Writes the first encoding that fell below the limit.
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return new File(path);
        }
        finally
        {
            if (fileOutputStream != null)
            {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    /**
     * Values of 0 or 1 for inSampleSize both mean no subsampling. For example, a 1024x1024 file
     * decoded at 2 comes out 512x512 and skips the rescale. Any other size is scaled to 512x512.
     */
    static Bitmap decodeScaled(File file)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // On the first pass this is 1, and a retry from compressToFile raises it to 2.
        options.inSampleSize =sampleSize;
        Log.e("ImageManipulation", "inSampleSize"+options.inSampleSize);
        options.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        if (newBitmap.getHeight() != 512 || newBitmap.getWidth() != 512)
        {
            newBitmap = Bitmap.createScaledBitmap(newBitmap, 512, 512, true);
        }
        return newBitmap;
    }

    public static Uri saveThumbnailSticker(final Uri uri, final String packName, final String fileName, Context context)
    {
        try
        {
            // Reading through the content resolver accepts content Uris as well as file Uris.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);

            int width = 96;
            int height = 96;

            int quality = 75;

            String directory = context.getFilesDir() + "/" + packName;
            ensureDirectory(directory);
            String path = context.getFilesDir() + "/" + packName + "/" + packName + "-" + fileName + ".webp";
            Log.w("Conversion Data: ","path: "+path);
            // try-with-resources closes the stream even if scaling or encoding throws.
            try (FileOutputStream out = new FileOutputStream(path)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
            }
            return Uri.fromFile(new File(path));
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable t)
        {
            t.printStackTrace();
        }

        return uri;
    }
    /**
     * Creates the folder and any missing parents only when the path is not already a directory.
     */
    public static void ensureDirectory(String path)
    {
        File pathFile = new File(path);
        if (!pathFile.isDirectory())
        {
            pathFile.mkdirs();
        }
    }
}
