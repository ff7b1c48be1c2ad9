package unnamed;

import android.widget.Toast;

import com.garvolin.teneo.va.network.HttpsUrlConnectionResponse;

/**
 * Tells the user whether the VA code typed in the modal was accepted.
 */
public class VaChangeCallback implements HttpsUrlConnectionResponse {

    public final SendMessageClickListener listener;

    public VaChangeCallback(SendMessageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String handleResponse(Boolean success, String response) {
        Toast.makeText(listener.activity, success ? "VA code sent" : "The VA code could not be sent", Toast.LENGTH_LONG).show();
        return null;
    }
}
