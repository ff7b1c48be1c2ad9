package unnamed;

import com.garvolin.teneo.va.voice.asr.AvailableASRs;

/**
 * Switch table that maps AvailableASRs ordinals to case numbers.
 */
public class ASRSwitchMap {
	public static final int[] $SwitchMap$com$garvolin$teneo$va$voice$asr$AvailableASRs = new int[AvailableASRs.values().length];

	static {
		// If GOOGLE is missing at runtime, its slot keeps 0 and class initialization still
		// succeeds.
		try {
			$SwitchMap$com$garvolin$teneo$va$voice$asr$AvailableASRs[AvailableASRs.GOOGLE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
