package com.misario.helpers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.misario.grabist.R;

/**
 * Maps Volley failures to user-facing message strings.
 */
public class VolleyErrorHelper {
    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        // Timeouts are tested before the server and network groups, so they always get the retry
        // message.
        if (error instanceof TimeoutError) {
            return context.getString(R.string.TryAgain);
        }
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        else if (isNetworkProblem(error)) {
            return context.getString(R.string.netWorkError);
        }
        // Any other object, including non-Volley errors, gets the generic message.
        return context.getString(R.string.AgnwstoSfalma);
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }
    
    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }
    
    /**
     * Handles the server error, picking a stock message based on the
     * response status code.
     */
    private static String handleServerError(Object err, Context context) {
        // The cast relies on the caller having passed isServerProblem, so err is a VolleyError.
        VolleyError error = (VolleyError) err;
        
        String message;
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            switch (response.statusCode) {

	            // 401 and 403 both map to the account message. Other codes, and a missing
	            // response, map to the retry message.
	            case 403: //forbidden
	            	message = context.getString(R.string.AccountProblem);
	                break;

	            case 401: //Auth 
	            	message = context.getString(R.string.AccountProblem);
	                break;
	                
                default:
                	message = context.getString(R.string.TryAgain);
                    break;
            }
        }else {
        	message = context.getString(R.string.TryAgain);
            
        }
        return message;
    }
}
