/*
 * Loads an image by file name from the server's image folder on a worker thread and sets it on an
 * image view when done. Decoded bitmaps are kept in a static map shared by all instances, so a
 * name already in the map is not fetched again.
 */
package br.com.brabedor.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageDownloader extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageView;
    private static Map<String, Bitmap> savedImages = new HashMap<>();
    private static String urlBase =
            System.getProperty("brabedor.servidor", "https://www.noticias-app.example") + "/images/app/";

    public ImageDownloader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... strings) {
        String image = strings[0];
        Bitmap bitmap = null;
        try {
            // Any exception leaves bitmap null, and onPostExecute then sets null on the view. A
            // null returned by decodeStream is stored too, so that name is not requested again.
            if (savedImages.containsKey(image)) {
                bitmap = savedImages.get(image);
            } else {
                try (InputStream in = new URL(urlBase + image).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                savedImages.put(image, bitmap);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {

        imageView.setImageBitmap(result);
    }


}
