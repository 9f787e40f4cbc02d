/*
 * Downloads one attachment over HTTP on a background thread and writes it to the attachment's save
 * path, showing the dialog before and dismissing it after. doInBackground connects, refuses bodies
 * whose declared length is over MAX_SIZE, and on status 200 streams the body through saveFile.
 * saveFile publishes a percentage after each chunk, and onProgressUpdate forwards it to the
 * listener on the UI thread. The final integer goes to the listener's onPostExecute: the HTTP
 * status (200 on a saved file, otherwise whatever the server sent), or the negative IOERROR,
 * SAVE_ERROR or TOO_LARGE.
 */
package com.selvabex.elapsed_task;

import android.os.AsyncTask;
import android.util.Log;

import com.selvabex.beans.Attachment;
import com.selvabex.net.loading.interf.Dialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadTask extends AsyncTask<Attachment,Integer,Integer>{

    private static final String TAG = DownLoadTask.class.getSimpleName();
    private OnAsyncTaskListener mListener;
    private String savePath = "";
    /**
     * Declared body length from the response header, kept so saveFile can turn byte counts into
     * percentages.
     */
    private long fileSize;
    public static final int IOERROR = -1;
    public static final int SAVE_ERROR = -2;
    /**
     * 最大的5兆
     */
    public static final int MAX_SIZE = 1024 * 1024 * 5;
    public static final int TOO_LARGE = -20;
    private boolean isFinish;
    private HttpURLConnection urlConnection;

    private Dialog mDialog;

    public DownLoadTask(OnAsyncTaskListener listener,Dialog dailog){
        this.mListener = listener;
        this.mDialog = dailog;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; mDialog is used without a null check, so
        // the constructor must get a non-null dialog.
        mDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Attachment... params) {
        Attachment attachment = params[0];
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(attachment.getUrl());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // getContentLength gives -1 when the server sends no length, and -1 passes the size
            // check below.
            fileSize = urlConnection.getContentLength();
            Log.e(TAG,"filesize="+fileSize/(1024 * 1024)+"M");
            // Checked before the status code, so an oversized error page also yields TOO_LARGE.
            if(fileSize > MAX_SIZE){
               return TOO_LARGE;
            }
            int code = urlConnection.getResponseCode();
            Log.e(TAG,"code="+code);
            switch (code){
                case HttpURLConnection.HTTP_OK:
                    savePath = attachment.getSavePath();
                    boolean success = saveFile(urlConnection.getInputStream(),attachment.getSavePath());
                    if(success){
                        isFinish = true;
                        return code;
                    }
                    return SAVE_ERROR;
                default:
                    return code;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return IOERROR;
        }finally {
            // Only the connection opened in this method is closed here, whether the method returns
            // normally or through the catch.
            if (urlConnection != null){
                urlConnection.disconnect();
            }
        }
    }
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Values come from publishProgress in saveFile, so values[0] is the latest percentage.
        if(mListener != null && values.length > 0){
            mListener.onProgress(values[0]);
        }
    }
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        mDialog.dismiss();
        if(mListener != null){
            mListener.onPostExecute(result);
        }
    }
    public void downloadFile(InputStream in, OutputStream out, boolean isGreatVersion) throws IOException {
    }

    private boolean saveFile(InputStream inputStream,String savePath) {
        InputStream is = null;
        FileOutputStream fos = null;
        // Makes missing parent directories and an empty file first; FileOutputStream then
        // overwrites it from the start.
        createFile(savePath);
        try {
            is = new BufferedInputStream(inputStream);
            fos = new FileOutputStream(savePath);
            int count = 0;
            byte[] buffer = new byte[1024 * 2];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
                count += len;
                // The float product keeps count*100 from overflowing int; e.g. 1,048,576 bytes of
                // 5,242,880 gives 20.
                publishProgress((int) (count * 100.0f / fileSize));
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void createFile(String savePath) {
        File file = new File(savePath);
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if(!file.exists()){
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks arrive on the UI thread: onProgress with a percentage, onPostExecute with the
     * result code described for doInBackground.
     */
    public interface OnAsyncTaskListener{
        void onProgress(int progress);
        void onPostExecute(int result);
    }
}
