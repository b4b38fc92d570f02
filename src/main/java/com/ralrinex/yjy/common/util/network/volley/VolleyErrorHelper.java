package com.ralrinex.yjy.common.util.network.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrinex.yjy.R;
import com.ralrinex.yjy.common.util.sys.UtilMethod;

import java.util.Map;

/**
 * 类说明:网络请求报错显示
 */
public class VolleyErrorHelper {
    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     *
     * @param error
     * @param context
     * @return
     */
    public static String getMessage(Object error, Context context) {

        if (error instanceof TimeoutError) {
            return UtilMethod.getLineInfo() + ":" + context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return UtilMethod.getLineInfo() + ":" + context.getResources().getString(R.string.no_internet);
        }
        return UtilMethod.getLineInfo() + ":" + context.getResources().getString(R.string.generic_error);
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error
     * @return
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error
     * @return
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     *
     * @param err
     * @param context
     * @return
     */
    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        String message;
        if (response != null) {
            switch (response.statusCode) {
                case 404:
                case 422:
                case 401:
                    try {
                        // server might return error like this { "error": "Some error occured" };
                        // Use "Gson" to parse the result
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            message = result.get("error");
                            break;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // invalid request
                    message = error.getMessage();
                    break;
                default:
                    message = UtilMethod.getLineInfo() + ":" + response.statusCode + ":" + context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {
            message = UtilMethod.getLineInfo() + ":" + context.getResources().getString(R.string.generic_error);
        }
        return message;
    }

}
