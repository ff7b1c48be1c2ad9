package unnamed;

import com.garvolin.teneo.va.media.LyraMediaPlayerService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One fade step per run: moves the level by direction and cancels the timer once it reaches 0 or
 * 100.
 */
public class VolumeFadeTask extends TimerTask {

    public final Timer timer;
    public final int direction;
    public int level;

    public VolumeFadeTask(Timer timer, int startLevel, int direction) {
        this.timer = timer;
        this.level = startLevel;
        this.direction = direction;
    }

    @Override
    public void run() {
        // setVolume clamps to 0..100 and returns the level it applied.
        level = LyraMediaPlayerService.setVolume(level + direction);
        if (level <= 0 || level >= 100) {
            timer.cancel();
        }
    }
}
