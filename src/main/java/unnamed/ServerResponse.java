/*
 * Parses a server JSON reply into error code, success flag, token and error reason. Each key is
 * read on its own, so a missing or wrongly typed key leaves just that field at its Java default.
 */
package unnamed;

import com.garvolin.teneo.va.PortalAbstractActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponse {
    public int errorCode;
    public boolean success;
    public String errorReason;
    public String token;

    /**
     * Example: {"success":true,"token":"abc"} gives success true, token "abc", errorCode 0 and
     * errorReason null. A failure on one key does not stop the others from being read.
     */
    public ServerResponse(PortalAbstractActivity callback, JSONObject response) {

        try {
            this.errorCode = response.getInt("error_code");
        } catch (JSONException ignored) {
        }

        try {
            this.success = response.getBoolean("success");
        } catch (JSONException ignored) {
        }

        try {
            this.token = response.getString("token");
        } catch (JSONException ignored) {
        }

        try {
            this.errorReason = response.getString("error_reason");
        } catch (JSONException ignored) {
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }
}
