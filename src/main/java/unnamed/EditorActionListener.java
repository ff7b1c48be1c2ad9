package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.garvolin.teneo.va.Lyra;

public class EditorActionListener implements TextView.OnEditorActionListener {
    public final Lyra lyra;

    public EditorActionListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The keyboard's action key sends like the Go button; empty text is ignored by sendData.
        lyra.sendTextInputFromUser(view.getText().toString());
        view.setText("");
        return true;
    }
}
