package unnamed;

import android.view.View;
import android.widget.EditText;

import com.garvolin.teneo.va.Lyra;
import com.garvolin.teneo.va.prod.R;

public class SendClickListener implements View.OnClickListener {
    public final Lyra lyra;

    public SendClickListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View view) {
        // Sends the typed text as a user turn, then empties the field so the mic button returns.
        EditText input = (EditText) lyra.findViewById(R.id.text_DictationResult);
        lyra.sendTextInputFromUser(input.getText().toString());
        input.setText("");
    }
}
