/*
 * Turns the portal's forgot-password reply into a long toast. Success gives a fixed confirmation.
 * Failure starts from a generic message and swaps in the JSON error_reason field when the body
 * parses and that field is not blank.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.garvolin.teneo.va.network.HttpsUrlConnectionResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the user whether the portal accepted the forgot-password request; a refusal shows the
 * portal's reason when it gives one.
 */
public class ForgotPwdResponseCallback implements HttpsUrlConnectionResponse {

    public final Activity activity;

    public ForgotPwdResponseCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String handleResponse(Boolean success, String response) {
        String message;
        // success is a Boolean, so a null value throws when unboxed.
        if (success) {
            message = "We have sent you an e-mail with details on resetting your password.";
        } else {
            message = "Your password could not be reset. Please try again later.";
            // A body that is not a JSON object, such as plain text, throws JSONException and also
            // keeps the generic message.
            try {
                // optString gives an empty string for a missing key, so a body like {"error":1}
                // keeps the generic text, as does a blank reason.
                String reason = new JSONObject(response).optString("error_reason");
                if (!reason.trim().isEmpty()) {
                    message = reason;
                }
            } catch (JSONException ignored) {
            }
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        return null;
    }

}
