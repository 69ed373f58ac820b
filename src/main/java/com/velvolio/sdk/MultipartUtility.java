/*
 * Streams one multipart/form-data request straight into an HttpURLConnection. The constructor
 * opens the connection and its output stream. Each add method writes one part under the shared
 * boundary. finish writes the closing boundary, checks the status and reads the reply in the given
 * charset. Calls must go constructor, then any parts, then finish, then disconnect, because finish
 * closes the stream.
 */
package com.velvolio.sdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one multipart/form-data POST: form fields and files, then reads the reply's lines.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // Every part and the closing line reuse this boundary, which must match the one declared
        // in the Content-Type header below.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream connects, so all request settings must be made before this
        // line.
        outputStream = httpConn.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED
                + "Content-Type: text/plain; charset=" + charset + LINE_FEED + LINE_FEED
                + value + LINE_FEED);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // The MIME type is guessed from the file's extension; an unknown one falls back to
        // application/octet-stream below.
        String type = URLConnection.guessContentTypeFromName(fileName);
        write("--" + boundary + LINE_FEED
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED
                + "Content-Type: " + (type == null ? "application/octet-stream" : type) + LINE_FEED
                + "Content-Transfer-Encoding: binary" + LINE_FEED + LINE_FEED);
        InputStream in = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int n;
            // read may return fewer than 4096 bytes, so only the n bytes actually read are written
            // each time.
            while ((n = in.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        write(LINE_FEED);
    }

    /** The reply's lines; an error status is thrown as an IOException. */
    public List<String> finish() throws IOException {
        // The boundary with two trailing dashes, e.g. --===123===--, marks the end of the last
        // part.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.close();
        int status = httpConn.getResponseCode();
        // Any status other than 200, even another 2xx such as 201, is thrown before the body is
        // read.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK status: " + status);
        }
        List<String> response = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
        } finally {
            reader.close();
        }
        return response;
    }

    public void disconnect() {
        httpConn.disconnect();
    }

    private void write(String text) throws IOException {
        outputStream.write(text.getBytes(charset));
    }
}
