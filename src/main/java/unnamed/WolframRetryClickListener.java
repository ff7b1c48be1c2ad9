package unnamed;

import android.view.View;

import com.garvolin.teneo.va.Lyra;

public class WolframRetryClickListener implements View.OnClickListener {
    public final Lyra lyra;

    public WolframRetryClickListener(Lyra lyra) {
        this.lyra = lyra;
    }

    @Override
    public void onClick(View view) {
        // The provider's logo under the result images opens its site, to try the question there.
        lyra.openUrl("https://www.wolframalpha.com/");
    }
}
