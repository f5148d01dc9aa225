package com.dravotro.onesignalpush.repack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts the JSON body to the verification server and reports the outcome through one of the
 * callback methods.
 */
final class VerificationRequest implements Runnable {
    private JSONObject body;
    private VerificationCallback callback;

    VerificationRequest(JSONObject body, VerificationCallback callback) {
        this.body = body; //this is the json body of the request
        this.callback = callback; //the response from the server will be sent to callback
    }


    @Override
    public final void run() {
        // A 2xx response with success true, or any non-2xx status, calls onSuccess. A 2xx with
        // success false calls onFailure. A socket timeout calls onServerIssue. A bad response or
        // any other exception calls onError.
        try {
            URL url = new URL("https://www.extension-store.example/api/store/extension.php"); //this is the url of the server
            HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //creating a connection

            conn.addRequestProperty("request", "com.example.store"); //adding the request header

            conn.setRequestMethod("POST"); //since we are sending the request, this will be post

            // Together with the POST method, this makes the request carry the JSON body.
            conn.setDoOutput(true);
            conn.setDoInput(true);

            //making the connection aborted if it takes above 5 seconds
            conn.setConnectTimeout(5000);

            //opening the output stream
            OutputStream os = conn.getOutputStream();

            //writing our json request to the built in function of output stream
            os.write(body.toString().getBytes());

            //closing the outputstream to avoid memory leaks
            os.close();

            //if the server responded with a 2xx code, this means the server has accepted the request to get verified
            if((conn.getResponseCode() / 100) == 2) {
                //getting the input stream for the response
                InputStream is = conn.getInputStream();

                //creating a byte stream in order to copy the data from servers inputstream to this bytearrayoutput stream
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copies the response in 1 KB chunks until read returns -1.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }

                //reading the response from our output stream and storing it in string response which will be parsed by JSON Object
                String response = baos.toString();


                //if this code works, that means the response from the server is a valid json or not
                try {
                    //first we have to parse the response
                    JSONObject jsonObject = new JSONObject(response);

                    //now we extract the success flag, the result has to be present too
                    boolean success = jsonObject.getBoolean("success");
                    // The value is unused. A missing "result" key throws here and routes to
                    // onError.
                    jsonObject.getString("result");

                    //success means the user is verified, otherwise the verification failed
                    if(success) callback.onSuccess();
                    else callback.onFailure();
                } catch (Exception e) {
                    //it may happen that the response was invalid or not a json
                    callback.onError(e);
                }
            } else {
                //dunno why server gave us this code so I am allowing the user
                callback.onSuccess();
            }
        } catch (Exception e) {
            //if the failure occurs due to [SocketTimeoutException], this means the device is offline or the server didn't respond back in 5 seconds
            if(e instanceof SocketTimeoutException) callback.onServerIssue();
            else callback.onError(e); //else some other error which does not matter
        }
    }
}
