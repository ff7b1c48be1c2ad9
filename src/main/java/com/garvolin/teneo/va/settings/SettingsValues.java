package com.garvolin.teneo.va.settings;

import java.util.Locale;

/**
 * The ASR constants are stored under SettingsManager.ASR_ACCENT. Renumbering them changes the
 * meaning of values already saved.
 */
public class SettingsValues {

	public static final int ASR_UNKNOWN = -1;

	public static final int ASR_ENGLISH_UK = 0;
	
    public static final int ASR_ENGLISH_US = 1;

    public static final int ASR_ENGLISH_AU = 2;

    public static final int ASR_ENGLISH_IN = 3;

    public static final int ASR_ENGLISH_CA = 4;

    public static final int ASR_ENGLISH_NZ = 5;

    public static final int ASR_ENGLISH_ZA = 6;


    /**
     * Checks against a locale to determine which of the known locala to use.
     *
     * @param locale the locale which we wish to get an asr string value for
     * @return an integer value indicating the accent to be used by the asr
     */
    public static int getSettingValueFromLocale(Locale locale){

        int result;

        result = ASR_ENGLISH_US;

        if(new Locale("en", "GB").equals(locale)){
            //en_GB
            result = ASR_ENGLISH_UK;

        }else if(new Locale("en", "US").equals(locale)){
            // en_US
            result = ASR_ENGLISH_US;
        }else if(new Locale("en", "AU").equals(locale)){
            // en_AU
            result = ASR_ENGLISH_AU;
        }else if(new Locale("en", "IN").equals(locale)){
            // en_IN
            result = ASR_ENGLISH_IN;
        }else if(new Locale("en", "CA").equals(locale)){
            // en_CA
            result = ASR_ENGLISH_CA;
        }else if(new Locale("en", "NZ").equals(locale)){
            // en_NZ
            result = ASR_ENGLISH_NZ;
        }else if(new Locale("en", "ZA").equals(locale)){
            // en_ZA
            result = ASR_ENGLISH_ZA;
        }

        return result;
    }

    /**
     * @param settingValue the current accent setting for the asr
     * @return the current locale setting for the asr
     */
    public static Locale getLocaleFromSettingValue(int settingValue){
        Locale result;

        // Default case: set to American English
        result = new Locale("en", "US");

        switch(settingValue){
            case ASR_ENGLISH_UK:
                //en_GB
                result = new Locale("en", "GB");
                break;
            case ASR_ENGLISH_US:
                // en_US
                result = new Locale("en", "US");
                break;
            case ASR_ENGLISH_AU:
                // en_AU
                result = new Locale("en", "AU");
                break;
            case ASR_ENGLISH_IN:
                // en_IN
                result = new Locale("en", "IN");
                break;
            case ASR_ENGLISH_CA:
                // en_CA
                result = new Locale("en", "CA");
                break;
            case ASR_ENGLISH_NZ:
                // en_NZ
                result = new Locale("en", "NZ");
                break;
            case ASR_ENGLISH_ZA:
                // en_ZA
                result = new Locale("en", "ZA");
                break;

        }

        return result;
    }



}
