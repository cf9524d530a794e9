package com.mirolia.ul;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * Downloads a url from the web view into the external download folder, under the url's last
 * path segment.
 */
public class DownloaderTask extends AsyncTask<String, Void, String> {
    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        String fileName = new File(dir, Uri.parse(url).getLastPathSegment()).getPath();
        byte[] data = CommonTool.getImageFromNetByUrl(url);
        if (data != null) {
            CommonTool.writeImageToDisk(data, fileName);
        }
        return fileName;
    }
}
